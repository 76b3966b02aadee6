/*
 * Derives an MD5-style hash from a file path. getFileHash takes the path's file name through
 * StringUtils2, and getMd5Hash keeps it only when its first dot follows a 32-digit hex prefix.
 */
package ads;

import android.text.TextUtils;

import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HashUtils {
    public static String getFileHash(String filePath) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filePath, null, 281758445678617L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String hash = StringUtils2.getFileName(filePath);
        // A null file name becomes "", so the local path never returns null.
        return hash == null ? "" : hash;
    }

    /**
     * Returns the lower-cased 32-character hex prefix when it is followed by a '.', otherwise "".
     */
    public static String getMd5Hash(String fileName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileName, null, 281749855743519L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String name = getFileHash(fileName);
        if (TextUtils.isEmpty(name)) {
            return "";
        } else if (name.indexOf(46) != 32) {
            return "";
        } else {
            String prefix = name.substring(0, 32);
            // The regex rejects prefixes with non-hex characters, such as a 32-character name
            // containing a 'g'.
            if (prefix.length() == 32 && prefix.matches("[0-9A-Fa-f]+")) {
                return prefix.toLowerCase();
            }

            return "";
        }
    }
}
