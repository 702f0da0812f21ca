/*
 * Shows the stored reservations from AppointDao in a swipe-menu list and lets the user delete one
 * by swiping or clear them all from the title bar. Every deletion first cancels the matching alarm
 * and then removes the database row, so no reminder fires for a removed reservation. The alarm is
 * found by rebuilding a broadcast PendingIntent with the same action and a request code equal to
 * the reservation id. AlarmManager matches on those and ignores the extras. The list is then
 * reloaded from the DAO.
 */
package com.torvevo.yyxy.view.user;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.appoint.AppointDao;
import com.torvevo.yyxy.bean.Reservation;
import com.torvevo.yyxy.libs.SwipeMenu;
import com.torvevo.yyxy.libs.SwipeMenuCreator;
import com.torvevo.yyxy.libs.SwipeMenuItem;
import com.torvevo.yyxy.libs.SwipeMenuListView;
import com.torvevo.yyxy.libs.SwipeMenuListView.OnMenuItemClickListener;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.video.adapter.ReservationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ReservationActivity extends BasePopActivity implements
		OnClickListener {

	/**
	 * Extra key under which a Reservation is put into the reminder broadcast Intent.
	 */
	public static final String EXTRA_RESERVATION = "reservation";

	private TextView title;
	private ImageButton btnBack, btnClear;
	private SwipeMenuListView listView;
	private ReservationAdapter adapter;
	private SwipeMenuItem deleteItem;
	private AppointDao dao;
    private AlarmManager am;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation);

		btnBack = (ImageButton) findViewById(R.id.activity_back_button);
		btnBack.setOnClickListener(this);

		title = (TextView) findViewById(R.id.activity_title_text_view);
		
		btnClear = (ImageButton) findViewById(R.id.clear);
		btnClear.setVisibility(View.VISIBLE);
		btnClear.setOnClickListener(this);

		title.setText("我的预约");

		// The swipe listener below reads dao and the delete path reads am, which are only assigned
		// further down; this works because no menu click can arrive before onCreate returns.
		listView = (SwipeMenuListView) findViewById(R.id.listView1);
		adapter = new ReservationAdapter(this);
		adapter.setOnClickDeleteListener(onClickDeleteListener);
		listView.setAdapter(adapter);

		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Looks up the row by indexing into a fresh query, so this relies on queryAll
				// returning rows in the same order the adapter shows them.
				Reservation appoint = dao.queryAll().get(position);
				switch (index) {
				// Index 0 is the only menu item, the delete item added by creator.
				case 0:
					deleteOneAppoint(appoint);
					break;
				default:
					break;
				}
			}
		});
		setEmptyView(listView, "没有预约节目");

        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		dao = new AppointDao(this);
		adapter.setReservations(dao.queryAll());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Clearing asks for confirmation only when the list has rows; with an empty adapter the
		// tap does nothing.
		if (v == btnClear) {
			if (adapter != null) {
				if (adapter.getCount() > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("确定清空全部预约吗？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									try {
                                        // 取消延迟
                                        List<Reservation> reservations = adapter.getReservations();
                                        if (reservations != null) {
                                            for (Reservation r : reservations) {
                                                Intent intent = new Intent("com.torvevo.yyxy.action.RESERVATION");
                                                intent.putExtra(EXTRA_RESERVATION, r);
                                                // Request code r.getId() plus the same action
                                                // identifies that reservation's alarm.
                                                // FLAG_UPDATE_CURRENT returns a PendingIntent that
                                                // am.cancel can match.
                                                PendingIntent pi = PendingIntent.getBroadcast(ReservationActivity.this
                                                        , r.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                                am.cancel(pi);
                                            }
                                        }

                                        // Any exception in the cancel or delete steps is caught
                                        // below and only printed, so no toast appears and the list
                                        // may stay as it was.
                                        dao.deleteAll();
										adapter.clear();
										adapter.notifyDataSetChanged();
										showToast("已清空全部预约");
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
					builder.setNegativeButton("取消", null);
					builder.create();
					builder.show();
				}

			}
		} else if (v == btnBack) {
			finish();
		}
	}

	public void deleteOneAppoint(Reservation appoint) {
		Intent intent = new Intent("com.torvevo.yyxy.action.RESERVATION");
		intent.putExtra(EXTRA_RESERVATION, appoint);
		// Builds the same PendingIntent identity as the clear-all path so the alarm for this one
		// reservation is cancelled.
		PendingIntent pi = PendingIntent.getBroadcast(this, appoint.getId()
				, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);

		dao.deleteById(appoint.getId());
		adapter.remove(appoint);
		// After the single remove, the adapter list is replaced with a fresh query so it matches
		// the database exactly.
		adapter.setReservations(dao.queryAll());
		adapter.notifyDataSetChanged();
		Toast.makeText(this, "已删除预约：" + appoint.getTitle(),
				Toast.LENGTH_SHORT).show();
	}

	private OnClickListener onClickDeleteListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			final Reservation appoint = (Reservation) adapter
					.getItem(position);

		}
	};

	/**
	 * Adds one delete item with a red background to each row's swipe menu, which makes it menu
	 * index 0.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			deleteItem = new SwipeMenuItem(ReservationActivity.this);
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f,
					0x25)));
			deleteItem.setWidth(dp2px(90));
			deleteItem.setIcon(R.drawable.ic_delete);
			menu.addMenuItem(deleteItem);
		}
	};

	/**
	 * Converts dp to pixels for the current screen density and truncates the result; for example,
	 * 90 dp at density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
}
