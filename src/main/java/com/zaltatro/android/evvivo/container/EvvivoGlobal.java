/*
 * Prepares the shared web-container environment before a page loads, and reads client info passed
 * on from a previous page. Each evvivoInit overload funnels into the eight-argument version and
 * fills unused arguments with null or zero. That version registers the application and context and
 * installs a class provider. It then builds an EvvivoWebContainEnv, appends cookie data entries to
 * it in a fixed order, and only then installs it along with a new EvvivoEnv. Each method first
 * asks SwordProxy and returns early, with the proxy's result where it returns one, when the switch
 * is set and the call is reported as supported.
 */
package com.zaltatro.android.evvivo.container;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.evvivo.EvvivoCmdUtil;
import com.zaltatro.android.evvivo.entity.EvvivoWebParam;
import com.zaltatro.android.evvivo.util.EvvivoUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;
import com.lordaren.lib_webcontain_base.base.Global;
import com.lordaren.lib_webcontain_core.LibWebContainEnv;
import com.lordaren.lib_webcontain_core.debug.WebViewDebugManager;
import com.lordaren.lib_webcontain_evvivo.EvvivoApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.context2.AppState;

/**
 * 注入全局Hippy壳
 */
public class EvvivoGlobal {
    /**
     * Bundle key under which getClientInfoFromLastPage expects a nested Bundle of string pairs.
     */
    public final static String CUSTOM_STRING_CLIENT_INFO = "custom_string_clientinfo";

    public static void evvivoInit(String evvivoUrl, String preData, HashMap<String, String> params) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(evvivoUrl, preData, params, null, 104311870735894L).isSupported) {
            return;
        }

        // Passes no webParam, zero sizes and null module params, so the screen-info cookie is
        // skipped and the module cookie is built from null.
        evvivoInit(evvivoUrl, preData, params, null, 0, 0, 0f, null);

    }

    public static void evvivoInit(String evvivoUrl, String preData) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(evvivoUrl, preData, null, 104316165703191L).isSupported) {
            return;
        }

        // Passes no extra params, so a non-null preData yields a cookie holding only pre_data.
        evvivoInit(evvivoUrl, preData, null, null, 0, 0, 0f, null);

    }

    public static void evvivoInit(String evvivoUrl, String preData, @Nullable EvvivoWebParam webParam, int width, int height, float density, Map<String, String> params) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy7Arg(evvivoUrl, preData, webParam, width, height, density, params, null, 104320460670992L).isSupported) {
            return;
        }

        // The params slot is null here, so the pre_data cookie gets no extra entries; the map
        // passed in is used as module params instead.
        evvivoInit(evvivoUrl, preData, null, webParam, width, height, density, params);

    }

    /**
     * Cookie entries are appended in this order: URL proxy params, module params, screen info,
     * pre_data with params, then the base cookie data.
     */
    public static void evvivoInit(String evvivoUrl, String preData, HashMap<String, String> params, @Nullable EvvivoWebParam webParam, int width, int height, float density, Map<String, String> moduleParam) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxyALotArgs(new Object[]{evvivoUrl, preData, params, webParam, Integer.valueOf(width), Integer.valueOf(height), Float.valueOf(density), moduleParam}, null, 104329050605586L).isSupported) {
            return;
        }

        // Global setup and the class provider come first; the env itself is installed only at the
        // end, once its cookie list is complete.
        Global.setApplication(AppState.getApplication());
        Global.init(AppState.getContext());
        LibWebContainEnv.INSTANCE.setWebClassProvider(new EvvivoClassProvider());
        EvvivoWebContainEnv evvivoWebContainEnv = new EvvivoWebContainEnv(webParam);

        evvivoWebContainEnv.setOriginUrl(evvivoUrl);

        //proxy参数处理
        if (!TextUtils.isEmpty(evvivoUrl)) {
            // Proxy params come from the URL together with webParam; a null result adds no cookie.
            HashMap<String, String> proxyHash = EvvivoUtil.UrlParser(evvivoUrl, webParam);
            if (proxyHash != null) {
                WebCookieData evvivoBusinessCookie = new WebCookieData("", proxyHash);
                evvivoWebContainEnv.getCookieDataList().add(evvivoBusinessCookie);
            }
        }
        // A failure while building module params is printed and skipped, so the remaining cookies
        // are still added.
        try {
            WebCookieData mainWebCookieData = new WebCookieData("", EvvivoCmdUtil.getHashMap(moduleParam));
            evvivoWebContainEnv.getCookieDataList().add(mainWebCookieData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three must be positive; for example, width 1080, height 1920 and density 0 add no
        // screen-info cookie.
        if (width > 0 && height > 0 && density > 0f) {
            try {
                WebCookieData evvivoWebCookieData = new WebCookieData("", EvvivoCmdUtil.getEvvivoInfo(width, height, density));
                evvivoWebContainEnv.getCookieDataList().add(evvivoWebCookieData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When preData is null, params are ignored as well. Params are copied after pre_data, so a
        // params entry keyed pre_data replaces preData; for example, preData "a" with params
        // {pre_data="b"} sends "b".
        if (preData != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("pre_data", preData);

            if (params != null && !params.isEmpty()) {
                map.putAll(params);
            }

            WebCookieData evvivoWebCookieData = new WebCookieData("", map);
            evvivoWebContainEnv.getCookieDataList().add(evvivoWebCookieData);
        }
        // The base cookie data is added on every call, and always last.
        evvivoWebContainEnv.getCookieDataList().add(EvvivoUtil.getBaseWebCookieData());
        LibWebContainEnv.INSTANCE.setWebContainEnv(evvivoWebContainEnv);
        EvvivoApi.INSTANCE.setEvvivoEnv(new EvvivoEnv());

        // Every init switches debug mode on, whatever the arguments.
        WebViewDebugManager.setIsDebug(true);
    }

    /**
     * @param info :源页面的页面信息
     */
    public static Map<String, String> getClientInfoFromLastPage(Bundle info) {
        // Returns null when info is null, lacks the key, or holds no Bundle under it; otherwise
        // returns a new map, which may be empty. Entries with an empty key are left out, as are
        // entries whose value is empty or not a String (Bundle.getString then gives null).
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, null, 104324755638289L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }

        if (info != null && info.containsKey(CUSTOM_STRING_CLIENT_INFO)) {
            Bundle bundle = info.getBundle(CUSTOM_STRING_CLIENT_INFO);
            if (bundle != null) {
                Map<String, String> map = new HashMap<>();
                Set<String> keySet = bundle.keySet();
                for (String key : keySet) {
                    if (!TextUtils.isEmpty(key)) {
                        String value = bundle.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            map.put(key, value);
                        }
                    }
                }
                return map;
            } else {
                return null;
            }
        }
        return null;
    }
}
