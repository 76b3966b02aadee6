/*
 * Adapts a nearby-work record to KtvOpusSource. The overridden getKtvOpus methods return this
 * record's own hash, id and name, and take the author's head image, id and nickname from the held
 * PlayerBase. The constructor starts with an empty PlayerBase, a placeholder name and an empty
 * hash, so name and hash are non-null before data is filled in. After setPlayerBase(null), the
 * author getters return an empty string or 0.
 */
package com.zaltatro.dto.sing.main;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import ktvopus.KtvOpusSource;

public class KtvLbsOpusInfo extends KtvOpusSource {
	/** 玩家信息 【可能为空】 */
	private PlayerBase playerBase;
	/** 歌曲名 【可能为空】 */
	private String opusName;
	/** 作品hash */
	private String opusHash;
	/** 作品ID */
	private long opusId;
	/** 作品类型 */
	private int opusType;
	/** 距离 */
	private int distance;
	private String entryContent;
	private String entryImg;

	public KtvLbsOpusInfo() {
		playerBase = new PlayerBase();
		// Placeholder text meaning no data yet; it stays until setOpusName replaces it, and a null
		// argument replaces it with null.
		opusName = "暂无数据";
		opusHash = "";
	}

	public int getDistance() {
		return distance;
	}

	public String getEntryContent() {
		return entryContent;
	}

	public String getEntryImg() {
		return entryImg;
	}

	@Override
	public String getKtvOpusAuthorHeadUrl() {
		// The null check covers setPlayerBase(null), since the constructor's default object can be
		// replaced.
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

	/**
	 * Return the same fields as the matching getKtvOpus overrides.
	 */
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

	public void setDistance(int distance) {
		this.distance = distance;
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

}
