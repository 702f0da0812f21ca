/*
 * Fetches the list of playable streams for a live channel or an on-demand program in the
 * background, then hands it to a listener on completion. The constructor flag chooses the path.
 * With 1, it reports a live view and then requests the live play URL by channel id. With 0, it
 * requests the on-demand play URL from the program's ids and then reports the view using
 * parameters taken from that reply. The caller must set the channel id or the program to match the
 * flag before execution.
 */
package com.torvevo.yyxy.view.video.task;

import com.torvevo.yyxy.bean.Program;
import com.torvevo.yyxy.bean.Stream;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SAXParserUtils;
import com.torvevo.yyxy.utils.TaskResult;
import com.torvevo.yyxy.view.video.bean.LiveProgramPlayUrlXmlHandler;

import java.util.List;

public class PlayVoidUrlTask extends MyAsyncTask {

	private Program program;
	private OnCompleteListener onCompleteListener;
	/**
	 * Stays null if the flag is neither 0 nor 1, or if a step throws before parsing finishes; the
	 * listener then receives null.
	 */
	private List<Stream> streamList;
	String channelId = "";
	int iFlag;// 0为点播流 1为直播流
	private String date = "";

	public PlayVoidUrlTask(int flag) {
		super();
		this.iFlag = flag;
	}

	public void setProgram(Program mprogram) {
		this.program = mprogram;
	}

	public void setChannelId(String id) {
		this.channelId = id;
	}

	public void setDate(String sdate) {
		this.date = sdate;
	}

	@Override
	protected Object doInBackground() {
		try {
			if (iFlag == 1) {
				String count = "http://203.0.113.10:8080/mms4/reportDataCollectInterfaceMgr/sendLiveProgramData.jspa?channelId="
						+ channelId + "&channelType=1&terminalType=1113161759&videoType=MOBILE";
				// The reply is discarded, but this report shares the try block with the play URL
				// request, so an exception here also skips the live stream lookup.
				HttpUtils.getContent2(count);
				// 获取直播播放流
				String url = "http://203.0.113.10:8080/mms4/videoPlayInterface/CISGetLiveBroadcastPlayURL.jspa?&id="
						+ channelId + "&channelType=tvlive&&terminalType=1113161759";
				String LiveStreamsxml = HttpUtils.getContent2(url);
				LiveProgramPlayUrlXmlHandler LiveProgramPlayUrlXmlHandler = new LiveProgramPlayUrlXmlHandler();
				SAXParserUtils.parser(LiveProgramPlayUrlXmlHandler, LiveStreamsxml);
				streamList = LiveProgramPlayUrlXmlHandler.getStreamList();

			} else if (iFlag == 0) {
				// With flag 0 a program must be set first; a null program throws here, the catch
				// below swallows it, and streamList stays unset.
				String id = program.getProgramId();
				String videoId = program.getVideoId();
				String mterminalType = program.getTerminalType();
				String uri = "http://203.0.113.10:8080/mms4/videoPlay/MobileGetVodPlayURL.jspa?id=" + id
						+ "&videoId=" + videoId + "&videoType=MOBILE&terminalType=" + mterminalType;
				String programStreamsxml = HttpUtils.getContent(uri);
				LiveProgramPlayUrlXmlHandler LiveProgramPlayUrlXmlHandler = new LiveProgramPlayUrlXmlHandler();
				SAXParserUtils.parser(LiveProgramPlayUrlXmlHandler, programStreamsxml);
				streamList = LiveProgramPlayUrlXmlHandler.getStreamList();
				// The report has to come after the parse, because its param value is read from the
				// play URL reply.
				String param = LiveProgramPlayUrlXmlHandler.getCountParams();
				String uri1 = "http://203.0.113.10:8080/mms4/reportDataCollectInterfaceMgr/sendVodProgramData.jspa?param="
						+ param;
				HttpUtils.getContent2(uri1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// doInBackground always returns null, so the cast succeeds and listeners get a null
		// TaskResult; the outcome travels in streamList.
		TaskResult mresult = (TaskResult) result;
		if (onCompleteListener != null) {
			onCompleteListener.onComplete(this, mresult, streamList);
		}
		super.onPostExecute(result);
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	public interface OnCompleteListener {
		public void onComplete(PlayVoidUrlTask mTask, TaskResult result, List<Stream> streamlist);
	}
}
