/*
 * Records a piece of content in the history store the first time it is seen, skipping content
 * whose id is 0.
 */
package com.torvevo.yyxy.utils;

import android.content.Context;

import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.database.HistoryService;

public class IsLookedUtil {
	
	private static  HistoryService  hisService; 
	private static  int contentId;
	
	public static void isLookedStatus(Content content,Context context){
		contentId = content.getId();
		hisService = new HistoryService(context);
		if (contentId!=0) {
			try {
				// Inserts only when no history row has this id, so repeat views add nothing; any
				// exception is printed and swallowed.
				if (hisService.getCountByNewsId(contentId)==0) {
					hisService.insert(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
