/*
 * Adapts a competition work record to KtvOpusSource in the same way as the nearby-work class. The
 * getKtvOpus overrides return its own hash, id and name, and read author data from the held
 * PlayerBase, falling back to an empty string or 0 when that is null. It adds a support rate that
 * starts at -1. The constructor also supplies a placeholder name, an empty hash and an empty
 * PlayerBase.
 */
package com.zaltatro.dto.sing.main;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import ktvopus.KtvOpusSource;

public class KtvMatchOpusInfo extends KtvOpusSource {
	/** 比赛作品id */
	private long opusId;
	/** 比赛作品hash */
	private String opusHash;
	/** 比赛作品名称 【可能为空】 */
	private String opusName;
	/** 作品类型 */
	private int opusType;
	/** 用户 【可能为空】 */
	private PlayerBase playerBase;
	/** 按钮文字 【可能为空】 */
	private String entryContent;
	/** 按钮图片 【可能为空】 */
	private String entryImg;

	/**
	 * Starts at -1 rather than 0, so an unset rate can be told apart from a rate of zero.
	 */
	private float supportRate;

	public KtvMatchOpusInfo() {
		playerBase = new PlayerBase();
		opusName = "暂无数据";
		opusHash = "";
		supportRate = -1;
	}

	public String getEntryContent() {
		return entryContent;
	}

	public String getEntryImg() {
		return entryImg;
	}

	@Override
	public String getKtvOpusAuthorHeadUrl() {
		// Guards against setPlayerBase(null) replacing the default object created in the
		// constructor.
		if (playerBase != null) {
			return playerBase.getHeadImg();
		}
		return "";
	}

	@Override
	public long getKtvOpusAuthorId() {
		if (playerBase != null) {
			return playerBase.getPlayerId();
		}
		return 0;
	}

	@Override
	public String getKtvOpusAuthorName() {
		if (playerBase != null) {
			return playerBase.getNickname();
		}
		return "";
	}

	@Override
	public String getKtvOpusHash() {
		return opusHash;
	}

	@Override
	public long getKtvOpusId() {
		return opusId;
	}

	@Override
	public String getKtvOpusName() {
		return opusName;
	}

	public String getOpusHash() {
		return opusHash;
	}

	public long getOpusId() {
		return opusId;
	}

	public String getOpusName() {
		return opusName;
	}

	public int getOpusType() {
		return opusType;
	}

	public PlayerBase getPlayerBase() {
		return playerBase;
	}

	public float getSupportRate() {
		return supportRate;
	}

	public void setEntryContent(String entryContent) {
		this.entryContent = entryContent;
	}

	public void setEntryImg(String entryImg) {
		this.entryImg = entryImg;
	}

	public void setOpusHash(String opusHash) {
		this.opusHash = opusHash;
	}

	public void setOpusId(long opusId) {
		this.opusId = opusId;
	}

	public void setOpusName(String opusName) {
		this.opusName = opusName;
	}

	public void setOpusType(int opusType) {
		this.opusType = opusType;
	}

	public void setPlayerBase(PlayerBase playerBase) {
		this.playerBase = playerBase;
	}

	/**
	 * Accepts any float, including -1 again.
	 */
	public void setSupportRate(float supportRate) {
		this.supportRate = supportRate;
	}

}
