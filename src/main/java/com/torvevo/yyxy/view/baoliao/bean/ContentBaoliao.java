package com.torvevo.yyxy.view.baoliao.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A tip-off as the server lists and shows it. In the lists videoUrl, audioUrl and imgUrl (and
 * picFileUrl of the recommended list) hold the numeric ids videoStreamId, audioStreamId and
 * picFileId, where empty or "0" means there is none; the detail fills the media lists instead.
 */
public class ContentBaoliao extends BaseContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The page of a tip-off on the media server, the link that is shared. */
	private static final String SHARE_URL = "http://media.example:8080/mms4.4.3/disclose/showProgram.jspa?programId=";

	private int _id;
	private String title;
	private String intro;
	private String identity;
	private int iconKeywordType; // 1 记者, 2 网友, 0 其他
	private int status; // 0 待审核, 1 已通过, 2 未通过
	private String reply;
	private String videoScreenshot;
	private String videoUrl;
	private String audioUrl;
	private String imgUrl;
	private String picFileUrl;
	private List<String> imgUrlList;
	private List<Media> videoList;
	private List<Media> audioList;

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setIconKeywordType(int iconKeywordType) {
		this.iconKeywordType = iconKeywordType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getVideoScreenshot() {
		return videoScreenshot;
	}

	public void setVideoScreenshot(String videoScreenshot) {
		this.videoScreenshot = videoScreenshot;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setPicFileUrl(String picFileUrl) {
		this.picFileUrl = picFileUrl;
	}

	public List<String> getImgUrlList() {
		return imgUrlList;
	}

	public void setImgUrlList(List<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}

	public List<Media> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<Media> videoList) {
		this.videoList = videoList;
	}

	public List<Media> getAudioList() {
		return audioList;
	}

	public void setAudioList(List<Media> audioList) {
		this.audioList = audioList;
	}

	public String getShareUrl() {
		return SHARE_URL + getId();
	}

	public boolean hasImgList() {
		return imgUrlList != null && !imgUrlList.isEmpty();
	}

	public boolean hasVideoList() {
		return videoList != null && !videoList.isEmpty();
	}

	public boolean hasAudioList() {
		return audioList != null && !audioList.isEmpty();
	}

	public boolean hasVideo() {
		return hasId(videoUrl);
	}

	public boolean hasAudio() {
		return hasId(audioUrl);
	}

	public boolean hasImg() {
		return hasId(imgUrl);
	}

	public boolean haspicFile() {
		return hasId(picFileUrl);
	}

	public boolean hasAddress() {
		return !TextUtils.isEmpty(getAddress());
	}

	public boolean hasUsername() {
		return !TextUtils.isEmpty(getUsername());
	}

	public boolean hasTime() {
		return !TextUtils.isEmpty(getTime());
	}

	public boolean hasMsg() {
		return !TextUtils.isEmpty(getMessage());
	}

	public boolean hasReplay() {
		return !TextUtils.isEmpty(reply);
	}

	/**
	 * A media id is there when it is not empty and not "0".
	 */
	private static boolean hasId(String id) {
		return !TextUtils.isEmpty(id) && !"0".equals(id);
	}
}
