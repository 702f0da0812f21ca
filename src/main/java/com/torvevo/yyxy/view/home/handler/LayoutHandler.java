/*
 * Sizes home-list views from the current width of a root view and a width:height ratio. Each
 * setter builds the LayoutParams type that its parent layout expects. All of them read
 * root.getWidth(), so the sizes start from zero until root has been laid out. Each catches any
 * exception, prints it and leaves the view unchanged.
 */
package com.torvevo.yyxy.view.home.handler;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.R;

public class LayoutHandler {

	public static void setHeight(RelativeLayout content,ViewGroup root,int width_rate,int height_rate,int marginBottom){
		if(content!=null){
			try {
				int width = root.getWidth();
				// Integer division happens before the multiply. Width 720 at 16:9 with margin 10
				// gives 720/16=45, 45*9=405, plus 10 is 415. Width 100 at 16:9 gives 54, not 56.
				// With a zero rate the height is 0 instead of just the margin.
				int height = (width_rate==0||height_rate==0) ? 0 : width / width_rate*height_rate+marginBottom;
				content.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setTopicHeight(RelativeLayout content,ViewGroup root,int width_rate,int height_rate,int marginBottom){
		if(content!=null){
			try {
				int width = root.getWidth();
				// Unlike setHeight, there is no zero-rate guard here: a zero width_rate throws
				// ArithmeticException, which the catch prints. Width 720 at 16:9 with margin 10
				// gives an outer height of 415 and an inner height of 405.
				int height = width / width_rate*height_rate+marginBottom;
				int inner_height = width / width_rate*height_rate;
				content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
				// The inner container gets the ratio height without the margin, so the margin
				// shows as space below it inside content.
				content.findViewById(R.id.home_list_topic_section_innercontainer).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, inner_height));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setHeight(GridView content,ViewGroup root,int width_rate,int height_rate){
		if(content!=null){
			try {
				// Takes 20 off the width and adds 10 to the height: a root 740 wide at 4:3 gives
				// width 720 and height 720/4*3+10 = 550.
				int width = root.getWidth()-20;
				content.setLayoutParams(new LinearLayout.LayoutParams(width, width / width_rate*height_rate+10));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	
	public static void setHeight(ImageView content,ViewGroup root,int width_rate,int height_rate){
		if(content!=null){
			try {
				// Uses half the root width minus 10, then the ratio height minus 25: root 740 at
				// 4:3 gives 360, then 360/4*3-25 = 245. The view's width stays MATCH_PARENT.
				int width = root.getWidth()/2-10;
				content.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / width_rate*height_rate-25));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
