/*
 * Inflates one home-list item view for a single Content, with one factory method for each kind of
 * item: video, news, ad, gallery and topic. Each method inflates a fresh layout with no parent and
 * fills its text views from the content. Each also starts an image load through the imageLoader
 * and the display options that come from ImageLoaderInterface. Only the gallery method uses root,
 * to size its image from the root's width.
 */
package com.torvevo.yyxy.view.home.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.home.handler.LayoutHandler;

public class HomeMainContentManager implements ImageLoaderInterface{

	private Content content = null;
	private LayoutInflater inflater;
	public HomeMainContentManager(Content _content,LayoutInflater _inflater){
		content = _content;
		inflater = _inflater;
	}
	public View createVideoContentView(ViewGroup root){
		// With a null parent the layout's own root layout params are not applied; the caller adds
		// the returned view itself.
		View view = inflater.inflate(R.layout.home_list_video_item, null);
		ImageView img_view = (ImageView) view.findViewById(R.id.home_list_video_item_imageview);
		TextView title_view = (TextView) view.findViewById(R.id.home_list_video_item_titleview);
		TextView local_view = (TextView) view.findViewById(R.id.home_list_video_item_localview);
		TextView time_view = (TextView) view.findViewById(R.id.home_list_video_item_timeview);
		TextView author_view = (TextView) view.findViewById(R.id.home_list_video_item_authorview);

		// The image load is skipped for a null or empty URL and the ImageView keeps its layout
		// default, whereas the news variant hides the image instead.
		if(content.getImg_url()!=null&&!"".equals(content.getImg_url())){
			imageLoader.displayImage(content.getImg_url(), img_view, options);
		}
		
		title_view.setText(content.getTitle());
		// Each label is a fixed prefix joined with a content field; a null field shows as "null".
		local_view.setText("发布地点:"+content.getLocation());
		time_view.setText("发布时间:"+content.getReleaseTime());
		author_view.setText("作者:" + content.getAuthor());
		return view;
	}
	
	public View createNewsContentView(ViewGroup root){
		View view = inflater.inflate(R.layout.home_list_news_item, null);
		ImageView img_view = (ImageView) view.findViewById(R.id.home_list_news_item_imageview);
		TextView title_view = (TextView) view.findViewById(R.id.home_list_news_item_titleview);
		TextView local = (TextView) view.findViewById(R.id.home_list_news_item_local);
		TextView time = (TextView) view.findViewById(R.id.home_list_news_item_time);
		ImageView stateImg = (ImageView) view.findViewById(R.id.live_state_icon);
		
		if(content.getImg_url()!=null&&!"".equals(content.getImg_url())){
			imageLoader.displayImage(content.getImg_url(), img_view, options);
		}else{
			img_view.setVisibility(View.GONE);
		}
		
		title_view.setText(content.getTitle());
		local.setText("发布地点:"+content.getLocation());
		time.setText("发布时间:"+content.getReleaseTime());
		// Types 7, 8 and 9 each set a different state icon as the background; any other type
		// leaves the icon as the layout defines it.
		if(content.getType() ==7)
		{
			stateImg.setBackgroundResource(R.drawable.main_live_video_state_ic3);
		}else if(content.getType() ==8)
		{
			stateImg.setBackgroundResource(R.drawable.main_live_video_state_ic2);
		}else if(content.getType() ==9)
		{
			stateImg.setBackgroundResource(R.drawable.main_live_video_state_ic1);
		}
			
		return view;
	}
	
	public View createAdContentView(ViewGroup root){
		View view = inflater.inflate(R.layout.home_list_ad_item, null);
		ImageView img_view = (ImageView) view.findViewById(R.id.home_list_ad_item_imageview);
		// Ad and gallery items use optionsrecommed, while video, news and topic use options; here
		// the URL goes to the loader without the empty check.
		imageLoader.displayImage(content.getImg_url(), img_view, optionsrecommed);
		return view;
	}
	
	public View createGalleryContentView(ViewGroup root){
		View view = inflater.inflate(R.layout.home_list_gallery_item, null);
		ImageView img_view = (ImageView) view.findViewById(R.id.home_list_gallery_item_imageview);
		TextView title_view = (TextView) view.findViewById(R.id.home_list_gallery_item_textview);
		imageLoader.displayImage(content.getImg_url(), img_view, optionsrecommed);
		title_view.setText(content.getTitle());
		// Sizes the image at 4:3 from half the root width: a root 740 px wide gives 245 px, while
		// a root not yet laid out gives -31.
		LayoutHandler.setHeight(img_view, root, 4, 3);
		return view;
	}
	
	public View createTopicContentView(ViewGroup root){
		View view = inflater.inflate(R.layout.home_list_topic_item, null);
		ImageView img_view = (ImageView) view.findViewById(R.id.home_list_topic_item_imageview);
		TextView title_view = (TextView) view.findViewById(R.id.home_list_topic_item_textview);
		imageLoader.displayImage(content.getImg_url(), img_view, options);
		title_view.setText(content.getTitle());
		return view;
	}
}
