/*
 * Holds one live room entry: the host as a PlayerBase, song and room names, room image, room id,
 * viewer count, and an entry button's text and image. Unlike the opus info classes, it does not
 * extend KtvOpusSource and sets no defaults. Every reference field therefore starts null, and the
 * numbers start at 0.
 */
package com.zaltatro.dto.sing.main;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class KtvLiveInfo {
	/** 玩家信息 【可能为空】 */
	private PlayerBase playerBase;
	/** 歌曲名 【可能为空】 */
	private String songName;
	/** 直播间名 【可能为空】 */
	private String roomName;
	/** 直播间图 【可能为空】 */
	private String roomImg;
	/** 房间ID */
	private long roomId;
	/** 观看人数 */
	private int viewer;
	private String entryContent;
	private String entryImg;

	public String getEntryContent() {
		return entryContent;
	}

	public String getEntryImg() {
		return entryImg;
	}

	/**
	 * Returned as stored; because no default PlayerBase is created here, this may be null.
	 */
	public PlayerBase getPlayerBase() {
		return playerBase;
	}

	public long getRoomId() {
		return roomId;
	}

	public String getRoomImg() {
		return roomImg;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getSongName() {
		return songName;
	}

	public int getViewer() {
		return viewer;
	}

	public void setEntryContent(String entryContent) {
		this.entryContent = entryContent;
	}

	public void setEntryImg(String entryImg) {
		this.entryImg = entryImg;
	}

	public void setPlayerBase(PlayerBase playerBase) {
		this.playerBase = playerBase;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public void setRoomImg(String roomImg) {
		this.roomImg = roomImg;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public void setViewer(int viewer) {
		this.viewer = viewer;
	}

}
