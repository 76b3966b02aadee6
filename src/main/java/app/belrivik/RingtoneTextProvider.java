/*
 * getSettingText reads config entry 190 through fetchCachedText, parses it as JSON and returns its
 * "text" field, or a string resource when that yields nothing. getPaidStrategyText returns a
 * string resource directly. Each method first yields to SwordProxy when switches4 is set and the
 * proxy reports the call supported.
 */
package app.belrivik;

import android.text.TextUtils;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.label.LabelContentManager;

import org.json.JSONObject;

/**
 * 彩铃设置 / 使用策略弹窗的配置文案提供者
 */
public class RingtoneTextProvider {
    public static String getSettingText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371978528506407L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String text = null;
        // Any exception while fetching or parsing is swallowed and leaves text null, so content
        // that is not a JSON object ends up with the resource text.
        try {
            String jsonString = fetchCachedText();
            JSONObject json = new JSONObject(jsonString);
            text = json.optString("text");
        } catch (Exception ignored) {
        }
        // Also covers a JSON object that has no "text" key, since optString then returns an empty
        // string.
        if (TextUtils.isEmpty(text)) {
            // 配置缺失时使用资源文案兜底
            text = AppState.getContext().getString(R.string.kg_song_library_ringtone_setting_text);
        }
        return text;
    }

    public static String getPaidStrategyText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371987118441505L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return AppState.getContext().getString(R.string.kg_ringtone_new_paid_strategy_dialog_text);
    }

    // 读取 id=190 的配置内容
    private static String fetchCachedText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371974233539110L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // When entry 190 has no content, the default is returned, and getSettingText's JSON parse
        // of it fails, which again leads to the resource text.
        return LabelContentManager.getInstance().getContentOrDefault(190, "");
    }
}
