/*
 * Holds one song url result: the primary and backup download addresses, file size, bit rate, keys,
 * sign, timestamp, error details and a few flags, set and read through accessors. Every accessor
 * except the error ones first checks SwordSwitches.switches5 and calls SwordProxy with its own id;
 * when the proxy reports the call supported, the proxy's outcome replaces the method body. isValid
 * (non-empty url and positive size) decides whether getBitRate may invent a default rate, and the
 * response parser uses it to decide whether to attach the info. resetUrls clears the addresses, so
 * the object reads as invalid again. The error code is kept as text and only turned into a number
 * when read.
 */
package com.zaltatro.common.filemanager.protocol;

import android.text.TextUtils;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Abstract, so only subclasses are instantiated; the fields are protected, so a subclass writing
 * them directly skips the lowercasing, logging and proxy guard in the setters.
 */
public abstract class SongUrlInfoBase {
	/**
	 * 加密后的key
	 */
	protected String encKey;
	/**
	 * 文件扩展名
	 */
	protected String fileExt;
	/**
	 * 下载地址
	 */
	protected String url;
	/**
	 * 文件大小
	 */
	protected int fileSize;
	/**
	 * 码率
	 */
	protected int bitRate;
	/**
	 * hash id
	 */
	protected String hashId;
	/**
	 * 品质
	 */
	protected int quality = AudioQuality.QUALITY_NONE.getType();
	/**
	 * 扩展信息，用于扩展
	 */
	protected String extra;
	/**
	 * cache key (carried with the url info across processes)
	 */
	protected String cacheKey;
	/**
	 * error_code
	 */
	protected String errorCode;
	/**
	 * error text of the answer (error / errmsg)
	 */
	protected String errorMsg;
	/**
	 * play_flag
	 */
	protected int playFlag;
	/**
	 * token
	 */
	protected String token;
	/**
	 * 备用下载地址
	 */
	protected List<String> backupUrls;
	/**
	 * serverFileId
	 */
	protected String fileId;
	/**
	 * 标清备用下载key
	 */
	protected String backupSign;

	protected int stdHashTime;

	/**
	 * 1允许降级 0不允许降级
	 */
	protected int qualityDegradable;

	/**
	 * 歌曲的播放时间单位 ms
	 */
	protected long durationMs;

	/**
	 * 自动下载hash
	 */
	protected String downloadKey;

	/**
	 * 返回的时间戳
	 */
	protected long timestamp;

	/**
	 * 返回的sign
	 */
	protected String sign;

	/**
	 * 返回的encrypt key
	 */
	protected String encKey2;

	/**
	 * Stores the key lowercased, so "AB12" is read back by getEncKey as "ab12"; null is stored as
	 * null instead of failing on toLowerCase.
	 */
	public void setEncKey(String encKey) {
		// When the switch table is present and the proxy reports this call supported, the proxy
		// has handled it and the assignment is skipped; the same guard, each with its own id,
		// opens every other setter except setErrorCode and setErrorMsg.
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(encKey, this, 502592779355690L).isSupported) {
			return;
		}
		this.encKey = null == encKey ? encKey : encKey.toLowerCase();
	}

	public void setSign(String sign) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sign, this, 502768873017387L).isSupported) {
			return;
		}
		this.sign = sign;
	}

	public void setTimestamp(long time) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 502760283082793L).isSupported) {
			return;
		}
		timestamp = time;
	}

	/**
	 * Lowercased the same way as setEncKey, with null passed through; the stored value is logged
	 * at debug level.
	 */
	public void setDownloadKey(String key) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(key, this, 502751693147695L).isSupported) {
			return;
		}
		downloadKey = null == key ? key : key.toLowerCase();
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("UrlRequestor","setMggHash downloadKey2FileInfo: " + downloadKey);
		}
	}

	/**
	 * Unlike setEncKey, this key is stored exactly as given, without lowercasing.
	 */
	public void setEncKey2(String encKey) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(encKey, this, 502777462951981L).isSupported) {
			return;
		}
		encKey2 = encKey;
		if (DebugLog.anyLogEnabled) {
			DebugLog.logErrorPair("UrlRequestor","setEnKey: " + encKey);
		}
	}

	/**
	 * Only the value 1 makes isQualityDegradable true; 0, 2 or a negative flag all read as not
	 * degradable.
	 */
	public void setQualityDegradable(int flag) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(flag, this, 502730218311210L).isSupported) {
			return;
		}
		this.qualityDegradable = flag;
		if (DebugLog.anyLogEnabled) {
			DebugLog.logErrorPair("UrlRequestor","setQualityDegradable qualityDegradable:" + flag);
		}
	}

	public void setDurationMs(long durationMs) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(durationMs, this, 502743103213101L).isSupported) {
			return;
		}
		this.durationMs = durationMs;
	}

	public void setHashId(String hashId) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hashId, this, 502682973669935L).isSupported) {
			return;
		}
		this.hashId = hashId;
	}

	/**
	 * The list is kept by reference, not copied, so later changes by the caller show through
	 * getBackupUrls.
	 */
	public void setBackupUrls(List<String> url) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(url, this, 502700153539627L).isSupported) {
			return;
		}
		this.backupUrls = url;
	}

	public void setBackupSign(String sign) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sign, this, 502717333408815L).isSupported) {
			return;
		}
		this.backupSign = sign;
	}

	public void setStdHashTime(int stdHashTime) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(stdHashTime, this, 502725923343913L).isSupported) {
			return;
		}
		this.stdHashTime = stdHashTime;
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("UrlRequestor","setStdHashTime: " + stdHashTime);
		}
	}

	/**
	 * Setting null or an empty string here makes isValid false, which also stops getBitRate from
	 * supplying a default rate.
	 */
	public void setUrl(final String url) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(url, this, 502609959224878L).isSupported) {
			return;
		}
		this.url = url;
	}

	public void setFileId(String s) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(s, this, 502708743474221L).isSupported) {
			return;
		}
		this.fileId = s;
	}

	public boolean isQualityDegradable() {
		// Getters follow one pattern: ask the proxy first and, if it reports support, return its
		// result cast to the getter's type; otherwise fall through to the local logic.
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502734513278507L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return qualityDegradable == 1;
	}

	/**
	 * Each clear goes through its setter, so each is itself subject to the proxy guard; fileSize
	 * is left as it was, but with url null isValid turns false.
	 */
	public void resetUrls() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 502661498833450L).isSupported) {
			return;
		}
		setUrl(null);
		setBackupUrls(null);
		setFileId(null);
	}

	public int getBitRate() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502622844127273L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// A default is chosen only when no positive rate was stored and isValid holds, which
		// guarantees url is non-empty before endsWith is called. For example, bitRate 0, url
		// ending "song.m4a" and fileSize 4096 give 36000, and a url ending "a.mp3" gives 192000;
		// endsWith is case-sensitive, so ".M4A" also gets 192000.
		if (bitRate <= 0 && isValid()) {
			if (url.endsWith(".m4a")) {
				// m4a 默认码率 36K
				bitRate = 36000;
			} else {
				// 其他格式默认码率 192K
				bitRate = 192000;
			}
		}
		// A chosen default is written into the field, so later calls return it without checking
		// the url again, even after setUrl changes the extension.
		return bitRate;
	}

	public int getPlayFlag() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502665793800747L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return playFlag;
	}

	public String getFileExt() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502597074322987L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return fileExt;
	}

	public int getFileSize() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502614254192175L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return fileSize;
	}

	/**
	 * Returns the lowercased form that setEncKey stored, or a value a subclass wrote directly.
	 */
	public String getEncKey() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502588484388393L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return encKey;
	}

	public String getSign() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502764578050090L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return sign;
	}

	public long getTimestamp() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502755988115496L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return timestamp;
	}

	public String getDownloadKey() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502747398180398L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return downloadKey;
	}

	public String getEncKey2() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502773167984684L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return encKey2;
	}

	public int getQuality() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502631434061867L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return quality;
	}


	public long getDurationMs() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502738808245804L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return durationMs;
	}

	public String getHashId() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502678678702638L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return hashId;
	}


	public List<String> getBackupUrls() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502695858572330L);
			if (result.isSupported) {
				return (List<String>) result.result;
			}
		}
		return backupUrls;
	}

	public String getBackupSign() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502713038441518L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return backupSign;
	}

	public int getStdHashTime() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502721628376616L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return stdHashTime;
	}
	/**
	 * @return url
	 */
	public String getUrl() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502605664257581L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return url;
	}

	public String getFileId() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502704448506924L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return fileId;
	}

	/**
	 * Any non-zero flag counts, including negative ones.
	 */
	public boolean hasPlayFlag() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502674383735341L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return playFlag != 0;
	}

	/**
	 * Both parts must hold: a url of "x" with fileSize 0 is invalid, and so is a positive size
	 * with a null or empty url.
	 */
	public boolean isValid() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502657203866153L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return !TextUtils.isEmpty(url) && fileSize > 0;
	}

	public void setBitRate(int bitRate) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bitRate, this, 502627139094570L).isSupported) {
			return;
		}
		this.bitRate = bitRate;
	}

	public void setToken(String token) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(token, this, 502691563605033L).isSupported) {
			return;
		}
		this.token = token;
	}


	public void setPlayFlag(int playFlag) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playFlag, this, 502670088768044L).isSupported) {
			return;
		}
		this.playFlag = playFlag;
	}

	public void setFileExt(String fileExt) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileExt, this, 502601369290284L).isSupported) {
			return;
		}
		this.fileExt = fileExt;
	}

	/**
	 * The size is an int; isValid treats 0 or a negative size as no file.
	 */
	public void setFileSize(int fileSize) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileSize, this, 502618549159976L).isSupported) {
			return;
		}
		this.fileSize = fileSize;
	}

	/** Whether the url request failed: the server answered a non-zero error_code. */
	public boolean isFailed() {
		// Relies on getErrorCode's parsing, so stored text that is not a number, such as "E1",
		// counts as not failed.
		return getErrorCode() != 0;
	}

	/** Stores a numeric error_code; getErrorCode reads it back. */
	public void setErrorCode(int errorCode) {
		// Kept as decimal text: -3 is stored as "-3" and read back as -3, and setErrorCode(0)
		// makes isFailed false.
		this.errorCode = String.valueOf(errorCode);
	}

	/** The server's error_code as a number (0 when absent or not numeric). */
	public int getErrorCode() {
		// A null or empty code means no error, so an object that never received a code reads as 0.
		if (TextUtils.isEmpty(errorCode)) {
			return 0;
		}
		try {
			// trim lets " 20028 " parse as 20028; text such as "20028abc" or a value beyond the
			// int range throws and is reported as 0.
			return Integer.parseInt(errorCode.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Stores the error text of the answer; getErrorMsg reads it back. */
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/** The error text of the answer, or null when none came. */
	public String getErrorMsg() {
		return errorMsg;
	}
}
