/*
 * Holds one entrance block: top text, a work count, a background image, an id and an int show
 * flag, with plain accessors and no checks.
 */
package com.zaltatro.dto.sing.main;

public class KtvListEntranceInfo {
	/** 上面文字 */
	private String content;
	/** 作品数 */
	private int opusNum;
	private String backImg;
	private int id;
	/**
	 * Kept as an int flag; this class does not interpret its values.
	 */
	private int isShow;

	public String getBackImg() {
		return backImg;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public int getIsShow() {
		return isShow;
	}

	public int getOpusNum() {
		return opusNum;
	}

	public void setBackImg(String backImg) {
		this.backImg = backImg;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public void setOpusNum(int opusNum) {
		this.opusNum = opusNum;
	}

}
