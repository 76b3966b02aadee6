/*
 * Recognises app-scheme start URIs carried in an Intent's data and turns them into EventBus
 * events. handleStartIntent tries three checks in a fixed order: first the start.alipayauto
 * prefix, then the cmd=329 status URIs in postWeixinStatus, and last a URL-encoded JSON payload
 * after the start.weixin prefix. Each method returns true once it has consumed the intent, so the
 * caller can stop. When SwordProxy is active and reports support, its boxed result replaces the
 * method's own logic.
 */
package app.intent;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

import payevent.PayResultEvent;
import event.UserProxyEvent;
import fanxing.FanxingEvent;

import org.json.JSONObject;

/**
 * kugou:// scheme intent 处理器
 */
public class SchemeIntentHandler {

    private Activity activity;

    public SchemeIntentHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * 微信会员状态回调
     */
    private boolean postWeixinStatus(Intent intent) {
        // Sword compat
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 101713417019401L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        try {
            // Returns false for a null intent or missing data, and also when any exception is
            // thrown during parsing.
            if (intent == null || intent.getData() == null) return false;

            String weixinStartUrl = intent.getData().toString();
            if (TextUtils.isEmpty(weixinStartUrl)) return false;

            Boolean isMember = null;
            // Both checks are prefix matches, so extra query parameters after the status still
            // match. Any other status leaves isMember null, and the method returns false.
            if (weixinStartUrl.startsWith("kugou://start.weixin?cmd=329&status=1")) {
                isMember = true;
            } else if (weixinStartUrl.startsWith("kugou://start.weixin?cmd=329&status=-1")) {
                isMember = false;
            }

            if (isMember != null) {
                EventBus.getDefault().post(new UserProxyEvent(isMember));
                return true;
            }
        } catch (Exception e) {
            // 忽略解析异常
        }
        return false;
    }

    /**
     * 处理 kugou://start.* 的 start intent
     *
     * @param intent  传入的 Intent
     * @return true 表示已处理，false 表示未处理需继续下游
     */
    public boolean handleStartIntent(Intent intent) {
        // Expects a non-null intent, because handleAlipayAutoIntent reads intent.getData() before
        // any null check.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 101709122052104L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // 处理 kugou://start.alipayauto
        if (handleAlipayAutoIntent(intent)) {
            return true;
        }

        // 处理微信会员状态通知
        if (postWeixinStatus(intent)) {
            return true;
        }

        if (intent.getData() != null && intent.getData().toString().startsWith("kugou://start.weixin")) {
            try {
                // The URI is decoded first, then its first 21 characters (scheme, host and '?')
                // are dropped, so the rest must be a JSON object. A decoded string of exactly 21
                // characters leaves an empty string, JSONObject throws, and the method returns
                // false.
                String kugouStartStr = URLDecoder.decode(intent.getData().toString(), "UTF-8");
                if (!TextUtils.isEmpty(kugouStartStr) && kugouStartStr.length() > 20) {
                    String kugouStartParam = kugouStartStr.substring(21);
                    JSONObject jSONObject = new JSONObject(kugouStartParam);
                    // Only cmd 310 with a non-empty jsonStr is handled. A non-numeric cmd makes
                    // getInt throw and ends in false. Once inside, every branch returns true, even
                    // a status other than 1 or -1, which posts no event.
                    if (!TextUtils.isEmpty(jSONObject.optString("cmd")) && jSONObject.getInt("cmd") == 310 && !TextUtils.isEmpty(jSONObject.optString("jsonStr"))) {
                        String jsonStr = jSONObject.getString("jsonStr");
                        JSONObject weixinJSONObj = new JSONObject(jsonStr);
                        int status = weixinJSONObj.optInt("status");
                        String osHash = weixinJSONObj.optString("from");
                        // A matching from value is consumed without posting anything, and this
                        // check comes before status is looked at.
                        if (!TextUtils.isEmpty(osHash) && osHash.equals("fanxing")) {
                            return true;
                        } else if (status == 1) {
                            EventBus.getDefault().post(new PayResultEvent());
                            return true;
                        } else if (status == -1) {
                            EventBus.getDefault().post(new FanxingEvent());
                            return true;
                        } else {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // 忽略解析异常
            }
        }

        return false;
    }

    /**
     * 处理支付宝支付后跳转
     *
     * @param intent  传入的 Intent
     * @return true 表示已处理，false 表示未处理需继续下游
     */
    public boolean handleAlipayAutoIntent(Intent intent) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 101717711986698L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Posts PayResultEvent for any URI with this prefix, without reading its parameters.
        if (intent.getData() != null && intent.getData().toString().startsWith("kugou://start.alipayauto")) {
            EventBus.getDefault().post(new PayResultEvent());
            return true;
        }

        return false;
    }
}
