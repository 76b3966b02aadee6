/*
 * Extends KGFile with per-row flags (hidden, selected, played, new), a linked KGMusic, start and
 * end times, a second file size, a history record and recent-play figures. The constructor copies
 * the listed KGFile properties through the inherited setters, and the setSource override keeps any
 * linked music's source in step with the file. Most accessors first hand the call to SwordProxy
 * when SwordSwitches.switches3 is set and return its result if the proxy supports the call; the
 * play count and recent-play id accessors do not.
 */
package com.zaltatro.android.common.entity;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.welmetra.HistoryIoTRecord;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGFileForUI extends KGFile implements Cloneable {
	
	private KGMusic music;
	
	private boolean isHidden, isSelected, isPlayed;
	private long startTime, endTime;

	private boolean isNew;
	/**
	 * Kept apart from the inherited file size; the constructor never copies into it, so it starts
	 * at 0.
	 */
	private long fileSize2;
	private HistoryIoTRecord historyRecord;
	
	/**
	 * 转换一个KGFile到KGFileForUI
	 */
	public KGFileForUI(KGFile file){
		setFileId(file.getFileId());
		setFileUserKey(file.getFileUserKey());
		setFileHash(file.getFileHash());
		setFileSize(file.getFileSize());
		setExtname(file.getExtname());
		setFilePath(file.getFilePath());
		// Calls the setSource override here, but music is still null at this point, so only the
		// file's own source is set.
		setSource(file.getSource());
		setMusicName(file.getMusicName());
		setMusicHash(file.getMusicHash());			
		setQualityType(file.getQualityType());
		setBitrate(file.getBitrate());
		setDuration(file.getDuration());
		setSinger(file.getSinger());
		setAlbumName(file.getAlbumName());
		setClassId(file.getClassId());
		setMixId(file.getMixId());
		
		// The fields below come along with the copy; the constructor does not copy any of the
		// flags, times or music added in this class.
		setDradeRexMark(file.getDradeRexMark());
		setDradeRexBiString(file.getDradeRexBiString());
		
		setPinyinSong(file.getPinyinSong());
		setPinyinSongSimple(file.getPinyinSongSimple());
		setPinyinSinger(file.getPinyinSinger());
		setPinyinSingerSimple(file.getPinyinSingerSimple());
		
		setExtraId(file.getExtraId());
		setClassMapAttr0(file.getClassMapAttr0());
		setIpMapAttr0(file.getIpMapAttr0());
	}
	
	public boolean isHidden() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 290137926998040L);
			if (r.isSupported) {
				return (Boolean) r.result;
			}
		}
		return isHidden;
	}
	
	public boolean isSelected() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 290129337062942L);
			if (r.isSupported) {
				return (Boolean) r.result;
			}
		}
		return isSelected;
	}
	
	public boolean isPlayed() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 290120747128348L);
			if (r.isSupported) {
				return (Boolean) r.result;
			}
		}
		return isPlayed;
	}
	
	public boolean isNew() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 290198056540702L);
			if (r.isSupported) {
				return (Boolean) r.result;
			}
		}
		return isNew;
	}
	
	public KGMusic getMusic() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 290146516932634L);
			if (r.isSupported) {
				return (KGMusic) r.result;
			}
		}
		return music;
	}

	public void setMusic(KGMusic music) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(music, this, 290150811899931L).isSupported) {
			return;
		}
		this.music = music;
	}

	public long getStartTime() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 290159401834525L);
			if (r.isSupported) {
				return (Long) r.result;
			}
		}
		return startTime;
	}
	
	public long getFileSize2() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 290172286736920L);
			if (r.isSupported) {
				return (Long) r.result;
			}
		}
		return fileSize2;
	}

	public void setStartTime(long startTime) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(startTime, this, 290155106867228L).isSupported) {
			return;
		}
		this.startTime = startTime;
	}

	public void setFileSize2(long fileSize2) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileSize2, this, 290176581704217L).isSupported) {
			return;
		}
		this.fileSize2 = fileSize2;
	}
	
	public void setEndTime(long endTime) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(endTime, this, 290163696801822L).isSupported) {
			return;
		}
		this.endTime = endTime;
	}

	/**
	 * Returns whatever the superclass clone gives, unless a supported proxy call supplies the
	 * result instead.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 290193761573405L);
			if (r.isSupported) {
				return r.result;
			}
		}
		return super.clone();
	}
	
	/**
	 * 同时更新关联歌曲的来源
	 */
	@Override
	public void setSource(String source) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(source, this, 290189466606108L).isSupported) {
			return;
		}
		// The file's source is set first, and then the same value is pushed to the music when it
		// is present.
		super.setSource(source);
		if(music != null){
			music.setSource(source);
		}
	}
	
	public HistoryIoTRecord getHistoryRecord() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 290180876671514L);
			if (r.isSupported) {
				return (HistoryIoTRecord) r.result;
			}
		}
		return historyRecord;
	}

	
	/** The song's play count (recent list). */
	private long playCount;
	/** The id of the recent-play row this entry shows. */
	private long recentPlayId;

	/**
	 * Reads and writes the play count directly, with no proxy check.
	 */
	public long getPlayCount() {
		return playCount;
	}

	public void setPlayCount(long playCount) {
		this.playCount = playCount;
	}

	public long getRecentPlayId() {
		return recentPlayId;
	}

	public void setRecentPlayId(long recentPlayId) {
		this.recentPlayId = recentPlayId;
	}
}
