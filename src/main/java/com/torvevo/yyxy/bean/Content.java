/*
 * Holds every kind of content item in one flat class, so each screen reads only the fields it
 * needs and leaves the rest null or 0. Most members are plain getters and setters. id, type and
 * section_id also accept strings through parseInt, which keeps the current value when the string
 * is empty or not a number, and getCreate1 derives the date part of the create string. Serializing
 * a Content writes every field, so the nested Content lists, the stream list and the channel are
 * serialized along with it.
 */
package com.torvevo.yyxy.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 内容（新闻、图集、视频、节目等列表项与详情）
 * 
 */
public class Content implements Serializable{
	/**
	 * Fixed at 1 so serialized objects still match after compatible changes to the field list.
	 */
	private static final long serialVersionUID = 1L;
	/** 图集类型 */
	public static final int GALLERY = 6;
	/**
	 * id, type and section_id each have an int setter and a String setter, and the String form
	 * goes through parseInt; a type set from the string "6" equals GALLERY above.
	 */
	private int id;
	private int type;
	private int section_id;
	private boolean baoliao;
	private String title;
	private String introduce;
	private String img_url;
	private String linkURL;
	private String location;
	private String author;
	private String releaseTime;
	private String section_title;
	private String studio_people;
	private String play_time;
	/**
	 * play_url, refUrl, linkURL and download_URL are stored exactly as given, with no check of
	 * their form.
	 */
	private String play_url;
	private String refUrl;
	private String fullText;
	/**
	 * Counts such as commentNum, invokingNum and mediaNum are kept as strings, exactly as set.
	 */
	private String commentNum;
	private String download_URL;
	/**
	 * create holds a date and a time separated by a space, which getCreate1 splits; time is a
	 * separate string with only its own getter and setter.
	 */
	private String time;
	private String create;
	private String nick;
	private String comment;
	private String sectionTitleType;
	private String category;
	private String period;
	private String invokingNum;
	private String mediaNum;
	private String collection;
	private String productionNum;
	private String composer;
	private String responsible;
	private String liabilityForm;
	/**
	 * The ticket fields (ticket number, seat, area, row, number, price) are strings, so a seat
	 * such as "007" keeps its leading zeros.
	 */
	private String tickeNumber;
	private String seatNumber;
	/**
	 * typeid is an int separate from type, and the String setters never touch it.
	 */
	private int typeid;
	private int isPlayNews;
	private int advertiseId;
	private int detailstartTime;
	private int detailDuration;
	private int channelId;
	private int baoliaoId;
	private int activityId;
	private int userId;
	private int flagbound;
	/**
	 * Nested data: the streams, and lists of child Content items for videos and pictures. The
	 * getters return these stored lists, so changes made through them change this object.
	 */
	private List<Stream> streamList;
	private ArrayList<Content> videolist;
	private ArrayList<Content> picContentList;
	/**
	 * Returned as the declared List type, so unlike in BusinessContent no cast is involved.
	 */
	private List<String> imgUrlList;
	private String subTitle;
	private String source;
	private String otherInformation;
	private String integral;
	private String startTime;
	private String endTime;
	private String area;
	private String row;
	private String number;
	private String price;
	private String messagecode;
	private String award;
	private String awardName;
	private String myprize_grade;
	private String myprize_name;
	private String activity_name;
	private String activity_time;
	private String myprize_state;
	private String prize_img;
	/**
	 * Coin and remaining counts are strings too, so any arithmetic on them needs parsing first.
	 */
	private String goldCoins;
	private String remainingNum;
	private int styleType;
	/**
	 * status and the int fields after it read 0 until set.
	 */
	private int status;
	private int codeContent;
	private int drwingNumber;
	private int flag;
	private int result;
	private int genre;
	/**
	 * As a non-transient field, the channel is serialized together with the Content.
	 */
	private Channel mChannel;
	private String categoryName;
	private String phoneNum;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/** 空串或非数字时保持原值 */
	public void setId(String id) {
		// For example, "12" sets 12, " 7 " sets 7 because of the trim, and "", null or "abc" keep
		// the current id, which is 0 on a new object.
		this.id = parseInt(id, this.id);
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setType(String type) {
		// Same rule as setId: the string "6" makes type equal GALLERY, and an unparseable string
		// keeps the old type.
		this.type = parseInt(type, this.type);
	}
	public int getSection_id() {
		return section_id;
	}
	public void setSection_id(int section_id) {
		this.section_id = section_id;
	}
	public void setSection_id(String section_id) {
		// Same parse rule, so an empty section id string leaves section_id unchanged.
		this.section_id = parseInt(section_id, this.section_id);
	}
	public boolean isBaoliao() {
		return baoliao;
	}
	public void setBaoliao(boolean baoliao) {
		this.baoliao = baoliao;
	}
	/** 创建时间的日期部分，如 "2015-06-10 12:30:00" 得 "2015-06-10" */
	public String getCreate1() {
		// A null or empty create gives "" instead of null.
		if (TextUtils.isEmpty(create)) {
			return "";
		}
		// Only a space after the first character splits the string: "A B" gives "A", "AB" with no
		// space comes back whole, and " B" has its space at index 0 and also comes back whole.
		int space = create.indexOf(' ');
		return space > 0 ? create.substring(0, space) : create;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getLinkURL() {
		return linkURL;
	}
	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getReleaseTime() {
		return releaseTime;
	}
	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
	public String getSection_title() {
		return section_title;
	}
	public void setSection_title(String section_title) {
		this.section_title = section_title;
	}
	public String getStudio_people() {
		return studio_people;
	}
	public void setStudio_people(String studio_people) {
		this.studio_people = studio_people;
	}
	public String getPlay_time() {
		return play_time;
	}
	public void setPlay_time(String play_time) {
		this.play_time = play_time;
	}
	public String getPlay_url() {
		return play_url;
	}
	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}
	public String getRefUrl() {
		return refUrl;
	}
	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}
	public String getFullText() {
		return fullText;
	}
	public void setFullText(String fullText) {
		this.fullText = fullText;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public String getDownload_URL() {
		return download_URL;
	}
	public void setDownload_URL(String download_URL) {
		this.download_URL = download_URL;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getCreate() {
		return create;
	}
	public void setCreate(String create) {
		this.create = create;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getSectionTitleType() {
		return sectionTitleType;
	}
	public void setSectionTitleType(String sectionTitleType) {
		this.sectionTitleType = sectionTitleType;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getInvokingNum() {
		return invokingNum;
	}
	public void setInvokingNum(String invokingNum) {
		this.invokingNum = invokingNum;
	}
	public String getMediaNum() {
		return mediaNum;
	}
	public void setMediaNum(String mediaNum) {
		this.mediaNum = mediaNum;
	}
	public String getCollection() {
		return collection;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
	public String getProductionNum() {
		return productionNum;
	}
	public void setProductionNum(String productionNum) {
		this.productionNum = productionNum;
	}
	public String getComposer() {
		return composer;
	}
	public void setComposer(String composer) {
		this.composer = composer;
	}
	public String getResponsible() {
		return responsible;
	}
	public void setResponsible(String responsible) {
		this.responsible = responsible;
	}
	public String getLiabilityForm() {
		return liabilityForm;
	}
	public void setLiabilityForm(String liabilityForm) {
		this.liabilityForm = liabilityForm;
	}
	public String getTickeNumber() {
		return tickeNumber;
	}
	public void setTickeNumber(String tickeNumber) {
		this.tickeNumber = tickeNumber;
	}
	public String getSeatNumber() {
		return seatNumber;
	}
	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}
	public int getTypeid() {
		return typeid;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
	public int getIsPlayNews() {
		return isPlayNews;
	}
	public void setIsPlayNews(int isPlayNews) {
		this.isPlayNews = isPlayNews;
	}
	public int getAdvertiseId() {
		return advertiseId;
	}
	public void setAdvertiseId(int advertiseId) {
		this.advertiseId = advertiseId;
	}
	public int getDetailstartTime() {
		return detailstartTime;
	}
	public void setDetailstartTime(int detailstartTime) {
		this.detailstartTime = detailstartTime;
	}
	public int getDetailDuration() {
		return detailDuration;
	}
	public void setDetailDuration(int detailDuration) {
		this.detailDuration = detailDuration;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public int getBaoliaoId() {
		return baoliaoId;
	}
	public void setBaoliaoId(int baoliaoId) {
		this.baoliaoId = baoliaoId;
	}
	public int getActivityId() {
		return activityId;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getFlagbound() {
		return flagbound;
	}
	public void setFlagbound(int flagbound) {
		this.flagbound = flagbound;
	}
	public List<Stream> getStreamList() {
		return streamList;
	}
	public void setStreamList(List<Stream> streamList) {
		this.streamList = streamList;
	}
	/**
	 * Returns the stored list itself, so adding to it changes this Content.
	 */
	public ArrayList<Content> getVideolist() {
		return videolist;
	}
	public void setVideolist(ArrayList<Content> videolist) {
		this.videolist = videolist;
	}
	public ArrayList<Content> getPicContentList() {
		return picContentList;
	}
	public void setPicContentList(ArrayList<Content> picContentList) {
		this.picContentList = picContentList;
	}
	public List<String> getImgUrlList() {
		return imgUrlList;
	}
	public void setImgUrlList(List<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setOtherInformation(String otherInformation) {
		this.otherInformation = otherInformation;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setRow(String row) {
		this.row = row;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setMessagecode(String messagecode) {
		this.messagecode = messagecode;
	}
	public void setAward(String award) {
		this.award = award;
	}
	public void setAwardName(String awardName) {
		this.awardName = awardName;
	}
	public void setMyprize_grade(String myprize_grade) {
		this.myprize_grade = myprize_grade;
	}
	public void setMyprize_name(String myprize_name) {
		this.myprize_name = myprize_name;
	}
	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
	public void setActivity_time(String activity_time) {
		this.activity_time = activity_time;
	}
	public void setMyprize_state(String myprize_state) {
		this.myprize_state = myprize_state;
	}
	public void setPrize_img(String prize_img) {
		this.prize_img = prize_img;
	}
	public void setGoldCoins(String goldCoins) {
		this.goldCoins = goldCoins;
	}
	public void setRemainingNum(String remainingNum) {
		this.remainingNum = remainingNum;
	}
	public void setStyleType(int styleType) {
		this.styleType = styleType;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setCodeContent(int codeContent) {
		this.codeContent = codeContent;
	}
	public void setDrwingNumber(int drwingNumber) {
		this.drwingNumber = drwingNumber;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setGenre(int genre) {
		this.genre = genre;
	}
	public void setmChannel(Channel mChannel) {
		this.mChannel = mChannel;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public String getPhoneNum() {
		return phoneNum;
	}

	/**
	 * Used by the String setters: null or empty input, and any NumberFormatException, give
	 * defaultValue.
	 */
	private static int parseInt(String value, int defaultValue) {
		if (TextUtils.isEmpty(value)) {
			return defaultValue;
		}
		try {
			// trim allows surrounding spaces and "+5" gives 5, while "3.0" or a value beyond int
			// range such as "3000000000" throws and falls back to defaultValue.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
