/*
 * Builds two four-column grids of channel tiles, "mine" and "all", from views that ChannelManager
 * supplies, placing each tile by absolute margins. Pressing a tile's image button starts an 800 ms
 * timer: a release before it fires opens the channel, otherwise the timer thread posts to
 * DragTimerHandler, which vibrates and starts a system drag. mineLayout is the only drag listener.
 * A drop on it reorders the "mine" list; a "mine" channel released anywhere else is deleted if it
 * is editable. dragingChannel, dragingView, isDraging and deleteing carry state from the touch
 * handling through to the drag events.
 */
package com.torvevo.yyxy.view.channel;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipData.Item;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.HomeMainChannel;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.channel.handler.ClickHandler;
import com.torvevo.yyxy.view.channel.manager.ChannelManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ChannelMainFragment extends BaseFragment implements
		OnTouchListener, OnDragListener {
	private ViewGroup container;
	private ChannelManager mgr;
	private RelativeLayout mineLayout, allLayout;
	private ScrollView scrollView;
	private HomeMainChannel dragingChannel;
	private View dragingView;
	private int width;
	private Vibrator vibrator;
	/**
	 * Set by the handler once the long press fires; on ACTION_UP it decides between opening the
	 * channel and ending a drag.
	 */
	private boolean isDraging = false;
	/**
	 * Set at drag start for a channel already in "mine" (mineSort > 0) and cleared by a drop on
	 * mineLayout. If it is still true at ACTION_DRAG_ENDED, the tile was released elsewhere and is
	 * deleted.
	 */
	private boolean deleteing = false;
	private DragTimerTask dragTimerTask;
	private DragTimerHandler dragTimerHandler;
	private Timer timer;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.container = container;
		View v = inflater.inflate(R.layout.fragment_channel_main, null);
		scrollView = (ScrollView) v.findViewById(R.id.channel_main_scrollview);
		mineLayout = (RelativeLayout) v
				.findViewById(R.id.channel_main_mine_relativelayout);
		allLayout = (RelativeLayout) v
				.findViewById(R.id.channel_main_all_relativelayout);
		width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		mgr = new ChannelManager(inflater, getActivity(), width);
		displayChannelView();
		vibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		timer = new Timer(true);
		dragTimerHandler = new DragTimerHandler();
		// Because only mineLayout listens, drops can only reorder the "mine" grid.
		mineLayout.setOnDragListener(this);
		return v;
	}

	/**
	 * Rebuilds both grids from the manager's current lists. An exception is printed and swallowed,
	 * which can leave the grids partly built.
	 */
	private void displayChannelView() {
		try {
			addChannelView(mgr.getMineList(), mineLayout);
			addChannelView(mgr.getAllList(), allLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addChannelView(ArrayList<View> views, RelativeLayout layout) {
		// Clearing first matters because the single-view overload derives each position from the
		// child count; without it, new tiles would be placed after the stale ones.
		layout.removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			addChannelView(views.get(i), layout);
			// The listener goes on the image button inside each tile, whose tag must hold the
			// HomeMainChannel for onTouch to act.
			views.get(i).findViewById(R.id.channel_item_imagebutton)
					.setOnTouchListener(this);
		}
	}

	/**
	 * Places the tile in the next free cell and grows the layout to fit. Example: with 5 children,
	 * rowCount is 6 and row is 1 + 1 = 2, so the height becomes 10 + 2 × (row height + 10). The
	 * tile goes at top = 1 × (10 + height) and left = 1 × width, which is row 2, column 2. Cell
	 * width is (container width − 10) / 4.
	 */
	private void addChannelView(View view, RelativeLayout layout) {
		int col = 4;
		int rowCount = layout.getChildCount() + 1;
		int row = rowCount / col;
		if (rowCount % col > 0) {
			row = row + 1;
		}

		if (row == 0)
			row = 1;
		layout.getLayoutParams().height = (int) (10 + row
				* (getResources().getDimension(R.dimen.channel_main_row_height) + 10));
		int width = (container.getWidth() - 10) / col;
		int height = (int) layout.getResources().getDimension(
				R.dimen.channel_main_row_height);
		int top = ((rowCount - 1) / col) * (10 + height);
		int left = ((rowCount - 1) % col) * width;
		LayoutParams lp = new LayoutParams(width, height);
		lp.topMargin = top;
		lp.leftMargin = left;
		layout.addView(view, lp);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dragingChannel = (HomeMainChannel) v.getTag();
		if (dragingChannel == null)
			return false;
		// Stops the ScrollView from taking the gesture while the long-press timer is pending.
		scrollView.requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragingView = (View) v.getParent();
			dragTimerTask = new DragTimerTask();
			// The old Timer is replaced rather than reused, because a cancelled Timer cannot
			// schedule new tasks.
			if (timer != null)
				timer.cancel();
			timer = new Timer(true);
			timer.schedule(dragTimerTask, 800);
			break;
		case MotionEvent.ACTION_MOVE:
			// Before the drag starts, this releases the gesture, so the ScrollView can still take
			// a move as a scroll.
			scrollView.requestDisallowInterceptTouchEvent(isDraging);
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("ChannelMainFragment ACTION_UP");
			if (!isDraging) {
				ClickHandler.openChannel(dragingChannel, getActivity());
			}
			stopDraging();
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDraging();
			break;
		}
		return true;
	}

	/**
	 * Cancelling the pending task means a press released before 800 ms never starts a drag.
	 */
	private void stopDraging() {
		if (dragTimerTask != null) {
			dragTimerTask.cancel();
		}
		isDraging = false;
	}

	/**
	 * Runs on the main thread through the handler. The drag carries plain-text ClipData that the
	 * drop handler checks. The tile is hidden, the view scrolls to the top so the "mine" grid is
	 * visible, and that grid is tinted until ACTION_DRAG_ENDED restores the gray.
	 */
	private void startDraging() {
		if (dragingView == null) {
			stopDraging();
			return;
		}
		final Item item = new ClipData.Item("channel");
		final ClipData dragData = new ClipData("channel",
				new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }, item);
		final DragShadowBuilder shadowBuilder = new DragShadowBuilder(
				dragingView);
		dragingView.startDrag(dragData, shadowBuilder, null, 0);
		dragingView.setVisibility(View.GONE);
		scrollView.setScrollY(0);
		mineLayout
				.setBackgroundColor(getResources().getColor(R.color.blue2));
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		switch (event.getAction()) {
		// Returning true on ACTION_DRAG_STARTED keeps mineLayout receiving events for this drag
		// through ACTION_DRAG_ENDED.
		case DragEvent.ACTION_DRAG_STARTED:
		case DragEvent.ACTION_DRAG_ENTERED:
			if (dragingChannel.getMineSort() > 0) {
				deleteing = true;
			}
			return true;
		case DragEvent.ACTION_DRAG_LOCATION:
			return true;
		case DragEvent.ACTION_DRAG_EXITED:
			return false;
		case DragEvent.ACTION_DROP:
			// Clearing the flag here means a drop on mineLayout reorders the channel instead of
			// deleting it. The coordinates are relative to mineLayout.
			deleteing = false;
			if (event.getClipDescription() != null
					&& event.getClipDescription().hasMimeType(
							ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				sortMine(event.getX(), event.getY());
				displayChannelView();
			}
			break;
		case DragEvent.ACTION_DRAG_ENDED:
			System.out.println("ChannelMainFragment ACTION_DRAG_ENDED");
			// An Editable value other than 1 marks a fixed channel: its tile is shown again and a
			// toast explains it cannot be removed.
			if (dragingChannel.getMineSort() > 0 && deleteing) {
				if (dragingChannel.getEditable() == 1) {
					mgr.deleteMine(dragingChannel);
					displayChannelView();
				} else {
					dragingView.setVisibility(View.VISIBLE);
					showToast("该频道为固定频道，不可删除");
				}
			} else {
				dragingView.setVisibility(View.VISIBLE);
			}
			deleteing = false;
			mineLayout.setBackgroundColor(getResources().getColor(
					R.color.gray_ebebeb));
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * A channel from "all" (mineSort < 0) is first appended at position childCount + 1. The cell
	 * under (X, Y) becomes its new position; if no cell matches, the position is unchanged.
	 * Example: with 6 children, 8 cells are scanned, and a drop in the second cell of row 1 gives
	 * sort 2. Moving from 5 to 2 shifts items 2–4 to 3–5; moving from 2 to 5 shifts items 3–5 to
	 * 2–4.
	 */
	private void sortMine(float X, float Y) {
		if (dragingChannel.getMineSort() < 0) {
			dragingChannel.setMineSort(mineLayout.getChildCount() + 1);
			mgr.getMyList().add(dragingChannel);
		}
		int rowCount = mineLayout.getChildCount();
		int col = 4;
		int row = rowCount / col;
		if (rowCount % col > 0) {
			row = row + 1;
		}

		if (row == 0)
			row = 1;
		int rowWidth = (container.getWidth() - 10) / col;
		int rowHeight = (int) mineLayout.getResources().getDimension(
				R.dimen.channel_main_row_height);
		int sort = dragingChannel.getMineSort();
		for (int i = 0; i < row * col; i++) {
			int top = (i / col) * (10 + rowHeight);
			int left = (i % col) * rowWidth;
			int right = left + rowWidth;
			int bottom = top + rowHeight;
			if (Y >= top && Y <= bottom && X >= left && X <= right) {
				sort = (i + 1);
			}
		}
		HomeMainChannel item;
		for (int i = 0; i < mgr.getMyList().size(); i++) {
			item = mgr.getMyList().get(i);
			// Items with the same type as the dragged channel are treated as the dragged channel
			// itself and skipped.
			if (item.getType() == dragingChannel.getType())
				continue;
			if (item.getMineSort() <= sort
					&& item.getMineSort() > dragingChannel.getMineSort()) {
				item.setMineSort(item.getMineSort() - 1);
			}
			if (item.getMineSort() >= sort
					&& item.getMineSort() < dragingChannel.getMineSort()) {
				item.setMineSort(item.getMineSort() + 1);
			}
		}
		dragingChannel.setMineSort(sort);
		// Hands the renumbered list back to the manager; the following displayChannelView call
		// then redraws it.
		mgr.addToMine(mgr.getMyList());
	}

	/**
	 * Runs on the Timer's background thread, so it only posts a message. The handler does not
	 * check the what value.
	 */
	class DragTimerTask extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			dragTimerHandler.sendMessage(message);
		}

	}

	/**
	 * Created on the main thread in onCreateView, so handleMessage, and therefore the start of the
	 * drag, runs on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	class DragTimerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (vibrator != null) {
				vibrator.vibrate(100);
			}
			isDraging = true;
			startDraging();
		}

	}
}
