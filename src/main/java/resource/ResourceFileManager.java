/*
 * Static helpers for two device reads: the text of an asset file decoded as UTF-8, and the free
 * space of the data directory in bytes. Each first defers to SwordProxy when
 * SwordSwitches.switches4 is set.
 */
package resource;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ResourceFileManager {

    public static String readJsonFromAssets(Context ctx, String file) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(ctx, file, null, 409267435126305L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Stays empty when the asset can't be opened or read, so callers get an empty string,
        // never null.
        String Result = "";
        try {
            InputStream is = ctx.getAssets().open(file);
            // The buffer is sized from available() and filled with a single read call.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            Result = new String(buffer, "UTF-8");
        } catch (IOException e) {
            DebugLog.logErrorPair("ResourceFileManager", "readJsonFromAssets error: " + e);
        }
        return Result;
    }

    /**
     * @description 获取数据目录可用空间大小
     * @param ctx
     * @return 单位为byte
     */
    public static long getAvailableStorageSize(Context ctx) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ctx, null, 409258845191207L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both values are held as long so the product can't overflow int: 1,000,000 free blocks of
        // 4096 bytes give 4,096,000,000, above the int limit.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
}
