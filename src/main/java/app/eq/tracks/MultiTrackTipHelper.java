/*
 * Shows a toast for a multitrack configuration error code and records in a static map which codes
 * have been shown. Codes 1 to 3 therefore appear once per process, while code 4 appears on every
 * call.
 */
package app.eq.tracks;

import android.annotation.SuppressLint;
import android.util.ArrayMap;

import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MultiTrackTipHelper {

    /**
     * Keyed by error code; a true value suppresses later toasts for that code.
     */
    @SuppressLint("NewApi")
    public static ArrayMap<Integer, Boolean> shownTipFlags = new ArrayMap<>();

    public static void showErrorTip(int errorCode) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(errorCode, null, 249314262240799L).isSupported) {
            return;
        }
        // Code 0 shows nothing and is never recorded.
        if (errorCode == 0) {
            return;
        }
        Boolean flag = shownTipFlags.get(errorCode);

        if (flag != null && flag) {
            return;
        }
        String text = "";
        // codes 1 to 3 are shown only once; code 4 every time
        switch (errorCode) {
            case 2:
                shownTipFlags.put(errorCode, true);
                text = "你已开启仅WiFi联网，暂无法联网获取多音轨配置";
                break;
            case 1:
                shownTipFlags.put(errorCode, true);
                text = "网络未连接，多音轨配置获取失败";
                break;
            case 3:
                shownTipFlags.put(errorCode, true);
                text = "你已开启流量消耗提醒，暂无法联网获取多音轨配置";
                break;
            case 4:
                text = "多音轨配置获取失败，先为你播放原曲";
                break;
        }
        // Any code other than 1 to 4 keeps the empty text and still reaches ToastUtil.show.
        ToastUtil.show(text);
    }
}
