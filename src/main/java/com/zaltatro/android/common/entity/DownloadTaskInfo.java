/*
 * Mutable record of a single download: source URL, file name and path, bytes fetched so far, a
 * state code, a retry count and four timestamps, read and written through plain accessors. Every
 * accessor except getState and setState first checks SwordSwitches.switches3; when it is non-null
 * the call is handed to SwordProxy with a per-method id, and a supported result replaces the field
 * read or cancels the write. The three string getters turn an unset field into an empty string, so
 * they never return null.
 */
package com.zaltatro.android.common.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DownloadTaskInfo {

	/**
	 * State code whose values are not defined in this class; unlike every other field it is read
	 * and written without the proxy check.
	 */
	private int state;

	/**
	 * Progress counter; the setter applies no bound or ordering check and stores whatever it is
	 * given.
	 */
	private long downloadedBytes;

	private String fileUrl;// 下载地址

	private String fileName;

	private String filePath;

	/**
	 * startTime, endTime, updateTime and createTime are raw longs with no unit or ordering
	 * enforced here; each stays 0 until its setter runs.
	 */
	private long startTime;

	private long endTime;// 结束时间

	private long updateTime;

	private long createTime;

	private int retryCount;

	public long getCreateTime() {
		// When switches3 is null the proxy is never called and the getter is a plain field read;
		// the long literal identifies this method to the proxy and differs for each accessor.
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291890273680920L);
			if (proxyResult.isSupported) {
				// Unboxing cast: the proxied result must be a Long, otherwise this throws
				// ClassCastException, or NullPointerException if the result is null.
				return (Long) proxyResult.result;
			}
		}
		return createTime;
	}

	public long getDownloadedBytes() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291830144137754L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		return downloadedBytes;
	}

	public long getEndTime() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291855913942040L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		return endTime;
	}

	public String getFilePath() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291864503876634L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		// An unset path and one set to an empty string look the same to callers; after
		// setFilePath(null) this returns "".
		return filePath != null ? filePath : "";
	}

	public String getFileName() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291873093811228L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return fileName != null ? fileName : "";
	}

	public String getFileUrl() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291881683745822L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return fileUrl != null ? fileUrl : "";
	}

	public int getState() {
		return state;
	}

	public long getUpdateTime() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291898863615514L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		return updateTime;
	}

	public long getStartTime() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291847324006942L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		return startTime;
	}

	public int getRetryCount() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291838734072348L);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		return retryCount;
	}

	public void setCreateTime(long createTime) {
		// A supported proxy result short-circuits the write, leaving the previous value in place.
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(createTime, this, 291894568648217L).isSupported) {
			return;
		}
		this.createTime = createTime;
	}

	public void setDownloadedBytes(long downloadedBytes) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(downloadedBytes, this, 291834439105051L).isSupported) {
			return;
		}
		this.downloadedBytes = downloadedBytes;
	}

	public void setEndTime(long endTime) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(endTime, this, 291860208909337L).isSupported) {
			return;
		}
		this.endTime = endTime;
	}

	/**
	 * Null is stored as is; getFilePath maps it back to an empty string.
	 */
	public void setFilePath(String filePath) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(filePath, this, 291868798843931L).isSupported) {
			return;
		}
		this.filePath = filePath;
	}

	public void setFileName(String fileName) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileName, this, 291877388778525L).isSupported) {
			return;
		}
		this.fileName = fileName;
	}

	public void setFileUrl(String fileUrl) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileUrl, this, 291885978713119L).isSupported) {
			return;
		}
		this.fileUrl = fileUrl;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUpdateTime(long updateTime) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(updateTime, this, 291903158582811L).isSupported) {
			return;
		}
		this.updateTime = updateTime;
	}

	public void setStartTime(long startTime) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(startTime, this, 291851618974239L).isSupported) {
			return;
		}
		this.startTime = startTime;
	}

	/**
	 * Negative counts are not rejected.
	 */
	public void setRetryCount(int retryCount) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(retryCount, this, 291843029039645L).isSupported) {
			return;
		}
		this.retryCount = retryCount;
	}
}
