/*
 * Gson target for a song list response. It holds an error code, an error message, a status, and a
 * data object whose "list" key holds SongEntity items. Setters exist for the three top-level
 * scalars.
 */
package com.zaltatro.android.norrovel.entity;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

/**
 * Description: 歌曲列表
 */

public class SongList implements PtcBaseEntity {

	/**
	 * 服务器返回的状态码
	 */
	@SerializedName("errcode")
	private int errcode;
	/**
	 * 服务器返回的错误信息
	 */
	@SerializedName("error")
	private String error;

	@SerializedName("status")
	private int status;
	@SerializedName("data")
	private SongData data;

	public SongData getData() {
		return data;
	}

	public int getErrcode() {
		return errcode;
	}

	public String getError() {
		return error;
	}

	public int getStatus() {
		return status;
	}

	public void setErrcode(@IntRange(from = Integer.MIN_VALUE) int errcode) {
		this.errcode = errcode;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setStatus(@IntRange(from = Integer.MIN_VALUE) int status) {
		this.status = status;
	}

	/**
	 * A non-static inner class, so each instance belongs to an enclosing SongList.
	 */
	public class SongData {
		@SerializedName("list")
		private List<SongEntity> songs;
	}
}
