/*
 * Routes home-screen taps to other screens. A Content goes through the shared DetailHandler, keyed
 * by its type. A ContentBaoliao starts BaoLiaoDetailActivity with its id. A HomeMainSection picks
 * a list screen from its associated id and item type. All three methods are static and do nothing
 * on a null argument.
 */
package com.torvevo.yyxy.view.home.handler;

import android.content.Context;
import android.content.Intent;

import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.HomeMainSection;
import com.torvevo.yyxy.handle.DetailHandler;
import com.torvevo.yyxy.view.baoliao.BaoLiaoDetailActivity;
import com.torvevo.yyxy.view.baoliao.BaoliaoMainActivity;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;
import com.torvevo.yyxy.view.chat.ChatLiveListActivity;
import com.torvevo.yyxy.view.news.YyNewsListActivity;

public class ClickHandler {

	
	/**
	 * One DetailHandler is shared by every call; it receives the content's type, the content
	 * itself and the context.
	 */
	protected static DetailHandler handler = new DetailHandler();
	
	public static void showDetail(Content content,Context context){
		if(content!=null){
			handler.openDetailActivity(content.getType(), content, context);
		}
	}
	
	public static void showDetail(ContentBaoliao content,Context context){
		if(content!=null){
			System.out.println("ClickHandler showDetail " + content.getTitle());
			
			Intent intent = new Intent(context, BaoLiaoDetailActivity.class);
			// The detail screen reads the item id under the key "BID".
			intent.putExtra("BID", content.getId());
			context.startActivity(intent);
			
		}
	}
	
	public static void showMore(HomeMainSection section,Context context){
		if(section!=null){
			System.out.println("ClickHandler showMore " + section.getTitle());
			Intent intent = null;
			// The checks run in order and each later match replaces the intent, so item type 1, 5
			// or 6 wins over the "-100" id; a section that matches none of them starts nothing.
			if(section.getAssociatedId().equals("-100")){
				intent = new Intent(context, BaoliaoMainActivity.class);
			}
			
			if(section.getItemType()==1){
				intent = new Intent(context, YyNewsListActivity.class);
				intent.putExtra("type", 1);
			}
			
			if(section.getItemType()==6){
				intent = new Intent(context, ChatLiveListActivity.class);
				intent.putExtra("type", 1);
			}
			
			if(section.getItemType()==5){
				intent = new Intent(context, YyNewsListActivity.class);
				// For item type 5 the associated id must be numeric: "12" becomes type 12, while a
				// non-numeric id throws NumberFormatException.
				intent.putExtra("type", Integer.parseInt(section.getAssociatedId()));
				intent.putExtra("title", section.getAssociatedTitle());
			}			
			
			if(intent!=null){
				context.startActivity(intent);
			}
		}
	}
}
