/*
 * Turns a channel's type into an Intent and starts it from the given context. Types 1 to 8 open
 * YyNewsListActivity with the channel type passed as the "type" extra, 9 opens
 * ChatLiveListActivity, and 10 opens BaoliaoMainActivity. Type 11 opens the news list with the
 * shared video type and a fixed title.
 */
package com.torvevo.yyxy.view.channel.handler;

import android.content.Context;
import android.content.Intent;

import com.torvevo.yyxy.bean.HomeMainChannel;
import com.torvevo.yyxy.view.baoliao.BaoliaoMainActivity;
import com.torvevo.yyxy.view.chat.ChatLiveListActivity;
import com.torvevo.yyxy.view.news.YyNewsListActivity;

public class ClickHandler {
	
	/**
	 * 根据频道类型打开相应的页面
	 */
	public static void openChannel(HomeMainChannel channel, Context context) {
	    // A null channel starts nothing.
	    if (channel != null) {
	      Intent intent = null;
	      if (channel.getType() == 10) {		// 点击爆料跳转
	        intent = new Intent(context, BaoliaoMainActivity.class);
	      } else if (channel.getType() == 1) {
	        intent = new Intent(context, YyNewsListActivity.class);
	        intent.putExtra("type", 1);
	      } else if (channel.getType() == 2) {
	        intent = new Intent(context, YyNewsListActivity.class);
	        intent.putExtra("type", 2);
	      } else if (channel.getType() == 3) {
	        intent = new Intent(context, YyNewsListActivity.class);
	        intent.putExtra("type", 3);
	      } else if (channel.getType() == 4) {
	        intent = new Intent(context, YyNewsListActivity.class);
	        intent.putExtra("type", 4);
	      } else if (channel.getType() == 5) {
	        intent = new Intent(context, YyNewsListActivity.class);
	        intent.putExtra("type", 5);
	      } else if (channel.getType() == 6) {
	        intent = new Intent(context, YyNewsListActivity.class);
	        intent.putExtra("type", 6);
	      } else if (channel.getType() == 7) {
	        intent = new Intent(context, YyNewsListActivity.class);
	        intent.putExtra("type", 7);
	      } else if (channel.getType() == 8) {
	        intent = new Intent(context, YyNewsListActivity.class);
	        intent.putExtra("type", 8);
	      } else if (channel.getType() == 9) {	// 打开直播聊天列表
	        intent = new Intent(context, ChatLiveListActivity.class);
	      } else if (channel.getType() == 11) {	// 点播推荐栏目
              intent = new Intent(context, YyNewsListActivity.class);
              // The list receives HomeMainChannel.videotype rather than 11, so the content shown
              // follows that shared value.
              intent.putExtra("type", HomeMainChannel.videotype);
              intent.putExtra("title", "点播推荐");
          }
	      // Types outside 1 to 11, such as 0 or 12, leave intent null, so no activity is started.
	      if (intent != null) {
	        context.startActivity(intent);
	      }
	    }
	  }
}
