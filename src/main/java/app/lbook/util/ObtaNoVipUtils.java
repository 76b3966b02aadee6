/*
 * Builds the entity used to jump to the VIP center: an intent tagged with a boolean extra, plus a
 * web URL taken from config. buildVipUrl falls back to a fixed page when the configured URL is
 * empty, and appends the entries of a JSON object as query parameters. isVipCenterIntent
 * recognizes intents made by buildVipCenterIntent by reading the same extra key, so the two must
 * keep that key in step.
 */
package app.lbook.util;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.realtime.ConfigManager2;

public class ObtaNoVipUtils {

    /**
     * Passing an empty string to buildVipUrl means no query string is appended to the jump URL.
     */
    public static VipJumpUtils.VipJumpEntity buildVipJumpEntity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 388441138397728L);
            if (result.isSupported) {
                return (VipJumpUtils.VipJumpEntity) result.result;
            }
        }
        return VipJumpUtils.createEntity()
                .setAutoClose(true)
                .setFromType(1)
                .setEvbeVik(true)
                .setIntent(buildVipCenterIntent())
                .setJumpUrl(buildVipUrl(""));
    }

    /**
     * @param params 需要跳转到 vip 中心页面携带的业务参数，格式为：{"key1":"value1","key2":"value2",......}
     */
    public static String buildVipUrl(String params) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, null, 388389598789156L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An empty config value falls back to the built-in page.
        StringBuilder vipUrl = new StringBuilder(ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.vipcenterH5Url));
        if (TextUtils.isEmpty(vipUrl.toString())) {
            vipUrl = new StringBuilder("https://h5.vipcenter.example/apps/vip-center/index-android.html");
        }
        // Each key becomes key=value followed by &, so {"a":"1","b":"2"} gives base?a=1&b=2& in
        // the JSONObject's key order, with a trailing ampersand. If parsing throws, nothing has
        // been appended yet and the base URL is returned unchanged. An empty object still adds a
        // lone ?.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                vipUrl.append("?");
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    vipUrl.append(key).append("=").append(jsonObject.optString(key)).append("&");
                }
            } catch (JSONException jsonException) {
            }
        }
        return vipUrl.toString();
    }

    /**
     * The intent holds only the marker extra, with no component or action.
     */
    private static Intent buildVipCenterIntent() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 388393893756453L);
            if (result.isSupported) {
                return (Intent) result.result;
            }
        }
        Intent vipIntent = new Intent();
        vipIntent.putExtra("is_obtano_vip_center", true);
        return vipIntent;
    }

    public static boolean isVipCenterIntent(Intent intent) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intent, null, 388398188723750L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null intent, or one without the extra, reads as false.
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("is_obtano_vip_center", false);
    }

}
