package com.torvevo.yyxy.view.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.HomeMainSection;
import com.torvevo.yyxy.view.home.manager.HomeMainContentManager;

/**
 * The pages of an ad (item type 2) or topic section: one page per Content of the section. Each
 * page carries its Content as its tag and sends its click to the given listener.
 */
public class HomeSectionPagerAdapter extends PagerAdapter {

	private HomeMainSection section;
	private LayoutInflater inflater;
	private View.OnClickListener listener;

	public HomeSectionPagerAdapter(HomeMainSection section, LayoutInflater inflater,
			View.OnClickListener listener) {
		this.section = section;
		this.inflater = inflater;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return section.getContentList() == null ? 0 : section.getContentList().size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Content content = section.getContentList().get(position);
		HomeMainContentManager manager = new HomeMainContentManager(content, inflater);
		View view;
		if (section.getItemType() == 2) {
			view = manager.createAdContentView(container);
		} else {
			view = manager.createTopicContentView(container);
		}
		view.setTag(content);
		view.setOnClickListener(listener);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
