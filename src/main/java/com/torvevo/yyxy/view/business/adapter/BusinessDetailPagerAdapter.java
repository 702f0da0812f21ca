/*
 * Pages through image URLs three per page. Each image view's tag holds the URL's index in imgList,
 * and the URL is looked up only when the page is instantiated. setStringList must be called before
 * the pager asks for pages, because getCount and instantiateItem both read the viewList it builds.
 * Pages are cached there and only attached to or detached from the container.
 */
package com.torvevo.yyxy.view.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.yyxy.R;

import java.util.ArrayList;

/**
 * 商家详情页面图片轮播adapter
 */
public class BusinessDetailPagerAdapter extends PagerAdapter {
	private ArrayList<String> imgList = null;
	private ArrayList<ViewGroup> viewList = null;
	private LayoutInflater inflater;
	private OnClickListener listener;
	
	/**
	 * Taken from the library's singleton rather than from ImageLoaderInterface, so no display
	 * options are passed on the display calls below.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public BusinessDetailPagerAdapter(LayoutInflater inflater, OnClickListener listener) {
		this.inflater = inflater;
		this.listener = listener;
	}
	
	/**
	 * Steps three URLs per page, since i rises by one in the header and by two in the body. With 5
	 * URLs, page 0 tags its views with 0, 1 and 2, and page 1 tags only its first two views, with
	 * 3 and 4.
	 */
	public void setStringList(ArrayList<String> list) {
		try {
			this.imgList = list;
			viewList = new ArrayList<ViewGroup>();
			for (int i=0; i<imgList.size(); i++) {
				ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.business_detail_linear_layout, null);
				vg.setTag(i);
	            ImageView imageview = (ImageView) vg.findViewById(R.id.yummey_detail_img_view1);
	            imageview.setTag(i);
				if ((i+1) < imgList.size()) {
					imageview = (ImageView) vg.findViewById(R.id.yummey_detail_img_view2);
					imageview.setTag(i+1);
				}
				if ((i+2) < imgList.size()) {
		            imageview = (ImageView) vg.findViewById(R.id.yummey_detail_img_view3);
		            imageview.setTag(i+2);
				}
				viewList.add(vg);
				i+=2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getCount() {
		return viewList == null ? 0 : viewList.size();
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewGroup vgChild = null;
		try {
			String imgUrl = null;
			vgChild = viewList.get(position);
			ImageView imageview1 = (ImageView) vgChild.findViewById(R.id.yummey_detail_img_view1);
			ImageView imageview2 = (ImageView) vgChild.findViewById(R.id.yummey_detail_img_view2);
			ImageView imageview3 = (ImageView) vgChild.findViewById(R.id.yummey_detail_img_view3);
			// An Integer tag is the URL's index; a missing tag means the slot has no URL and stays
			// empty without a click listener.
			if (imageview1.getTag() != null) {
				imgUrl = imgList.get((Integer) imageview1.getTag());
				System.out.println("img1 = " + imgUrl + " ##################");
				if (imgUrl != null) {
					imageLoader.displayImage(imgUrl.toString(), imageview1, new AnimateFirstDisplayListener());
					imageview1.setOnClickListener(listener);
				}
			}
			if (imageview2.getTag() != null) {
				imgUrl = imgList.get((Integer) imageview2.getTag());
				System.out.println("img2 = " + imgUrl + " ##################");
				if (imgUrl != null) {
					imageLoader.displayImage(imgUrl.toString(), imageview2, new AnimateFirstDisplayListener());
					imageview2.setOnClickListener(listener);
				}
			}
			if (imageview3.getTag() != null) {
				imgUrl = imgList.get((Integer) imageview3.getTag());
				System.out.println("img3 = " + imgUrl + " ##################");
				if (imgUrl != null) {
					imageLoader.displayImage(imgUrl.toString(), imageview3, new AnimateFirstDisplayListener());
					imageview3.setOnClickListener(listener);
				}
			}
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
		// Only detaches the cached page; viewList keeps it for later reuse.
		if (viewList != null && position < viewList.size()) {
			container.removeView(viewList.get(position));
		}
	}

}
