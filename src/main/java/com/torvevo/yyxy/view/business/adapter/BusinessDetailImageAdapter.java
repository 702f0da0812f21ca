/*
 * Pages through image URLs three at a time, each page a layout holding up to three image views.
 * setStringList builds every page up front and stores each URL in the tag of its image view.
 * instantiateItem later reads those tags, loads each URL present through the imageLoader and
 * options from ImageLoaderInterface, and sets the click listener on that view. Pages are kept in
 * viewList and only added to or removed from the pager container, so setStringList must run before
 * the pager asks for pages.
 */
package com.torvevo.yyxy.view.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class BusinessDetailImageAdapter extends PagerAdapter implements ImageLoaderInterface {
	private List<ViewGroup> viewList = null;
	private List<String> imgList = null;
	private LayoutInflater inflater;
	private OnClickListener listener;

	public BusinessDetailImageAdapter(LayoutInflater inflater, OnClickListener listener) {
		this.inflater = inflater;
		this.listener = listener;
	}
	
	/**
	 * The loop steps by three, one from the header and two at the end of the body, so 7 URLs give
	 * pages starting at 0, 3 and 6, the last holding one image. Each page's own tag holds its
	 * first index. A failure while building is only logged and leaves viewList with the pages
	 * built so far.
	 */
	public void setStringList(List<String> list) {
		try {
			this.imgList = list;
			viewList = new ArrayList<ViewGroup>();
			for (int i=0; i<imgList.size(); i++) {
				ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.business_detail_linear_layout, null);
				vg.setTag(i);
	            ImageView imageview = (ImageView) vg.findViewById(R.id.yummey_detail_img_view1);
	            imageview.setTag(imgList.get(i));
				if ((i+1) < imgList.size()) {
					imageview = (ImageView) vg.findViewById(R.id.yummey_detail_img_view2);
					imageview.setTag(imgList.get(i+1));
				}
				if ((i+2) < imgList.size()) {
		            imageview = (ImageView) vg.findViewById(R.id.yummey_detail_img_view3);
		            imageview.setTag(imgList.get(i+2));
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
			vgChild = viewList.get(position);
			ImageView imageview1 = (ImageView) vgChild.findViewById(R.id.yummey_detail_img_view1);
			ImageView imageview2 = (ImageView) vgChild.findViewById(R.id.yummey_detail_img_view2);
			ImageView imageview3 = (ImageView) vgChild.findViewById(R.id.yummey_detail_img_view3);
			// A view without a tag means the page had fewer than three URLs, so it is left without
			// an image or a listener.
			String imgUrl = (String) imageview1.getTag();
			System.out.println("img1 = " + imgUrl + " ##################");
			if (imgUrl != null) {
				imageLoader.displayImage(imgUrl.toString(), imageview1, options, new AnimateFirstDisplayListener());
				imageview1.setOnClickListener(listener);
			}
			imgUrl = (String) imageview2.getTag();
			System.out.println("img2 = " + imgUrl + " ##################");
			if (imgUrl != null) {
				imageLoader.displayImage(imgUrl.toString(), imageview2, options, new AnimateFirstDisplayListener());
				imageview2.setOnClickListener(listener);
			}
			imgUrl = (String) imageview3.getTag();
			System.out.println("img3 = " + imgUrl + " ##################");
			if (imgUrl != null) {
				imageLoader.displayImage(imgUrl.toString(), imageview3, options, new AnimateFirstDisplayListener());
				imageview3.setOnClickListener(listener);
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
		// Detaches the cached page but keeps it in viewList so it can be added again.
		if (viewList != null && position < viewList.size()) {
			container.removeView(viewList.get(position));
		}
	}
	
}
