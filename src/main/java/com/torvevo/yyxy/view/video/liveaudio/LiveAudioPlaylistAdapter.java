/*
 * Binds a list of Program entries to ListView rows, choosing one of three row kinds per program: a
 * replay row, a live row or an appointment row. getItemViewType classifies each program and also
 * records the live row's index, which getView then reads to colour that row, so getView relies on
 * getItemViewType running first for the same position. Every row's buttons share the listeners
 * given to the constructor and carry the bound Program as their tag. The flags and current
 * position set by the caller decide the highlighting and the button texts.
 */
package com.torvevo.yyxy.view.video.liveaudio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.appoint.AppointDao;
import com.torvevo.yyxy.bean.Program;

import java.util.List;

/**
 * 播放列表adapter
 */
public class LiveAudioPlaylistAdapter extends BaseAdapter{

	private LayoutInflater inflater;

    private static final int TYPE_REVIEW = 0;

    private static final int TYPE_LIVE = 1;

    private static final int TYPE_PREVIEW = 2;

    /**
     * Must be greater than every TYPE_ value, because ListView uses it to size its recycling
     * pools; adding a row kind means raising it.
     */
    private static final int VIEW_TYPE_COUNT = 3;

    private View.OnClickListener liveListener;

    private View.OnClickListener reviewListener;

    private Context context;

    private List<Program> programList = null;

    private int currentChannelId;

    private int flag = 0; // 0表示正在直播，1表示收听直播

    private int flagreview = 0; // 1表示正在回看
    /**
     * Row that gets the on-air background; -1 matches no row, so nothing is highlighted until the
     * caller sets a position.
     */
    public int currentPosition = -1;    //当前点击的直播的结目

    /**
     * Never reassigned here, so live and appointment rows appear only when datePosition is 0.
     */
    private int position_tab = 0;

    private AppointDao dao;

    private LiveTVAudioActivity.AppointListener appointListener;

    public void setCurrentChannelId(int currentChannelId) {
        this.currentChannelId = currentChannelId;
    }

    private int datePosition;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFlagreview(int flagreview) {
        this.flagreview = flagreview;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDatePosition(int dateposition){
        datePosition = dateposition;
    }

    public LiveAudioPlaylistAdapter(Context mcontext, LayoutInflater layoutInflater,
            LiveTVAudioActivity.AppointListener appointListener, View.OnClickListener liveListener,
            View.OnClickListener reviewListener2) {
        this.context = mcontext;
        // Queried on every appointment-row bind to find out whether that program is already
        // booked.
        dao = new AppointDao(context);
        inflater = layoutInflater;
        this.liveListener = liveListener;
        reviewListener = reviewListener2;
        this.appointListener = appointListener;
    }

    /**
     * Appends to the held list instead of replacing it, so call clearList first to load a fresh
     * schedule. The first call keeps the passed list itself, which means later appends also change
     * the caller's list; a null argument is only accepted while no list is held.
     */
    public void setProgramList(List<Program> list){
        if (programList == null) {
            this.programList = list;
        }else {
            programList.addAll(list);
        }
    }

    public List<Program> getProgramList(){
        return programList;
    }

    /**
     * After this, getCount returns 0 and the next setProgramList adopts its argument instead of
     * appending to it.
     */
    public void clearList(){
        programList = null;
    }

    /**
     * Unplayed is tested before playing, so a program flagged as both becomes an appointment row.
     * Assigning liveposition is a side effect that getView depends on when it colours the live
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        Program taskEveryday = this.programList.get(position);
        if (taskEveryday.isUnplayProgram()&& datePosition == position_tab) {
            viewType = TYPE_PREVIEW; // 预约type
        } else if (taskEveryday.isPlaying() && datePosition == position_tab) {
            viewType = TYPE_LIVE; // 直播type
            liveposition = position;
        } else {
            viewType = TYPE_REVIEW; // 回听type
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * A null list counts as empty, so the adapter can be attached to the ListView before any data
     * arrives.
     */
    @Override
    public int getCount() {
        return programList == null ? 0 : programList.size();
    }

    @Override
    public Object getItem(int position) {
        return programList == null ? null : programList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return programList == null ? 0 : position;
    }

    /**
     * Listeners are attached only when a row is inflated and stay on recycled views, so each bind
     * must refresh the button tags for a click to reach the Program now shown.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.live_channel_detail_playlist_item, null);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.live_channel_playlist_startTime_textview);
            holder.programNameView = (TextView) convertView.findViewById(R.id.live_channel_playlist_title_textView);
            holder.live = (TextView) convertView.findViewById(R.id.live_channel_playlist_live_button);
            holder.reviewBtn = (TextView) convertView.findViewById(R.id.live_channel_playlist_review_button);
            holder.appointBtn = (TextView) convertView.findViewById(R.id.live_channel_playlist_qppoint_button);
            holder.live.setOnClickListener(liveListener);
            holder.reviewBtn.setOnClickListener(reviewListener);
            holder.appointBtn.setOnClickListener(appointListener);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Program taskEveryday = this.programList.get(position);
        // Stores the row index in the Program, so click handlers that read it from the tag know
        // its place in the list.
        taskEveryday.setIndex(position);
        holder.live.setTag(taskEveryday);
        holder.reviewBtn.setTag(taskEveryday);
        holder.appointBtn.setTag(taskEveryday);
        // Takes the first five characters, so a time such as "08:30:00" shows as "08:30"; a string
        // shorter than five characters would throw.
        holder.startTimeView.setText(taskEveryday.getStartTime().substring(0, 5));
        holder.programNameView.setText(taskEveryday.getTitle());

        // 加载item背景
        if (position == currentPosition)
        {
            // Both branches set a background on every bind, so a recycled view never keeps the
            // highlight of the row it showed before.
            convertView.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.onlive_bg));
        }
        else
        {
            convertView.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.yuyue_bg));
        }

        switch (type) {
        case TYPE_REVIEW:
            // Empty programs have nothing to replay, so their replay button is hidden.
            if (taskEveryday.isEmptyProgram()) {
                holder.reviewBtn.setVisibility(View.GONE);
            } else {
                holder.reviewBtn.setVisibility(View.VISIBLE);
            }
            // The playing style applies only when replay mode is on and this is the current row;
            // the else branch restores size, colours, background and text because a recycled view
            // may still carry the white playing look.
            if (flagreview == 1 && currentPosition == position) {
                holder.startTimeView.setTextColor(parent.getResources().getColor(R.color.white));
                holder.programNameView.setTextColor(parent.getResources()
                        .getColor(R.color.white));
                holder.reviewBtn.setBackgroundDrawable(null);
                holder.reviewBtn.setText("播放中...");
                holder.reviewBtn.setTextSize(18);
                holder.reviewBtn.setTextColor(parent.getResources()
                        .getColor(R.color.white));
            } else {
                holder.startTimeView.setTextColor(parent.getResources().getColor(R.color.black));
                holder.programNameView.setTextColor(parent.getResources().getColor(R.color.black));
                holder.reviewBtn.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.live_review));
                holder.reviewBtn.setTextColor(parent.getResources().getColor(R.color.black));
                holder.reviewBtn.setTextSize(15);
                holder.reviewBtn.setText("回顾");
            }
            holder.live.setVisibility(View.GONE);
            holder.appointBtn.setVisibility(View.GONE);
            break;
        case TYPE_LIVE:
            // Compares with the index recorded by getItemViewType: with currentPosition 4 and the
            // live program at row 4 the row turns white, otherwise it uses the livelan colour.
            if(currentPosition == liveposition){
                holder.startTimeView.setTextColor(parent.getResources().getColor(R.color.white));
                holder.programNameView.setTextColor(parent.getResources().getColor(R.color.white));
                holder.live.setTextColor(parent.getResources().getColor(R.color.white));
            } else {
                holder.startTimeView.setTextColor(parent.getResources().getColor(R.color.livelan));
                holder.programNameView.setTextColor(parent.getResources().getColor(R.color.livelan));
                holder.live.setTextColor(parent.getResources().getColor(R.color.livelan));
            }
            holder.live.setVisibility(View.VISIBLE);
            // Only flag values 0 and 1 set a text; any other value leaves whatever text the
            // recycled view already had.
            if (flag == 0) {
                holder.live.setText("正在直播...");
            } else if (flag == 1) {
                holder.live.setText("收听直播");
            }
            holder.reviewBtn.setVisibility(View.GONE);
            holder.appointBtn.setVisibility(View.GONE);
            break;
        case TYPE_PREVIEW:
            holder.live.setVisibility(View.GONE);
            holder.reviewBtn.setVisibility(View.GONE);
            holder.appointBtn.setVisibility(View.VISIBLE);

            long startTime = taskEveryday.getStartTimeFormatMS();
            // A count above zero for this channel and start time in milliseconds means an
            // appointment is stored, so the button shows the booked state.
            int count = dao.getCount(currentChannelId, startTime);
            if (count > 0) {
                holder.appointBtn.setText("已预约");
                holder.appointBtn.setBackgroundResource(R.drawable.live_appointed);
            } else {
                holder.appointBtn.setText("预约");
                holder.appointBtn.setBackgroundResource(R.drawable.live_appoint);
            }
            break;
        }
        return convertView;
    }

    /**
     * Written only by getItemViewType and holds the index of the last row it classified as live.
     */
    private int liveposition;

    /**
     * Caches a row's views in its tag, so recycled rows skip the findViewById lookups.
     */
    class Holder {
		TextView startTimeView;
		TextView programNameView;
		TextView live;
		TextView reviewBtn;
		TextView appointBtn;
	}

}
