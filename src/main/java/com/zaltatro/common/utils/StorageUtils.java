/*
 * Reports the state and free space of primary external storage. getAvailableExternalSize returns 0
 * unless storage is mounted, and also 0 when StatFs fails.
 */
package com.zaltatro.common.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
	/**
	 * Resolved once, when the class is first loaded.
	 */
	public static final String externalStorageDir = Environment
			.getExternalStorageDirectory().toString();

	/**
	 * 获取外部存储可用空间
	 * 
	 * @return 返回单位 byte
	 */
	public static long getAvailableExternalSize() {
		if (isExternalStorageReady()) {
			long size = 0;
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs statfs = new StatFs(path.getPath());
				long blockSize = statfs.getBlockSize();
				int blocks = statfs.getAvailableBlocks();

				// blockSize is a long, so the product is computed in long: 4096-byte blocks times
				// 1000000 free blocks gives 4096000000 bytes, past the int range.
				size = blockSize * blocks;
			} catch (Exception e) {
				size = 0;
			}
			return size;
		}
		return 0;
	}

	public static boolean isExternalStorageReady() {
		boolean flag;
		try {
			flag = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (!flag) {
				return false;
			}
		} catch (Exception e) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logThrowable(e);
			}
			return false;
		}
		return true;
	}

    public static boolean isExternalMounted() {
        boolean mounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        return mounted;
    }
}
