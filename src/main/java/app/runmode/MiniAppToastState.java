/*
 * Decides whether a toast may be shown by combining two thread-safe collections keyed by mini-app
 * page. One holds the keys that asked to display a toast; the other holds each key's last reported
 * foreground flag. setDisplay and setForeground update them independently and in any order.
 * shouldShowToast returns true only when some requesting key is currently marked foreground, and
 * both setters log the recomputed answer after each change. Each method first defers to SwordProxy
 * when SwordSwitches.switches3 is set and the proxy reports isSupported.
 */
package app.runmode;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MiniAppToastState {

    /**
     * A copy-on-write list, so the loop in shouldShowToast never sees concurrent modification.
     * Duplicates are kept, so a key added twice needs two removals.
     */
    private final List<String> displayKeys = new CopyOnWriteArrayList<>();
    /**
     * Keys never reported here are absent, which shouldShowToast treats the same as background.
     */
    private final Map<String, Boolean> foregroundStates = new ConcurrentHashMap<>();

    /**
     * 是否展示Toast 小程序至少在前台 并且申请过显示toast
     */
    public boolean shouldShowToast() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 253304286918680L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Example: after setDisplay("a", true) and setForeground("a", true) the loop returns true.
        // If "a" later goes to background, the result is false until another requesting key is in
        // the foreground.
        for (String s : displayKeys) {
            Boolean isForeground = foregroundStates.get(s);
            if (isForeground != null && isForeground) {
                DebugLog.logDebugPair("MusicToastController", "小程序页面:" + s + " 位于前台，并且申请了显示toast 可以显示");
                return true;
            }
        }
        DebugLog.logDebugPair("MusicToastController", "没有申请过显示toast的小程序位于前台");
        return false;
    }

    /**
     * 设置小程序页面是否在前台
     *
     * @param miniAppKey 小程序标识
     * @param isForeground 是否位于前台
     */
    public void setForeground(String miniAppKey, boolean isForeground) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(miniAppKey, isForeground, this, 253299991950879L).isSupported) {
            return;
        }
        // Null or empty keys are ignored here, unlike setDisplay, which stores whatever key it
        // gets.
        if (!TextUtils.isEmpty(miniAppKey)) {
            foregroundStates.put(miniAppKey, isForeground);
            DebugLog.logDebugPair("MusicToastController", "setMiniAppState miniAppKey = " + miniAppKey + " isForeground = " + isForeground + "  showToast =" + shouldShowToast());
        }
    }

    /**
     * 小程序是否需要展示toast
     */
    public void setDisplay(String miniAppKey, boolean display) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(miniAppKey, display, this, 253295696983582L).isSupported) {
            return;
        }
        if (display) {
            displayKeys.add(miniAppKey);
        } else {
            // Removes only the first matching entry.
            displayKeys.remove(miniAppKey);
        }
        DebugLog.logDebugPair("MusicToastController", "setUpDisplay miniAppKey = " + miniAppKey + " display = " + display + "  showToast =" + shouldShowToast());
    }
}
