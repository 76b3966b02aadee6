/*
 * Serializable bean for one local track's title, album, artist, path, duration, file size, bitrate
 * and type code, set and read through plain accessors. Every accessor first checks
 * SwordSwitches.switches3; when it is set and SwordProxy reports the call supported, a getter
 * returns the proxy's result instead of the field and a setter returns without storing anything,
 * so a field can differ from what its getter reports.
 */
package com.zaltatro.android.common.entity;

import java.io.Serializable;

public class LocalSongInfo implements Serializable {
	private String title;
	/**
	 * No unit is fixed here for duration or fileSize; whatever the caller stores is returned
	 * unchanged.
	 */
	private long duration;
	private String album;
	private String artist;
	private String path;
	private long fileSize;
	private int bitrate;
	/**
	 * Plain int code; no values are checked or defined in this class.
	 */
	private int type;

	/**
	 * Each getter passes this and a key distinct to that accessor to proxy0Arg.
	 */
	public String getPath() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy0Arg(this, 291520906487834L);
			if (result.isSupported)
				return (String) result.result;
		}
		return path;
	}

	public String getTitle() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy0Arg(this, 291495136683548L);
			if (result.isSupported)
				return (String) result.result;
		}
		return title;
	}

	public long getDuration() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy0Arg(this, 291555266226714L);
			// The proxy result is an Object, so it is cast to Long and unboxed to the long return
			// type.
			if (result.isSupported)
				return (Long) result.result;
		}
		return duration;
	}

	public long getFileSize() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy0Arg(this, 291538086357022L);
			if (result.isSupported)
				return (Long) result.result;
		}
		return fileSize;
	}

	public int getBitrate() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy0Arg(this, 291512316553240L);
			// Cast to Integer and unboxed for the int return, as in getType.
			if (result.isSupported)
				return (Integer) result.result;
		}
		return bitrate;
	}

	public String getAlbum() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy0Arg(this, 291529496422428L);
			if (result.isSupported)
				return (String) result.result;
		}
		return album;
	}

	public String getArtist() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy0Arg(this, 291546676292120L);
			if (result.isSupported)
				return (String) result.result;
		}
		return artist;
	}

	public int getType() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy0Arg(this, 291503726618142L);
			if (result.isSupported)
				return (Integer) result.result;
		}
		return type;
	}

	/**
	 * Each setter hands its argument and this to proxy1Arg with its own key; a handled call leaves
	 * the field untouched.
	 */
	public void setPath(String path) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(path, this,
						291525201455131L).isSupported)
			return;
		this.path = path;
	}

	public void setTitle(String title) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(title, this,
						291499431650845L).isSupported)
			return;
		this.title = title;
	}

	public void setDuration(long duration) {
		// The long argument is autoboxed for proxy1Arg; the field is written only when the proxy
		// does not handle the call.
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(duration,
						this, 291559561194011L).isSupported)
			return;
		this.duration = duration;
	}

	/**
	 * Stored without any check, so zero or negative sizes pass through to getFileSize.
	 */
	public void setFileSize(long fileSize) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(fileSize,
						this, 291542381324319L).isSupported)
			return;
		this.fileSize = fileSize;
	}

	/**
	 * No range check: a zero or negative bitrate is stored as given.
	 */
	public void setBitrate(int bitrate) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(bitrate,
						this, 291516611520537L).isSupported)
			return;
		this.bitrate = bitrate;
	}

	public void setAlbum(String album) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(album, this,
						291533791389725L).isSupported)
			return;
		this.album = album;
	}

	public void setArtist(String artist) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(artist, this,
						291550971259417L).isSupported)
			return;
		this.artist = artist;
	}

	public void setType(int type) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(type, this,
						291508021585439L).isSupported)
			return;
		this.type = type;
	}
}
