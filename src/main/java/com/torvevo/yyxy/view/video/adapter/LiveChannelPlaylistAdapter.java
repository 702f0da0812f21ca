/*
 * Turns a channel's program schedule into list rows of three kinds: aired programs with a review
 * button, the program on air with a live button, and upcoming programs with an appointment button.
 * getItemViewType sorts each program and records the live row's index, which getView uses to move
 * the highlight onto the live program. Callers set the channel, the flags and the current
 * position, and the three listeners given to the constructor get the Program through each button's
 * tag. Upcoming rows query the appointment store to show whether they are already booked.
 */
package com.torvevo.yyxy.view.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.appoint.AppointDao;
import com.torvevo.yyxy.bean.Channel;
import com.torvevo.yyxy.bean.Program;
import com.torvevo.yyxy.view.video.handler.LiveChannelDetailHandler;

import java.util.List;

public class LiveChannelPlaylistAdapter extends BaseAdapter {
    private List<Program> programList = null;
    private static final int TYPE_LIVE = 1;// 正在直播节目
    private static final int TYPE_REVIEW = 0;// 回顾节目(已播出的节目)
    private static final int TYPE_PREVIEW = 2;// 未播出的节目
    /**
     * Also chooses the live row's label in getView.
     */
    private int flag = 0; // 判断当前点击的是否是正在直播节目，1是 0非正在直播节目
    private int flagreview = 0;// 判断当前点击的是否是回顾节目，1是 0非回顾节目
    /**
     * Index of the highlighted row; -1 highlights nothing, and 0 while flag is 1 is read as the
     * start of live playback and moved to the live row.
     */
    public int currentPosition = -1;
    private Channel currentChannel;
    private AppointDao dao;
    private int liveposition;// 记录正在直播节目的位置
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener liveListener, reviewListener;
    private LiveChannelDetailHandler.AppointListener appointListener;
    private static final int VIEW_TYPE_COUNT = 3;

    public LiveChannelPlaylistAdapter(Context mcontext, LayoutInflater layoutInflater,
                                      LiveChannelDetailHandler.AppointListener appointListener, View.OnClickListener liveListener,
                                      View.OnClickListener reviewListener) {
        this.context = mcontext;
        dao = new AppointDao(context);
        inflater = layoutInflater;
        this.liveListener = liveListener;
        this.reviewListener = reviewListener;
        this.appointListener = appointListener;
    }

    public void setCurrentChannel(Channel currentChannel) {
        this.currentChannel = currentChannel;
    }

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

    /**
     * The first call adopts the given list itself and later calls append to it, so that first list
     * grows too: lists of 10 and then 5 programs leave 15 in the first one. clearList resets to
     * null so the next call starts afresh.
     */
    public void setProgramList(List<Program> list) {
        if (programList == null) {
            programList = list;
        } else {
            programList.addAll(list);
        }
    }

    public List<Program> getProgramList() {
        return programList;
    }

    public void clearList() {
        this.programList = null;
    }

    /**
     * Upcoming is tested before playing, so a program flagged as both counts as upcoming. As a
     * side effect the live row's index goes into liveposition; getView calls this first, so the
     * value is the last live row typed, or 0 until one has been. Returned types run from 0 to 2.
     */
    @Override
    public int getItemViewType(int position) {

        Program program = programList.get(position);

        if (program.isUnplayProgram()) {
            return TYPE_PREVIEW;
        }

        if (program.isPlaying()) {// 正在直播节目
            liveposition = position;// 记录正在直播节目的位置
            return TYPE_LIVE;
        } else {
            return TYPE_REVIEW;
        }

    }

    /**
     * Must stay above the largest type returned, since the list keeps a recycle pool for each
     * type.
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        int type = this.getItemViewType(position);

        // Views and listeners are bound once per inflated row; recycled rows keep them and only
        // get new tags and content.
        if (convertView == null) {

            holder = new Holder();
            convertView = inflater.inflate(
                    R.layout.live_channel_detail_playlist_item, null);
            holder.startTimeView = (TextView) convertView
                    .findViewById(R.id.live_channel_playlist_startTime_textview);
            holder.programNameView = (TextView) convertView
                    .findViewById(R.id.live_channel_playlist_title_textView);
            holder.live = (TextView) convertView
                    .findViewById(R.id.live_channel_playlist_live_button);
            holder.reviewBtn = (TextView) convertView
                    .findViewById(R.id.live_channel_playlist_review_button);
            holder.appointBtn = (TextView) convertView
                    .findViewById(R.id.live_channel_playlist_qppoint_button);
            holder.live.setOnClickListener(liveListener);
            holder.reviewBtn.setOnClickListener(reviewListener);
            holder.appointBtn.setOnClickListener(appointListener);
            // The channel reaches the appointment listener only here, when a new row is inflated.
            appointListener.setCurrentChannel(currentChannel);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Program program = programList.get(position);
        // The row index is stored on the program and the program on each button, so the click
        // listeners receive both through the view's tag.
        program.setIndex(position);
        holder.live.setTag(program);
        holder.reviewBtn.setTag(program);
        holder.appointBtn.setTag(program);

        holder.startTimeView.setText(program.getStartTime());// 节目开始时间
        holder.programNameView.setText(program.getTitle());// 节目名称
        // 如果是刚开始播放时
        if (flag == 1 && currentPosition == 0) {
            // With flag 1 and currentPosition 0 the highlight jumps to the recorded live row: a
            // live program at index 5 sets currentPosition to 5, and later rows compare against 5.
            currentPosition = liveposition;
        }
        // Only the row at currentPosition gets the highlighted background; every other row gets
        // the plain one, which also resets recycled rows.
        if (position == currentPosition) {
            convertView.setBackgroundDrawable(parent.getResources().getDrawable(
                    R.drawable.onlive_bg));
        } else {
            convertView.setBackgroundDrawable(parent.getResources().getDrawable(
                    R.drawable.yuyue_bg));
        }

        switch (type) {
            case TYPE_REVIEW:

                // Programs flagged as empty get no review button.
                if (program.isEmptyProgram()) {// 空节目
                    holder.reviewBtn.setVisibility(View.GONE);
                } else {
                    holder.reviewBtn.setVisibility(View.VISIBLE);
                }

                // 节目名称效果
                if (flagreview == 1 && currentPosition == position) {
                    // The review row being played is drawn in white with a playing label; every
                    // other review row gets black text and the normal review button, undoing any
                    // styling a recycled row carried.
                    holder.startTimeView.setTextColor(parent.getResources().getColor(
                            R.color.white));
                    holder.programNameView.setTextColor(parent.getResources().getColor(
                            R.color.white));
                    holder.reviewBtn.setBackgroundDrawable(null);
                    holder.reviewBtn.setText("播放中...");
                    holder.reviewBtn.setTextSize(18);
                    holder.reviewBtn.setTextColor(parent.getResources().getColor(
                            R.color.white));

                } else {
                    holder.startTimeView.setTextColor(parent.getResources().getColor(
                            R.color.black));
                    holder.programNameView.setTextColor(parent.getResources().getColor(
                            R.color.black));
                    holder.reviewBtn.setBackgroundDrawable(parent.getResources()
                            .getDrawable(R.drawable.live_review));
                    holder.reviewBtn.setTextColor(parent.getResources().getColor(
                            R.color.gray));
                    holder.reviewBtn.setTextSize(15);
                    holder.reviewBtn.setText("回顾");
                }
                // Every branch sets all three buttons' visibility, since a recycled row of one
                // type may have shown a different program of that type.
                holder.live.setVisibility(View.GONE);
                holder.appointBtn.setVisibility(View.GONE);
                break;

            case TYPE_LIVE:

                // 节目名称效果
                if (currentPosition == liveposition) {

                    // The live row is white when it is the highlighted row and uses the livelan
                    // color otherwise.
                    holder.startTimeView.setTextColor(parent.getResources().getColor(
                            R.color.white));
                    holder.programNameView.setTextColor(parent.getResources().getColor(
                            R.color.white));

                    holder.live.setTextColor(parent.getResources().getColor(
                            R.color.white));
                } else {
                    holder.startTimeView.setTextColor(parent.getResources().getColor(
                            R.color.livelan));
                    holder.programNameView.setTextColor(parent.getResources().getColor(
                            R.color.livelan));

                    holder.live.setTextColor(parent.getResources().getColor(
                            R.color.livelan));
                }

                holder.live.setVisibility(View.VISIBLE);
                // Only flag values 0 and 1 set a label here.
                if (flag == 0) {
                    holder.live.setText("观看直播");
                } else if (flag == 1) {
                    holder.live.setText("正在直播...");
                }

                holder.reviewBtn.setVisibility(View.GONE);
                holder.appointBtn.setVisibility(View.GONE);
                break;

            case TYPE_PREVIEW:

                holder.live.setVisibility(View.GONE);
                holder.reviewBtn.setVisibility(View.GONE);
                holder.appointBtn.setVisibility(View.VISIBLE);

                // Bookings are looked up by channel id and start time in milliseconds, and a count
                // above 0 means the program is booked; currentChannel must be set before any
                // upcoming row is drawn.
                long millon = program.getStartTimeFormatMS();

                if (dao.getCount(currentChannel.getChannelId(), millon) > 0) {
                    holder.appointBtn.setText("已预约");
                    holder.appointBtn
                            .setBackgroundResource(R.drawable.live_appointed);
                } else {
                    holder.appointBtn.setText("预约");
                    holder.appointBtn.setBackgroundResource(R.drawable.live_appoint);
                }
                break;
        }

        return convertView;
    }

    /**
     * Caches a row's views in its tag so recycled rows skip the view lookups.
     */
    class Holder {
        TextView startTimeView;
        TextView programNameView;
        TextView live;
        TextView reviewBtn;
        TextView appointBtn;

    }
}
