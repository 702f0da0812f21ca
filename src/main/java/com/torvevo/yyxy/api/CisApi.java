/*
 * Builds requests for a content portal's single services endpoint and for a separate shake
 * service, and returns each raw response string. Every CIS method creates a fresh Parameters,
 * names the endpoint under the "action" key and adds its own fields plus optional paging. It then
 * hands the set to requestGet or, for comments and integrals, to a form post on CIS_URL. The shake
 * methods skip the action key and instead append an endpoint name to baseShakeUrl as a path. No
 * mutable state is shared between calls, so the methods can be called in any order.
 */
package com.torvevo.yyxy.api;

import com.torvevo.yyxy.bean.Page;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.Parameters;
import com.torvevo.yyxy.utils.Rein;
import com.torvevo.yyxy.view.vote.bean.Vote;

public class CisApi {
	
	/**
	 * Key that carries the endpoint name on CIS requests; it is added through setAction_Token
	 * everywhere except getCarfansUrl, which adds it directly.
	 */
	public static final String ACTION = "action";
	
	/**
	 * All CIS actions go to this one URL; which service runs is chosen by the action parameter,
	 * not by the path.
	 */
	public static final String CIS_URL = "http://portal.example/api/appservices.php";
	/**
	 * Ends in a slash so that an endpoint name can be appended as a path segment, e.g.
	 * baseShakeUrl + "getChannels".
	 */
	public static final String baseShakeUrl = "http://203.0.113.34:8080/yaoyaole/protal/";
	
	public static final String d = "=";
	public static final String w = "?";
	public static final String y = "&";
	/**
	 * VOTE_CATEGORY and GET_CATEGORY_LIST hold the same action string, so getVoteCategory is
	 * getCateGoryList with type fixed at 5.
	 */
	private static String VOTE_CATEGORY = "get_category_list";
	private static String VOTE_LIST = "get_vote_list";
	private static String USER_VOTE = "user_vote";
	private static String GET_VIDEO_LIST = "get_video_list";
	private static String GET_THREE_LIST = "get_section_list";
	private static String GET_CATEGORY_LIST = "get_category_list";
	/**
	 * The getChannels() method appends this field's current value to baseShakeUrl; Java keeps a
	 * field and a method of the same name apart.
	 */
	public static String getChannels = "getChannels";
	
	/**
	 * 调查/投票分类
	 */
	public static String getVoteCategory(Rein rein) {
		Parameters params = new Parameters();
		params.add("type", 5);
		setAction_Token(params, VOTE_CATEGORY);
		return requestGet(params, rein);
	}

	/**
	 * 调查/投票列表
	 * 
	 * @param id
	 * @param page
	 */
	public static String getVoteList(int id, Page page,Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, VOTE_LIST);
		params.add("id", id);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	// 投票
	public static String getUserVote(Vote vote, String oid,Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, USER_VOTE);
		// Reads the first option's id and sends it as vote_id, while oid goes as options_id.
		// getOptionList() must hold at least one entry, or get(0) throws
		// IndexOutOfBoundsException.
		params.add("vote_id", vote.getOptionList().get(0).getId());
		params.add("options_id", oid);
		return requestGet(params, rein);
	}

	// 视频列表
	public static String getVideoList(Rein rein, int item_id, Page page, int type, int id) {
		Parameters params = new Parameters();
		setAction_Token(params, GET_VIDEO_LIST);
		params.add("item_id", item_id);
		setPageParams(params, page);
		params.add("id", id);
		return requestGet(params, rein);
	}

	public static String getThreeCategoryList(Rein rein, int item_id) {
		Parameters params = new Parameters();
		setAction_Token(params, GET_THREE_LIST);
		params.add("item_id", item_id);
		return requestGet(params, rein);
	}

	public static String getCateGoryList(int type,Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, GET_CATEGORY_LIST);
		params.add("type", type);
		return requestGet(params, rein);
	}

	/**
	 * 内容列表
	 * 
	 * @param type
	 * @param page
	 */
	public static String getContentList(int type, Page page,Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, "get_content_list");
		params.add("type", type);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	public static String getContentDetail(int id,Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, "get_content_detail");
		params.add("id", id);
		return requestGet(params, rein);
	}

	public static String getPictureDetail(int id,Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, "get_picture_detail");
		params.add("id", id);
		return requestGet(params, rein);
	}

	public static String getAlbumLists(int recommend_num, Page page,Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, "album_lists");
		params.add("recommend_num", recommend_num);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	public static String getAlbumDetail(int id, Page page,Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, "album_detail");
		params.add("id", id);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	public static String addComment(int id, int userid, String commentContent,Rein rein) {
		Parameters p = new Parameters();
		setAction_Token(p, "add_comment");
		p.add("id", id);
		p.add("uid", userid);
		p.add("comment", commentContent);

		// This call posts form data instead of using a GET query, so the comment text travels in
		// the body; rein is passed on unchanged.
		return HttpUtils.sendFormData(
				CIS_URL, p,rein);
	}

	public static String getCommentList(int id, Page page,Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, "get_comment_list");
		params.add("id", id);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	public static String getSearchContentList(String keywords, Page page,Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, "search_list");
		params.add("key_word", keywords);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	/**
	 * 获取天气背景
	 */
	public static String getWeatherMainBackground(Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, "weather_picture");
		return requestGet(params, rein);
	}

	/**
	 * Every query-style CIS method ends here, so CIS_URL is the only endpoint they reach and each
	 * call forwards the caller's Rein.
	 */
	private static String requestGet(Parameters params,Rein rein) {
		return HttpUtils.requestGet(CIS_URL, params,rein);
	}

	/**
	 * 美食节目列表数据
	 * 
	 * @param type
	 * @param page
	 */
	public static String getFoodContentList(int type, Page page,Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, "get_foodtv_list");
		params.add("type", type);
		setPageParams(params, page);
		return requestGet(params, rein);
	}


	/**
	 * 获取首页五项数据
	 */
	public static String getHomeMainData(Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, "homepage_recommend");
		// Fixes the count at five, whereas getAlbumLists takes recommend_num from its caller.
		params.add("recommend_num", 5);
		return requestGet(params, rein);
	}
	
	/**
	 * 获取首页数据
	 */
	public static String get_MobileHomePage(Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, "get_MobileHomePage");
		return requestGet(params, rein);
	}


	/**
	 * 获取房间号
	 */
	public static String getChannels(){
		// Plain fetch of the composed URL with no parameters and no Rein.
		return HttpUtils.getContent(baseShakeUrl + getChannels);
	}

	/**
	 * 获取可摇节目个数
	 */
	public static String getDrawingNumber(int channelId,int userId) {
		String url="getDrawingNumber";
		String params1="channelId";
		String params2="userId";
		Parameters p = new Parameters();
		p.add(params1,channelId);
		p.add(params2,userId);
		// Uses the two-argument sendFormData overload, so no Rein is involved; channelId and
		// userId are posted to baseShakeUrl + "getDrawingNumber".
		return HttpUtils.sendFormData(baseShakeUrl+url,p);
	}

	/**
	 * 获取电视节目摇奖码
	 */
	public static String getTVLotteryResults(String nickname, int userId, int channelId){
		String params1 = "nickname";
		String params2 = "userId";
		String params3 = "channelId";
		Parameters params = new Parameters();
		params.add(params1,nickname);
		params.add(params2,userId);
		params.add(params3,channelId);
		// Posts nickname, userId and channelId as a form to the shake service rather than to
		// CIS_URL.
		return HttpUtils.sendFormData(baseShakeUrl + "getTVLotteryResults", params);
	}

	public static String getintegrals(int uid, Page page) {
		Parameters p = new Parameters();
		p.add("uid", uid);
		setAction_Token(p, "get_integrals");
		setPageParams(p, page);
		// Unlike the other CIS calls, this one is a form post to CIS_URL without a Rein; the call
		// order puts uid ahead of action in the set.
		return HttpUtils.sendFormData(CIS_URL, p);
	}

	public static String getCarfansUrl() {
		Parameters p = new Parameters();
		p.add(ACTION, "SelectAutoNew");
		// Passes null for rein into requestGet, and writes ACTION directly instead of calling
		// setAction_Token.
		return requestGet(p, null);
	}

	/**
	 * page must be non-null, because both getters are called on it. For example, page 2 with 20
	 * items per page adds page=2 and per_page=20.
	 */
	private static void setPageParams(Parameters params, Page page) {
		params.add("page", page.getCurrentPage());
		params.add("per_page", page.getPerPage());
	}

	private static void setAction_Token(Parameters params, String action) {
		// Adds only the action key; CIS requests carry no access_token, unlike UserApi.setAction.
		params.add(ACTION, action);
	}

	public static String getBusinessDetail(int id,Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, "business_detail");
		params.add("id", id);
		return requestGet(params, rein);
	}

	public static String getBusinessSearchContentList(String keywords,
			Page page,Rein rein) {
		Parameters params = new Parameters();
		setAction_Token(params, "search_list");
		params.add("key_word", keywords);
		// Uses the same search_list action as getSearchContentList, narrowed by an extra type=1
		// field.
		params.add("type", 1);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	public static String getVideoSearchList(String keyword, Page page,Rein rein) {
		Parameters params = new Parameters();
		// Keyword search that goes to a separate action, db_search_list, with the same key_word
		// and paging fields.
		setAction_Token(params, "db_search_list");
		params.add("key_word", keyword);
		setPageParams(params, page);
		return requestGet(params, rein);
	}
}
