/*
 * Shows a grid of live audio channels: findView creates the views and an empty adapter, then init
 * wires the click listener and starts a background task. The task fetches channel XML over HTTP
 * and parses it with a SAX handler, then copies entries marked "audio" into liveAudiolList.
 * onPostExecute hides the loading view and gives that list to the adapter, or shows a toast when
 * it is empty. Tapping an item opens LiveTVAudioActivity with that channel's details as extras.
 */
package com.torvevo.yyxy.view.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Channel;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SAXParserUtils;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.video.adapter.AudioListAdapter;
import com.torvevo.yyxy.view.video.bean.LiveChannelListXmlHandler;
import com.torvevo.yyxy.view.video.liveaudio.LiveTVAudioActivity;

import java.util.ArrayList;
import java.util.List;

public class AudioChannelListActivity extends BasePopActivity implements AdapterView.OnItemClickListener{
	private List<Channel> channelList;
	private List<Channel> liveAudiolList = new ArrayList<Channel>();
	private PullToRefreshGridView listView;
	private AudioListAdapter adapter;
	private Context mContext;
	private RelativeLayout progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_list);
		findView();
		// Order matters: init uses listView and adapter, which findView creates.
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		mContext = this;
		listView = (PullToRefreshGridView) findViewById(R.id.audio_channel_list);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);		
		// The adapter starts empty and is filled only when the task finishes.
		adapter = new AudioListAdapter(mContext);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("电台广播");
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		loadData();
	}
	private void loadData(){
		new AudioChannelTask().execute();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	class AudioChannelTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				String channelXml = HttpUtils
						.getContent("http://203.0.113.1:8080/mms4/videoPlayInterface/mobileGetChannels.jspa?channelType=tvlive&terminalType=1113161759");
				LiveChannelListXmlHandler handler = new LiveChannelListXmlHandler();
				SAXParserUtils.parser(handler, channelXml);
				channelList = handler.getChannelList();
				// Any network or parse exception skips this filtering, so liveAudiolList stays
				// empty and the user sees the empty-list toast.
				addFalseData();
			} catch (Exception e) {
			}
			// The result is unused; onPostExecute reads the shared field liveAudiolList instead.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progress.setVisibility(View.GONE);
			try {
				if (!Channel.isListNull(liveAudiolList)) {
					adapter.setItems(liveAudiolList);
					adapter.notifyDataSetChanged();
				} else {
					showToast("没有广播频道");
				}
			} catch (Exception e) {
				showToast("数据加载失败");
			}
		}
	}
	// Keeps only the audio channels of the loaded list.
	private void addFalseData(){
		
		for (int i = 0; i <channelList.size(); i++) {
			// The match is exact and case-sensitive, so a channel typed "Audio" is skipped.
			if (channelList.get(i).getAudioVideo().equals("audio")) {
				liveAudiolList.add(channelList.get(i));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Channel itemchannel = (Channel) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(mContext, LiveTVAudioActivity.class);
		intent.putExtra("channelId", itemchannel.getChannelId());
		intent.putExtra("audioname", itemchannel.getPlayName());
		// Passing the whole Channel as an extra requires it to be Serializable or Parcelable.
		intent.putExtra("channel", itemchannel);
		startActivity(intent);
		
	}
}
