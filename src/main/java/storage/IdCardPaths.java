/*
 * Builds two fixed directory paths under the external storage root and creates a directory when it
 * is missing. Each method can return a SwordProxy result instead when SwordSwitches.switches6 is
 * set.
 */
package storage;

import android.os.Environment;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

/**
 * 身份证文件保存路径
 */
public class IdCardPaths {
    public static String getMaxIdCardPath() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 535784285577778L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // The path ends with a slash so callers can append a file name directly. For a root of
        // /storage/emulated/0 this gives /storage/emulated/0/maxIdCardPath/.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/maxIdCardPath/";
    }

    public static String getMinIdCardPath() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 535788580545075L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/minIdCardPath/";
    }

    public static boolean ensureDirectory(File file) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(file, null, 535779990610481L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // mkdirs also creates any missing parent directories.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Returns true whether or not mkdirs succeeded, so the result does not confirm that the
        // directory exists.
        return true;
    }
}
