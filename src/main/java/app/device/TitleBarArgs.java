/*
 * Copies two title-bar flags from a JSON params object into either an Intent's extras or a Bundle,
 * reading the same source keys and writing the same destination keys in both methods.
 */
package app.device;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class TitleBarArgs {
    public static void putTitleBarExtras(Intent intent, JSONObject params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy2Arg(intent, params, null, 79422536420875L);
            if (s.isSupported) {
                return;
            }
        }
        // Only the value 1 turns a flag on; a missing key, 0, 2 or a non-numeric value all give
        // false, and optInt coerces numeric strings, so "1" also counts.
        boolean isHideTitleBar = params.optInt("isHideTitleBar", 0) == 1;
        boolean isShowArrow = params.optInt("isShowArrow", 0) == 1;
        intent.putExtra("is_hide_titlebar", isHideTitleBar);
        intent.putExtra("is_show_title_back_arrow", isShowArrow);
    }

    public static void putTitleBarArgs(Bundle bundle, JSONObject params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy2Arg(bundle, params, null, 79418241453578L);
            if (s.isSupported) {
                return;
            }
        }
        // Same rule as putTitleBarExtras; keep the key names matched so both destinations carry
        // identical flags.
        boolean isHideTitleBar = params.optInt("isHideTitleBar", 0) == 1;
        boolean isShowArrow = params.optInt("isShowArrow", 0) == 1;
        bundle.putBoolean("is_hide_titlebar", isHideTitleBar);
        bundle.putBoolean("is_show_title_back_arrow", isShowArrow);
    }
}
