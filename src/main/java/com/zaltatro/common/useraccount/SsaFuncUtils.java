/*
 * Classifies integer verify types, opens verification web pages through RouterManager, and
 * announces verification outcomes as KGIntent broadcasts. Every method first offers its arguments
 * to SwordProxy when SwordSwitches.switches5 is non-null; if the returned result reports
 * isSupported, that result, or nothing for void methods, replaces the local body. openSsaWebPage
 * delegates to openWebPage with a fixed page-from value, whereas openFlexoWebActivity passes its
 * URL through unwrapped. SsaOperationDelegate uses the predicates to pick its dispatch path and
 * reads the key fields below from its host intent.
 */
package com.zaltatro.common.useraccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.UrlUtils;
import app.realtime.ConfigManager2;
import app.plugin2.RouterManager;
import app.broadcast.BroadcastUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SsaFuncUtils {
    /**
     * Intent extra keys; SsaOperationDelegate.init reads all five from its host activity's intent,
     * and openFlexoWebActivity also writes verifyIsMiniappKey into the page bundle.
     */
    public static String verifyInfoKey = "key_Verify_info";
    public static String verifyRequestUrlKey = "key_Verify_request_url";
    public static String verifyEventIdKey = "key_Verify_event_id";

    public static String verifyCommonUrlKey = "key_verify_common_url";

    public static String verifyIsMiniappKey = "key_verify_is_miniapp";

    /**
     * Unless proxied, true only for type 31; a supported proxy result is unboxed to Boolean, so a
     * null result would throw NullPointerException.
     */
    public static boolean isCaptchaType(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, null, 439787471650347L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return type == 31;
    }

    /**
     * Unless proxied, true only for type 36.
     */
    public static boolean isFaceType(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, null, 439791766617644L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return type == 36;
    }

    /**
     * Unless proxied, true only for type 37.
     */
    public static boolean isSmsType(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, null, 439796061584941L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return type == 37;
    }

    /**
     * Unless proxied, true only for 38, a value isDialogType also accepts.
     */
    public static boolean isPasswordType(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, null, 439800356552238L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return type == 38;
    }

    /**
     * Accepts 38 and 41; since SsaOperationDelegate tests this predicate before isPasswordType,
     * type 38 is routed as a dialog there.
     */
    public static boolean isDialogType(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, null, 439778881715753L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (type == 38 || type == 41) {
            return true;
        }
        return false;
    }

    /**
     * Unless proxied, true only for type 23, which SsaOperationDelegate routes to its web
     * verification page.
     */
    public static boolean isWebType(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, null, 439783176683050L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return type == 23;
    }

    /**
     * Logs an error and returns when activity is null or jsUrl is null or empty; otherwise it
     * embeds jsUrl in the configured slide-verify page and routes to the FlexoWeb activity with
     * the title menu and swipe turned off.
     */
    public static void openWebPage(Activity activity, String jsUrl, String ssaPageFrom) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy3Arg(activity, jsUrl, ssaPageFrom, null, 439804651519535L).isSupported) {
                return;
            }
        }
        if (activity == null) {
            Log.e("SsaFuncUtils", "activity cannot be null");
        } else if (TextUtils.isEmpty(jsUrl)) {
            Log.e("SsaFuncUtils", "jsUrl cannot be null");
        } else {
            Bundle bundle = new Bundle();
            // The verifySlide config value is fetched on every call and the encoded jsUrl is
            // appended after '?thisurl='; a config value P gives P?thisurl= followed by the
            // encoded jsUrl.
            bundle.putString("web_url", ConfigManager2.getInstance().getConfig(CommonConfigKeys.verifySlide) + "?thisurl=" + UrlUtils.encodeUrl(jsUrl));
            // ssaPageFrom is stored as given, even when null.
            bundle.putString("extra_key_page_from", ssaPageFrom);
            bundle.putBoolean("felxo_fragment_has_title_menu", false);
            bundle.putBoolean("canSwipe", false);
            RouterManager.getInstance().startActivityByRoute(activity, "kugou@common@KGFlexoWebActivity", bundle);
        }
    }

    /**
     * Same checks as openWebPage, but jsUrl becomes web_url unchanged, the page-from is fixed to
     * the SsaDelegate class name, the isMiniapp string rides along under verifyIsMiniappKey, and
     * web_title is two spaces.
     */
    public static void openFlexoWebActivity(Activity activity, String jsUrl, String isMiniapp) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(activity, jsUrl, isMiniapp, null, 439813241454633L).isSupported) {
            return;
        }
        if (activity == null) {
            Log.e("SsaFuncUtils", "activity cannot be null");
        } else if (TextUtils.isEmpty(jsUrl)) {
            Log.e("SsaFuncUtils", "jsUrl cannot be null");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", jsUrl);
            bundle.putString("extra_key_page_from", "com.zaltatro.common.useraccount.SsaDelegate");
            bundle.putString(verifyIsMiniappKey, isMiniapp);
            bundle.putBoolean("felxo_fragment_has_title_menu", false);
            bundle.putBoolean("canSwipe", false);
            bundle.putString("web_title", "  ");
            RouterManager.getInstance().startActivityByRoute(activity, "kugou@common@KGFlexoWebActivity", bundle);
        }
    }

    /**
     * Adds only the proxy check and the fixed SsaDelegate page-from; null and empty handling is
     * left to openWebPage.
     */
    public static void openSsaWebPage(Activity activity, String jsUrl) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(activity, jsUrl, null, 439808946487336L).isSupported) {
            openWebPage(activity, jsUrl, "com.zaltatro.common.useraccount.SsaDelegate");
        }
    }

    /**
     * Sends one broadcast carrying the outcome flag and ticket; randstr travels under the extra
     * name source, not randstr.
     */
    public static void broadcastSlideCodeResult(boolean success, String ticket, String randstr) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(success, ticket, randstr, null, 439821831389227L).isSupported) {
            return;
        }
        Intent intent = new KGIntent("SsaDelegate_receive_slide_code_result");
        intent.putExtra("success", success);
        intent.putExtra("ticket", ticket);
        intent.putExtra("source", randstr);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Same as broadcastSlideCodeResult on its own action and without a success flag.
     */
    public static void broadcastCommonResult(String ticket, String randstr) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(ticket, randstr, null, 439826126356524L).isSupported) {
            return;
        }
        Intent intent = new KGIntent("SsaDelegate_receive_common_result");
        intent.putExtra("ticket", ticket);
        intent.putExtra("source", randstr);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * The flag is carried under bindSuccess rather than success.
     */
    public static void broadcastBindPhoneResult(boolean success) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(success, null, 439817536421930L).isSupported) {
            return;
        }
        Intent intent = new KGIntent("SsaDelegate_receive_bind_phone_result");
        intent.putExtra("bindSuccess", success);
        BroadcastUtils.sendBroadcast(intent);
    }
}
