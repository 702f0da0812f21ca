/*
 * Pager adapter for a full-screen gallery. Each page is a new ImageView wrapped in a
 * PhotoViewAttacher that handles zoom and passes taps and long presses to the two listeners given
 * to the constructor. The attacher is kept as the view's tag, so destroyItem can find it and
 * release it when the page is dropped. The list is set from outside by reference.
 */
package com.torvevo.yyxy.view.gallery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图集详情页面的图片 adapter: one zoomable picture per Content. A tap on the picture goes to the
 * tap listener, a long press to the long-click listener.
 */
public class GalleryDetailViewPagerAdapter extends PagerAdapter implements ImageLoaderInterface {
	private Context context;
	private View.OnLongClickListener longClickListener;
	private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
	private ArrayList<Content> contentList;

	public GalleryDetailViewPagerAdapter(Context context, View.OnLongClickListener longClickListener,
			PhotoViewAttacher.OnPhotoTapListener photoTapListener) {
		this.context = context;
		this.longClickListener = longClickListener;
		this.photoTapListener = photoTapListener;
	}

	public void setContentList(ArrayList<Content> contentList) {
		// Does not call notifyDataSetChanged, so a pager already using this adapter does not see
		// the new list until it is notified.
		this.contentList = contentList;
	}

	/**
	 * Null when position is outside the list.
	 */
	public Content getItem(int position) {
		// Example: with 5 items, getItem(-1) and getItem(5) return null and getItem(4) returns the
		// last item.
		if (contentList == null || position < 0 || position >= contentList.size()) {
			return null;
		}
		return contentList.get(position);
	}

	@Override
	public int getCount() {
		return contentList == null ? 0 : contentList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// The view fills the page in both directions, so the zoomable picture takes the whole
		// screen.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
		attacher.setOnPhotoTapListener(photoTapListener);
		attacher.setOnLongClickListener(longClickListener);
		// The tag is the only link from a page back to its attacher. destroyItem casts it back, so
		// this view's tag must not be used for anything else.
		imageView.setTag(attacher);
		imageLoader.displayImage(contentList.get(position).getImg_url(), imageView, options);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		((PhotoViewAttacher) view.getTag()).cleanup();
		container.removeView(view);
	}
}
