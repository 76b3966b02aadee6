/*
 * Decides from a path whether it names one of the listed audio formats by suffix, excluding
 * anything under the kgmusic download folder.
 */
package media.file;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KgmSuffixMatcher {
    /**
     * Matching uses endsWith, so it is case-sensitive, and compound forms like .kgm.flac are
     * listed separately.
     */
    private static final String[] suffixes = new String[] {
        ".m4a", ".kgm", ".kgms", ".kgma", ".kgm.flac", ".kgms.flac", ".kgg", ".kggs", ".kgg.flac", ".kggs.flac",
    };

    public static boolean isKgmFile(String name) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(name, null, 403653912786470L);
            if (proxyResult.isSupported)
                return ((Boolean)proxyResult.result).booleanValue();
        }
        if (name == null)
            return false;
        // This folder check runs first, so a matching suffix there still yields false.
        if (name.contains("/Download/kgmusic/download/"))
            return false;
        for (String s : suffixes) {
            if (name.endsWith(s))
                return true;
        }
        return false;
    }
}
