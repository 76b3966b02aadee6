/*
 * Static helpers for stream copying and disk caching. Each public method first checks
 * SwordSwitches.switches3: when it is non-null and the SwordProxy call reports isSupported, the
 * proxy's result is returned and the body below is skipped. copyStream reports progress through a
 * CopyListener, and shouldAbortCopy turns the listener's answer into a stop decision. The cache
 * helpers return null or false when no DiskCache is given.
 */
package com.zaltatro.android.app.uiloader.utils;

import android.graphics.Bitmap;

import com.zaltatro.android.app.uiloader.cache.DiskCache;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.io.ImageSize2;

/**
 * Utility for Universal Image Loader
 */
public class UILUtils {

	/**
	 * Called after each read; returning false asks the copy to stop, but shouldAbortCopy honours
	 * that only below 75% progress.
	 */
	public static interface CopyListener {
		boolean onCopyProgress(int current, int total);
	}

	public static void closeQuietly(Closeable closeable) {
		if (SwordSwitches.switches3!=null&&SwordProxy.proxy1Arg(closeable, null, 230588204551199L).isSupported)
        {
            return;
        }
		// Close failures are swallowed, so callers can use this in cleanup code without extra try
		// blocks.
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Copies stream, fires progress events by listener, can be interrupted by listener.
	 *
	 * @param is
	 *            Input stream
	 * @param os
	 *            Output stream
	 * @param listener
	 *            null-ok; Listener of copying progress and controller of copying interrupting
	 * @param bufferSize
	 *            Buffer size for copying, also represents a step for firing progress listener callback, i.e. progress
	 *            event will be fired after every copied <b>bufferSize</b> bytes
	 * @return <b>true</b> - if stream copied successfully; <b>false</b> - if copying was interrupted by listener
	 * @throws IOException
	 */
	public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize)
			throws IOException {
		if (SwordSwitches.switches3!=null) {
            SwordProxyResult swordlocal=SwordProxy.proxy4Arg(is, os, listener, bufferSize, null, 230579614616605L);
            if (swordlocal.isSupported) {
                return (Boolean)swordlocal.result;
            }
        }
		int current = 0;
		// available() is only an estimate, so current can later exceed total; the percentage then
		// passes 100 and never triggers an abort.
		int total = is.available();
		// A zero or negative estimate is replaced by 512000 so the percentage division in
		// shouldAbortCopy never divides by zero.
		if (total <= 0) {
			total = 512000;
		}

		byte[] bytes = new byte[bufferSize];
		int count;
		// Checking once at zero progress lets the listener cancel before any bytes are read.
		if (shouldAbortCopy(listener, current, total)) {
			return false;
		}
		while ((count = is.read(bytes, 0, bufferSize)) != -1) {
			os.write(bytes, 0, count);
			current += count;
			if (shouldAbortCopy(listener, current, total)) {
				return false;
			}
		}
		os.flush();
		return true;
	}

	/**
	 * Returns true only when a listener exists, it returned false, and less than 75% is copied;
	 * for example 400000 of 512000 is 78%, so the copy goes on anyway.
	 */
	private static boolean shouldAbortCopy(CopyListener listener, int current, int total) {
		if (SwordSwitches.switches3!=null) {
            SwordProxyResult swordlocal=SwordProxy.proxy3Arg(listener, Integer.valueOf(current), Integer.valueOf(total), null, 230583909583902L);
            if (swordlocal.isSupported) {
                return (Boolean)swordlocal.result;
            }
        }
		return listener != null && !listener.onCopyProgress(current, total) && current * 100 / total < 75;
	}
	
	/** 创建缓存文件名 ，isize是图片尺寸*/
	public static String createCacheKey(String key, ImageSize2 isize) {
		if (SwordSwitches.switches3!=null) {
            SwordProxyResult swordlocal=SwordProxy.proxy2Arg(key, isize, null, 230575319649308L);
            if (swordlocal.isSupported) {
                return (String)swordlocal.result;
            }
        }
		return new StringBuilder(key).append("_")
				.append(isize.getWidth()).append("x").append(isize.getHeight())
				.toString();
	}
	
	public static File getCachedFile(DiskCache cache, String key) {
		if (SwordSwitches.switches3!=null) {
            SwordProxyResult swordlocal=SwordProxy.proxy2Arg(cache, key, null, 230592499519000L);
            if (swordlocal.isSupported) {
                return (File)swordlocal.result;
            }
        }
		if (cache!=null) {
			return cache.get(key);
		}else {
			return null;
		}
	}
	
	public static boolean saveBitmap(DiskCache cache, String key, Bitmap bitmap) throws IOException {
		if (SwordSwitches.switches3!=null) {
            SwordProxyResult swordlocal=SwordProxy.proxy3Arg(cache, key, bitmap, null, 230601089453594L);
            if (swordlocal.isSupported) {
                return (Boolean)swordlocal.result;
            }
        }
		if (cache!=null) {
			return cache.save(key, bitmap);
		}else {
			return false;
		}
	}
	
	public static boolean saveStream(DiskCache cache, String key, InputStream inputStream,
                                     CopyListener listener) throws IOException {
		if (SwordSwitches.switches3!=null) {
            SwordProxyResult swordlocal=SwordProxy.proxy4Arg(cache, key, inputStream, listener, null, 230596794486297L);
            if (swordlocal.isSupported) {
                return (Boolean)swordlocal.result;
            }
        }
		if (cache!=null) {
			return cache.save(key, inputStream, listener);
		}else {
			return false;
		}
	}
}
