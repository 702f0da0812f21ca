/*
 * Shows a four-page swipeable guide of images. The last page carries a button that stores
 * isFirstOpen as false in the app_config preferences, opens MainActivity and closes the guide.
 */
package com.torvevo.yyxy.view.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.base.BaseActivity;

public class StartGuideActivity extends BaseActivity {

	private ViewPager pager;
	private SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_guide);
		
		preferences =  getSharedPreferences("app_config", Context.MODE_PRIVATE);
		
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new GuidePagerAdapter());
	}
	
	class GuidePagerAdapter extends PagerAdapter {
		@Override
	    public int getCount() {
	        // Must match positions 0 to 3, which instantiateItem handles.
	        return 4;
	    }
		
		@Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }
		
		/**
		 * Each page is inflated anew and the view itself is returned as the page key. That is why
		 * isViewFromObject compares identity and destroyItem removes the same view from the
		 * container.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = getLayoutInflater().inflate(R.layout.start_guide_item, null);
			ImageView image = (ImageView)v.findViewById(R.id.image);
			Button btn = (Button)v.findViewById(R.id.intoBtn);
			
			switch (position) {
			case 0:
				image.setBackgroundResource(R.drawable.start_guide1);
				break;
			case 1:
				image.setBackgroundResource(R.drawable.start_guide2);
				break;
			case 2:
				image.setBackgroundResource(R.drawable.start_guide3);
				break;
			case 3:
				image.setBackgroundResource(R.drawable.start_guide4);
				// Only the fourth page makes the enter button visible and attaches its handler.
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("isFirstOpen", false);
						// commit writes the flag before MainActivity starts, and finish keeps back
						// from returning to the guide.
						editor.commit();
						startActivity(new Intent(StartGuideActivity.this, MainActivity.class));
						finish();
					}
				});
				break;
			default:
				break;
			}
			
			container.addView(v);
			return v;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	}
}
