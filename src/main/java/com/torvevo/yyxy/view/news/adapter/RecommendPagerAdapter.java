/*
 * Builds the pages of a ViewPager from a list of Content items, each page showing the item's image
 * and, when present, its title. Each page's view is itself the key object returned from
 * instantiateItem, which is why isViewFromObject compares by identity. The image view carries its
 * Content as a tag and the listener from setIvOnClickListener, so a click handler can read which
 * item was tapped. The listener should be set before pages are created, since it is attached only
 * then.
 */
package com.torvevo.yyxy.view.news.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;

import java.util.List;

public class RecommendPagerAdapter extends PagerAdapter implements ImageLoaderInterface{
	private LayoutInflater inflaterLinLayout;
	private List<Content> listRecommendContent;
	private View.OnClickListener ivOnClickListener;
	private Context mContext;
	public RecommendPagerAdapter(Context context) {
		LayoutInflater inflateLinLayout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inflaterLinLayout = inflateLinLayout;
		mContext=context;
	}
	
	public void setListRecommendContent(List<Content> listRecommendContent) {
		this.listRecommendContent = listRecommendContent;
	}
	public void setIvOnClickListener(View.OnClickListener ivOnClickListener) {
		this.ivOnClickListener = ivOnClickListener;
	}
	@Override
	public int getCount() {
		// Returns 0 for a null or empty list.
		return ((listRecommendContent != null && listRecommendContent.size() > 0) ? listRecommendContent.size() : 0);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = inflaterLinLayout.inflate(R.layout.recommend_viewpage_title_layout, null);
		// Any exception while binding is swallowed, and the inflated view is still returned even
		// if it was never added to the container.
		try {
			Content content = listRecommendContent.get(position);
			ImageView imageAware = (ImageView) v.findViewById(R.id.recommend_image);
			TextView tvRecommedTitle=(TextView) v.findViewById(R.id.recommend_title);
			imageLoader.displayImage(content.getImg_url(), imageAware,optionsrecommed);
			String title=content.getTitle();
			// The title view is made visible only for a non-empty title; otherwise it keeps its
			// layout visibility.
			if (!TextUtils.isEmpty(title)) {
				tvRecommedTitle.setVisibility(View.VISIBLE);
				tvRecommedTitle.setText(title);
			}
				
			imageAware.setTag(content);
			imageAware.setOnClickListener(ivOnClickListener);

			container.addView(v);
		} 
		catch (Exception e) {
		}
		return v;
	}

	@Override
	public void destroyItem (ViewGroup container, int position, Object object) {
		try {
			container.removeView((View) object);
		}
		catch (Exception e) {
		}
	}
	/**
	 * Clears the same list object passed to setListRecommendContent, so the caller's list is
	 * emptied too.
	 */
	public void cleartRecommendContentData() {

		if (listRecommendContent != null) {
			listRecommendContent.clear();
		}
	}
}
