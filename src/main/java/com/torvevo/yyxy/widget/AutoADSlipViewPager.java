/*
 * A ViewPager that advances one page every 3000 ms, wrapping from the last page to the first, and
 * holds its position while the user drags. refresh installs the drag-tracking touch listener and
 * starts the timer on a per-instance Handler. Attaching to the window and setAutoPlay(true) call
 * refresh; detaching and setAutoPlay(false) stop the timer. An optional PageIndicator, bound
 * before or after the adapter, is attached once both exist and carries the page changes.
 */
package com.torvevo.yyxy.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.viewpagerindicator.PageIndicator;

public class AutoADSlipViewPager extends ViewPager {
	private Handler handler;
	private Runnable runnable;
	/**
	 * Set true only while ACTION_MOVE events arrive; any other action, including down and up,
	 * clears it.
	 */
	private boolean isTouch = false;
	private PageIndicator indicator;
	private boolean autoPlay = true;

	public AutoADSlipViewPager(Context context) {
		super(context);
	}

	public AutoADSlipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean getAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean value) {
		autoPlay = value;
		refresh();
	}

	public void bindIndicator(PageIndicator indicator) {
		this.indicator = indicator;
		if (this.getAdapter() != null) {
			indicator.setViewPager(this);
			indicator.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must not be null, since it is used here before any check.
		adapter.notifyDataSetChanged();
		if (indicator != null) {
			indicator.setViewPager(this);
			indicator.notifyDataSetChanged();
		}
		this.refresh();
	}

	public void refresh() {
		if (this.getAdapter() == null)
			return;

		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					isTouch = true;
				}else{
					isTouch = false;
				}
				// Returning false leaves the event to the pager, so swiping still works.
				return false;
			}
		});

		if (autoPlay) {
			// Built once and reused; every run reschedules itself, so the loop continues until its
			// callbacks are removed.
			if (runnable == null) {
				runnable = new Runnable() {
					public void run() {
						// A tick that falls during a drag moves no page and only schedules the
						// next tick.
						if (!isTouch){
							if(getAdapter().getCount() == 0){
								handler.postDelayed(runnable, 3000);
							}else {
								int i = getCurrentItem();
								// Wraps around: with 4 pages, item 3 goes to 0 and item 1 goes to
								// 2.
								if(i == getAdapter().getCount() - 1){
									i = 0;
								}else{
									i++; 
								}
								if(indicator == null){
									setCurrentItem(i);
								}else{
									indicator.setCurrentItem(i);
								}
								invalidate();
								handler.postDelayed(runnable, 3000);
							}
						}else{
							handler.postDelayed(runnable, 3000);
						}
					}
				};
			}

			// 启动计划任务，并设置间隔为3000毫秒
			if (handler == null) {
				// Posting only when the handler is new keeps repeated refresh calls from stacking
				// extra ticks; stopAutoPlay nulls it so the next refresh posts again.
				handler = new Handler();
				handler.postDelayed(runnable, 3000);
			}
		} else {
			stopAutoPlay();
		}
	}

	private void stopAutoPlay() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoPlay();
		super.onDetachedFromWindow();
	}
}
