/*
 * A ViewPager that steps to the next page every 3000 ms and wraps to the first, skipping a step
 * while the user drags. handler and runnable are static, so all instances share one of each, while
 * the running flag belongs to each instance. stop clears running, removes pending ticks and drops
 * the runnable; refresh then rebuilds the runnable and posts the first tick. setAdapter and
 * setAutoPlay(false) call stop before refresh, and attaching and detaching restart and stop the
 * loop.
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

public class AutoSlipViewPager extends ViewPager {
	private static Handler handler;
	private static Runnable runnable;
	private boolean isTouch = false;
	/**
	 * Keeps refresh from posting twice, and tells the runnable whether to keep rescheduling.
	 */
	private boolean running = false;
	private PageIndicator indicator;
	private boolean autoPlay = true;

	public AutoSlipViewPager(Context context) {
		super(context);
	}

	public AutoSlipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean getAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean value) {
		autoPlay = value;
		if (!value) {
			stop();
		}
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
		adapter.notifyDataSetChanged();
		if (indicator != null) {
			indicator.setViewPager(this);
			indicator.notifyDataSetChanged();
		}

		this.stop();
		this.refresh();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	public void stop() {
		running = false;
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}

		// Dropping the runnable makes the next refresh build a new one bound to the instance that
		// calls it.
		runnable = null;
	}

	public void refresh() {
		// Returns early while already running, so a second refresh does not start a second tick
		// chain.
		if (running)
			return;
		running = false;
		if (handler != null)
			handler.removeCallbacks(runnable);

		if (this.getAdapter() == null) {
			return;
		}
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					isTouch = true;
				} else {
					isTouch = false;
				}
				return false;
			}

		});
		if (autoPlay) {
			if (runnable == null) {
				runnable = new Runnable() {
					public void run() {
						// A tick that runs after stop finds running false and ends the chain.
						if (running) {
							if (!isTouch
									&& getAdapter().getCount() > 0) {
								int i = getCurrentItem();
								if (i >= getAdapter().getCount() - 1) {// 如果到了最后一个，跳转到第一个位置
									i = 0;
								} else {
									i++;
								}
								setCurrentItem(i);
							}
							handler.postDelayed(runnable, 3000);
						}
					}
				};
			}
			// 启动计划任务，并设置间隔为3000毫秒
			if (handler == null) {
				handler = new Handler();
			}
			handler.postDelayed(runnable, 3000);
			running = true;
		}
	}
}
