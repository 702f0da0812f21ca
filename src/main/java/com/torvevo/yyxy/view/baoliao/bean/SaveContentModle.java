package com.torvevo.yyxy.view.baoliao.bean;

/**
 * 草稿: a tip-off saved on the phone. imgUrl holds the local image paths joined by commas,
 * videoUrl and audioUrl one local path each; addressStr is the address line shown.
 */
public class SaveContentModle extends BaseContent {

	private static final long serialVersionUID = 1L;

	private String addressStr;
	private String imgUrl;
	private String videoUrl;
	private String audioUrl;
	private boolean selected;

	public String getAddressStr() {
		return addressStr;
	}

	public void setAddressStr(String addressStr) {
		this.addressStr = addressStr;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
