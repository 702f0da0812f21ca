/*
 * Shows one page per image URL. The constructor inflates a page for every URL and starts loading
 * each image at once, before any page is shown. instantiateItem and destroyItem then only add and
 * remove these cached pages from the pager container.
 */
package com.torvevo.yyxy.view.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.ImageLoaderInterface;

import java.util.ArrayList;

/**
 * 商家详情页面图片轮播adapter
 */
public class BusinessDetailImagePagerAdapter extends PagerAdapter implements ImageLoaderInterface {
	private ArrayList<String> imgList;
	private ArrayList<ViewGroup> viewList;
	private LayoutInflater inflater;
	
	public BusinessDetailImagePagerAdapter(LayoutInflater inflater, ArrayList<String> urlList) {
		this.inflater = inflater;
		this.imgList = urlList;
		viewList = new ArrayList<ViewGroup>();
		for (int i=0; i<imgList.size(); i++) {
			ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.business_detail_img_viewpager_item, null);
            ImageView imageview = (ImageView) vg.findViewById(R.id.business_detail_img_paper_item_img_view);
            imageLoader.displayImage(imgList.get(i), imageview, new AnimateFirstDisplayListener());
			viewList.add(vg);
		}
	}
	
	@Override
	public int getCount() {
		// Counts URLs rather than pages; the two sizes match because the constructor builds one
		// page per URL.
		return imgList == null ? 0 : imgList.size();
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewGroup vgChild = null;
		try {
			vgChild = viewList.get(position);
			container.addView(vgChild);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the page is not added and null is returned to the pager.
			vgChild = null;
		}
		return vgChild;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page stays in viewList for reuse when the pager comes back to that position.
		if (viewList != null && position < viewList.size()) {
			container.removeView(viewList.get(position));
		}
	}

	
}
