/*
 * Downloads a URL into a file and blocks the caller until the download ends. Data first goes to a
 * sibling ".tmp" file. The calling thread waits on the url string's monitor, and the download
 * listener notifies that monitor on success or failure. On success the temp file is renamed onto
 * the destination. The result is whether the destination exists afterwards.
 */
package com.zaltatro.common.useraccount.app;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.network.download.DownloadUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class LoginVideoDownloadDelegate {
	public static boolean downloadFile(final String url,final File destFile,final int threadNum){
		// When switches1 is set and the proxy reports the call as supported, its boolean result is
		// returned and no download happens.
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(url, destFile, threadNum, null, 35399120981001L);
			if (proxy3Arg.isSupported) {
				return ((Boolean) proxy3Arg.result).booleanValue();
			}
		}
		boolean bRet = false;
		// A null or empty url skips all work and returns false.
		if (!TextUtils.isEmpty(url)) {
			try {
				synchronized (url) {
					// Any temp file left by an earlier attempt is deleted, so the download starts
					// fresh under the same name.
					final File tmpFile = new PathFile(destFile.getAbsolutePath()+".tmp");
					if (tmpFile.exists()) {
						FileUtil.deleteFile(tmpFile);
					}
					DownloadUtils.downloadFile(url, tmpFile.getParent(), tmpFile.getName(),threadNum,new DownloadUtils.DownloadFileListener() {
					@Override
					public void onSuccess(String filePath) {
						if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(filePath, this, 34840775223823L).isSupported) {
							return;
						}
						try {
							// The rename result is only logged; success is judged later by
							// destFile.exists().
							boolean moveRet = tmpFile.renameTo(destFile);
							if(DebugLog.anyLogEnabled)DebugLog.logInfoWithStack("LoginVideoDownloadDelegate", "doDownload success destFile:"+destFile.getAbsolutePath()+", move:"+moveRet);
							// notify is legal only while holding the same url monitor that the
							// caller waits on.
							synchronized (url) {
								url.notify();
							}
						}
						catch (Throwable e) {
							if(DebugLog.anyLogEnabled)DebugLog.logInfoWithStack("LoginVideoDownloadDelegate", "onSuccess e :" + Log.getStackTraceString(e));
						}
					}

					@Override
					public void onFail() {
						if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34845070191624L).isSupported) {
							return;
						}
						try {
							synchronized (url) {
								// Failure also wakes the waiting caller; destFile stays untouched,
								// so the result depends on whether it already existed.
								url.notify();
							}
						}
						catch (Throwable e) {
							if(DebugLog.anyLogEnabled)DebugLog.logInfoWithStack("LoginVideoDownloadDelegate", "onFail e :" + Log.getStackTraceString(e));
						}
					}});
					// block until the listener reports success or failure
					try {
						url.wait();
					} catch (InterruptedException e) {
						// An interrupt ends the wait early; the method still falls through to the
						// existence check.
						if(DebugLog.anyLogEnabled)DebugLog.logInfoWithStack("LoginVideoDownloadDelegate", "InterruptedException e :"+Log.getStackTraceString(e));
					}
				}
			} catch (Exception e) {
				if(DebugLog.anyLogEnabled)DebugLog.logInfoWithStack("LoginVideoDownloadDelegate", "e :"+Log.getStackTraceString(e));
			}
			// This is true whenever destFile exists after the wait, including a file that was
			// already present before the call.
			bRet = destFile.exists();
			if(DebugLog.anyLogEnabled)DebugLog.logInfoWithStack("LoginVideoDownloadDelegate", "doDownload  success:"+bRet);
		}
		return bRet;
	}
}
