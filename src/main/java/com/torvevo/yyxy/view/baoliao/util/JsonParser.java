/*
 * Turns JSON text from the server into the app's bean objects: parking lots (CarParkIng),
 * categories, content items (ContentBaoliao) with their media, upload-server settings, tag strings
 * and page info. Each public static method stands alone, takes one JSON string and shares no state
 * with the others. Most methods catch parse errors, print the stack trace and return what they
 * built so far. A caller can therefore get a partial list, an empty list, null or a default value
 * instead of an exception, and must check for each of these.
 */
package com.torvevo.yyxy.view.baoliao.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.torvevo.yyxy.bean.CarParkIng;
import com.torvevo.yyxy.view.baoliao.bean.Category;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;
import com.torvevo.yyxy.view.baoliao.bean.Media;
import com.torvevo.yyxy.view.baoliao.bean.Page;
import com.torvevo.yyxy.view.baoliao.bean.SocketConfig;
import com.tencent.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parse methods and keeps no fields, so calls from any thread are independent of
 * each other.
 */
public class JsonParser {
	
	/**
	 * Reads the array under "parkList" in a JSON object and builds one CarParkIng per entry from
	 * id, parkName, parkNum and the two coordinates. Text that is not a JSON object, or has no
	 * "parkList" array, gives an empty list, because every exception is caught below.
	 */
	public static List<CarParkIng> getAllParkIngs(String jsonStr){
		List<CarParkIng> pingList = new ArrayList<CarParkIng>();
		try {
			JSONObject rootObject = new JSONObject(jsonStr);
			JSONArray jsonArr = rootObject.getJSONArray("parkList");
			if(jsonArr!=null){
				for(int i=0;i<jsonArr.length();i++){
					JSONObject obj = jsonArr.getJSONObject(i);
					String id = (obj.has("id")?obj.getString("id"):null);
					String parkNum = (obj.has("parkNum")?obj.getString("parkNum"):null);
					// release carries the latitude text and parkFull the longitude text; both go
					// through Double.valueOf below.
					String release = (obj.has("latitude")?obj.getString("latitude"):null);
					String parkFull = (obj.has("longitude")?obj.getString("longitude"):null);
					String parkName = (obj.has("parkName")?obj.getString("parkName"):null);
					// Each entry needs both coordinates. A missing or non-numeric one throws, and
					// the list keeps the entries read before it.
					CarParkIng ping = new CarParkIng(id, parkName, parkNum, Double.valueOf(release), Double.valueOf(parkFull));
					pingList.add(ping);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pingList;
	}
	
	/**
	 * Reads the same entry fields as getAllParkIngs plus parkAddr, parkFree and zoneTime, but the
	 * input must be a bare JSON array, not an object holding one. An entry that fails to parse
	 * stops the loop, and the list keeps the entries before it.
	 */
	public static List<CarParkIng> getSearchPois(String jsonStr){
		List<CarParkIng> pingList = new ArrayList<CarParkIng>();
		try {
			JSONArray jsonArr =new JSONArray(jsonStr);
			if(jsonArr!=null){
				for(int i=0;i<jsonArr.length();i++){
					JSONObject obj = jsonArr.getJSONObject(i);
					String id = (obj.has("id")?obj.getString("id"):null);
					String parkNum = (obj.has("parkNum")?obj.getString("parkNum"):null);
					String parkName = (obj.has("parkName")?obj.getString("parkName"):null);
					String parkAddr = (obj.has("parkAddr")?obj.getString("parkAddr"):null);
					String parkFree = (obj.has("parkFree")?obj.getString("parkFree"):null);
					String zoneTime = (obj.has("zoneTime")?obj.getString("zoneTime"):null);
					String release = (obj.has("latitude")?obj.getString("latitude"):null);
					String parkFull = (obj.has("longitude")?obj.getString("longitude"):null);
					// Both coordinates are needed: an absent key leaves the string null and
					// Double.valueOf throws, ending the loop. For example, latitude "31.2" becomes
					// 31.2.
					CarParkIng ping = new CarParkIng(id, parkName, parkNum, Double.valueOf(release), Double.valueOf(parkFull),
							parkAddr,parkFree,zoneTime);
					pingList.add(ping);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pingList;
	}
	
	/**
	 * Returns the "result" value as text. It returns "0" when the text is not a JSON object or has
	 * no "result" key, because the default survives the caught JSONException. A numeric result
	 * such as 1 comes back as "1", since Android's getString converts numbers to text.
	 */
	public static String getResultCode(String jsonStr){
		String code="0";
		try {
			JSONObject rootObject = new JSONObject(jsonStr);
			code = rootObject.getString("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * Returns null when the text is not a JSON object or lacks a numeric coordinate.
	 */
	public static CarParkIng getOneParkingInfo(String jsonStr){
		// ping is assigned only after every field has been read and both coordinates have parsed,
		// which is how any failure turns into a null return.
		CarParkIng ping = null;
		try {
			JSONObject rootObject = new JSONObject(jsonStr);
			String id = (rootObject.has("id")?rootObject.getString("id"):null);
			String parkNum = (rootObject.has("parkNum")?rootObject.getString("parkNum"):null);
			String parkName = (rootObject.has("parkName")?rootObject.getString("parkName"):null);
			String parkAddr = (rootObject.has("parkAddr")?rootObject.getString("parkAddr"):null);
			String parkFree = (rootObject.has("parkFree")?rootObject.getString("parkFree"):null);
			String zoneTime = (rootObject.has("zoneTime")?rootObject.getString("zoneTime"):null);
			String release = (rootObject.has("latitude")?rootObject.getString("latitude"):null);
			String parkFull = (rootObject.has("longitude")?rootObject.getString("longitude"):null);
			ping = new CarParkIng(id, parkName, parkNum, Double.valueOf(release), Double.valueOf(parkFull),
					parkAddr,parkFree,zoneTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ping;
	}
	
	/**
	 * Parses a bare JSON array of objects into Category(id, name), and either key that is missing
	 * becomes null. Returns null for null or empty input. Otherwise it returns a list that is
	 * empty or partial when parsing fails part way through.
	 */
	public static List<Category> parseCategoryList(String jsonStr){
			List<Category> list = null;
			if(TextUtils.isEmpty(jsonStr)){
				return null;
			}
			list = new ArrayList<Category>();
			JSONArray arr =null;
			try {
				arr = new JSONArray(jsonStr);
				if(arr!=null){
					for(int i=0;i<arr.length();i++){
						JSONObject beanObject = arr.getJSONObject(i);
						String id = beanObject.has("id")?beanObject.getString("id"):null;
						String name = beanObject.has("name")?beanObject.getString("name"):null;
						Category category = new Category(id,name);
						list.add(category);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return list;
	}
	
	/**
	 * Reads the "programList" array of a JSON object into ContentBaoliao items. Each item gets its
	 * title, description, keywords, site, member, identity, time, stream and file ids, status and
	 * picture URLs. Returns null for empty input; a missing "programList" or a bad entry leaves
	 * the list empty or partial.
	 */
	public static List<ContentBaoliao> parseContentList(String jsonStr){
		List<ContentBaoliao> list = null;
		if(TextUtils.isEmpty(jsonStr)){
			return null;
		}
		list = new ArrayList<ContentBaoliao>();
		JSONArray arr =null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			arr = jsonObject.getJSONArray("programList");
			if(arr!=null){
				for(int i=0;i<arr.length();i++){
					JSONObject beanObject = arr.getJSONObject(i);
					// id and status are read with getInt, so an absent key gives 0 and a
					// non-numeric value throws JSONException, which stops the loop.
					int id = beanObject.has("id")?beanObject.getInt("id"):0;
					String message = beanObject.has("title")?beanObject.getString("title"):null;
					String intro = beanObject.has("description")?beanObject.getString("description"):null;
					String tag = beanObject.has("keyWord")?beanObject.getString("keyWord"):null;
					String address = beanObject.has("site")?beanObject.getString("site"):null;
					String username = beanObject.has("discloseMember")?beanObject.getString("discloseMember"):null;
					String identity = beanObject.has("identity")?beanObject.getString("identity"):null;
					String time = beanObject.has("createTime")?beanObject.getString("createTime"):null;
					String videourl = beanObject.has("videoStreamId")?beanObject.getString("videoStreamId"):null;
					String audiourl = beanObject.has("audioStreamId")?beanObject.getString("audioStreamId"):null;
					String imgurl = beanObject.has("picFileId")?beanObject.getString("picFileId"):null;
					int stat = beanObject.has("status")?beanObject.getInt("status"):0;
					JSONArray picUrlArray = beanObject.has("picUrlList")?beanObject.getJSONArray("picUrlList"):null;
					List<String> imgUrlList = null;
					// imgUrlList stays null, not empty, when picUrlList is absent or empty. Each
					// element must be an object with a "picUrl" string, or the whole loop stops.
					if(picUrlArray!=null&&picUrlArray.length()>0){
						imgUrlList = new ArrayList<String>();
						for(int j=0;j<picUrlArray.length();j++){
							JSONObject jo = picUrlArray.getJSONObject(j);
							String url = jo.getString("picUrl");
							imgUrlList.add(url);
						}
					}
					// Maps identity to an icon type: the first fixed string gives 1, the second
					// gives 2, and null, empty or any other text gives 0.
					int mInentity = 0;
					if(!TextUtils.isEmpty(identity)){
						if(identity.equals("记者")){
							mInentity = 1;
						}else if(identity.equals("网友")){
							mInentity = 2;
						}
					}
					ContentBaoliao contentObject = new ContentBaoliao();
					contentObject.setId(id);
					contentObject.setTitle(message);
					contentObject.setIntro(intro);
					contentObject.setTags(tag);
					contentObject.setAddress(address);
					contentObject.setUsername(username);
					contentObject.setIdentity(identity);
					contentObject.setTime(time);
					contentObject.setVideoUrl(videourl);
					contentObject.setAudioUrl(audiourl);
					// imgUrl holds the picFileId value, while the picture URLs themselves go to
					// imgUrlList.
					contentObject.setImgUrl(imgurl);
					contentObject.setImgUrlList(imgUrlList);
					contentObject.setStatus(stat);
					contentObject.setIconKeywordType(mInentity);
					list.add(contentObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
}
	
	/**
	 * Reads two upload targets from a JSON object, "videoFileUploadInfo" and "picFileUploadInfo",
	 * each with serverIp and port, into a SparseArray keyed by type. Returns null for empty input.
	 */
	public static SparseArray<SocketConfig> parseSocketConfig(String jsonStr){
			SparseArray<SocketConfig> array =null;
			if(TextUtils.isEmpty(jsonStr)){
				return null;
			}
			array = new SparseArray<SocketConfig>(2);
			JSONObject jsonObject = null;
			try {
				SocketConfig config1 = null;
				SocketConfig config2 = null;
				jsonObject = new JSONObject(jsonStr);
				JSONObject jv = jsonObject.has("videoFileUploadInfo")?jsonObject.getJSONObject("videoFileUploadInfo"):null;
				if(jv!=null){
					String ip = jv.has("serverIp")?jv.getString("serverIp"):null;
					int port = jv.has("port")?jv.getInt("port"):0;
					// A target is kept only with a non-empty ip and a non-zero port. For example,
					// port 8080 with a non-empty serverIp gives a SocketConfig of type 2, while
					// port 0 or an absent port leaves config1 null.
					if(!TextUtils.isEmpty(ip)&&port!=0){
						config1 = new SocketConfig(ip, port, 2);
					}
				}
				JSONObject jp = jsonObject.has("picFileUploadInfo")?jsonObject.getJSONObject("picFileUploadInfo"):null;
				if(jp!=null){
					String ip = jp.has("serverIp")?jp.getString("serverIp"):null;
					int port = jp.has("port")?jp.getInt("port"):0;
					if(!TextUtils.isEmpty(ip)&&port!=0){
						config2 = new SocketConfig(ip, port, 1);
					}
				}
				// key 2: video upload server, key 1: image upload server
				array.put(2, config1);
				array.put(1, config2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return array;
	}
	
	/**
	 * Reads "programList" like parseContentList but with fewer fields: there is no intro,
	 * identity, icon type or picture list. The title is stored with setMessage rather than
	 * setTitle.
	 */
	public static List<ContentBaoliao> parseUploadedList(String jsonStr){
		List<ContentBaoliao> list = null;
		if(TextUtils.isEmpty(jsonStr)){
			return null;
		}
		list = new ArrayList<ContentBaoliao>();
		JSONArray arr =null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			arr = jsonObject.getJSONArray("programList");
			if(arr!=null){
				for(int i=0;i<arr.length();i++){
					JSONObject beanObject = arr.getJSONObject(i);
					int id = beanObject.has("id")?beanObject.getInt("id"):0;
					String message = beanObject.has("title")?beanObject.getString("title"):null;
					String tag = beanObject.has("keyWord")?beanObject.getString("keyWord"):null;
					String address = beanObject.has("site")?beanObject.getString("site"):null;
					String username = beanObject.has("discloseMember")?beanObject.getString("discloseMember"):null;
					String time = beanObject.has("createTime")?beanObject.getString("createTime"):null;
					String videourl = beanObject.has("videoStreamId")?beanObject.getString("videoStreamId"):null;
					String audiourl = beanObject.has("audioStreamId")?beanObject.getString("audioStreamId"):null;
					String imgurl = beanObject.has("picFileId")?beanObject.getString("picFileId"):null;
					int stat = beanObject.has("status")?beanObject.getInt("status"):0;
					ContentBaoliao contentObject = new ContentBaoliao();
					contentObject.setId(id);
					contentObject.setMessage(message);
					contentObject.setTags(tag);
					contentObject.setAddress(address);
					contentObject.setUsername(username);
					contentObject.setTime(time);
					contentObject.setVideoUrl(videourl);
					contentObject.setAudioUrl(audiourl);
					contentObject.setImgUrl(imgurl);
					contentObject.setStatus(stat);
					list.add(contentObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	return list;
}
	
	/**
	 * Parses one content item's detail. id, title, description, keyWord, site, discloseMember,
	 * createTime, longitude, latitude and replyContent are all required. A missing one throws
	 * before content is created, so the method returns null. videos, audios, picUrlList and
	 * videoScreenshot are optional.
	 */
	public static ContentBaoliao parseContentDetail(String jsonStr){
		ContentBaoliao content =null;
		if(TextUtils.isEmpty(jsonStr)){
			return null;
		}
		try {
			JSONObject beanObject = new JSONObject(jsonStr);
			int id = beanObject.getInt("id");
			String title = beanObject.getString("title");
			String desc = beanObject.getString("description");
			String keyword = beanObject.getString("keyWord");
			String site = beanObject.getString("site");
			String discloseMember = beanObject.getString("discloseMember");
			String createTime = beanObject.getString("createTime");
			String longitude = beanObject.getString("longitude");
			String latitude = beanObject.getString("latitude");
			String reply = beanObject.getString("replyContent");
			// An absent videoScreenshot becomes an empty string rather than null.
			String videoScreenshot = beanObject.has("videoScreenshot")?beanObject.getString("videoScreenshot"):"";
			JSONArray videoArray = beanObject.has("videos")?beanObject.getJSONArray("videos"):null;
			List<Media> videoList = null;
			if(videoArray!=null&&videoArray.length()>0){
				videoList = new ArrayList<Media>();
				for(int i=0;i<videoArray.length();i++){
					String url = videoArray.getJSONObject(i).getString("videoUrl");
					int isTranscoding = videoArray.getJSONObject(i).getInt("isTranscoding");
					Media video = new Media();
					video.setUrl(url);
					// A Media counts as available only when isTranscoding is exactly 1; 0 or 2
					// gives false. Each entry needs both its URL key and isTranscoding, or the
					// method stops with content still null.
					video.setAvailable(isTranscoding==1?true:false);
					videoList.add(video);
				}
			}
			JSONArray audioArray = beanObject.has("audios")?beanObject.getJSONArray("audios"):null;
			List<Media> audioList = null;
			if(audioArray!=null&&audioArray.length()>0){
				audioList = new ArrayList<Media>();
				for(int i=0;i<audioArray.length();i++){
					String url = audioArray.getJSONObject(i).getString("audioUrl");
					int isTranscoding = audioArray.getJSONObject(i).getInt("isTranscoding");
					Media audio = new Media();
					audio.setUrl(url);
					audio.setAvailable(isTranscoding==1?true:false);
					audioList.add(audio);
				}
			}
			
			JSONArray picArray = beanObject.has("picUrlList")?beanObject.getJSONArray("picUrlList"):null;
			List<String> picList = null;
			if(picArray!=null&&picArray.length()>0){
				picList = new ArrayList<String>();
				for(int i=0;i<picArray.length();i++){
					String url = picArray.getJSONObject(i).getString("picUrl");
					picList.add(url);
				}
			}
			content = new ContentBaoliao();
			content.setId(id);
			content.setTitle(title);
			// In this method the description, not the title, is stored as the message, while
			// setTitle takes the title.
			content.setMessage(desc);
			content.setTags(keyword);
			content.setAddress(site);
			content.setUsername(discloseMember);
			content.setTime(createTime);
			content.setVideoList(videoList);
			content.setAudioList(audioList);
			content.setImgUrlList(picList);
			content.setReply(reply);
			content.setVideoScreenshot(videoScreenshot);
			// An empty coordinate string becomes 0. Otherwise it must parse as a double, so
			// "120.15" gives 120.15. A non-numeric value throws after content was assigned, so the
			// method returns the item with that coordinate, and any later one, not set.
			content.setLongitude(TextUtils.isEmpty(longitude)?0:Double.parseDouble(longitude));
			content.setLatitude(TextUtils.isEmpty(latitude)?0:Double.parseDouble(latitude));
		} catch (Exception e) {
			e.printStackTrace();
		}
	return content;
}
	
	/**
	 * Turns a bare JSON array of strings into a list. It returns null for empty input, and an
	 * empty or partial list when the text is not a JSON array.
	 */
	public static List<String> parseTagList(String JsonArrString){
		List<String> list =null;
		if(TextUtils.isEmpty(JsonArrString)){
			return null;
		}
		list = new ArrayList<String>();
		JSONArray  obj= null;
		try {
			obj = new JSONArray(JsonArrString);
			for(int i=0;i<obj.length();i++){
				// Each element is cast to String, so a number or object element throws
				// ClassCastException. The JSONException catch does not handle that exception, so
				// it reaches the caller.
				String tag = (String) obj.get(i);
				list.add(tag);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Reads only the "page" number from the "pageInfo" object into a new Page. Any failure,
	 * including missing keys or non-JSON text, returns null. Null also comes back when
	 * Util.isEmpty reports the input empty.
	 */
	public static Page parsePage(String jsonString) {
		try {
			if (Util.isEmpty(jsonString)) {
				return null;
			}
			JSONObject jo = new JSONObject(jsonString);
			if (jo == null) {
				return null;
			}
			JSONObject po = jo.getJSONObject("pageInfo");
			if (po == null) {
				return null;
			}
			final Page page = new Page();
			page.setCurrentPage(po.getInt("page"));
			return page;
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Builds recommended items from "programList" with the same fields as parseContentList. It
	 * also keeps picFileId as picFileUrl and takes imgUrl from a single "picUrl" string on the
	 * entry.
	 */
	public static List<ContentBaoliao> parseRecommendedContentList(String jsonStr){
			List<ContentBaoliao> list = null;
			if(TextUtils.isEmpty(jsonStr)){
				return null;
			}
			list = new ArrayList<ContentBaoliao>();
			JSONArray arr =null;
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				arr = jsonObject.getJSONArray("programList");
				if(arr!=null){
					// only the first three entries are taken as recommendations
					for(int i=0;i<3;i++){
						// When programList has fewer than three entries, getJSONObject throws at
						// the first missing index. The catch keeps the items built so far, so a
						// two-entry array gives two items; entries after the third are never read.
						JSONObject beanObject = arr.getJSONObject(i);
						int id = beanObject.has("id")?beanObject.getInt("id"):0;
						String message = beanObject.has("title")?beanObject.getString("title"):null;
						String intro = beanObject.has("description")?beanObject.getString("description"):null;
						String tag = beanObject.has("keyWord")?beanObject.getString("keyWord"):null;
						String address = beanObject.has("site")?beanObject.getString("site"):null;
						String username = beanObject.has("discloseMember")?beanObject.getString("discloseMember"):null;
						String identity = beanObject.has("identity")?beanObject.getString("identity"):null;
						String time = beanObject.has("createTime")?beanObject.getString("createTime"):null;
						String videourl = beanObject.has("videoStreamId")?beanObject.getString("videoStreamId"):null;
						String audiourl = beanObject.has("audioStreamId")?beanObject.getString("audioStreamId"):null;
						String picFileUrl = beanObject.has("picFileId")?beanObject.getString("picFileId"):null;
						// This picUrl is a string directly on the entry, separate from the objects
						// inside picUrlList read below.
						String imgurl = beanObject.has("picUrl")?beanObject.getString("picUrl"):null;
						int stat = beanObject.has("status")?beanObject.getInt("status"):0;
						JSONArray picUrlArray = beanObject.has("picUrlList")?beanObject.getJSONArray("picUrlList"):null;
						List<String> imgUrlList = null;
						if(picUrlArray!=null&&picUrlArray.length()>0){
							imgUrlList = new ArrayList<String>();
							for(int j=0;j<picUrlArray.length();j++){
								JSONObject jo = picUrlArray.getJSONObject(j);
								String url = jo.getString("picUrl");
								imgUrlList.add(url);
							}
						}
						// Uses the same identity-to-icon mapping as parseContentList: 1, 2, or 0
						// for anything else.
						int mInentity = 0;
						if(!TextUtils.isEmpty(identity)){
							if(identity.equals("记者")){
								mInentity = 1;
							}else if(identity.equals("网友")){
								mInentity = 2;
							}
						}
						ContentBaoliao contentObject = new ContentBaoliao();
						contentObject.setId(id);
						contentObject.setTitle(message);
						contentObject.setIntro(intro);
						contentObject.setTags(tag);
						contentObject.setAddress(address);
						contentObject.setUsername(username);
						contentObject.setIdentity(identity);
						contentObject.setTime(time);
						contentObject.setVideoUrl(videourl);
						contentObject.setAudioUrl(audiourl);
						contentObject.setPicFileUrl(picFileUrl);
						contentObject.setImgUrl(imgurl);
						contentObject.setImgUrlList(imgUrlList);
						contentObject.setStatus(stat);
						contentObject.setIconKeywordType(mInentity);
						list.add(contentObject);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return list;
	}

}
