/*
 * Represents a song stored on the device. It layers local file state over KGMusic and hands most
 * identity fields to an attached KGFile when one is set. Getters for source, source type, album,
 * track and artist read the KGFile first and fall back to the inherited values, while the source
 * and source type setters write to both. getKgFile, setKgFile and writeToParcel copy audio type,
 * language, suffix and source data onto the KGFile, so the file carries the song's current
 * settings when it is handed out or parcelled. Most accessors first check SwordSwitches.switches3;
 * when it is non-null and SwordProxy reports support, the proxied result or an early return
 * replaces the method's own body.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.module.ringtone.ILocalMusic;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.service.util.MggKeyManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import localmusic.LocalMusicUtil;

import java.util.Set;

public class LocalMusic extends KGMusic implements ILocalMusic {
	/**
	 * Parcelling keeps only fileId, fileFormat, kgFile, ready, index and albumId of this class's
	 * own fields. A recreated instance gets trackNumber, genre, the status fields, volume, the
	 * times and the rest back as their defaults.
	 */
	private int trackNumber;
	private String genre;
	private int matchStatus;
	/**
	 * fileId, fileFormat, index and sortOrder start at -1 rather than 0. isFileExist uses fileId
	 * == -1 to skip the database lookup.
	 */
	private long fileId = -1;
	private int fileFormat = -1;
	private long fileLength;//文件大小
    private int quality;//品质
	private long albumId;//专辑id
	private long kgMixId;//kg库匹配的mixid
    private int correctNameStatus;//精校歌名可否状态
	private long duration;
	private long timestamp;
    private int transStatus = 0; //转码的状态
	private boolean cached;
	private boolean checked;
	private boolean flagged;
	private boolean ready = false;
	private boolean valid;
	private float volume;
	private long addTime;//添加时间
	private int index = -1;
	/**
	 * The getter and setter pass this set by reference, so a caller that changes the returned set
	 * changes this song's set too.
	 */
	private Set<Long> relatedMixIds;
	private int sortOrder = -1;

	private String hash;
    /**
     * Starts as an empty string, so the first appendRemark yields just the appended text instead
     * of "null" followed by it.
     */
    private String remark = "";

    /**
     * Attached file record. When it is non-null, its path, source type, track and artist are used
     * in place of this object's own values, and so are its source and album when present.
     */
    private KGFile kgFile;

    /** The first correct-name status set on the song; null until one is set. Not parcelled. */
    private Integer oldCorrectNameStatus;
    /** What the local match carries with the song (not parcelled). */
    private String matchHash;
    private boolean keepOriginalFile;
    private String fingerprintHash;
    private int fingerprintState;

    public LocalMusic() {

    }
	/**
	 * Only assigns the inherited source field. No file exists yet, so a later setKgFile copies
	 * this source onto the file.
	 */
	public LocalMusic(String source) {
		this.source = source;
	}
    /**
     * Reads the fields in exactly the order writeToParcel writes them, after KGMusic's part.
     * Changing one side without the other shifts every later read.
     */
    private LocalMusic(Parcel in) {
        super(in);
        this.fileId = in.readLong();
        this.fileFormat = in.readInt();
        // Passing KGFile's class loader lets the nested parcelable be rebuilt. A null written by
        // writeToParcel comes back as null.
        this.kgFile = in.readParcelable(KGFile.class.getClassLoader());
        this.ready = in.readInt() == 1;
		this.index = in.readInt();
		this.albumId = in.readLong();
    }

	@Override
	public LocalMusic clone() {
		// Without proxy support, the copy comes from super.clone(). If that throws
		// CloneNotSupportedException, null is returned, so callers must handle a null copy.
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283545152100377L);
			if (proxyResult.isSupported) {
				return (LocalMusic) proxyResult.result;
			}
		}
		try {
			return (LocalMusic) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
    /**
     * Returns an empty string when no file is attached. Otherwise it passes through whatever path
     * the attached file holds.
     */
    public String getFilePath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283523677263388L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if(kgFile != null) {
            return kgFile.getFilePath();
        }
        return "";
    }

    /**
     * Each call pushes current values onto the attached file before returning it, so the file
     * reflects this song's state. writeToParcel relies on this by parcelling getKgFile() rather
     * than the field.
     */
    public KGFile getKgFile() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283515087328794L);
            if (proxyResult.isSupported) {
                return (KGFile) proxyResult.result;
            }
        }
		// Audio type, transcoding parameters and name suffix are copied only when the audio type
		// is positive. With 0 or a negative value the file keeps what it had.
		if(kgFile != null && getAudioType() > 0){
			kgFile.setAudioType(getAudioType());
			kgFile.setMusicTransParamEnenty(getMusicTransParamEnenty());
			kgFile.setSongNameSuffix(getSongNameSuffix());
		}
		if (kgFile != null){
			// Language comes from this song first, then from the transcoding parameters; if both
			// are empty, the file's language is left alone. Example: song language empty and
			// parameters language set, so the parameters' value is written.
			if(!TextUtils.isEmpty(getLanguage())){
				kgFile.setLanguage(getLanguage());
			}else if(getMusicTransParamEnenty() != null && !TextUtils.isEmpty(getMusicTransParamEnenty().getLanguage())){
				kgFile.setLanguage(getMusicTransParamEnenty().getLanguage());
			}
		}
        return kgFile;
    }

    /** Callers' name for getKgFile: the attached file. */
    public KGFile getFile() {
        return getKgFile();
    }

    /**
     * Copies the raw source field, source type and name suffix onto the new file. Passing null
     * detaches the file, so the getters fall back to this object's own values.
     */
    public void setKgFile(KGFile kgFile) {
        // When the proxy reports support, the call ends here and neither the field nor the file is
        // touched. Every setter in this class with this guard behaves the same way.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(kgFile, this, 283519382296091L).isSupported) {
            return;
        }
        this.kgFile = kgFile;
        if(kgFile != null) {
            kgFile.setSource(source);
            this.kgFile.setSourceType(this.sourceType);
            this.kgFile.setSongNameSuffix(getSongNameSuffix());
        }
    }

    /**
     * Returns false with no attached file. Otherwise it reports whether the file exists at its
     * path or as a suffixed copy, except that an existing file at a valid path with an empty key
     * lookup is reported as not playable.
     */
    public boolean isPlayable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283618166545434L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if(kgFile != null) {
            String filePath = kgFile.getFilePath();
            // fall back to the suffixed copy of the file when the plain path is missing
            boolean flag = FileUtil.isExist(filePath) || (FileUtil.mayHaveSuffixedFile(filePath) && !filePath.endsWith(GlobalEnv.EXTRA_FILE_SUFFIX) && FileUtil.isExist(filePath + GlobalEnv.EXTRA_FILE_SUFFIX));
            // The key is looked up by mggHash, or by the normalized hash when mggHash is empty.
            // Validity and key checks use the plain path even when only the suffixed copy exists.
            if (flag && LocalMusicUtil.isFilePathValid(filePath) && TextUtils.isEmpty(MggKeyManager.INSTANCE.getMggKey(TextUtils.isEmpty(kgFile.getMggHash()) ? kgFile.getNormalizedHash() : kgFile.getMggHash()))) {
                // The log string is built only when logging is enabled.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("RuntimeFile", "mgg ekey is Null:" + kgFile.getMggHash() + ", path:" + filePath);
                }
                return false;
            }else{
                return flag;
            }
        }
        return false;
    }


	public boolean isChecked() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283592396741148L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return checked;
	}

	public void setChecked(boolean checked) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(checked, this, 283596691708445L).isSupported) {
			return;
		}
		this.checked = checked;
	}

	public boolean isFlagged() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283583806806554L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(flagged, this, 283588101773851L).isSupported) {
			return;
		}
		this.flagged = flagged;
	}

	public boolean isReady() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283575216871960L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return ready;
	}

	public void setReady(boolean readed) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(readed, this, 283579511839257L).isSupported) {
			return;
		}
		this.ready = readed;
	}

	public float getVolume() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283454957785628L);
			if (proxyResult.isSupported) {
				return (Float) proxyResult.result;
			}
		}
		return volume;
	}

	/**
	 * Also writes the volume to the music extra when one exists, so both hold the same value. With
	 * no extra, only this field changes.
	 */
	public void setVolume(float volume) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(volume, this, 283442072883737L).isSupported) {
			return;
		}
		if (getMusicExtra() != null) {
			getMusicExtra().setVolume(volume);
		}
		this.volume = volume;
	}

	public long getTimestamp() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283377648373274L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(timestamp, this, 283364763470879L).isSupported) {
			return;
		}
		this.timestamp = timestamp;
	}

	public int getMatchStatus() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283476432622617L);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		return matchStatus;
	}

	public void setMatchStatus(int matchStatus) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(matchStatus, this, 283480727589914L).isSupported) {
			return;
		}
		this.matchStatus = matchStatus;
	}

	/**
	 * An attached file's source type is returned as-is, even if empty. Only without a file is a
	 * null or empty own value replaced by, and stored as, an empty string, so that branch never
	 * returns null.
	 */
	@Override
	public String getSourceType() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283536562165279L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
        if(kgFile != null) {
            return kgFile.getSourceType();
        }
        if(TextUtils.isEmpty(sourceType)) {
            sourceType = "";
        }
        return sourceType;
	}

	@Override
	public void setSourceType(String sourceType) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sourceType, this, 283540857133080L).isSupported) {
			return;
		}
        if(kgFile != null) {
            kgFile.setSourceType(sourceType);
        }
        this.sourceType = sourceType;
	}

	@Override
	public String getSource() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283527972230685L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
        return (kgFile != null && kgFile.getSource() != null) ? kgFile.getSource() : source;
	}

	@Override
	public void setSource(String source) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(source, this, 283532267197982L).isSupported) {
			return;
		}
		this.source = source;
		if (kgFile != null) {
			kgFile.setSource(source);
		}
	}

	@Override
	public String getGenre() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283373353405977L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return genre;
	}

	@Override
	public void setGenre(String genre) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(genre, this, 283369058438680L).isSupported) {
			return;
		}
		this.genre = genre;
	}

	public long getKgMixId() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283506497394200L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		return kgMixId;
	}

	public void setKgMixId(long kgMixId) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(kgMixId, this, 283502202426399L).isSupported) {
			return;
		}
		this.kgMixId = kgMixId;
	}

	/**
	 * Uses the inherited mix id when it is positive, otherwise kgMixId. Example: super returns 0
	 * and kgMixId is 42, giving 42; super returns 7, giving 7 whatever kgMixId holds.
	 */
	@Override
	public long getMixId() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283510792361497L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		long mixId = super.getMixId();
		return mixId > 0 ? mixId : getKgMixId();
	}

	/**
	 * Reads only the inherited album name and ignores the attached file, unlike getAlbumName. An
	 * empty or null name gives the fixed unknown-album placeholder.
	 */
	public String getAlbumNameOrUnknown() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283609576610840L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		if (!TextUtils.isEmpty(super.getAlbumName())) {
			return super.getAlbumName();
		}
		return "未知专辑";
	}

	/**
	 * return album name of kg file info if has, otherwise return album name of music
	 */
	@Override
	public String getAlbumName() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283605281643039L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
        // A file album name equal to the placeholder counts as missing, so a real inherited name
        // can still show. Example: the file holds the placeholder and super holds a real name, so
        // the real name is returned.
        if(kgFile != null
            && !TextUtils.isEmpty(kgFile.getAlbumName())
            && !"未知专辑".equals(kgFile.getAlbumName())){
			return kgFile.getAlbumName();
        }
		if (!TextUtils.isEmpty(super.getAlbumName())) {
			return super.getAlbumName();
		}
		return "未知专辑";
	}

	/**
	 * Returns the file's track name whenever a file is attached, even if that name is empty. The
	 * inherited name is used only when no file is attached.
	 */
	@Override
	public String getTrackName() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283600986675742L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
        if(kgFile != null) {
            return kgFile.getTrackName();
		}
		return super.getTrackName();
	}

	public long getFileId() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283407713144857L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		return fileId;
	}

	public void setFileId(long fileId) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileId, this, 283412008112154L).isSupported) {
			return;
		}
		this.fileId = fileId;
	}

	/** Id of the local file row of this song (-1 when it has none). */
	public long getLocalFileId() {
		return fileId;
	}

	/** When the song's album was last matched online (album_match_time, ms); 0 = never. */
	private long albumMatchTime;

	public long getAlbumMatchTime() {
		return albumMatchTime;
	}

	public void setAlbumMatchTime(long albumMatchTime) {
		this.albumMatchTime = albumMatchTime;
	}

	public void setFileFormat(int fileFormat) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileFormat, this, 283429187981342L).isSupported) {
			return;
		}
		this.fileFormat = fileFormat;
	}

	public int getFileFormat() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283424893014045L);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		return fileFormat;
	}

	public void setFileLength(long fileLength) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileLength, this, 283399123209759L).isSupported) {
			return;
		}
		this.fileLength = fileLength;
	}

	public long getFileLength() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283403418177560L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		return fileLength;
	}

	/**
	 * The range annotation spans every int value, so it places no limit on quality.
	 */
	public void setQuality(@IntRange(from = Integer.MIN_VALUE,to = Integer.MAX_VALUE) int quality) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(quality, this, 283497907459102L).isSupported) {
			return;
		}
		this.quality = quality;
	}

	public int getQuality() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283493612491805L);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		return quality;
	}

	public boolean isCached() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283450662818331L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return cached;
	}

	public void setCached(boolean cached) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cached, this, 283446367851034L).isSupported) {
			return;
		}
		this.cached = cached;
	}

	public void setAlbumId(long albumId) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumId, this, 283437777916440L).isSupported) {
			return;
		}
		// Like setVolume, mirrors the album id into the music extra when one is present.
		if (getMusicExtra() != null) {
			getMusicExtra().setAlbumId(albumId);
		}
		this.albumId = albumId;
	}

	public int getTrackNumber() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283661116218908L);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		return trackNumber;
	}

	/**
	 * The from = 0 range is a lint annotation only; at runtime a negative number is stored
	 * unchanged.
	 */
	public void setTrackNumber(@IntRange(from = 0) int trackNumberNum) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(trackNumberNum, this, 283665411186205L).isSupported) {
			return;
		}
		this.trackNumber = trackNumberNum;
	}

	public String getHash() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283347583601691L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return hash;
	}

	public void setHash(String hash) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hash, this, 283351878568988L).isSupported) {
			return;
		}
		this.hash = hash;
	}

	public long getAlbumId() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283433482948639L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		return albumId;
	}

	public long getDuration() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283463547720222L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		return duration;
	}

	public void setDuration(long duration) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(duration, this, 283459252752925L).isSupported) {
			return;
		}
		this.duration = duration;
	}

	/**
	 * Uses the file's singer whenever a file is attached, with the same no-fallback rule as
	 * getTrackName.
	 */
	@Override
	public String getArtistName() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283613871578137L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
        if (kgFile != null) {
            return kgFile.getSinger();
		}
		return super.getArtistName();
	}

	@Override
	public int describeContents() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283549447067674L);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		// 0 declares that the parcelled data holds no file descriptors.
		return 0;
	}

	public void setTransStatus(int transStatus) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(transStatus, this, 283420598046748L).isSupported) {
			return;
		}
        this.transStatus = transStatus;
	}

	public int getTransStatus() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283416303079451L);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		return transStatus;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 283553742034971L).isSupported) {
			return;
		}
		// Parcels getKgFile() rather than the field, so the audio type, language and suffix just
		// copied onto the file are written with it.
		super.writeToParcel(dest, flags);
        dest.writeLong(this.fileId);
        dest.writeInt(this.fileFormat);
        dest.writeParcelable(this.getKgFile(), flags);
        // Written as 1 or 0 because the Parcel constructor reads it back with readInt and compares
        // with 1.
        dest.writeInt(this.ready ? 1 : 0);
		dest.writeInt(this.index);
		dest.writeLong(this.albumId);
	}

    /**
     * new LocalMusic(source) resolves to the private Parcel constructor because source is a
     * Parcel, not the String overload.
     */
    public static final Parcelable.Creator<LocalMusic> CREATOR = new Parcelable.Creator<LocalMusic>() {
        @Override
        public LocalMusic createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, this, 291563856161308L);
                if (proxyResult.isSupported) {
                    return (LocalMusic) proxyResult.result;
                }
            }
            return new LocalMusic(source);
        }

        @Override
        public LocalMusic[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 291568151128605L);
                if (proxyResult.isSupported) {
                    return (LocalMusic[]) proxyResult.result;
                }
            }
            // The array comes back filled with nulls, as the Parcelable contract expects.
            return new LocalMusic[size];
        }
    };

	public int getCorrectNameStatus() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283489317524508L);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		return correctNameStatus;
	}

	/**
	 * Only the first call records its value as the old status; later calls change
	 * correctNameStatus alone. Example: set 2 then 5, so getCorrectNameStatus gives 5 and
	 * getOldCorrectNameStatus gives 2.
	 */
	public void setCorrectNameStatus(int status) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(status, this, 283485022557211L).isSupported) {
			return;
		}
		if (oldCorrectNameStatus == null) {
			oldCorrectNameStatus = status;
		}
		correctNameStatus = status;
	}

	/** The correct-name status the song had when first set (as loaded), before later changes. */
	public int getOldCorrectNameStatus() {
		// Before any set call, this falls back to the current value, which is then the field
		// default 0.
		return oldCorrectNameStatus != null ? oldCorrectNameStatus : correctNameStatus;
	}

	public boolean isValid() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283381943340571L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return valid;
	}

	public void setValid(boolean valid) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(valid, this, 283386238307868L).isSupported) {
			return;
		}
		this.valid = valid;
	}

	public Set<Long> getRelatedMixIds() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283643936349720L);
			if (proxyResult.isSupported) {
				return (Set<Long>) proxyResult.result;
			}
		}
		return relatedMixIds;
	}

	public void setRelatedMixIds(Set<Long> relatedMixIds) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(relatedMixIds, this, 283648231317017L).isSupported) {
			return;
		}
		this.relatedMixIds = relatedMixIds;
	}

	/**
	 * Unlike isPlayable, this checks only the plain path, with no suffixed copy and no key check.
	 */
	public boolean isFileExist() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283622461512731L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// Loads the file row lazily by fileId and caches it in the field directly, so source,
		// source type and suffix are not copied onto it as setKgFile would do. If the lookup
		// yields nothing, the result is false.
		if (kgFile == null && fileId != -1) {
			kgFile = KGFileDao.findById(fileId);
		}
		if (kgFile != null) {
			return FileUtil.isExist(kgFile.getFilePath());
		}
		return false;
	}

	@Override
	public String toString() {
		// Builds the path through getFilePath, so an empty path is shown when no file is attached.
		return "LocalMusic{" +
				"displayName='" + displayName + "'" +
				", mixId=" + mixId +
				", hashValue='" + hashValue + "'" +
				", kgMixId=" + kgMixId +
				", matchStatus=" + matchStatus +
				", correctNameStatus=" + correctNameStatus +
				", filePath=" + getFilePath() +
				"} " + super.toString();
	}

	public long getAddTime() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 283631051447325L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		return addTime;
	}

	public void setAddTime(long addTime) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(addTime, this, 283626756480028L).isSupported) {
			return;
		}
		this.addTime = addTime;
	}

	/** The song id the row had before a mix-id fix (localmusic.old_sid). */
	private long oldSid;
	/** The user edited the album info (localmusic.is_edit_album_info). */
	private boolean editAlbumInfo;
	/** The song's BPM (localmusic.audio_bpm). */
	private float audioBpm;
	/** The user set the BPM (localmusic.is_user_set_audio_bpm). */
	private boolean userSetAudioBpm;
	/** When the genre was last matched (localmusic.genre_match_time). */
	private long genreMatchTime;
	/** When the BPM was last matched (localmusic.audio_bpm_match_time). */
	private long audioBpmMatchTime;

	/**
	 * These accessors, like the ones further down, read and write their fields directly with no
	 * proxy check.
	 */
	public long getOldSid() {
		return oldSid;
	}

	public void setOldSid(long oldSid) {
		this.oldSid = oldSid;
	}

	public void setEditAlbumInfo(boolean editAlbumInfo) {
		this.editAlbumInfo = editAlbumInfo;
	}

	public void setAudioBpm(float audioBpm) {
		this.audioBpm = audioBpm;
	}

	public void setUserSetAudioBpm(boolean userSetAudioBpm) {
		this.userSetAudioBpm = userSetAudioBpm;
	}

	public void setGenreMatchTime(long genreMatchTime) {
		this.genreMatchTime = genreMatchTime;
	}

	public void setAudioBpmMatchTime(long audioBpmMatchTime) {
		this.audioBpmMatchTime = audioBpmMatchTime;
	}

    public void appendRemark(String samplingRate) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(samplingRate, this, 283656821251611L).isSupported) {
            return;
        }
        // Null clears the remark; any other value is appended with no separator. Example:
        // appending "A" then "B" gives "AB".
        if(samplingRate == null) {
            remark = "";
        } else {
            remark += samplingRate;
        }
    }

    /** The hash the local match sends for the song; empty when none. */
    public String getMatchHash() {
        return matchHash;
    }

    public void setMatchHash(String matchHash) {
        this.matchHash = matchHash;
    }

    /** Whether the original file is kept when a matched file replaces it (no move). */
    public boolean isKeepOriginalFile() {
        return keepOriginalFile;
    }

    public void setKeepOriginalFile(boolean keepOriginalFile) {
        this.keepOriginalFile = keepOriginalFile;
    }

    /** The hash the fingerprint match gave the song. */
    public String getFingerprintHash() {
        return fingerprintHash;
    }

    public void setFingerprintHash(String fingerprintHash) {
        this.fingerprintHash = fingerprintHash;
    }

    /** The fingerprint match state; -1 when the server found no match. */
    public int getFingerprintState() {
        return fingerprintState;
    }

    public void setFingerprintState(int fingerprintState) {
        this.fingerprintState = fingerprintState;
    }

    /** The file's name stands for the song when it has no display name and its file is known. */
    public boolean shouldUseFileName() {
        // Calls getFile twice, and each call runs getKgFile's copying onto the file.
        return TextUtils.isEmpty(getDisplayName()) && getFile() != null && !TextUtils.isEmpty(getFile().getFileName());
    }

    /** The song data the letter index reads: the wrapped file, or null when none is attached. */
    public KGFile getSong() {
        // Returns the raw field without the copying getKgFile does, and does not load the file
        // from fileId as isFileExist does.
        return kgFile;
    }
}
