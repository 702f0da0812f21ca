/*
 * Turns JSON reply bodies from the server into the app's beans. Each public static method takes
 * one body string, builds a JSONObject or JSONArray from it, and copies named keys into Content,
 * Category, Vote, User, CarParkIng and other objects. Keys read behind a has() check are optional
 * and get a default. Keys read directly are required, and a failure reading one of them ends that
 * method's parse. The result on failure differs per method: some return an empty list or a fresh
 * bean, some return null, and some keep what was parsed before the failure. getBaseContent,
 * getBasesContent, getAdvertising and isEmptyJSONArray are shared helpers; the user methods write
 * into the User from getInstance, and parseHomeMainSectionList also updates the static
 * HomeMainChannel.videotype.
 */
package com.torvevo.yyxy.api;

import android.text.TextUtils;
import android.util.SparseArray;

import com.torvevo.yyxy.bean.Advertising;
import com.torvevo.yyxy.bean.BikePoint;
import com.torvevo.yyxy.bean.BusinessContent;
import com.torvevo.yyxy.bean.CarParkIng;
import com.torvevo.yyxy.bean.Category;
import com.torvevo.yyxy.bean.Channel;
import com.torvevo.yyxy.bean.Comment;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.HomeMainChannel;
import com.torvevo.yyxy.bean.HomeMainSection;
import com.torvevo.yyxy.bean.Page;
import com.torvevo.yyxy.bean.Result;
import com.torvevo.yyxy.bean.Stream;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.JSONArray;
import com.torvevo.yyxy.utils.JSONObject;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.business.model.BusinessMapPointData;
import com.torvevo.yyxy.view.business.model.BusinessMapPointList;
import com.torvevo.yyxy.view.chat.bean.Chat;
import com.torvevo.yyxy.view.chat.bean.ChatLable;
import com.torvevo.yyxy.view.vote.bean.Vote;
import com.torvevo.yyxy.view.vote.bean.VoteOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class JsonParser {
	
	/**
	 * Returns true only when the body parses and its top-level code is exactly 0. A null body,
	 * unparsable text, a missing code or any other value gives false. setCodeResult relies on this
	 * to decide whether seat fields are read.
	 */
	public static boolean isSucessful(String body) {
		boolean succ = false;
		if (body != null)// 网络请求成功
		{
			try {
				int code = new JSONObject(body).getInt("code");
				if (code == 0)
				{
					succ = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return succ;
	}

	/**
	 * 获取主页栏目
	 * @param body
	 * @return
	 */
	public static ArrayList<Category> parseThreeCategoryList(String body) {

		// Never returns null: a null body and any JSONException both yield an empty list. Each
		// entry of section_lists becomes one Category, and section_id, section_title and
		// section_image are each left null when absent. Only a missing section_lists array or a
		// malformed element fails the parse.
		ArrayList<Category> list;
		if (body == null) {
			list= new ArrayList<Category>();
		}
		else {
			try {

				JSONObject jsonObj = new JSONObject(body);
				JSONArray jsonArr = jsonObj.getJSONArray("section_lists");
				list = new ArrayList<Category>();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					String section_id = obj.has("section_id") ? obj.getString("section_id"): null;
					String section_title = obj.has("section_title") ? obj.getString("section_title"): null;
					String img_url = obj.has("section_image") ? obj.getString("section_image"): null;

					Category cate = new Category();
					cate.setSection_id(section_id);
					cate.setImg_url(img_url);
					cate.setSection_title(section_title);
					list.add(cate);
				}

			} catch (JSONException e) {
				// The list built so far is dropped, so a failure on the third element returns an
				// empty list rather than the first two.
				list = new ArrayList<Category>();
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Returns null for a null body. Otherwise it returns a Content built from the video_detail
	 * block, its stream list and the sibling video_lists array. Any exception, including a
	 * NumberFormatException from an id, replaces the result with an empty Content and discards
	 * fields already set.
	 */
	public static Content parseZhengDangVideoList(String body) {

		Content  content;
		if (body == null) {
			content = null;
		}
		else {
			content = new Content();
			try {
				List<Stream> playStreams;
				JSONObject jsonObj = new JSONObject(body);
				JSONObject jsonObjd = jsonObj.getJSONObject("video_detail");
				String section_id = jsonObjd.has("section_id")? jsonObjd.getString("section_id"):null;
				String section_title = jsonObjd.has("section_title")? jsonObjd.getString("section_title"):null;
				String play_time = jsonObjd.has("play_time")? jsonObjd.getString("play_time"):null;
				String img_url = jsonObjd.has("img_url")? jsonObjd.getString("img_url"):null;
				String introduce = jsonObjd.has("introduce")? jsonObjd.getString("introduce"):null;
				JSONObject play_url = null;
				JSONArray jsonArr;
				content.setSection_id(section_id);
				content.setImg_url(img_url);
				content.setIntroduce(introduce);
				content.setPlay_time(play_time);
				content.setSection_title(section_title);
				// The flag is fixed at 1 and stored on the Content, so the stream-list branch
				// runs. video_detail must therefore hold a play_url object with a stream array,
				// and the plain-string form of play_url is not read here.
				int isPlayNews = 1;
				content.setIsPlayNews(isPlayNews);
				if (isPlayNews == 1) {
					play_url = jsonObjd.getJSONObject("play_url");
					jsonArr = play_url.getJSONArray("stream");

					playStreams = new ArrayList<Stream>();
					for (int j = 0; j < jsonArr.length(); j++) {
						JSONObject obj = jsonArr.getJSONObject(j);

						// Each stream key is optional; a missing one leaves that Stream field
						// null, so a stream without streamURL is still added to the list.
						String displayName = obj.has("displayName")? obj.getString("displayName"):null;
						String streamURL = obj.has("streamURL")? obj.getString("streamURL"):null;
						String downLoadUrl = obj.has("downLoadUrl")? obj.getString("downLoadUrl"):null;
						String isdefault = obj.has("isdefault")? obj.getString("isdefault"):null;
						Stream stream = new Stream();
						stream.setStreamName(displayName);
						stream.setPlayURL(streamURL);
						stream.setDownloadURL(downLoadUrl);
						stream.setIsdefault(isdefault);
						playStreams.add(stream);
					}

					content.setStreamList(playStreams);

				}else{
					String	play_url2 = jsonObjd.getString("play_url");
					content.setPlay_url(play_url2);
				}

				// video_lists is required even though it sits outside video_detail. Its absence
				// sends control to the catch, which discards the detail fields already set.
				jsonArr = jsonObj.getJSONArray("video_lists");
				ArrayList<Content> videoList = new ArrayList<Content>();

				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					String id = obj.has("id")? obj.getString("id"):null;
					String title = obj.has("title")? obj.getString("title"):null;
					String created = obj.has("created")? obj.getString("created"):null;
					Content cC = new Content();
					// id is read as a string and converted here. A missing id gives null, parseInt
					// throws, and the whole method falls to the catch below.
					cC.setId(Integer.parseInt(id));
					cC.setTitle(title);
					cC.setCreate(created);
					videoList.add(cC);
				}
				content.setVideolist(videoList);

			}catch (Exception e) {
				content = new Content();
				e.printStackTrace();
			}
		}

		return content;
	}
	/**
	 * 直播Intro
	 * @param body
	 * @return
	 */
	public static Content parseZhengDangVideoListIntro(String body) {
		// Returns null for a null body. Unlike parseZhengDangVideoList, play_url is read as one
		// plain string, studio_people is added, and there is no video list. All keys are optional,
		// so a failure comes from unparsable text or a missing video_detail object. In that case
		// the reads fail before any setter runs, and the returned Content is empty.
		Content  content;
		if (body == null) {
			content = null;
		}
		else {
			content = new Content();
			try {
				JSONObject jsonObj = new JSONObject(body);
				JSONObject jsonObjd = jsonObj.getJSONObject("video_detail");
				String section_id = jsonObjd.has("section_id")? jsonObjd.getString("section_id"):null;
				String section_title = jsonObjd.has("section_title")? jsonObjd.getString("section_title"):null;
				String studio_people = jsonObjd.has("studio_people")? jsonObjd.getString("studio_people"):null;
				String play_time = jsonObjd.has("play_time")? jsonObjd.getString("play_time"):null;
				String play_url2 = jsonObjd.has("play_url")? jsonObjd.getString("play_url"):null;
				String img_url = jsonObjd.has("img_url")? jsonObjd.getString("img_url"):null;
				String introduce = jsonObjd.has("introduce")? jsonObjd.getString("introduce"):null;
				content.setSection_id(section_id);
				content.setImg_url(img_url);
				content.setIntroduce(introduce);
				content.setPlay_time(play_time);
				content.setSection_title(section_title);
				content.setStudio_people(studio_people);
				content.setPlay_url(play_url2);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		return content;
	}

	/**
	 * 公共停车场列表
	 * @param json
	 * @return
	 */
	public static ArrayList<CarParkIng> getCarParkingsList(String json) {

		// Reads parkList; a null json gives an empty list. latitude and longitude go through
		// Double.valueOf, so an entry lacking either, or holding non-numeric text, throws. The
		// catch then returns an empty list for the whole reply, not just without that entry.
		ArrayList<CarParkIng> list;
		if (json == null) {
			list= new ArrayList<CarParkIng>();
		}
		else {
			try {

				JSONObject jsonObj = new JSONObject(json);
				JSONArray jsonArr = jsonObj.getJSONArray("parkList");
				list = new ArrayList<CarParkIng>();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					String id = obj.has("id")? obj.getString("id"):null;
					String parkNum = obj.has("parkNum")? obj.getString("parkNum"):null;
					String latitude = obj.has("latitude")? obj.getString("latitude"):null;
					String longitude = obj.has("longitude")? obj.getString("longitude"):null;
					String parkName = obj.has("parkName")? obj.getString("parkName"):null;
					CarParkIng p = new CarParkIng(id, parkName, parkNum,Double.valueOf(latitude),Double.valueOf(longitude));
					list.add(p);
				}

			} catch (Exception e) {
				list = new ArrayList<CarParkIng>();
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * 查找：智能停车场服务
	 * 
	 */
	public static List<CarParkIng> getSearchPois(String json) {
        List<CarParkIng> parkIngs = new ArrayList<CarParkIng>();
        try {
        	// This reply is a bare array, not an object. A failure keeps the entries parsed before
        	// it.
        	JSONArray jsonArray = new JSONArray(json);
			for(int i = 0; (jsonArray != null && i < jsonArray.length()); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				String id = obj.has("id") ? obj.getString("id") : null;
				String parkNum = obj.has("parkNum") ? obj.getString("parkNum")
						: null;
				String parkName = obj.has("parkName") ? obj
						.getString("parkName") : null;
				String parkAddr = obj.has("parkAddr") ? obj
						.getString("parkAddr") : null;
				String parkFree = obj.has("parkFree") ? obj
						.getString("parkFree") : null;
				String zoneTime = obj.has("zoneTime") ? obj
						.getString("zoneTime") : null;
				String latitude = obj.has("latitude") ? obj
						.getString("latitude") : null;
				String longitude = obj.has("longitude") ? obj
						.getString("longitude") : null;
				// This eight-argument constructor takes the same id, name, number and coordinates
				// as getCarParkingsList, plus parkAddr, parkFree and zoneTime.
				CarParkIng p = new CarParkIng(id, parkName, parkNum,
						Double.valueOf(latitude), Double.valueOf(longitude),
						parkAddr, parkFree, zoneTime);
				parkIngs.add(p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parkIngs;

	}
	/**
	 * 查找：智能停车场服务
	 */
	public static CarParkIng getOneParkingInfo(String json) {
		// Parses a single park object at the top level rather than inside an array. Returns null
		// when parsing fails, including a missing or non-numeric latitude or longitude, because
		// the constructor call is the last step.
		CarParkIng parkIng = null;
        try {
			JSONObject obj = new JSONObject(json);
			String id = obj.has("id")? obj.getString("id"):null;
			String parkNum = obj.has("parkNum")? obj.getString("parkNum"):null;
			String parkName = obj.has("parkName")? obj.getString("parkName"):null;
			String parkAddr = obj.has("parkAddr")? obj.getString("parkAddr"):null;
			String parkFree = obj.has("parkFree")? obj.getString("parkFree"):null;
			String zoneTime = obj.has("zoneTime")? obj.getString("zoneTime"):null;
			String latitude = obj.has("latitude")? obj.getString("latitude"):null;
			String longitude = obj.has("longitude")? obj.getString("longitude"):null;
			parkIng = new CarParkIng(id, parkName, parkNum,Double.valueOf(latitude),Double.valueOf(longitude),parkAddr,parkFree,zoneTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parkIng;
		
	}
	/**
	 * 获取自行车坐标
	 * @param json
	 * @return
	 */
	public static ArrayList<BikePoint> getBikePointsList(String json) {

		// Reads the list array. Each BikePoint keeps coordinate as one unparsed string and uses
		// location as its name, and all three keys are optional. A null json or any exception
		// gives an empty list.
		ArrayList<BikePoint> list;
		if (json == null) {
			list= new ArrayList<BikePoint>();
		}
		else {
			try {

				JSONObject jsonObj = new JSONObject(json);
				JSONArray jsonArr = jsonObj.getJSONArray("list");
				list = new ArrayList<BikePoint>();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					String coordinate = obj.has("coordinate")? obj.getString("coordinate"):null;
					String location = obj.has("location")? obj.getString("location"):null;  
					String number = obj.has("number")? obj.getString("number"):null;  
					BikePoint point = new BikePoint();
					point.setCoordinate(coordinate);
					point.setName(location);
					point.setNumber(number);
					list.add(point);
					}

			} catch (Exception e) {
				list = new ArrayList<BikePoint>();
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * 获取自行车附近坐标
	 * @param json
	 * @return
	 */
	public static ArrayList<BikePoint> getNeigBikePointsList(String json) {

		// Same mapping and failure rules as getBikePointsList, but the entries come from
		// bicyclelist instead of list.
		ArrayList<BikePoint> list;
		if (json == null) {
			list= new ArrayList<BikePoint>();
		}
		else {
			try {
				
				JSONObject jsonObj = new JSONObject(json);
				JSONArray jsonArr = jsonObj.getJSONArray("bicyclelist");
				list = new ArrayList<BikePoint>();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					String coordinate = obj.has("coordinate")? obj.getString("coordinate"):null;
					String location = obj.has("location")? obj.getString("location"):null;
					String number = obj.has("number")? obj.getString("number"):null;  
					BikePoint point = new BikePoint();
					point.setCoordinate(coordinate);
					point.setName(location);
					point.setNumber(number);
					list.add(point);
				}
				
			} catch (Exception e) {
				list = new ArrayList<BikePoint>();
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * 获取问卷调查列表 
	 * @param body
	 * @return
	 */
	public static ArrayList<Vote> parseVotetList(String body) {
		// Builds a three-level tree: each votelist entry becomes a Vote, each of its question
		// entries a VoteOption, and each oplist entry under a question a further VoteOption in
		// that question's oplist. title, over, imgurl, voteid, total, oplist, oid, oname and PCT
		// are required. A failure on any of them returns an empty list for the whole reply.
		ArrayList<Vote> list;
		if (body == null) {
			list = new ArrayList<Vote>();
		} else {
			try {
			
				JSONObject jsonObj = new JSONObject(body);
				
				JSONArray jsonArr = jsonObj.getJSONArray("votelist");
				list = new ArrayList<Vote>();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					Vote vote = new Vote();
					vote.setTitle(obj.getString("title"));
					vote.setOver(obj.getInt("over"));
					vote.setImgURL(obj.getString("imgurl"));
					
					JSONArray jsonArrquestion = obj.getJSONArray("question");
					ArrayList<VoteOption> moplist = new ArrayList<VoteOption>();
					for (int k = 0; k < jsonArrquestion.length(); k++) {
						VoteOption mvoteOption = new VoteOption();
						JSONObject objquestion = jsonArrquestion.getJSONObject(k);
						
						mvoteOption.setId(objquestion.getString("voteid"));
						mvoteOption.setTotal(objquestion.getInt("total"));
						
						// type defaults to 0 when absent; question and content default to null.
						int juestiontype = objquestion.has("type")? objquestion.getInt("type"):0;
						mvoteOption.setVoteType(juestiontype);
						
						String que = objquestion.has("question") ? objquestion.getString("question") : null;
						mvoteOption.setQuestion(que);
						String content = objquestion.has("content") ? objquestion.getString("content") : null;
						mvoteOption.setContent(content);
						
						JSONArray arr = objquestion.getJSONArray("oplist");
						ArrayList<VoteOption> oplist = new ArrayList<VoteOption>();
						for (int j = 0; j < arr.length(); j++) {
							JSONObject votearr = arr.getJSONObject(j);
							VoteOption voteOption = new VoteOption();
							voteOption.setOid(votearr.getString("oid"));
							voteOption.setTitle(votearr.getString("oname"));
							// PCT is kept as the raw string and not converted to a number.
							voteOption.setPercent(votearr.getString("PCT"));
							oplist.add(voteOption);
						}
						mvoteOption.setOplist(oplist);
						moplist.add(mvoteOption);
					}
					vote.setOptionList(moplist);	
					list.add(vote);
				}
			} catch (JSONException e) {
				list = new ArrayList<Vote>();
				e.printStackTrace();
			}
		}
		return list;
		
	}
	/**
	 * 获取用户调查列表
	 * @param body
	 * @return
	 */
	public static Vote parseUserVotet(String body) {

		// A null body or a JSONException gives a fresh Vote rather than null. type, total, voteid
		// and oplist are read from the top level of the body, not from a votelist array.
		Vote vote;
		if (body == null) {
			vote = new Vote();
		} else {
			try {
				vote = new Vote();
				JSONObject oj = new JSONObject(body);
				vote.setVoteType(oj.getInt("type"));
				vote.setTotal(oj.getInt("total"));
				vote.setVoteid(oj.getString("voteid"));
				ArrayList<VoteOption> oplist = new ArrayList<VoteOption>();
				JSONArray jsonArr = oj.getJSONArray("oplist");

				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject votearr = jsonArr.getJSONObject(i);
					VoteOption voteOption = new VoteOption();
					// Here oid goes into setId, whereas parseVotetList stores oid through setOid.
					voteOption.setId(votearr.getString("oid"));
					voteOption.setTitle(votearr.getString("oname"));
					voteOption.setPercent(votearr.getString("PCT"));
					oplist.add(voteOption);
					// The same list is set again on every pass, so after the loop the Vote holds
					// all options. With an empty oplist the loop never runs, and no option list is
					// set at all.
					vote.setOptionList(oplist);				
				}
			} catch (JSONException e) {
				vote = new Vote();
				e.printStackTrace();
			}
		}
		return vote;
	}
	
	/*
	 * 程序首页
	 */

	public static ArrayList<HomeMainSection> parseHomeMainSectionList(
			String body) {
		// Returns null, not an empty list, for a null body, a positive code or any exception. Each
		// content_lists entry becomes a HomeMainSection whose content_list items are Content
		// objects with nine required keys. One bad item discards every section.
		ArrayList<HomeMainSection> list;
		if (body == null) {
			list = null;
		}
		else {
			try {
				JSONObject baseObj = new JSONObject(body);
				// A code of 0 or below counts as success; only positive codes return null.
				if (baseObj.getInt("code") > 0) {
					list = null;
				}
				else {
					JSONArray arr = baseObj.getJSONArray("content_lists");
					list = new ArrayList<HomeMainSection>();

					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						JSONArray conArr = obj.getJSONArray("content_list");
						ArrayList<Content> contentList = new ArrayList<Content>();

						for (int c = 0; c < conArr.length(); c++) {
							JSONObject con = conArr.getJSONObject(c);
							Content content = new Content();
							content.setId(con.getInt("id"));
							content.setTitle(con.getString("title"));
							content.setIntroduce(con.getString("introduce"));
							content.setType(con.getInt("type"));
							content.setImg_url(con.getString("img_url"));
							content.setLinkURL(con.getString("url"));
							content.setLocation(con.getString("location"));
							content.setAuthor(con.getString("author"));
							content.setReleaseTime(con.getString("releaseTime"));
							contentList.add(content);
						}
						HomeMainSection section = new HomeMainSection();
						section.setId(obj.getString("section_id"));
						section.setItemType(obj.getInt("style_type"));
						// associated_id is optional for the section itself and defaults to "0".
						String videotype = obj.has("associated_id")? obj.getString("associated_id"):"0";
						section.setAssociatedId(videotype);
						// For style_type 5 the id is also written into the static
						// HomeMainChannel.videotype, outside this class. Here associated_id is
						// required and must parse as an int; otherwise the exception makes the
						// whole method return null. With several style 5 sections, the last one's
						// value remains.
						if(obj.getInt("style_type")==5){
							
							HomeMainChannel.videotype = Integer.parseInt(obj.getString("associated_id"));
						}
						section.setTitle(obj.getString("section_title"));
						section.setAssociatedTitle(obj.getString("associated_title"));
						section.setContentList(contentList);
						list.add(section);
					}
				}
			} catch (Exception e) {
				list = null;
				e.printStackTrace();
			}
		}
		return list;
	}

	public static ArrayList<Content> parseHomeMainRecommendedList(String body) {
		// Never returns null: a null body, a positive code or any failure all give an empty list.
		// Each recommend_lists item needs id, title, style_type, type, channelId, img_url, url,
		// pake_id and isPake.
		ArrayList<Content> contentList;
		if (body == null) {
			contentList = new ArrayList<Content>();
		}
		else {
			try {
				JSONObject baseObj = new JSONObject(body);
				if (baseObj.getInt("code") > 0) {
					contentList = new ArrayList<Content>();
				}
				else {
					JSONArray conArr = baseObj.getJSONArray("recommend_lists");
					contentList = new ArrayList<Content>();
					for (int c = 0; c < conArr.length(); c++) {
						JSONObject con = conArr.getJSONObject(c);
						Content content = new Content();
						content.setId(con.getInt("id"));
						content.setTitle(con.getString("title"));
						content.setStyleType(con.getInt("style_type"));
						content.setType(con.getInt("type"));
						// A non-zero channelId replaces the id as well as setting channelId. For
						// example, id 12 with channelId 3 yields a Content whose id is 3. A
						// channelId of 0 keeps the original id.
						if(con.getInt("channelId") != 0){
							content.setChannelId(con.getInt("channelId"));
							content.setId(con.getInt("channelId"));
						}
						content.setImg_url(con.getString("img_url"));
						content.setLinkURL(con.getString("url"));
						content.setBaoliaoId(con.getInt("pake_id"));
						// Only isPake equal to 1 marks the item; 0, 2 or any other value counts as
						// false.
						content.setBaoliao(con.getInt("isPake")==1);
						contentList.add(content);
					}
				}
			} catch (Exception e) {
				contentList = new ArrayList<Content>();
				e.printStackTrace();
			}
		}
		return contentList;
	}

	public static ArrayList<Content> parseHomeMainMoreList(String body) {
		// Same null and failure rules as parseHomeMainRecommendedList, but reads content_lists and
		// requires sub_title and introduce instead of the channel and pake fields.
		ArrayList<Content> contentList;
		if (body == null) {
			contentList = new ArrayList<Content>();
		}
		else {
			try {
				JSONObject baseObj = new JSONObject(body);
				if (baseObj.getInt("code") > 0) {
					contentList = new ArrayList<Content>();
				}
				else {
					JSONArray conArr = baseObj.getJSONArray("content_lists");
					contentList = new ArrayList<Content>();
					for (int c = 0; c < conArr.length(); c++) {
						JSONObject con = conArr.getJSONObject(c);
						Content content = new Content();
						content.setId(con.getInt("id"));
						content.setTitle(con.getString("title"));
						content.setSubTitle(con.getString("sub_title"));
						content.setIntroduce(con.getString("introduce"));
						content.setType(con.getInt("type"));
						content.setImg_url(con.getString("img_url"));
						contentList.add(content);
					}
				}
			} catch (Exception e) {
				contentList = new ArrayList<Content>();
				e.printStackTrace();
			}
		}
		return contentList;
	}

	public static Page parseHomeMainMorePage(String body) {
		// Reads page.cur_page into a new Page. A null body, or a reply without page, gives a Page
		// on which setCurrentPage was never called.
		Page page;
		if (body == null) {
			page = new Page();
		}
		else {
			try {
				JSONObject obj = new JSONObject(body).getJSONObject("page");
				page = new Page();
				page.setCurrentPage(obj.getInt("cur_page"));
			} catch (Exception e) {
				page = new Page();
				e.printStackTrace();
			}
		}
		return page;
	}
	public static List<Category> parseGetCategory(String json) {
		// json must be non-null: trim is called before any try, so a null input throws
		// NullPointerException to the caller. Blank input returns an empty list. id is read as an
		// int and title is required, while is_son_id and image are optional.
		List<Category> list = new ArrayList<Category>();
		if (!"".equals(json.trim())) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				JSONArray jsonArr = jsonObj.getJSONArray("category_lists");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					Category cate = new Category();
					int id = obj.getInt("id");
					String title = obj.getString("title");
					String issonId = obj.has("is_son_id") ? obj.getString("is_son_id")
							: null;
					String imgurl = obj.has("image") ? obj.getString("image")
							: null;
					cate.setId(id);
					cate.setTitle(title);
					cate.setIs_son_id(issonId);
					cate.setImg_url(imgurl);
					list.add(cate);
				}
			} catch (JSONException e) {
				list = new ArrayList<Category>();
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 解析推荐新闻列表
	 * @param jsonString
	 * @return
	 */
	public static List<Content> parseGetNewsRecommedList(String jsonString) {
		// Each recommend_lists entry goes through getBaseContent. Failures are swallowed without
		// logging, and items added before the failing one are kept, unlike the methods that reset
		// the list in their catch. Null input throws from trim.
		List<Content> listRecommed = new ArrayList<Content>();
		if (!"".equals(jsonString.trim())) {
			try {
				//推荐栏目
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArrRecommed = jsonObj.getJSONArray("recommend_lists");
				for (int i = 0; i < jsonArrRecommed.length(); i++) {
					Content mContentRecommed = new Content();
					JSONObject jsonObjRecommed = jsonArrRecommed.getJSONObject(i);
					
					mContentRecommed = getBaseContent(jsonObjRecommed);

					listRecommed.add(mContentRecommed);
				}
			}catch (Exception e) { }
		}
		return listRecommed;
	}
	/**
	 * 解析列表 热闻 
	 * @param jsonString
	 * @return
	 */
	public static List<Content> parseGetNewsList(String jsonString) {

		// Same shape as parseGetNewsRecommedList but reads content_lists. A partial list survives
		// a failure, and nothing is logged.
		List<Content> listContent = new ArrayList<Content>();
		if (!"".equals(jsonString.trim())) {
			try {
				//内容拦目
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArrContent = jsonObj.getJSONArray("content_lists");
				
				for (int i = 0; i < jsonArrContent.length(); i++) {
					Content mContent = new Content();
					JSONObject jsonObjContent = jsonArrContent.getJSONObject(i);
					
					mContent = getBaseContent(jsonObjContent); // 调用获取基本返回参数类
					listContent.add(mContent);
				}
				
			}catch (Exception e) { }
		}
		return listContent;
		
	}

	/**
	 * 获取基类Base，参数都是大多数一样的
	 * @param jsonObject
	 * @return
	 * @throws JSONException 
	 */
	private static Content getBaseContent(JSONObject jsonObject)  throws JSONException{
		
		// Shared by the news and business list parsers. id and type are optional, giving null and
		// 0 when absent, while title, img_url, location and releaseTime are required. The first
		// missing one throws JSONException to the caller, which then stops its loop. id stays a
		// string here, whereas several other parsers pass an int to setId.
		Content mContentBase = new Content();
		String id = jsonObject.has("id")? jsonObject.getString("id"):null;
		mContentBase.setId(id);
		String title = jsonObject.getString("title");
		mContentBase.setTitle(title);
		int type = jsonObject.has("type")? jsonObject.getInt("type"):0;
		mContentBase.setType(type);
		String img_url = jsonObject.getString("img_url");
		mContentBase.setImg_url(img_url);
		String location = jsonObject.getString("location");
		mContentBase.setLocation(location);
		String releaseTime = jsonObject.getString("releaseTime");
		mContentBase.setReleaseTime(releaseTime);
		return mContentBase;
	}
	/**
	 * 获取新闻图片的url
	 * @param json
	 * @return
	 */
	private static List<String> getNewsPicImgUrl(JSONObject json){
		try {
			// Converts each element of the img_url array with toString, so numbers or nested
			// objects are kept as their text form. A missing or malformed array gives an empty
			// list rather than null.
			List<String> list = new ArrayList<String>();
			JSONArray array = json.getJSONArray("img_url");
			for(int i = 0; i < array.length(); i++){
			String imageUrl = array.get(i).toString();
			list.add(imageUrl);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ArrayList<String>();
	} 
	/**
	 * 专题 解析列表
	 * @param jsonString
	 * @return
	 */
	public static SparseArray<List<Content>> parseGetTopicList(String jsonString) {
		
		// Returns a SparseArray with key 1 for the recommend_list items and key 2 for the
		// album_list items. Key 1 is stored before album_list is read, so a failure in album_list
		// leaves a map with only key 1. A failure in recommend_list leaves the map empty. Null
		// input throws from trim.
		SparseArray<List<Content>> mSparseArray = new SparseArray<List<Content>>();
		if (!"".equals(jsonString.trim())) {
			try {
				//推荐栏目
				List<Content> listRecommed = new ArrayList<Content>();
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArrRecommed = jsonObj.getJSONArray("recommend_list");
				for (int i = 0; i < jsonArrRecommed.length(); i++) {
					Content mContentRecommed = new Content();
					JSONObject jsonObjRecommed = jsonArrRecommed.getJSONObject(i);
					
					String id = jsonObjRecommed.getString("id");
					mContentRecommed.setId(id);
					String title = jsonObjRecommed.getString("title");
					mContentRecommed.setTitle(title);
					// Recommended items use the imgurl key, while album entries read img_url
					// through getBasesContent.
					String img_url = jsonObjRecommed.getString("imgurl");
					mContentRecommed.setImg_url(img_url);
					listRecommed.add(mContentRecommed);
				}
				mSparseArray.put(1, listRecommed);
				
				//内容拦目
				List<Content> listContent = new ArrayList<Content>();
				JSONArray jsonArrContent = jsonObj.getJSONArray("album_list");
				
				for (int i = 0; i < jsonArrContent.length(); i++) {
					Content mContent = new Content();
					JSONObject jsonObjContent = jsonArrContent.getJSONObject(i);
					
					mContent = getBasesContent(jsonObjContent); // 调用获取基本返回参数类
					
					String introduce = jsonObjContent.getString("introduce");
					mContent.setIntroduce(introduce);
							
					listContent.add(mContent);
				}
				mSparseArray.put(2, listContent);
				
				return mSparseArray;
			}catch (Exception e) { 
				}
		}
		return mSparseArray;
		
	}
	
	/**
	 * 获取基类Base，参数都是大多数一样的
	 * @param jsonObject
	 * @return
	 */
	private static Content getBasesContent(JSONObject jsonObject) throws JSONException {
		
		// A reduced form of getBaseContent: id, title and img_url are all required, and type,
		// location and release time are not read. Callers add their own fields afterwards.
		Content mContentBase = new Content();
		String id = jsonObject.getString("id");
		mContentBase.setId(id);
		String title = jsonObject.getString("title");
		mContentBase.setTitle(title);
		String img_url = jsonObject.getString("img_url");
		mContentBase.setImg_url(img_url);
		
		return mContentBase;
	}
	
	/**
	 * 专题解析推荐详情
	 * @param jsonString
	 * @return
	 */
	public static Content parseGetTopicRcommendDetailList(String jsonString) {
		
		// Always returns a Content. Fields from album_detail are set one by one, so a missing
		// introduce, for example, still leaves id, title and image set. Failures are not logged,
		// and id here must be an int.
		Content mContent;
		if (jsonString == null) {
			mContent = new Content();
		}
		else {
			mContent = new Content();
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONObject jsonObjRecommed = jsonObj.getJSONObject("album_detail");
				
				int id = jsonObjRecommed.getInt("id");
				mContent.setId(id);
				String title = jsonObjRecommed.getString("title");
				mContent.setTitle(title);
				String img_url = jsonObjRecommed.getString("image_url");
				mContent.setImg_url(img_url);
				String introduce = jsonObjRecommed.getString("introduce");
				mContent.setIntroduce(introduce);
				
			} catch (Exception e) { 
				}
		}
		return mContent;
		
	}
	/**
	 * 专题解析详情列表
	 * @param jsonString
	 * @return
	 */
	public static List<Content> parseGetTopicDetailList(String jsonString) {
		// Reads content_lists with the image_url key rather than img_url. A null input or any
		// failure gives an empty list, and a failure drops earlier items too.
		List<Content> list = new ArrayList<Content>();
		if (jsonString != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArrContent = jsonObj.getJSONArray("content_lists");
				for (int i = 0; i < jsonArrContent.length(); i++) {
					Content content = new Content();
					JSONObject jsonObjContent = jsonArrContent.getJSONObject(i);

					String id = jsonObjContent.getString("id");
					content.setId(id);
					String title = jsonObjContent.getString("title");
					content.setTitle(title);
					String img_url = jsonObjContent.getString("image_url");
					content.setImg_url(img_url);
					int type  = jsonObjContent.getInt("type");
					content.setType(type);
					String introduce = jsonObjContent.getString("introduce");
					content.setIntroduce(introduce);
					list.add(content);
				}
			} catch (Exception e) {
				list = new ArrayList<Content>();
			}
		}
		return list;

	}
	
	/**
	 * 獲取視頻詳情
	 * @param jsonString
	 * @return
	 */
	public static Content paseGetContentVideo(String jsonString) {

		// Always returns a Content, filled from content_detail in order. The catch is silent, so a
		// missing key leaves every later field unset while earlier ones remain. id must be an int,
		// type is passed to setType as a string, and advertiseId and download_url are the only
		// optional keys.
		Content mContent;
		if (jsonString == null) {
			mContent = new Content();
		}
		else {
			mContent = new Content();
			try {
				JSONObject mJsonObject = new JSONObject(jsonString);
				JSONObject jsonObjRecommed = mJsonObject.getJSONObject("content_detail");
				
				int id = jsonObjRecommed.getInt("id");
				mContent.setId(id);
				String title = jsonObjRecommed.getString("title");
				mContent.setTitle(title);
				String subTitle = jsonObjRecommed.getString("sub_title");
				mContent.setSubTitle(subTitle);
				String source = jsonObjRecommed.getString("source");
				mContent.setSource(source);
				String type = jsonObjRecommed.getString("type");
				mContent.setType(type);
				int advertiseId = jsonObjRecommed.has("advertiseId")?jsonObjRecommed.getInt("advertiseId"):0;
				mContent.setAdvertiseId(advertiseId);
				
				JSONObject play_url = null;
				JSONArray jsonArr;
				
				// As in parseZhengDangVideoList, the flag is fixed at 1, so play_url has to be an
				// object with a stream array. If it is not, img_url, ref_url, full_text and the
				// later fields are never read.
				int isPlayNews = 1;
				mContent.setIsPlayNews(isPlayNews);
				if (isPlayNews == 1) {
					play_url = jsonObjRecommed.getJSONObject("play_url");
					jsonArr = play_url.getJSONArray("stream");
					
					List<Stream> playStreams = new ArrayList<Stream>();
					for (int j = 0; j < jsonArr.length(); j++) {
						JSONObject obj = jsonArr.getJSONObject(j);
						
						String displayName = obj.has("displayName")? obj.getString("displayName"):null;

						String streamURL = obj.has("streamURL")? obj.getString("streamURL"):null;

						String downLoadUrl = obj.has("downLoadUrl")? obj.getString("downLoadUrl"):null;

						String isdefault = obj.has("isdefault")? obj.getString("isdefault"):null;
						Stream stream = new Stream();
						stream.setStreamName(displayName);
						stream.setPlayURL(streamURL);
						stream.setDownloadURL(downLoadUrl);
						stream.setIsdefault(isdefault);
						playStreams.add(stream);
					}

					mContent.setStreamList(playStreams);
					
				}else{
					String	play_url2 = jsonObjRecommed.getString("play_url");
					mContent.setPlay_url(play_url2);
				}
				String img_url = jsonObjRecommed.getString("img_url");
				mContent.setImg_url(img_url);
				String ref_url = jsonObjRecommed.getString("ref_url");
				mContent.setRefUrl(ref_url);
				String full_text = jsonObjRecommed.getString("full_text");
				mContent.setFullText(full_text);
				String introduce = jsonObjRecommed.getString("introduce");
				mContent.setIntroduce(introduce);
				String comment_num = jsonObjRecommed.getString("comment_num");
				mContent.setCommentNum(comment_num);
				String down_url = jsonObjRecommed.has("download_url")?jsonObjRecommed.getString("download_url"):null;
				mContent.setDownload_URL(down_url);
				String created = jsonObjRecommed.getString("created");
				mContent.setTime(created);

			} catch (Exception e) {
			}
		}
		return mContent;
	}
	/**
	 * 獲取圖片，文章，音频，视频详情
	 * @param jsonString
	 * @return
	 */
	public static Content parseGetContentDetail(String jsonString) {

		// Fills a Content from content_detail. Every key except advertiseId and content_isnew is
		// required, and a missing one silently stops the parse, keeping only fields set before it.
		// sub_title goes into setSection_title here, not setSubTitle.
		Content mContent;
		if (jsonString == null) {
			mContent = new Content();
		}
		else {
			mContent = new Content();
			try {
				JSONObject mJsonObject = new JSONObject(jsonString);
				JSONObject jsonObjRecommed = mJsonObject.getJSONObject("content_detail");
				String id = jsonObjRecommed.getString("id");
				mContent.setId(id);
				String title = jsonObjRecommed.getString("title");
				mContent.setTitle(title);
				String sub_title = jsonObjRecommed.getString("sub_title");
				mContent.setSection_title(sub_title);

				String img_url = jsonObjRecommed.getString("img_url");
				mContent.setImg_url(img_url);
				String introduce = jsonObjRecommed.getString("introduce");
				mContent.setIntroduce(introduce);

				String type = jsonObjRecommed.getString("type");
				mContent.setType(type);
				int advertiseId = jsonObjRecommed.has("advertiseId")?jsonObjRecommed.getInt("advertiseId"):0;
				mContent.setAdvertiseId(advertiseId);

				JSONObject play_url = null;
				JSONArray jsonArr;
				// content_isnew chooses the play form. A value of 1, which is also used when the
				// key is absent, reads play_url as an object with a stream array. Any other value
				// reads play_url as one string: content_isnew 0, for example, calls setPlay_url
				// and leaves the stream list unset.
				int isPlayNews = jsonObjRecommed.has("content_isnew")? jsonObjRecommed.getInt("content_isnew"):1;
				mContent.setIsPlayNews(isPlayNews);
				if (isPlayNews == 1) {
					play_url = jsonObjRecommed.getJSONObject("play_url");
					jsonArr = play_url.getJSONArray("stream");
					
					List<Stream> playStreams = new ArrayList<Stream>();
					for (int j = 0; j < jsonArr.length(); j++) {
						JSONObject obj = jsonArr.getJSONObject(j);
						
						String displayName = obj.has("displayName")? obj.getString("displayName"):null;

						String streamURL = obj.has("streamURL")? obj.getString("streamURL"):null;

						String downLoadUrl = obj.has("downLoadUrl")? obj.getString("downLoadUrl"):null;

						String isdefault = obj.has("isdefault")? obj.getString("isdefault"):null;
						Stream stream = new Stream();
						stream.setStreamName(displayName);
						stream.setPlayURL(streamURL);
						stream.setDownloadURL(downLoadUrl);
						stream.setIsdefault(isdefault);
						playStreams.add(stream);
					}
					mContent.setStreamList(playStreams);
				}else{
					String	play_url2 = jsonObjRecommed.getString("play_url");
					mContent.setPlay_url(play_url2);
				}
				
				String full_text = jsonObjRecommed.getString("full_text");
				mContent.setFullText(full_text);

				String ref_url = jsonObjRecommed.getString("ref_url");
				mContent.setRefUrl(ref_url);
				String comment_num = jsonObjRecommed.getString("comment_num");
				mContent.setCommentNum(comment_num);

				String releaseTime = jsonObjRecommed.getString("created");
				mContent.setTime(releaseTime);
				String sectionTitle = jsonObjRecommed.getString("sectionTitle");
				mContent.setSectionTitleType(sectionTitle);
				String category = jsonObjRecommed.getString("category");
				mContent.setCategory(category);
				String period = jsonObjRecommed.getString("period");
				mContent.setPeriod(period);

				String invokingNum = jsonObjRecommed.getString("invokingNum");
				mContent.setInvokingNum(invokingNum);

				String mediaNum = jsonObjRecommed.getString("mediaNum");
				mContent.setMediaNum(mediaNum);

				String collection = jsonObjRecommed.getString("collection");
				mContent.setCollection(collection);
				
				String productionNum = jsonObjRecommed.getString("productionNum");
				mContent.setProductionNum(productionNum);

				String composer = jsonObjRecommed.getString("composer");
				mContent.setComposer(composer);

				String location = jsonObjRecommed.getString("location");
				mContent.setLocation(location);

				String responsible = jsonObjRecommed.getString("responsible");
				mContent.setResponsible(responsible);

				String liabilityForm = jsonObjRecommed.getString("liabilityForm");
				mContent.setLiabilityForm(liabilityForm);
				
				String otherInformation = jsonObjRecommed.getString("otherInformation");
				mContent.setOtherInformation(otherInformation);

				String down_url = jsonObjRecommed.getString("down_url");
				mContent.setDownload_URL(down_url);
				
				// StartTime and Duration must be JSON ints. Each is turned into text and parsed
				// back to an int, so the stored value equals the integer read; for example, 90
				// stays 90.
				String dStartTime = jsonObjRecommed.getInt("StartTime")+"";
				mContent.setDetailstartTime(Integer.parseInt(dStartTime));
				
				String dDuration = jsonObjRecommed.getInt("Duration")+"";
				mContent.setDetailDuration(Integer.parseInt(dDuration));
				
			} catch (Exception e) {
			}
		}
		return mContent;
	}

	/**
	 * 图片新闻继承基类Base
	 * 图片列表
	 * @param jsonString
	 * @return
	 */
	public static List<Content> parseGetGalleryList(String jsonString) {
		// getBasesContent supplies id, title and img_url, and sub_title, introduce and type are
		// then required. Only JSONException is caught, and items parsed before a failure are kept.
		List<Content> mListContents = new ArrayList<Content>();
		
		if (jsonString != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArr = jsonObj.getJSONArray("content_lists");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					Content mContent = new Content();
					mContent = getBasesContent(obj);
					
					String sub_title = obj.getString("sub_title");
					mContent.setSubTitle(sub_title);
					String introduce = obj.getString("introduce");
					mContent.setIntroduce(introduce);
					String type = obj.getString("type");
					mContent.setType(type);
					
					mListContents.add(mContent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mListContents;
	}
	/**
	 *  parseGetGalleryList  详情内容 
	 * @param body
	 * @return
	 */
	public static Content parseGetGalleryDetail(String  body) {

		// Reads the content object: id, title, ref_url and comment_num, then one Content per
		// pic_content entry. Each entry holds an image URL and an introduce text passed through
		// Utils.replaceStr. A JSONException replaces everything with an empty Content.
		Content listContent ;
		if (body == null) {
			listContent = new Content();
		}
		else {
			try {
				JSONObject jsonObj = new JSONObject(body);

				listContent = new Content();
				JSONObject jsonObjContent = jsonObj.getJSONObject("content");
				listContent.setId(jsonObjContent.getString("id"));
				listContent.setTitle(jsonObjContent.getString("title"));


				listContent.setRefUrl(jsonObjContent.getString("ref_url"));
				listContent.setCommentNum(jsonObjContent.getString("comment_num"));
				ArrayList<Content> list = new ArrayList<Content>();
				JSONArray jsonArr = jsonObjContent.getJSONArray("pic_content");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					Content mContent = new Content();
					mContent.setImg_url(obj.getString("img_url"));
					mContent.setIntroduce(Utils.replaceStr(obj.getString("introduce")));
					list.add(mContent);
				}
				listContent.setPicContentList(list);
			} catch (JSONException e) {
				listContent = new Content();
				e.printStackTrace();
			}
		}
		return listContent;
	}
	
	/**
	 * 获取搜索列表
	 * @param jsonString
	 * @return
	 */
	public static List<Content> parseGetSearchList(String jsonString) {
		// Each entry first passes through getBasesContent, which already requires id, title and
		// img_url; title and img_url are then read and set again. sub_title, introduce, location,
		// releaseTime and type are also required. A failure keeps the items parsed before it.
		List<Content> mListContents = new ArrayList<Content>();
		if (jsonString != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArr = jsonObj.getJSONArray("content_lists");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					Content mContent = new Content();
					mContent = getBasesContent(obj);
					
					String title = obj.getString("title");
					mContent.setTitle(title);
					String sub_title = obj.getString("sub_title");
					mContent.setSubTitle(sub_title);
					
					String img_url = obj.getString("img_url");
					mContent.setImg_url(img_url);
					String introduce = obj.getString("introduce");
					mContent.setIntroduce(introduce);
					String location = obj.getString("location");
					mContent.setLocation(location);
					String releaseTime = obj.getString("releaseTime");
					mContent.setReleaseTime(releaseTime);
					String type = obj.getString("type");
					mContent.setType(type);
					
					mListContents.add(mContent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mListContents;
	}
	/**
	 * 获取评论列表
	 * @param jsonString
	 * @return
	 */
	public static List<Content> parseGetCommentList(String jsonString) {
		// Each comment_list entry maps to a Content: created via setCreate, nick, comment, and
		// user_photo stored as the image URL. All five keys are required, and a failure keeps the
		// comments parsed before it.
		List<Content> mListContents = new ArrayList<Content>();
		if (jsonString != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArr = jsonObj.getJSONArray("comment_list");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					Content mContent = new Content();
					
					String id = obj.getString("id");
					mContent.setId(id);
					String created = obj.getString("created");
					mContent.setCreate(created);
					String nick = obj.getString("nick");
					mContent.setNick(nick);
					String comment = obj.getString("comment");
					mContent.setComment(comment);
					String user_photo = obj.getString("user_photo");
					mContent.setImg_url(user_photo);
					
					mListContents.add(mContent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mListContents;
	}

	public static Content parseGetWeatherMainBackground(String jsonString) {
		
		// Copies id, title and img_url from the images object. On a JSONException the Content
		// keeps whatever was set before the failing key.
		Content mContent;
		if (jsonString == null) {
			mContent = new Content();
		}
		else {
			mContent = new Content();
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONObject jsonObj2 = jsonObj.getJSONObject("images");
				
				mContent.setId(jsonObj2.getString("id"));
				
				mContent.setTitle(jsonObj2.getString("title"));
				mContent.setImg_url(jsonObj2.getString("img_url"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mContent;
	}
	
	
	/*
	 * 用户UserInfo接口
	 */
	/* 数组是否为空 */
	private static boolean isEmptyJSONArray(JSONArray array) {
		// Treats null and zero-length arrays alike, so callers can test one condition before
		// looping.
		if (array == null || array.length() == 0)
			return true;
		return false;
	}
	/**
	 * 获取返回状态信息 比如： 0成功 1 失败
	 * 
	 * @param json
	 * @return
	 */
	public static Result getResult(String json) {
		// Returns null for null or empty json, for text that does not parse, and when code or
		// message is missing. Otherwise it returns a Result with the code stored as a string
		// status.
		Result result = null;
		if (TextUtils.isEmpty(json))
			return null;
		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");
			result = new Result();
			result.setStatus(status);
			result.setMessage(message);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
	
	/* 注册 */
	public static Result register(String json) {
		// Same parsing and null rules as getResult.
		Result result = null;
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");
			result = new Result();
			result.setStatus(status);
			result.setMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
	/**
	 * On a failure, such as a reply without a user block, this returns null, but by then the
	 * result may already be attached to the User from getInstance. user_name is optional, and
	 * gold_coins defaults to "0".
	 */
	public static User qqlogin(String json) {
		User user = User.getInstance();
		Result result = new Result();
		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");

			result.setStatus(status);
			result.setMessage(message);
			user.setResult(result);

			JSONObject userinfoObj = root.has("user")?root.getJSONObject("user"):null;
			// user_id must be an int, and nick, user_photo and gender are required. The setters
			// run only after all reads succeed, so a missing field leaves the shared User's
			// profile fields unchanged.
			int uid = userinfoObj.getInt("user_id");
			String username = userinfoObj.has("user_name")? userinfoObj.getString("user_name"):null;
			String nickname = userinfoObj.getString("nick");
			String uimg = userinfoObj.getString("user_photo");
			String gender = userinfoObj.getString("gender");
			String goldcions = userinfoObj.has("gold_coins")?userinfoObj.getString("gold_coins"):"0";
			user.setGoldcoins(goldcions);
			user.setUserId(uid);
			user.setUsername(username);
			user.setPhotoUrl(uimg);
			user.setUsernikename(nickname);
			user.setGender(gender);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return user;
	}
	/* 登录 */
	public static User login(String json) {
		// Always returns the shared User from getInstance, even when parsing fails early, so the
		// return value alone does not signal success. The Result is attached only after code and
		// message are both read. The user block is optional here; when it is present, user_id,
		// user_name, name and userType are required.
		User user = User.getInstance();
		Result result = new Result();
		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");
			
			result.setStatus(status);
			result.setMessage(message);
			user.setResult(result);
			
			JSONObject userinfoObj = root.has("user")?root.getJSONObject("user"):null;
			if(userinfoObj!=null){
				int uid = userinfoObj.getInt("user_id");
				String username = userinfoObj.getString("user_name");
				String name = userinfoObj.getString("name");
				String userType = userinfoObj.getString("userType");
				user.setUserId(uid);
				user.setUsername(username);
				user.setName(name);
				user.setUserType(userType);
			}
			if(root.has("history")){

				// history arrives as a string that is parsed again as an array. Both the literal
				// text null and an empty string are skipped.
				String historyStr = root.getString("history");

				if(!"null".equals(historyStr)){
					if(!TextUtils.isEmpty(historyStr)){
						JSONArray historyArr = new JSONArray(historyStr);
						if (!isEmptyJSONArray(historyArr)) {
							// programtag values are joined with commas and no trailing comma: tags
							// a, b and c give "a,b,c", and a single tag gives just that tag. An
							// empty array never reaches setTags.
							StringBuffer sb = new StringBuffer();
							for(int i=0;i<historyArr.length();i++){
								JSONObject obj = historyArr.getJSONObject(i);
								String programtag = obj.getString("programtag");
								sb.append(programtag);
								if(i<historyArr.length()-1){
									sb.append(",");
								}
							}
							user.setTags(sb.toString());
						}
					}
				}
			}
			// qqid and weiboid each sit in their own try, so a malformed one is logged and skipped
			// without affecting the user fields already set.
			try {
				if(root.has("qqid")){
					// openid is taken from the nested qqid object; without an openid key, nothing
					// is set.
					JSONObject qqidObj = root.getJSONObject("qqid");
					if(qqidObj!=null&&qqidObj.has("openid")){
						String openId = qqidObj.getString("openid");
						user.setOpenId(openId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(root.has("weiboid")){
					JSONObject weiboidObj = root.getJSONObject("weiboid");
					// The weibo id sits under a key of the same name inside the weiboid object.
					if(weiboidObj!=null&&weiboidObj.has("weiboid")){
						String weiboId = weiboidObj.getString("weiboid");
						user.setWeiboId(weiboId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/* GetJSONMessageImager图片上传 */
	public static User getJSONMessageImager(String json) {
		// Requires code, message and user_photo. The new photo URL is written to the shared User
		// only after all three are read. Empty input or a failure returns null.
		User user = null;
		if (TextUtils.isEmpty(json))
			return null;
		try {
			user = User.getInstance();
			Result result = new Result();

			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");
			String userPhoto = root.getString("user_photo");

			result.setStatus(status);
			result.setMessage(message);
			user.setResult(result);
			user.setPhotoUrl(userPhoto);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return user;
	}

	/* 获取用户昵称 */
	public static User getCheckNickName(String json) {
		// Only code and message are read and attached to the shared User; no name fields change.
		User user = null;
		if (TextUtils.isEmpty(json))
			return null;
		try {
			user = User.getInstance();
			Result result = new Result();

			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");

			result.setStatus(status);
			result.setMessage(message);
			user.setResult(result);
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}
		return user;
	}

	/* 用戶信息 */
	public static User getuserinfo(String json) {
		// user_id arrives as a string and is parsed to an int. All four user fields are read
		// before any is set, so a failure leaves the shared User unchanged and returns null. The
		// Result carries only the status, not a message.
		User user = User.getInstance();
		Result result = new Result();
		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			result.setStatus(status);
			JSONObject jsonObject = root.has("user")?root.getJSONObject("user"):null;
			int userId = Integer.parseInt(jsonObject.getString("user_id"));
			String userName = jsonObject.getString("user_name");
			String name = jsonObject.getString("name");
			String userType = jsonObject.getString("userType");

			user.setUserId(userId);
			user.setUsername(userName);
			user.setName(name);
			user.setUserType(userType);
			user.setResult(result);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return user;
	}
	
	/**
	 * Same output as getResult, but only JSONException is caught, so other exceptions reach the
	 * caller.
	 */
	public static Result getUserLgInfo(String json){
		Result result = null;
		if (TextUtils.isEmpty(json))
			return null;
		try {
			result = new Result();
			JSONObject jsonobj = new JSONObject(json);
			String status = jsonobj.getString("code");
			String message = jsonobj.getString("message");
			result.setStatus(status);
			result.setMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return result;
		
	}
	
	/* 用户名 */
	public static User getUserName(String json) {
		// Fills the User from getNewInstance rather than the shared getInstance one. uid must be
		// an int and uName a string, both at the top level. The Result is attached last, so it is
		// present only on success.
		User user = User.getNewInstance();
		Result result = new Result();
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		try {
			JSONObject jsonobj = new JSONObject(json);
			String status = jsonobj.getString("code");
			String message = jsonobj.getString("message");

			result.setStatus(status);
			result.setMessage(message);

			int uid = jsonobj.getInt("uid");
			String uname = jsonobj.getString("uName");
			user.setUsername(uname);
			user.setUserId(uid);

			user.setResult(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return user;

	}

	/* 修改密碼 */
	public static User getUpdatePassword(String json) {
		// Works like getCheckNickName: attaches code and message to the shared User and returns
		// it, or returns null on empty input or failure.
		User user = null;
		if (TextUtils.isEmpty(json))
			return null;
		try {
			user = User.getInstance();
			Result result = new Result();

			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");

			result.setStatus(status);
			result.setMessage(message);
			user.setResult(result);
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}
		return user;
	}
	/*getHomePage*/
	public static List<Content> get_MobileHomePage(String json){
		// Returns null, not an empty list, for empty input or an empty image array under
		// home_page. If an entry lacks img_url or url, the exception is logged and the list keeps
		// the entries already added.
		List<Content> list = null;
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			JSONObject mobObj = obj.getJSONObject("home_page");
			if(mobObj==null){
				return list;
			}
			JSONArray array = mobObj.getJSONArray("image");
			if(isEmptyJSONArray(array)){
				return list;
			}
			list = new ArrayList<Content>();
			for(int i=0;i<array.length();i++){
				JSONObject objs = array.getJSONObject(i);
				Content c = new Content();
				c.setImg_url(objs.getString("img_url"));
				c.setLinkURL(objs.getString("url"));
				list.add(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 获取开奖编号
	 * @param json
	 * @return
	 */
	public static int getDrawingNumber(String json){
		// Returns 0 for null input, a missing drwingNumber or a parse failure, so these cases
		// cannot be told apart from a real drawing number of 0.
		int drwingNumber = 0;
		if(json!=null){
			try {
				JSONObject jsonObj = new JSONObject(json);
				drwingNumber = jsonObj.has("drwingNumber")?jsonObj.getInt("drwingNumber"):0;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return drwingNumber;
	}
	/**
	 * 电视抽奖的结果
	 * @param json
	 * @return
	 */
	public static Channel getTVLotteryResults(String json){
		// result, drwingNumber and award each default to 0. A failure replaces the Channel with a
		// fresh one.
		Channel channel = new Channel();
		if(json!=null){
			try {
				JSONObject jsonObj = new JSONObject(json);
				int result = jsonObj.has("result")?jsonObj.getInt("result"):0;
				int drwingNumber = jsonObj.has("drwingNumber")?jsonObj.getInt("drwingNumber"):0;
				int award = jsonObj.has("award")?jsonObj.getInt("award"):0;
				System.out.println("========drwingNumber========"+drwingNumber);
				channel.setResult(result);
				channel.setDrwingNumber(drwingNumber);
				channel.setAward(award);
			} catch (Exception e) {
				e.printStackTrace();
				channel = new Channel();
			}
		}
		return channel;
	}
	/**
	 * 获取频道列表
	 * @param json
	 * @return
	 */
	public static List<Channel> getChannels(String json){
		// A missing channelId becomes 0, and a missing name or image becomes null. A failure keeps
		// the channels parsed before it.
		List<Channel> channel = new ArrayList<Channel>();
		if(json!=null){
			try {
				JSONObject jsonObj = new JSONObject(json);
				JSONArray lists = jsonObj.getJSONArray("channels");
				for(int i=0;i<lists.length();i++){
					JSONObject jo = lists.getJSONObject(i);
					Channel mChannel = new Channel();
					int channelId = jo.has("channelId")?jo.getInt("channelId"):0;
					String channelName = jo.has("channelName")?jo.getString("channelName"):null;
					String imgUrl = jo.has("imgUrl")?jo.getString("imgUrl"):null;
					mChannel.setChannelId(channelId);
					mChannel.setChannelName(channelName);
					mChannel.setImgUrl(imgUrl);
					channel.add(mChannel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return channel;
	}
	/**
	 * 获取积分列表
	 * @param jsonString
	 * @return
	 */
	public static List<Content> parseGetIntegrals(String jsonString) {
		// Each integral_lists entry needs id, title, integral and time, all kept as strings.
		// Earlier items survive a failure.
		List<Content> mListContents = new ArrayList<Content>();
		if (jsonString != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArr = jsonObj.getJSONArray("integral_lists");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					Content mContent = new Content();
					
					String id = obj.getString("id");
					mContent.setId(id);
					String title = obj.getString("title");
					mContent.setTitle(title);
					String integral = obj.getString("integral");
					mContent.setIntegral(integral);
					String time = obj.getString("time");
					mContent.setTime(time);
					
					mListContents.add(mContent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mListContents;
	}
	/**
	 * 获取积分
	 * @param jsonString
	 * @return
	 */
	public static String parseGetIntegraNum(String jsonString) {
		// Returns the integralSum text, or an empty string when the input is null or the key
		// cannot be read.
		String sum = "";
		try {
			if (jsonString == null) {
				sum = "";
			}
			else {
				JSONObject jsonObj = new JSONObject(jsonString);
				sum = jsonObj.getString("integralSum");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sum;
	}
	/**
	 * 解析广告
	 * @param json
	 * @return
	 */
	public static Advertising parseAdvertising(String json) {
		// All four arrays, adsBFQ, adsZT, adsBFH and adsBFZ, are required. If any is missing, the
		// catch returns an empty Advertising and drops the lists already parsed. Only bfzTime is
		// optional. The outer Advertising acts as a container whose four lists hold items built by
		// getAdvertising.
		Advertising adT;
		if (TextUtils.isEmpty(json)) {
			adT = new Advertising();
		} else {
			try {
				adT = new Advertising();
				List<Advertising> adsBFQ = new ArrayList<Advertising>();
				List<Advertising> adsZT = new ArrayList<Advertising>();
				List<Advertising> adsBFH = new ArrayList<Advertising>();
				List<Advertising> adsBFZ = new ArrayList<Advertising>();

				JSONObject baseObj = new JSONObject(json);

				JSONArray ob1 = baseObj.getJSONArray("adsBFQ");
				for (int j = 0; j < ob1.length(); j++) {
					adsBFQ.add(getAdvertising(ob1.getJSONObject(j)));
				}

				JSONArray ob2 = baseObj.getJSONArray("adsZT");
				for (int j = 0; j < ob2.length(); j++) {
					adsZT.add(getAdvertising(ob2.getJSONObject(j)));
				}

				JSONArray ob3 = baseObj.getJSONArray("adsBFH");
				for (int j = 0; j < ob3.length(); j++) {
					adsBFH.add(getAdvertising(ob3.getJSONObject(j)));
				}

				JSONArray ob4 = baseObj.getJSONArray("adsBFZ");
				for (int j = 0; j < ob4.length(); j++) {
					adsBFZ.add(getAdvertising(ob4.getJSONObject(j)));
				}

				adT.setBfzTime(baseObj.has("bfzTime") ? baseObj.getString("bfzTime") : null);
				adT.setAdsBFQ(adsBFQ);
				adT.setAdsZT(adsZT);
				adT.setAdsBFH(adsBFH);
				adT.setAdsBFZ(adsBFZ);

			} catch (Exception e) {
				e.printStackTrace();
				adT = new Advertising();
			}
		}
		return adT;
	}

	private static Advertising getAdvertising(JSONObject obj)
			throws JSONException {
		// Every key is optional: adURl and redirect default to null, and duration to 0. The adURl
		// key is matched exactly as spelled.
		Advertising ad = new Advertising();
		String adURl = obj.has("adURl") ? obj.getString("adURl") : null;
		int duration = obj.has("duration") ? obj.getInt("duration") : 0;
		String redirect = obj.has("redirect") ? obj.getString("redirect") : null;

		ad.setAdURl(adURl);
		ad.setDuration(duration);
		ad.setRedirect(redirect);
		return ad;
	}
	
	/**
	 * 视屏搜索列表
	 * @param json
	 * @return
	 */
	public static List<Content> paseVideoSearchList(String json){
		// Null or empty json gives an empty list, and a JSONException also resets the list to
		// empty. id and type must be ints, and created is the only optional key.
		List<Content> list;
		if(json!=null&&!json.equals("")){
			try {
				JSONObject obj = new JSONObject(json);
				list = new ArrayList<Content>();
				JSONArray array = obj.getJSONArray("content_lists");
				for(int i=0;i<array.length();i++){
					Content content = new Content();
					JSONObject jsoncontent = array.getJSONObject(i);
					int id = jsoncontent.getInt("id");
					String title = jsoncontent.getString("title");
					String subTitle = jsoncontent.getString("sub_title");
					int type = jsoncontent.getInt("type");
					String introduce = jsoncontent.getString("introduce");
					String imgURL = jsoncontent.getString("img_url");
					String created = jsoncontent.has("created")? jsoncontent.getString("created"):null;
					content.setId(id);
					content.setTitle(title);
					content.setSubTitle(subTitle);
					content.setType(type);
					content.setIntroduce(introduce);
					content.setImg_url(imgURL);
					content.setCreate(created);
					list.add(content);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = new ArrayList<Content>();
			}
		}else{
			list = new ArrayList<Content>();
		}
		return list;
	}
	/**
	 * 商家商城列表
	 * @param jsonString
	 * @return
	 */
	public static List<Content> parseBusinessContentList(String jsonString) {
		// Built on getBaseContent. introduce comes from introtext when present, otherwise from
		// introduce, which is then required. A failure keeps items parsed before it, and null
		// input throws from trim.
		List<Content> listContent = new ArrayList<Content>();
		if (!"".equals(jsonString.trim())) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArrContent = jsonObj.getJSONArray("content_lists");
				for (int i = 0; i < jsonArrContent.length(); i++) {
					Content mContent = new Content();
					JSONObject jsonObjContent = jsonArrContent.getJSONObject(i);
					
					mContent = getBaseContent(jsonObjContent); // 调用获取基本返回参数类
					String introduce = jsonObjContent.has("introtext")?jsonObjContent.getString("introtext"):
						jsonObjContent.getString("introduce");
					mContent.setIntroduce(introduce);
					listContent.add(mContent);
				}
				System.out.println("======listContent====="+listContent.size());
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return listContent;
	}
	/**
	 * 商家商城推荐列表
	 * @param jsonString
	 * @return
	 */
	public static List<Content> parseBusinessRecommendedList(String jsonString) {
		// recommend_lists is optional here: when it is absent, the result is an empty list and no
		// exception is raised.
		List<Content> listRecommed = new ArrayList<Content>();
		if (!"".equals(jsonString.trim())) {
			try {
				//推荐栏目
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArray = jsonObj.has("recommend_lists")?jsonObj.getJSONArray("recommend_lists"):null;
				if(jsonArray!=null){
					for (int i = 0; i < jsonArray.length(); i++) {
						Content mContentRecommed = new Content();
						JSONObject jsonObjRecommed = jsonArray.getJSONObject(i);
						
						mContentRecommed = getBaseContent(jsonObjRecommed);

						listRecommed.add(mContentRecommed);
					}
				}
			}catch (Exception e) { 
				e.printStackTrace();
				}
		}
		return listRecommed;
	}
	/**
	 * 商家商场分页
	 * @param jsonString
	 * @return
	 */
	public static Page parseBusinessPage(String jsonString) {
		// Always returns a Page; cur_page is set only when page.cur_page can be read.
		Page page = new Page();
		if (!"".equals(jsonString.trim())) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONObject pageobj = jsonObj.getJSONObject("page");
				page.setCurrentPage(pageobj.getInt("cur_page"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return page;
	}
	/**
	 * 商家商场评论
	 * @param jsonString 
	 * @return
	 */
	public static ArrayList<Comment> parseBusinessCommentList(String jsonString) {
		// Maps created, nick and comment onto a Comment. A JSONException empties the whole list.
		ArrayList<Comment> list = new ArrayList<Comment>();
		if (!"".equals(jsonString.trim())) {
			try {
				JSONObject jobj = new JSONObject(jsonString);
				JSONArray jsonArr = jobj.getJSONArray("comment_list");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					Comment c = new Comment();
					c.setCreatedTime(obj.getString("created"));
					c.setUserName(obj.getString("nick"));
					c.setDescription(obj.getString("comment"));
					list.add(c);
				}
			} catch (JSONException e) {
				list = new ArrayList<Comment>();
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 商场 -- 商家详情
	 * @param jsonString 
	 * @return
	 */
	public static BusinessContent parseBusinessDetailContent(String jsonString) {
		
		// Always returns a BusinessContent, filled in order from business_detail. A failure stops
		// at the failing key and leaves later fields unset. image_url_bottom is read first, so its
		// absence fails before any field is set.
		BusinessContent content = new BusinessContent();
		try {
			
			JSONObject jobj = new JSONObject(jsonString);
			JSONObject obj = jobj.getJSONObject("business_detail");
			JSONArray  arr = obj.getJSONArray("image_url_bottom");
			content.setAddress(obj.getString("address"));
			content.setBusinessHour(obj.getString("business_hours"));
			content.setImg_url(obj.getString("image_url_top"));
			
			content.setIntroduce(obj.getString("introduction"));
			
			
			content.setTelephone(obj.getString("telephone"));
			content.setTitle(obj.getString("title"));
			content.setId(obj.getInt("id"));
			
			// latitude and longitude are strings converted only when non-empty. An empty string
			// leaves that coordinate unset, while non-numeric text throws and stops the parse
			// before type and images.
			if(!TextUtils.isEmpty(obj.getString("latitude"))){
				content.setLatitude(Double.parseDouble(obj.getString("latitude")));
			}
			if(!TextUtils.isEmpty(obj.getString("longitude"))){
			content.setLongitude(Double.parseDouble(obj.getString("longitude")));
			}
			content.setType(obj.getInt("type"));
			List<String> imgUrlList = new ArrayList<String>();
			content.setImgUrlList(imgUrlList);
			for (int i = 0; i < arr.length(); i++) {
				// Each image_url_bottom entry must be an object with an image_url key; the URLs
				// are added in array order.
				content.getImgUrlList().add(arr.getJSONObject(i).getString("image_url"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * 商家商城地图坐标数据
	 * @param jsonData 
	 * @return
	 */
	public static BusinessMapPointList parseBusinessMapPointList(String jsonData) {
		// Returns null on any failure, including a non-numeric longitude or latitude, instead of a
		// partial list. Each lists entry needs all seven keys, and image_url becomes the thumbnail
		// URL.
		try {
			BusinessMapPointList list = new BusinessMapPointList();

			JSONObject jobj = new JSONObject(jsonData);
			JSONArray lists = jobj.getJSONArray("lists");
			for (int i = 0; i < lists.length(); i++) {
				JSONObject jo = lists.getJSONObject(i);
				BusinessMapPointData data = new BusinessMapPointData();
				
				data.setLongitude(jo.getDouble("longitude"));
				data.setLatitude(jo.getDouble("latitude"));
				data.setTitle(jo.getString("title"));
				data.setAddress(jo.getString("address"));
				data.setTelephone(jo.getString("telephone"));
				data.setId(jo.getInt("id"));
				data.setThumbURL(jo.getString("image_url"));
				list.add(data);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}	
	
	public static List<Content> getActivityLottery(String json){
		// Missing ids and status become 0, and missing strings become null. The display time is
		// built as Utils.getCutTimeS(start) + "~" + Utils.getCutTimeS(end), and the raw start and
		// end values are stored as well.
		List<Content> mContent = new ArrayList<Content>();
		if(json!=null){
			try {
				JSONObject jsonObj = new JSONObject(json);
				JSONArray lists = jsonObj.getJSONArray("activity");
				for(int i=0;i<lists.length();i++){
					JSONObject jo = lists.getJSONObject(i);
					Content content = new Content();
					int activityId = jo.has("activityId")?jo.getInt("activityId"):0;
					String activityName = jo.has("activityName")?jo.getString("activityName"):null;
					int status = jo.has("status")?jo.getInt("status"):0;
					String imgUrl = jo.has("imgUrl")?jo.getString("imgUrl"):null;
					String instructions = jo.has("instructions")?jo.getString("instructions"):null;
					String startTime = jo.has("startTime")?jo.getString("startTime"):null;
					String endTime = jo.has("endTime")?jo.getString("endTime"):null;
					String timebetween = Utils.getCutTimeS(startTime)+"~"+Utils.getCutTimeS(endTime);
					content.setStartTime(startTime);
					content.setEndTime(endTime);
					content.setId(activityId);
					content.setTitle(activityName);
					content.setStatus(status);
					content.setImg_url(imgUrl);
					content.setIntroduce(instructions);
					content.setTime(timebetween);
					mContent.add(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mContent;
	}
	public static Content setCodeResult(String json){
		// Parses json twice, once here and once inside isSucessful. Seat fields are read only when
		// code is 0, and code and message are read afterwards. With code 0, seatNumber joins area,
		// row and number with hyphens: area "A 2", row "5" and number "08" give "A2-5-08". If area
		// is absent, replaceAll on null throws and the catch skips code and message as well.
		Content mContent = new Content();
		if(json!=null){
			try {
				JSONObject jsonObj = new JSONObject(json);
				if(isSucessful(json)){
					String id = jsonObj.has("id")?jsonObj.getString("id"):null;
					String area = jsonObj.has("area")?jsonObj.getString("area"):null;
					// spaces are stripped only for the seat number
					String areas = area.replaceAll(" ", "");
					String row = jsonObj.has("row")?jsonObj.getString("row"):null;
					String number = jsonObj.has("number")?jsonObj.getString("number"):null;
					String price = jsonObj.has("price")?jsonObj.getString("price"):null;
					mContent.setId(id);
					mContent.setArea(area);
					mContent.setRow(row);
					mContent.setNumber(number);
					mContent.setPrice(price);
					String seatNumber = areas+"-"+row+"-"+number;
					
					mContent.setSeatNumber(seatNumber);
					System.out.println("=======seatNumber======"+seatNumber);
				}
				// code is required here, while message is optional.
				int code = jsonObj.getInt("code");
				String message = jsonObj.has("message")?jsonObj.getString("message"):null;
				mContent.setCodeContent(code);
				mContent.setMessagecode(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mContent;
	}
	public static Content getActivityDrawingNumber(String json){
		// Returns null for null input or a parse failure. Otherwise it holds drwingNumber and
		// flag, each defaulting to 0.
		Content content = null;
		if(json!=null){
			try {
				content = new Content();
				JSONObject jsonObj = new JSONObject(json);
				int drwingNumber = jsonObj.has("drwingNumber")?jsonObj.getInt("drwingNumber"):0;
				int flag = jsonObj.has("flag")?jsonObj.getInt("flag"):0;
				content.setDrwingNumber(drwingNumber);
				content.setFlag(flag);
			} catch (Exception e) {
				e.printStackTrace();
				content = null;
			}
		}
		return content;
	}
	public static Content getActivityLotteryResult(String json){
		// result, drwingNumber and genre default to 0. award is kept as a string here, unlike
		// getTVLotteryResults, which reads it as an int.
		Content content = new Content();
		if(json!=null){
			try {
				JSONObject jsonObj = new JSONObject(json);
				int result = jsonObj.has("result")?jsonObj.getInt("result"):0;
				int drwingNumber = jsonObj.has("drwingNumber")?jsonObj.getInt("drwingNumber"):0;
				String award = jsonObj.has("award")?jsonObj.getString("award"):null;
				String awardName = jsonObj.has("awardName")?jsonObj.getString("awardName"):null;
				int genre = jsonObj.has("genre")?jsonObj.getInt("genre"):0;
				content.setResult(result);
				content.setDrwingNumber(drwingNumber);
				content.setAward(award);
				content.setAwardName(awardName);
				content.setGenre(genre);
			} catch (Exception e) {
				e.printStackTrace();
				content =new Content();
			}
		}
		return content;
	}
	/**
	 * Unlike the other parsers, this one lets JSONException reach the caller. Empty or null input
	 * gives null without parsing.
	 */
	public static String parseUrl(String json) throws JSONException{
		String url = null ;
		if(!TextUtils.isEmpty(json)){
			JSONObject jasonobj = new JSONObject(json);
			url = jasonobj.getString("url");
		}
		return url;
	}
	/**
	 * 解析商家分类
	 * @param jsonString
	 * @return
	 */
	public static List<Category> parseBusinessCategory(String jsonString) {
		// id is read as a string, and type goes into setBusinessStyleType. A JSONException empties
		// the list, and null input throws from trim.
		List<Category> list = new ArrayList<Category>();
		if (!"".equals(jsonString.trim())) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArr = jsonObj.getJSONArray("category_lists");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					Category cate = new Category();
					
					cate.setId(obj.getString("id"));
					cate.setTitle(obj.getString("title"));
					cate.setBusinessStyleType(obj.getInt("type"));
	
					list.add(cate);
				}
			} catch (JSONException e) {
				list = new ArrayList<Category>();
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * 我的奖品
	 */
	public static List<Content> parserMyPrize(String jsonString){
		// Missing keys default to an empty string rather than null. Items parsed before a failure
		// are kept.
		List<Content> list = new ArrayList<Content>();
		try {
			if(!TextUtils.isEmpty(jsonString)){
				JSONObject object = new JSONObject(jsonString);
				JSONArray jsonArr = object.getJSONArray("my_prize");
				for(int i = 0;i<jsonArr.length();i++){
					JSONObject obj= jsonArr.getJSONObject(i);
					String myprize_grade = obj.has("prizeLevel")?obj.getString("prizeLevel"):"";
					String myprize_name = obj.has("prizeName")?obj.getString("prizeName"):"";
					String activity_name = obj.has("activityName")?obj.getString("activityName"):"";
					String activity_time = obj.has("prizeTime")?obj.getString("prizeTime"):"";
					String myprize_state = obj.has("exchange")?obj.getString("exchange"):"";
					Content c = new Content();
					c.setMyprize_grade(myprize_grade);
					c.setMyprize_name(myprize_name);
					c.setActivity_name(activity_name);
					c.setActivity_time(activity_time);
					c.setMyprize_state(myprize_state);
					list.add(c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 逸闲币兑换
	 */
	public static List<Content> parserPrizeShow(String jsonString){
		// image_url is stored via setPrize_img, and goldCoins and remainingNum stay strings.
		// Missing keys give null, and earlier items survive a failure.
		List<Content> list = new ArrayList<Content>();
		try {
			if(!TextUtils.isEmpty(jsonString)){
				JSONObject jsonobj = new JSONObject(jsonString);
				JSONArray jsonArr = jsonobj.getJSONArray("gift_list");
				for(int i = 0;i<jsonArr.length();i++){
					JSONObject obj = jsonArr.getJSONObject(i);
					String id = obj.has("id")?obj.getString("id"):null;
					String title = obj.has("title")?obj.getString("title"):null;
					String img_url  =obj.has("image_url")?obj.getString("image_url"):null;
					String goldCoins  = obj.has("goldCoins")?obj.getString("goldCoins"):null;
					String remainingNum  = obj.has("remainingNum")?obj.getString("remainingNum"):null;
					Content c = new Content();
					c.setId(id);
					c.setTitle(title);
					c.setPrize_img(img_url);
					c.setGoldCoins(goldCoins);
					c.setRemainingNum(remainingNum);
					list.add(c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 奖品详情
	 */
	public static Content parserPrizeDetail(String jsonString){
		// image_url here is an array of plain strings, all added in order. The array itself is
		// required. Because the setters run after every read, a failure anywhere returns a Content
		// with no fields set.
		Content c = new Content();
		try {
			if(!TextUtils.isEmpty(jsonString)){
				JSONObject obj = new JSONObject(jsonString);
				JSONObject gift_detail = obj.getJSONObject("gift_detail");
				String id = gift_detail.has("id")?gift_detail.getString("id"):null;
				String title = gift_detail.has("title")?gift_detail.getString("title"):null;
				JSONArray imgUrlArray = gift_detail.getJSONArray("image_url");
				List<String> imgList = new ArrayList<String>();
				if(imgUrlArray!=null&&imgUrlArray.length()>0){
					for(int j=0;j<imgUrlArray.length();j++){
						String imgurl = imgUrlArray.getString(j);
						imgList.add(imgurl);
					}
				}
				String goldCoins  = gift_detail.has("goldCoins")?gift_detail.getString("goldCoins"):null;
				String introduce  = gift_detail.has("introduce")?gift_detail.getString("introduce"):null;
				String fulltext = gift_detail.has("fulltext")?gift_detail.getString("fulltext"):null;
				c.setId(id);
				c.setTitle(title);
				c.setImgUrlList(imgList);
				c.setGoldCoins(goldCoins);
				c.setIntroduce(introduce);
				c.setFullText(fulltext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}
	/**
	 * 解析奖品说明
	 * @param jsonString
	 * @return
	 */
	public static Content parserPrizeIntrotext(String jsonString){
		// Fills title and full text only when code is the string "000"; a code of 0 or "0" does
		// not match. A missing code makes the comparison throw, which is caught and leaves the
		// Content empty.
		Content content = new Content();
		if(!TextUtils.isEmpty(jsonString)){
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				String code = jsonObj.has("code")?jsonObj.getString("code"):null;
				if(code.equals("000")){
					// introtext and title default to empty strings when absent.
					String text = jsonObj.has("introtext")?jsonObj.getString("introtext"):"";
					String title = jsonObj.has("title")?jsonObj.getString("title"):"";
					content.setTitle(title);
					content.setFullText(text);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}
	/**
	 * 解析筛选栏目
	 * @param json
	 * @return
	 */
	public static ChatLable ParserChatLable(String json){
		// Empty input gives an empty ChatLable, but a JSONException gives null. year items are
		// taken with toString, so numeric years become their text. type items must be objects with
		// a name key.
		ChatLable chatlable;
		if(TextUtils.isEmpty(json)){
			chatlable = new ChatLable();
		}else{
			chatlable = new ChatLable();
			ArrayList<String> yearList = new ArrayList<String>();
			ArrayList<String> typeList = new ArrayList<String>();
			try{
				
				JSONObject obj = new JSONObject(json);
				JSONArray yearArray = obj.getJSONArray("year");
				for(int i=0;i<yearArray.length();i++){
					yearList.add(yearArray.get(i).toString());
				}
				JSONArray typeArray = obj.getJSONArray("type");
				for(int i=0;i<typeArray.length();i++){
					typeList.add(typeArray.getJSONObject(i).getString("name"));
				}
				chatlable.setTypeList(typeList);
				chatlable.setYearList(yearList);
			}catch(JSONException e){
				e.printStackTrace();
				chatlable = null;
			}
		}
		return  chatlable;
	}
	/**
	 * 解析访谈视频
	 * @param json
	 * @return
	 */
	public static List<Chat> parseChatVideoList(String json){
		// Null input gives an empty list, while a JSONException returns null, so callers must
		// handle both.
		List<Chat> videoChatList;
		if(json==null){
			videoChatList = new ArrayList<Chat>();
		}else{
			videoChatList = new ArrayList<Chat>();
			try {
				JSONObject jsonObj = new JSONObject(json);
				// required fields; a missing one fails the whole parse
				jsonObj.getString("total");
				jsonObj.getInt("page");
				jsonObj.getInt("count");
				JSONArray chatArray = jsonObj.getJSONArray("chatList");
				for(int i =0;i<chatArray.length();i++){
					Chat videoChat = new Chat();
					JSONObject obj = chatArray.getJSONObject(i);
					// chatID, chatName, guests, picSrc, chatSubject, startTime and address are all
					// required, and picSrc becomes the image URL.
					videoChat.setChatid(obj.getString("chatID"));
					videoChat.setChatName(obj.getString("chatName"));
					videoChat.setGuests(obj.getString("guests"));
					videoChat.setImgUrl(obj.getString("picSrc"));
					videoChat.setChatSubject(obj.getString("chatSubject"));
					videoChat.setStartTime(obj.getString("startTime"));
					videoChat.setAddress(obj.getString("address"));
					videoChatList.add(videoChat);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				videoChatList = null;
			}
		}
		return videoChatList;
	}
}
