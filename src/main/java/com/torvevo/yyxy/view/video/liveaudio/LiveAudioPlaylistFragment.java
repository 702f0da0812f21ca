/*
 * Loads one day's programme schedule for a channel in the background and shows it in a list
 * through LiveAudioPlaylistAdapter. Channel id, date and tab position come from the fragment
 * arguments. The click listeners must be set through the setters before the view is created, since
 * they are handed to the adapter when it is built. CustomTask fetches the schedule over HTTP and
 * parses the XML with a SAX handler, then on the UI thread marks the playing program and fills the
 * adapter, or shows a failure or empty-schedule message.
 */
package com.torvevo.yyxy.view.video.liveaudio;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Program;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SAXParserUtils;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.video.bean.LiveProgramListXmlHandler;

import java.util.List;

/**
 * 播放列表fragment
 */
public class LiveAudioPlaylistFragment extends BaseFragment{

    private ListView listView;
    private AdapterView.OnItemClickListener mItemClickListener;
    private CustomTask task;
    private RelativeLayout loading;
    private TextView textView;
    private int channelId;
    private String scheduleDate;
    private List<Program> programList;
    private Program currentProgram;
    /**
     * Stays 0, so the playing program is selected only on the first date tab, which is the same
     * rule the adapter uses.
     */
    private int position_tab = 0;
    private int index;
    private PageAudioPlayer voidPlayer;
    private int position;
    private LiveAudioPlaylistAdapter adapter;

    private View.OnClickListener reviewListener;
    private LiveTVAudioActivity.AppointListener appointListener;

    private View.OnClickListener liveListener;
    private static final int TYPE_REVIEW = 0;

    public void setPlayer(PageAudioPlayer player) {
        this.voidPlayer = player;
    }

    public void setAdapter(LiveAudioPlaylistAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Both setReviewListener overloads store into the same field, so either one can be used.
     */
    public void setReviewListener(LiveTVAudioActivity.ReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    public void setAppointListener(LiveTVAudioActivity.AppointListener appointListener) {
        this.appointListener = appointListener;
    }

    public void setLiveListener(View.OnClickListener liveListener) {
        this.liveListener = liveListener;
    }

    public LiveAudioPlaylistAdapter getAdapter() {
        return adapter;
    }

    public void setReviewListener(View.OnClickListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_detail_pre,  null);

        findview(v,inflater);
        return v;
    }

    private void findview(View v,LayoutInflater inflater){
        loading = (RelativeLayout) v.findViewById(R.id.loading_layout);
        textView = (TextView) v.findViewById(R.id.fragment_detail_textview);
        listView = (ListView)   v.findViewById(R.id.fragment_detail_pulltorefreshlistview);
        // The fragment must be created with an arguments Bundle; missing keys give 0 for the ints
        // and null for scheduleDate.
        channelId = getArguments().getInt("channelId");
        System.out.println("===="+"channelId"+"========"+channelId);
        scheduleDate = getArguments().getString("scheduleDate");
        position = getArguments().getInt("position");

        this.adapter = new LiveAudioPlaylistAdapter(getActivity(),
                inflater, appointListener,liveListener,reviewListener);

        // Tells the adapter which date tab this list shows; only tab 0 gets live and appointment
        // rows.
        this.adapter.setDatePosition(position);
        this.adapter.setCurrentChannelId(this.channelId);
        listView.setAdapter(adapter);
        setAdapter(adapter);

        refresh();
    }

    private void refresh() {
        // Any earlier task is cancelled before a new one starts, because setProgramList appends
        // and two finished loads would add the schedule twice.
        if(task != null)     task.cancel();
        task = new CustomTask();
        task.execute();
    }

    class CustomTask extends MyAsyncTask {

        private boolean loadFailed;

        @Override
        protected void onPreExecute() {
        	loading.setVisibility(View.VISIBLE);
        	textView.setVisibility(View.GONE);
        }

        @Override
        protected Object doInBackground() {
            try {
                reins.add(rein);
                String url = "http://203.0.113.10:8080/mms4/videoPlayInterface/getOnedaySchedules.jspa?" + "&channelId=" + channelId + "&channelType=tvlive&date=" + scheduleDate;
                String programeXml = HttpUtils.getContent(url);
                LiveProgramListXmlHandler handler = new LiveProgramListXmlHandler();
                // The handler collects the programs while the XML is parsed, and getProgramList
                // then returns them.
                SAXParserUtils.parser(handler, programeXml);
                // If the request or parsing throws, programList keeps its previous value, which is
                // null on the first load, and a load error text is shown instead.
                programList = handler.getProgramList();
                Log.d("programUrl", url);
            } catch (Exception e) {
                e.printStackTrace();
                // Read in onPostExecute, which runs on the UI thread, to show the error text
                // instead of touching the list.
                loadFailed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            loading.setVisibility(View.GONE);
            if (loadFailed) {
                textView.setText("节目单加载失败");
                textView.setVisibility(View.VISIBLE);
                super.onPostExecute(result);
                return;
            }
            if (programList != null && programList.size() > 0) {
                // Each playing match overwrites index, so if several programs report playing, the
                // last one is selected and highlighted.
                for (int i = 0; i < programList.size(); i++) {
                    Program program = programList.get(i);

                    if (program.isPlaying() && position == position_tab) {
                        index = i;
                        listView.setSelection(index);
                        adapter.setCurrentPosition(index);
                    }
                }
            }
            // The list is passed even when it is null or empty; then the adapter stays empty and
            // the no-schedule text below is shown.
            adapter.setProgramList(programList);
            adapter.notifyDataSetChanged();
            if (adapter.getProgramList() == null || adapter.getProgramList().size() < 1) {
            	textView.setText("暂无节目单");
            	textView.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }
    }

   	class OnItemLisener implements AdapterView.OnItemClickListener {
   		@Override
   		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   			currentProgram = (Program) parent.getItemAtPosition(position);

   		}
   	}

}
