/*
 * Maps media URLs to file paths inside a cache directory. updateDir sets the directory, adding a
 * trailing slash and creating it if missing. buildFileName turns a URL, plus an optional name and
 * suffix, into a path by appending to that directory. updateDir must run before buildFileName,
 * since dir is null until then.
 */
package mv;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.net.URLEncoder;

public class MvFileCache {
    private String dir;

    private String currentDir() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(this, 513282953114667L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return dir;
    }

    private String buildPath(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(str, this, 513278658147370L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return currentDir() + str + "";
    }

    private void setDir(String str) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(str, this, 513274363180073L).isSupported) {
            return;
        }
        // An empty or null argument keeps the current directory unchanged.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The trailing slash lets buildPath join by plain concatenation: "/a/mv" becomes "/a/mv/".
        if (str.charAt(str.length() - 1) != '/') {
            str = str + "/";
        }
        File file = new PathFile(str);
        if (!file.exists()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("MVProxy", "MVProxyManager create directory: " + str);
            }
            file.mkdirs();
        }
        this.dir = str;
    }

    public String getDir() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(this, 513265773244975L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return dir;
    }

    /**
     * 忽略url中'?'之后的查询参数来生成缓存文件路径
     */
    public String buildFileName(String str, String str2, String str3) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(
                    str,
                    str2,
                    str3,
                    this,
                    513270068212776L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The char codes 63, 47 and 46 are '?', '/' and '.'. The query begins at the first '?', or
        // at the end if there is none. The file segment begins after the last '/' before that
        // point.
        int indexOf = str.indexOf(63);
        if (indexOf < 0) {
            indexOf = str.length();
        }
        int lastIndexOf = str.lastIndexOf(47, indexOf);
        if (!TextUtils.isEmpty(str2)) {
            String str4 = "";
            if (!TextUtils.isEmpty(str3)) {
                str4 = str4 + str3;
            }
            int lastIndexOf2 = str.lastIndexOf(46, indexOf);
            if (lastIndexOf >= 0 && lastIndexOf2 > lastIndexOf) {
                return buildPath(str2 + str4 + str.substring(lastIndexOf2, indexOf));
            }
            return buildPath(str2 + str4);
        }
        // Without str2, the last segment without its query is used, so the example above gives dir
        // + "abc.mp4". A string with no '/' is URL-encoded whole, query included.
        return buildPath(lastIndexOf >= 0 ? str.substring(lastIndexOf + 1, indexOf) : URLEncoder.encode(str).replace('/', '_'));
    }

    public void updateDir(String str) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(str, this, 513261478277678L).isSupported) {
            return;
        }
        setDir(str);
    }
}
