/*
 * Holds one audio file's duration, type, channel count, quality, bitrate and size as a mutable
 * bean. Every getter and setter first checks SwordSwitches.switches4, and when it is non-null asks
 * SwordProxy whether it handles the call under that method's numeric id. If the proxy reports
 * isSupported, its result replaces the field read, or the field write is skipped. Otherwise the
 * plain field is read or assigned.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class AudioQualityInfo {

	private int duration;// 歌曲时长
	private short type;// 歌曲类型
	private int channels;// 声道
	private int quality;// 音质
	private int bitrate;// 比特率
	/**
	 * Kept as a long so sizes beyond the int range fit.
	 */
	private long fileSize;
	private List<Integer> ids = null;

	public int getDuration() {
		// A supported proxy result is returned in place of the stored field, so the field is read
		// only when switches4 is null or the proxy declines.
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult getDuration$proxy_result = SwordProxy.proxy0Arg(this, 320881301824550L);
			if (getDuration$proxy_result.isSupported)
				return (Integer) getDuration$proxy_result.result;
		}
		return duration;
	}

	/**
	 * The stored short is widened to int on return, while a proxied result must be an Integer for
	 * the cast to succeed.
	 */
	public int getType() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult getType$proxy_result = SwordProxy.proxy0Arg(this, 320872711889956L);
			if (getType$proxy_result.isSupported)
				return (Integer) getType$proxy_result.result;
		}
		return type;
	}

	public int getChannels() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult getChannels$proxy_result = SwordProxy.proxy0Arg(this, 320898481694242L);
			if (getChannels$proxy_result.isSupported)
				return (Integer) getChannels$proxy_result.result;
		}
		return channels;
	}

	public int getQuality() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult getQuality$proxy_result = SwordProxy.proxy0Arg(this, 320864121955362L);
			if (getQuality$proxy_result.isSupported)
				return (Integer) getQuality$proxy_result.result;
		}
		return quality;
	}

	public int getBitrate() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult getBitrate$proxy_result = SwordProxy.proxy0Arg(this, 320855532020768L);
			if (getBitrate$proxy_result.isSupported)
				return (Integer) getBitrate$proxy_result.result;
		}
		return bitrate;
	}

	public long getFileSize() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult getFileSize$proxy_result = SwordProxy.proxy0Arg(this, 320846942085670L);
			// The proxied value is cast to Long, so an Integer result here would throw
			// ClassCastException.
			if (getFileSize$proxy_result.isSupported)
				return (Long) getFileSize$proxy_result.result;
		}
		return fileSize;
	}

	public void setDuration(int duration) {
		// When the proxy supports the call, the assignment is skipped and the previous value stays
		// in place.
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(duration, this, 320885596791847L).isSupported) {
			return;
		}
		this.duration = duration;
	}

	/**
	 * Takes a short although getType returns int, so callers narrow the value before storing it.
	 */
	public void setType(short type) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this, 320877006857253L).isSupported) {
			return;
		}
		this.type = type;
	}

	public void setChannels(int channels) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(channels, this, 320902776661539L).isSupported) {
			return;
		}
		this.channels = channels;
	}

	public void setQuality(int quality) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(quality, this, 320868416922659L).isSupported) {
			return;
		}
		this.quality = quality;
	}

	public void setBitrate(int bitrate) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bitrate, this, 320859826988065L).isSupported) {
			return;
		}
		this.bitrate = bitrate;
	}

	public void setFileSize(long fileSize) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fileSize, this, 320851237052967L).isSupported) {
			return;
		}
		this.fileSize = fileSize;
	}
}
