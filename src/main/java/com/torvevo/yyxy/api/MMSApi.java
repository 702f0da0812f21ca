/*
 * Holds the URLs for media, chat, advertising and the activity-lottery service, and wraps a few
 * GET or form calls against them. Most constants are full URLs ending in "?", ready for a query
 * string. listMessages, listPictures and addMessage are bare endpoint names with no base. The
 * methods build a Parameters set and either encode it into the URL with Utility.encodeUrl or post
 * it through HttpUtils.sendFormData, returning the raw response text.
 */
package com.torvevo.yyxy.api;

import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.Parameters;
import com.torvevo.yyxy.utils.Rein;
import com.torvevo.yyxy.utils.Utility;

public class MMSApi {

	/**
	 * Already carries perPage=10 as its query, so any further parameters must be joined with "&",
	 * not "?".
	 */
	public static final String ListActiveLiveChatServlet = "http://live.example:8080/chat/servlet/ListActiveLiveChatServlet?perPage=10";
	public static final String chatBaseUrl = "http://live.example:8080/chat/portal/";
	public static final String chatBaseUrl1 = "http://live.example:8080/chat/servlet/";
	private static final String baseMMSUrl="http://203.0.113.37:8080/mms4/";
	public static final String BASE_URL = "http://mms.portal.example:8080/mms4.4.3/disclose/";
	private static final String ShakeActiveBaseUrl = "http://203.0.113.37:8088/yaoyaole/lotteryProtal/";
	public static final String advertising = baseMMSUrl + "adStrategyMgr/mobileGetAdvertisement.jspa";
	public static final String listMessages = "listMessages";
	public static final String listPictures = "listPictures";
	/**
	 * Chat portal URLs with a trailing "?" expect an encoded query to be appended directly.
	 */
	public static final String listPreviewChatServlet = chatBaseUrl + "listPreviewChatServlet?";
	public static final String findPreviewChatInfoServlet = chatBaseUrl + "findPreviewChatInfoServlet?";
	public static final String findChatInfoForAndroidServlet = chatBaseUrl + "findChatInfoForAndroidServlet?";
	public static final String listMessageServlet = chatBaseUrl + "listMessageServlet?";
	public static final String getSearchTagServlet = chatBaseUrl + "getSearchTagServlet";
	public static final String addMessage = "addMessage";
	public static final String listMaterialByYearAndTypeServlet = chatBaseUrl + "listMaterialByYearAndTypeServlet?";
	public static final String playInfoServlet = chatBaseUrl + "playInfoServlet?";
	public static final String getVoidPlayUrl = baseMMSUrl + "videoPlay/MobileGetVodPlayURL.jspa?";
	/**
	 * Template for String.format, with two %s slots filled in order by id and then videoId.
	 */
	public static final String getVoidPlayUrlM = baseMMSUrl + "videoPlay/CISGetVodPlayURL.jspa?id=%s&videoId=%s&videoType=MOBILE&terminalType=1113161759&bitStreamType=?";									
	public static final String getLiveOneDayUrl = baseMMSUrl + "videoPlayInterface/getOnedaySchedules.jspa?";
	public static final String mobileGetChannels = baseMMSUrl +"videoPlayInterface/mobileGetChannels.jspa?channelType=tvlive&terminalType=1113161759";
	public static final String getLiveBroadcastPlayURL = baseMMSUrl + "videoPlayInterface/CISGetLiveBroadcastPlayURL.jspa?";
	/**
	 * Has one %s for id and ends at "bitStreamType=", so the stream type value is appended after
	 * formatting.
	 */
	public static final String getLiveBroadcastPlayURLM = baseMMSUrl + "videoPlayInterface/CISGetLiveBroadcastPlayURL.jspa?id=%s&channelType=tvlive&terminalType=1113161759&bitStreamType=";
	public static final String reportDataCollectMgr =  baseMMSUrl + "reportDataCollectInterfaceMgr/";
	
	
	public static String getActivityLottery = "getActivityLotterys";
	
	/**
	 * 广告数据
	 */
	public static String getAdData(int adStrategyId,Rein rein) {
		Parameters p = new Parameters();
		p.add("adStrategyId", adStrategyId);
		// Builds the query by hand: advertising has no "?" of its own, so one is added before the
		// encoded adStrategyId. The two-argument requestGet then receives a finished URL.
		String url = advertising + "?" + Utility.encodeUrl(p);
		return HttpUtils.requestGet(url,rein);
	}
    
	/**
	 * 获取抽奖码数量
	 */
	public static String getActivityDrawingNumber(int userId,int activityId) {
		String url="getDrawingNumber";
		String params1="userId";
		String params2="activityId";
		Parameters p = new Parameters();
		p.add(params1,userId);
		p.add(params2,activityId);
		// Posts userId and activityId as a form to the activity-lottery base plus
		// "getDrawingNumber", with no Rein.
		return HttpUtils.sendFormData(ShakeActiveBaseUrl+url,p);
	}
	/**
	 * 获取摇一摇抽奖结果
	 */
	public static String getActivityLotteryResults(String nickname, int userId,String ticketNumber,String phoneNumber,String seatNumber,int activityId){
		// The trailing "?" lets the encoded parameters be appended straight after the path.
		String url="getActivityLotteryResults?";
		Parameters params = new Parameters();
		params.add("username",nickname);
		params.add("userId",userId);
		params.add("phoneNumber",phoneNumber);
		params.add("activityId",activityId);
		return HttpUtils.getContent(ShakeActiveBaseUrl+url+Utility.encodeUrl(params));
		
	}
	
	public static String getActivityLottery(){
		// Uses the current value of the static field getActivityLottery as the path, not the
		// method name, so changing that field changes the endpoint.
		return HttpUtils.getContent(ShakeActiveBaseUrl+getActivityLottery);
	}
	
	public static String getTagServlet() {
		// Fetched as is with no query string; among the chat portal constants, getSearchTagServlet
		// is the only one without a trailing "?".
		return HttpUtils.getContent(getSearchTagServlet);
	}
	
	
}
