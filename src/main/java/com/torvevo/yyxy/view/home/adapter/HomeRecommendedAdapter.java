/*
 * Feeds the recommended carousel pager. setContentList inflates one RelativeLayout page per
 * Content up front, setting its title, image, tag and click listener. instantiateItem and
 * destroyItem only attach and detach those prebuilt pages, and each page view doubles as its own
 * page key. A click opens the item's link URL with a view intent, or its detail screen when it has
 * no link.
 */
package com.torvevo.yyxy.view.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;
import com.torvevo.yyxy.view.home.handler.ClickHandler;

import java.util.ArrayList;

public class HomeRecommendedAdapter extends PagerAdapter implements ImageLoaderInterface {
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<RelativeLayout> list;
	
	public HomeRecommendedAdapter(LayoutInflater inflater, Context context) {
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * Replaces all earlier pages; each page is inflated once here and reused for the pager's
	 * lifetime.
	 */
	public void setContentList(ArrayList<Content> contentlist){
		list = new ArrayList<RelativeLayout>();
		for (int i = 0; i < contentlist.size(); i++) {
			RelativeLayout rel = (RelativeLayout)inflater.inflate(R.layout.home_recommended_item, null);
			ImageView img = (ImageView)rel.findViewById(R.id.home_recommended_item_imageview);
			TextView title = (TextView)rel.findViewById(R.id.home_recommended_item_textview);
			Content content = contentlist.get(i);
			title.setText(content.getTitle());
			imageLoader.displayImage(content.getImg_url(), img,optionsrecommed);
			rel.setTag(content);
			rel.setOnClickListener(new OnClickListener());
			list.add(rel);
		}
	}
	
	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; the page stays in the list for the next instantiateItem.
		container.removeView(list.get(position));
	}
	
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position));
		return list.get(position);
	}
	
	class OnClickListener implements View.OnClickListener {

      @Override
		public void onClick(View v) {
			if (v!=null) {
				// The Content was attached as the tag in setContentList.
				Content c = (Content)v.getTag();
				if (c!=null) {
					if (TextUtils.isEmpty(c.getLinkURL())) {
						if (c.isBaoliao()) {
							// Baoliao items get a new ContentBaoliao carrying only the baoliao id,
							// set as both id and _id.
							ContentBaoliao cb = new ContentBaoliao();
							cb.setId(c.getBaoliaoId());
							cb.set_id(c.getBaoliaoId());
							ClickHandler.showDetail(cb,context);
						}else {
							ClickHandler.showDetail(c,context);
						}
					}else {
						// A non-empty link is handed to whatever app handles ACTION_VIEW for that
						// URI.
						Intent intent = new Intent(Intent.ACTION_VIEW);
		                intent.setData(Uri.parse(c.getLinkURL()));
		                context.startActivity(intent);
					}
				}
			}
		}
       
	} 
}
