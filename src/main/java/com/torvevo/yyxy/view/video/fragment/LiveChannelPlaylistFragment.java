/*
 * Shows one channel's program schedule for one day and highlights the program now playing.
 * channelId, channelName and scheduleDate come from the fragment arguments, and the channel object
 * from setChannel. The three click listeners come from the second constructor and are passed into
 * the adapter. CustomTask fetches the schedule XML over HTTP and parses it with a SAX handler. On
 * the UI thread it stamps each program with the channel id and name, picks the playing row, and
 * hands the list to the adapter. A failed load shows an error message instead of a list.
 */
package com.torvevo.yyxy.view.video.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Channel;
import com.torvevo.yyxy.bean.Program;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SAXParserUtils;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.video.adapter.LiveChannelPlaylistAdapter;
import com.torvevo.yyxy.view.video.bean.LiveProgramListXmlHandler;
import com.torvevo.yyxy.view.video.handler.LiveChannelDetailHandler;

import java.util.List;

@SuppressLint("ValidFragment")
public class LiveChannelPlaylistFragment extends BaseFragment  implements View.OnClickListener {
	private ListView listView;
	private ImageButton backVideo;
	private LiveChannelPlaylistAdapter adapter;
	private TextView textView;
	private List<Program> programList;
	private CustomTask task;
	private RelativeLayout loading;
	private Channel mmchannel;
	private int channelId;
	private String channelName;
	private String scheduleDate;
	/**
	 * Row to select after loading. It is never reset between loads.
	 */
	private int index;
	private LiveChannelDetailHandler.AppointListener appointListener;
    private View.OnClickListener liveListener;
    private View.OnClickListener reviewListener;
	public void setAdapter(LiveChannelPlaylistAdapter adapter) {
		this.adapter = adapter;
	}
	public LiveChannelPlaylistAdapter getAdapter() {
		return adapter;
	}
	public void setChannel(Channel channel){
		this.mmchannel = channel;
	}
	/**
	 * With this constructor the three listeners stay null and are passed to the adapter that way.
	 */
	public LiveChannelPlaylistFragment(){
		
	}
	
	@SuppressLint("ValidFragment")
	public LiveChannelPlaylistFragment(LiveChannelDetailHandler.AppointListener appointListener,
			View.OnClickListener liveListener,View.OnClickListener reviewListener){
		this.appointListener=appointListener;
		this.liveListener=liveListener;
		this.reviewListener=reviewListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = null;
		try {
			view = inflater.inflate(R.layout.fragment_detail_pre, null);
			loading = (RelativeLayout) view.findViewById(R.id.loading_layout);
			textView = (TextView) view.findViewById(R.id.fragment_detail_textview);
			listView = (ListView) view.findViewById(R.id.fragment_detail_pulltorefreshlistview);
			// getArguments() must hold these keys; without a Bundle the call throws. The catch
			// below then makes onCreateView return null.
			channelId = getArguments().getInt("channelId");
			channelName = getArguments().getString("channelName");
			scheduleDate = getArguments().getString("scheduleDate");
			
			adapter = new LiveChannelPlaylistAdapter(getActivity(),inflater,appointListener,liveListener,reviewListener);
			// setChannel has to run before the view is created, or the adapter gets a null
			// channel.
			adapter.setCurrentChannel(mmchannel);
			listView.setAdapter(adapter);
			setAdapter(adapter);
			backVideo = (ImageButton) view.findViewById(R.id.pre_backvideo);
			backVideo.setOnClickListener(this);
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
			view = null;
		}
		return view;
	}
	private void refresh() {
		if(task!=null){
			task.cancel();
		}
		task = new CustomTask();
		task.execute();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == backVideo.getId()) {
			getActivity().finish();
		}
	}

	class CustomTask extends MyAsyncTask{
		private boolean loadFailed;
		@Override
		protected void onPreExecute() {
			// Runs before the request, so the spinner is visible and any earlier message hidden
			// while it loads.
			loading.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
		}
		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				// The URL asks for the "tvlive" schedule of this channel on scheduleDate. The date
				// is appended as given, so it must already be in the format the server expects.
				String url = "http://203.0.113.10:8080/mms4/videoPlayInterface/getOnedaySchedules.jspa?&channelId="+channelId+"&channelType=tvlive"+
				"&date="+scheduleDate;
				String programeXml = HttpUtils.getContent(url);
				LiveProgramListXmlHandler handler = new LiveProgramListXmlHandler();
				SAXParserUtils.parser(handler, programeXml);
				programList = handler.getProgramList();
				Log.d("programUrl", url);
			} catch (Exception e) {	
				e.printStackTrace();
				// The flag tells onPostExecute to show the failure text instead of touching the
				// adapter.
				loadFailed = true;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			loading.setVisibility(View.GONE);
			// On failure the adapter keeps its previous list, and only the back button and message
			// are shown.
			if (loadFailed) {
				backVideo.setVisibility(View.VISIBLE);
				textView.setText("节目单加载失败");
				textView.setVisibility(View.VISIBLE);
				super.onPostExecute(result);
				return;
			}
			if (programList!=null && programList.size()>0) {
				// Each program gets the channel id and name, so a row can act on its channel by
				// itself. The last program that reports isPlaying wins. For example, if rows 3 and
				// 5 both report playing, index ends at 5. If none do, index keeps 0 or the value
				// from an earlier load.
				for ( int i=0; i<programList.size(); i++) {
					programList.get(i).setChannelId(channelId);
					programList.get(i).setChannelName(channelName);
					if(programList.get(i).isPlaying()){
						index = i;
					}
				}
			}
			backVideo.setVisibility(View.VISIBLE);
			// The list scrolls to the playing row and the adapter is told which row to highlight,
			// both before the data is swapped in.
			listView.setSelection(index);
			adapter.setCurrentPosition(index);
			adapter.setProgramList(programList);
			adapter.notifyDataSetChanged();
			// Checked on the adapter after the update, so both a null list and an empty list show
			// the "no schedule" text.
			if(adapter.getProgramList()==null||adapter.getProgramList().size()<1){
				textView.setText("暂无节目单");
				textView.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}
	class OnPullRefresh implements PullToRefreshBase.OnRefreshListener2{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			refresh();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			
		}
	}
}
