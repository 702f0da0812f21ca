/*
 * Stand-in for the PullToRefresh library's PullToRefreshBase: a vertical LinearLayout holding a
 * label row, the refreshable view and a bottom label row. Dragging down at the top (or up at the
 * bottom) and letting go, or setRefreshing(), calls the OnRefreshListener2; onRefreshComplete()
 * hides the label again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	protected final FrameLayout mRefreshableViewWrapper;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mTouchSlop;
	private final int mPullDistance;
	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private CharSequence mLastUpdatedLabel;
	private float mDownY;
	// 1 while pulling down at the top, -1 while pulling up at the bottom, 0 otherwise
	private int mPull;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = (int) (64 * getResources().getDisplayMetrics().density);
		mHeader = createLabel(context);
		mFooter = createLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		// The inner view takes the XML attributes (divider, columns...) but not the outer id,
		// padding or visibility.
		mRefreshableView.setId(View.NO_ID);
		mRefreshableView.setPadding(0, 0, 0, 0);
		mRefreshableView.setVisibility(View.VISIBLE);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	private TextView createLabel(Context context) {
		TextView label = new TextView(context);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		label.setPadding(0, padding, 0, padding);
		label.setGravity(Gravity.CENTER);
		label.setVisibility(View.GONE);
		return label;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mLastUpdatedLabel = label;
				if (mHeader.getVisibility() == View.VISIBLE) {
					showLabel(mHeader, "正在刷新...");
				}
			}
		};
	}

	/** Shows the refreshing state and calls onPullDownToRefresh, as a pull down does. */
	public void setRefreshing() {
		setRefreshing(true);
	}

	/** The label row shows at once, so doScroll (animate the header in) changes nothing here. */
	public void setRefreshing(boolean doScroll) {
		if (!mRefreshing) {
			startRefresh(true);
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
	}

	/** Without a listener nobody would call onRefreshComplete, so the labels just close. */
	private void startRefresh(boolean pullDown) {
		if (mOnRefreshListener2 == null) {
			onRefreshComplete();
			return;
		}
		mRefreshing = true;
		showLabel(pullDown ? mHeader : mFooter, pullDown ? "正在刷新..." : "正在加载...");
		if (pullDown) {
			mOnRefreshListener2.onPullDownToRefresh(this);
		} else {
			mOnRefreshListener2.onPullUpToRefresh(this);
		}
	}

	private void showLabel(TextView label, String text) {
		if (label == mHeader && mLastUpdatedLabel != null) {
			text = text + "\n最后更新：" + mLastUpdatedLabel;
		}
		label.setText(text);
		label.setVisibility(View.VISIBLE);
	}

	/** Starts a pull once the finger has moved past the slop towards an edge the view sits at. */
	private boolean checkPull(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		if (dy > mTouchSlop && mMode != Mode.PULL_UP_TO_REFRESH
				&& !mRefreshableView.canScrollVertically(-1)) {
			mPull = 1;
		} else if (dy < -mTouchSlop && mMode != Mode.PULL_DOWN_TO_REFRESH
				&& !mRefreshableView.canScrollVertically(1)) {
			mPull = -1;
		}
		return mPull != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPull = 0;
			return false;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0 && checkPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPull = 0;
			return true;
		}
		if (mPull == 0 && (action != MotionEvent.ACTION_MOVE || !checkPull(ev))) {
			return true;
		}
		TextView label = mPull > 0 ? mHeader : mFooter;
		boolean ready = Math.abs(ev.getY() - mDownY) > mPullDistance;
		if (action == MotionEvent.ACTION_MOVE) {
			if (mPull > 0) {
				showLabel(label, ready ? "松开刷新" : "下拉刷新");
			} else {
				showLabel(label, ready ? "松开加载更多" : "上拉加载更多");
			}
		} else if (action == MotionEvent.ACTION_UP && ready) {
			startRefresh(mPull > 0);
			mPull = 0;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			label.setVisibility(View.GONE);
			mPull = 0;
		}
		return true;
	}
}
