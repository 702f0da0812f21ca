/*
 * Builds the home page section views, choosing a layout from each HomeMainSection's item type and
 * wiring it to click listeners that open details, "more" lists, ad links or content pages.
 * getSectionView first stores the section, context, inflater and bottom padding in fields and then
 * calls one builder; the builders and listeners read those fields rather than taking parameters.
 * The inner listener classes read section and context when clicked, so they act on whatever
 * section was passed most recently. Images are loaded through the imageLoader and options that the
 * class takes from ImageLoaderInterface.
 */
package com.torvevo.yyxy.view.home.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.HomeMainSection;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.home.adapter.HomeSectionListAdapter;
import com.torvevo.yyxy.view.home.adapter.HomeSectionPagerAdapter;
import com.torvevo.yyxy.view.home.handler.ClickHandler;
import com.torvevo.yyxy.view.news.NewsDetailActivity;
import com.torvevo.yyxy.widget.AutoADSlipViewPager;
import com.torvevo.yyxy.widget.MyListView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 功能：首页分组
 */
public class HomeMainSectionManager implements ImageLoaderInterface {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Section being built, replaced on every getSectionView call; builders read it during
	 * construction and listeners read it again at click time.
	 */
	private HomeMainSection section;
	// 底部设置空间间距
	private int paddingBottom = 0;
	/**
	 * Indicator dots that setImageBackground recolours; the array must be filled before the
	 * handler receives a message, since the loop reads its length.
	 */
	private ImageView[] tips;
	/**
	 * Five fixed slots of the shop layout; content beyond the fifth item has no slot.
	 */
	private ImageView image1, image2, image3, image4, image5;
	private TextView titleView1, titleView2, titleView3, titleView4,
			titleView5;
	/**
	 * Kept one higher than the dot it selects: the handler focuses tips[currentIndex - 1], so a
	 * value of 3 highlights the third dot (index 2).
	 */
	private int currentIndex;
	private float downX;

	/**
	 * Runs on the thread whose looper created it; a message with what == 0 refreshes the dot
	 * highlight, and other codes are ignored.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				setImageBackground(currentIndex - 1);
			}
		};

	};

	/**
	 * 功能：按分组类型获取分组样示图
	 * 
	 * @param sectionData
	 *            home页面中的一组类容
	 * @param layoutInflater
	 *            布局Inflater
	 * @param container
	 *            ViewGroup
	 * @param context
	 *            上下文
	 * @param paddingBottom
	 *            底部距离
	 * @return ：分组图
	 */
	public View getSectionView(HomeMainSection sectionData, LayoutInflater layoutInflater,
			ViewGroup container, Context context, int paddingBottom) {
		// Stays null for unknown types or when a builder throws, so callers must handle a null
		// view.
		View view = null;
		try {
			// 获取底部添加距离值
			this.paddingBottom = paddingBottom;
			// These fields are set before the switch because every builder reads them instead of
			// receiving arguments.
			this.context = context;
			this.section = sectionData;
			inflater = layoutInflater;
			// Only types 2 (ad pager), 5 (video list) and 6 (live list) produce a view here.
			switch (sectionData.getItemType()) {
			case 2:
				// 广告滚动条
				view = createAdSection();
				break;
			case 5:
				// 视听分组
				view = createVideoSection();
				break;
			case 6:
				// 直播分组
				view = createLiveSection();
				break;

			default:
				break;

			}
		} catch (Exception e) {
			// Any failure, for example a ClassCastException when a builder casts layout params to
			// the wrong parent type, is printed and the method returns null.
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * 功能：初始化碎片
	 */
	private void initShotView() {

		// 图片
		image1.setVisibility(View.GONE);
		titleView1.setVisibility(View.GONE);
		image2.setVisibility(View.GONE);
		titleView2.setVisibility(View.GONE);
		image3.setVisibility(View.GONE);
		titleView3.setVisibility(View.GONE);
		image4.setVisibility(View.GONE);
		titleView4.setVisibility(View.GONE);
		image5.setVisibility(View.GONE);
		titleView5.setVisibility(View.GONE);

		// Each slot gets its own listener instance, but all share one class that tells slots apart
		// by view id.
		image1.setOnClickListener(new OnShopClickListener());
		image2.setOnClickListener(new OnShopClickListener());
		image3.setOnClickListener(new OnShopClickListener());
		image4.setOnClickListener(new OnShopClickListener());
		image5.setOnClickListener(new OnShopClickListener());

	}

	/**
	 * 功能：创建商城View
	 * 
	 * @return ：商城View
	 */
	private View createShopSection() {
		View view = null;
		if (section != null) {
			view = inflater.inflate(R.layout.home_list_shop_section, null);
			if (view != null) {

				// The slot fields must be assigned before initShotView, which dereferences all ten
				// of them.
				image1 = (ImageView) view.findViewById(R.id.shop_image1);
				image2 = (ImageView) view.findViewById(R.id.shop_image2);
				image3 = (ImageView) view.findViewById(R.id.shop_image3);
				image4 = (ImageView) view.findViewById(R.id.shop_image4);
				image5 = (ImageView) view.findViewById(R.id.shop_image5);

				// 标题
				TextView titleView = (TextView) view
						.findViewById(R.id.home_list_shop_section_textView);

				titleView1 = (TextView) view.findViewById(R.id.shop_text1);
				titleView2 = (TextView) view.findViewById(R.id.shop_text2);
				titleView3 = (TextView) view.findViewById(R.id.shop_text3);
				titleView4 = (TextView) view.findViewById(R.id.shop_text4);
				titleView5 = (TextView) view.findViewById(R.id.shop_text5);

				titleView.setText(section.getTitle());

				// 初始化碎片
				initShotView();

				// Slots start hidden and are shown only for items with a non-empty image URL. With
				// three items whose second URL is empty, slots 1 and 3 appear and slot 2 stays
				// hidden. Items past index 4 fall to default and are skipped.
				for (int i = 0; i < section.getContentList().size(); i++) {

					switch (i) {
					case 0:
						if (section.getContentList().get(i).getImg_url() != null
								&& !"".equals(section.getContentList().get(i)
										.getImg_url())) {

							image1.setVisibility(View.VISIBLE);
							titleView1.setVisibility(View.VISIBLE);
							// Asynchronous load into the slot using the shared options from
							// ImageLoaderInterface.
							imageLoader
									.displayImage(section.getContentList()
											.get(i).getImg_url(), image1,
											options);

							titleView1.setText(section.getContentList().get(i)
									.getTitle());
						} else {

							image1.setVisibility(View.GONE);
							titleView1.setVisibility(View.GONE);
						}

						break;
					case 1:

						if (section.getContentList().get(i).getImg_url() != null
								&& !"".equals(section.getContentList().get(i)
										.getImg_url())) {

							image2.setVisibility(View.VISIBLE);
							titleView2.setVisibility(View.VISIBLE);
							imageLoader
									.displayImage(section.getContentList()
											.get(i).getImg_url(), image2,
											options);

							titleView2.setText(section.getContentList().get(i)
									.getTitle());
						} else {

							image2.setVisibility(View.GONE);
							titleView2.setVisibility(View.GONE);
						}

						break;
					case 2:

						if (section.getContentList().get(i).getImg_url() != null
								&& !"".equals(section.getContentList().get(i)
										.getImg_url())) {
							image3.setVisibility(View.VISIBLE);
							titleView3.setVisibility(View.VISIBLE);
							imageLoader
									.displayImage(section.getContentList()
											.get(i).getImg_url(), image3,
											options);

							titleView3.setText(section.getContentList().get(i)
									.getTitle());
						} else {

							image3.setVisibility(View.GONE);
							titleView3.setVisibility(View.GONE);
						}

						break;
					case 3:
						if (section.getContentList().get(i).getImg_url() != null
								&& !"".equals(section.getContentList().get(i)
										.getImg_url())) {

							image4.setVisibility(View.VISIBLE);
							titleView4.setVisibility(View.VISIBLE);
							imageLoader
									.displayImage(section.getContentList()
											.get(i).getImg_url(), image4,
											options);

							titleView4.setText(section.getContentList().get(i)
									.getTitle());
						} else {

							image4.setVisibility(View.GONE);
							titleView4.setVisibility(View.GONE);
						}

						break;
					case 4:
						if (section.getContentList().get(i).getImg_url() != null
								&& !"".equals(section.getContentList().get(i)
										.getImg_url())) {
							image5.setVisibility(View.VISIBLE);
							titleView5.setVisibility(View.VISIBLE);
							imageLoader
									.displayImage(section.getContentList()
											.get(i).getImg_url(), image5,
											options);

							titleView5.setText(section.getContentList().get(i)
									.getTitle());
						} else {

							image5.setVisibility(View.GONE);
							titleView5.setVisibility(View.GONE);
						}

						break;

					default:
						break;
					}
				}

			}
		}
		return view;
	}

	/**
	 * 功能：创建视听type View
	 * 
	 * @return ：View
	 */
	private View createVideoSection() {
		View view = null;
		if (section != null) {
			view = inflater.inflate(R.layout.home_list_video_section, null);
			if (view != null) {
				// 标题
				TextView titleView = (TextView) view
						.findViewById(R.id.home_list_video_section_textView);
				titleView.setText(section.getTitle());
				// 更多
				RelativeLayout moreLayout = (RelativeLayout) view
						.findViewById(R.id.home_list_video_section_more_layout);
				// 更多点击事件监听
				moreLayout.setOnClickListener(new OnMoreClickListener());

				// MyListView is given an explicit height below, so its rows are sized here rather
				// than by scrolling.
				MyListView listView = (MyListView) view
						.findViewById(R.id.home_list_video_section_listview);
				listView.setOnItemClickListener(new OnListItemClickListener());
				listView.setAdapter(new HomeSectionListAdapter(section,
						inflater));
				// 设置底部间距
				((LinearLayout.LayoutParams) listView.getLayoutParams()).bottomMargin = paddingBottom;

				// Rows hold two items, so the row count is size divided by two, rounded up. Five
				// items give 5 % 2 == 1, so 5 / 2 + 1 = 3 rows. Four items give 2 rows and an
				// empty list gives 0.
				int index = section.getContentList().size();
				// 每行两项，计算行数
				if (index % 2 == 1) {
					index = index / 2 + 1;
				} else {
					index = index / 2;
				}

				// Height is the dimension of one video row times the row count, so three rows take
				// three times list_item_img_main_video_h, and an empty list has zero height.
				listView.getLayoutParams().height = (int) (context
						.getResources().getDimension(
								R.dimen.list_item_img_main_video_h) * index);

			}

		}
		return view;
	}

	/**
	 * 功能：创建直播tye View
	 * 
	 * @return ：View
	 */
	private View createLiveSection() {
		View view = null;
		if (section != null) {
			// Live sections reuse the news layout and keep the list's own height and margin;
			// paddingBottom is not applied here.
			view = inflater.inflate(R.layout.home_list_news_section, null);
			if (view != null) {
				// 标题
				TextView titleView = (TextView) view
						.findViewById(R.id.home_list_news_section_textView);
				titleView.setText(section.getTitle());
				// 更多
				RelativeLayout moreLayout = (RelativeLayout) view
						.findViewById(R.id.home_list_news_section_more_layout);
				// 更多点击事件监听
				moreLayout.setOnClickListener(new OnMoreClickListener());

				MyListView listView = (MyListView) view
						.findViewById(R.id.home_list_news_section_listview);
				listView.setOnItemClickListener(new OnListItemClickListener());
				listView.setAdapter(new HomeSectionListAdapter(section,
						inflater));

			}
		}
		return view;
	}

	/**
	 * 功能：创建广告图View
	 * 
	 * @return ：View
	 */
	private View createAdSection() {

		// 加载广告界面
		View view = inflater.inflate(R.layout.home_list_ad_section, null);
		if (view != null) {
			AutoADSlipViewPager viewPager = (AutoADSlipViewPager) view
					.findViewById(R.id.home_list_ad_section_listview);
			// Pager clicks go to OnViewPagerClickListener, which opens a link only because this
			// section's type is 2.
			viewPager.setAdapter(new HomeSectionPagerAdapter(section, inflater,
					new OnViewPagerClickListener()));
			// Called after the adapter is set so the pager works from the new pages; the cast that
			// follows requires the pager's parent in the layout to be a RelativeLayout.
			viewPager.refresh();
			// 设置底部间距
			((RelativeLayout.LayoutParams) viewPager.getLayoutParams()).bottomMargin = paddingBottom;

		}
		return view;
	}

	/**
	 * 功能：设置选中的tip的背景
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Exactly one dot gets the focused drawable when selectItems is within range; a negative
		// or too-large value leaves every dot unfocused.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	/**
	 * 功能：创建图集type View
	 * 
	 * @param container
	 *            ViewGroup
	 * @return ：View
	 */
	private View createGallerySection(ViewGroup container) {
		// Inflated with a null root, so the grid's layout params come from the layout file; the
		// bottom-margin cast needs a LinearLayout parent.
		View view = inflater.inflate(R.layout.home_list_gallery_section, null);
		if (view != null) {
			// 标题
			TextView titleView = (TextView) view
					.findViewById(R.id.home_list_gallery_section_textView);
			titleView.setText(section.getTitle());
			// 更多
			RelativeLayout moreLayout = (RelativeLayout) view
					.findViewById(R.id.home_list_gallery_section_more_layout);
			// 更多点击事件监听
			moreLayout.setOnClickListener(new OnMoreClickListener());

			GridView gridView = (GridView) view
					.findViewById(R.id.home_list_gallery_section_gridview);
			gridView.setOnItemClickListener(new OnListItemClickListener());
			gridView.setAdapter(new HomeSectionListAdapter(section,
					inflater));
			// 设置底部间距
			((LinearLayout.LayoutParams) gridView.getLayoutParams()).bottomMargin = paddingBottom;
		}
		return view;
	}

	/**
	 * 功能：创建专题type View
	 * 
	 * @return ：View
	 */
	private View createTopicSection() {
		View view = inflater.inflate(R.layout.home_list_topic_section, null);
		if (view != null) {
			// 标题
			TextView titleView = (TextView) view
					.findViewById(R.id.home_list_topic_section_textView);
			titleView.setText(section.getTitle());
			// 更多
			RelativeLayout moreLayout = (RelativeLayout) view
					.findViewById(R.id.home_list_topic_section_more_layout);
			// 更多点击事件监听
			moreLayout.setOnClickListener(new OnMoreClickListener());

			AutoADSlipViewPager viewPager = (AutoADSlipViewPager) view
					.findViewById(R.id.home_list_topic_section_viewpager);
			// Topic pages only move when swiped, unlike the ad pager, which keeps its auto-play.
			viewPager.setAutoPlay(false);
			viewPager.setAdapter(new HomeSectionPagerAdapter(section, inflater,
					new OnViewPagerClickListener()));

			CirclePageIndicator indicator = (CirclePageIndicator) view
					.findViewById(R.id.home_list_topic_section_indicator);
			// Binding the indicator to the pager makes the dots follow page changes; the check
			// below hides them when there are zero or one items.
			indicator.setViewPager(viewPager);
			// 只有一页时隐藏指示器
			if (section.getContentList().size() > 1) {
				indicator.setVisibility(View.VISIBLE);
			} else {
				indicator.setVisibility(View.GONE);
			}
		}
		return view;
	}

	class OnListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			// Expects the adapter to have put the row's Content in the clicked view's tag;
			// ClickHandler opens its detail page with the current context.
			ClickHandler.showDetail((Content) view.getTag(), context);

		}

	}

	class OnMoreClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Passes the whole current section so ClickHandler can open its full list.
			ClickHandler.showMore(section, context);
		}
	}

	class OnViewPagerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 如果是广告条
			if (section.getItemType() == 2) {
				try {
					// A missing tag leads to a NullPointerException, and a link that no app can
					// open makes startActivity throw; either case is caught and shows the no-link
					// toast.
					Uri uri = Uri.parse(((Content) v.getTag()).getLinkURL());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(context, "没有广告链接", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	class OnShopClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			Intent newsIntent = new Intent(context, NewsDetailActivity.class);

			// Maps the clicked slot's id to the content item at the same position, so shop_image3
			// sends the id of item 2.
			switch (v.getId()) {
			case R.id.shop_image1:

				newsIntent.putExtra("contentId", section.getContentList()
						.get(0).getId());
				break;

			case R.id.shop_image2:
				newsIntent.putExtra("contentId", section.getContentList()
						.get(1).getId());
				break;

			case R.id.shop_image3:
				newsIntent.putExtra("contentId", section.getContentList()
						.get(2).getId());
				break;

			case R.id.shop_image4:
				newsIntent.putExtra("contentId", section.getContentList()
						.get(3).getId());
				break;

			case R.id.shop_image5:
				newsIntent.putExtra("contentId", section.getContentList()
						.get(4).getId());
				break;

			default:
				break;
			}
			// Runs even when no id matched, in which case the detail activity starts without a
			// contentId extra.
			context.startActivity(newsIntent);

		}

	}
};
