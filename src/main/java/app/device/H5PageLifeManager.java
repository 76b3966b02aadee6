/*
 * Keeps one lazily created shared instance that maps page URLs to IH5MainPageLife objects and
 * looks them up by exact URL string.
 */
package app.device;

import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.utils.IH5MainPageLife;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class H5PageLifeManager {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile H5PageLifeManager instance;
    /**
     * Keyed by the full URL string, so URLs that differ only in query or fragment are separate
     * entries.
     */
    private HashMap<String, IH5MainPageLife> pageLifes = new HashMap<>();

    private H5PageLifeManager() {
    }

    public static H5PageLifeManager getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy0Arg(null, 79280802498058L);
            if (s.isSupported) {
                return (H5PageLifeManager) s.result;
            }
        }
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (H5PageLifeManager.class) {
                if (instance == null) {
                    instance = new H5PageLifeManager();
                }
            }
        }
        return instance;
    }

    public IH5MainPageLife getPageLife(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy1Arg(url, this, 79293687399949L);
            if (s.isSupported) {
                return (IH5MainPageLife) s.result;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("H5MainPageLifeUtil", "getCurrH5PageLife url:" + url);
        }
        // A null or empty URL returns null without touching the map.
        if (!TextUtils.isEmpty(url)) {
            return this.pageLifes.get(url);
        }
        return null;
    }
}
