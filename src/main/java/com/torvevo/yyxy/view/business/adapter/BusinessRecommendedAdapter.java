package com.torvevo.yyxy.view.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家推荐轮播adapter: one page (picture and title) per Content. Each page carries its Content
 * as its tag and sends its click to the given listener.
 */
public class BusinessRecommendedAdapter extends PagerAdapter implements ImageLoaderInterface {

	private LayoutInflater inflater;
	private View.OnClickListener listener;
	private ArrayList<View> list;

	public BusinessRecommendedAdapter(LayoutInflater inflater, View.OnClickListener listener) {
		this.inflater = inflater;
		this.listener = listener;
	}

	/**
	 * Inflates every page up front and replaces any earlier pages.
	 */
	public void setContentList(List<Content> contentList) {
		list = new ArrayList<View>();
		for (int i = 0; i < contentList.size(); i++) {
			View page = inflater.inflate(R.layout.home_recommended_item, null);
			ImageView img = (ImageView) page.findViewById(R.id.home_recommended_item_imageview);
			TextView title = (TextView) page.findViewById(R.id.home_recommended_item_textview);
			Content content = contentList.get(i);
			title.setText(content.getTitle());
			imageLoader.displayImage(content.getImg_url(), img, optionsrecommed);
			page.setTag(content);
			page.setOnClickListener(listener);
			list.add(page);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		list = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Pages are rebuilt by setContentList, so none of the shown ones is kept.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
