/*
 * Checks whether a path names something that exists on disk. A null or empty path counts as
 * absent, and so does any exception thrown while checking.
 */
package app.media3;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class FileUtil2 {
    public static boolean fileExists(String filePath) {
        // If the proxy switch is set and the proxy handles the call, its result is returned and
        // the body below is skipped.
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filePath, null, 651580899034683L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            File file = new File(filePath);
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }
}
