/*
 * Answers web and JsBridge data requests by mapping a numeric dispatcher id to a string. Id 101
 * returns user info fetched through a reflected static method; 122, 124 and 191 call named
 * fragment methods through FragmentMethodInvoker; 231 returns a JSON of screen metrics. Any other
 * id yields "".
 */
package com.zaltatro.common.web.apicacher;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account.AccountBridgeHandler;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.SongPage;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import carrier.proxy.SimUtils;
import app.context2.AppState;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 响应web或jsbridge调用本地业务拿数据,反射那些方法
 */
public class WebBridgeDispatcher {

    /**
     * Looked up on the first getUserInfo call and reused afterwards.
     */
    private static Method userInfoMethod;

    private static String getUserInfo(String source) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, null, 399809916999207L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            if (userInfoMethod == null) {
                // The lookup expects a public method taking (int, String).
                userInfoMethod = AccountBridgeHandler.class.getMethod("sendUserInfoToWeb", Integer.TYPE, String.class);
            }
            // The null receiver means the target must be static. Any failure, whether lookup,
            // invocation or cast, falls through to the catch and yields "".
            return (String) userInfoMethod.invoke(null, new Object[]{Integer.valueOf(SimUtils.getOperatorType()), source});
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取榜单标签栏高度
     */
    private static int getRankTabHeight() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 399818506934305L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Resolved as a pixel size from the app context's resources.
        return AppState.getContext().getResources().getDimensionPixelSize(R.dimen.tt_rank_tab_height);
    }

    /**
     * 获取系统信息
     */
    public static String getSystemInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 399814211967008L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returned unchanged when building the JSON throws, so callers get "" instead of partial
        // data.
        String result = "";
        try {
            JSONObject content = new JSONObject();
            content.put("status", 1);
            int statusBarHeight = SystemUtils.getStatusBarHeightCompat(AppState.getContext());
            int titleBarHeight = AppState.getContext().getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height);
            content.put("statusBarHeight", statusBarHeight);
            content.put("titleBarHeight", titleBarHeight);
            // Sum in pixels, then converted to dip: for example, a nav bar of 60 px plus a top bar
            // of 150 px minus a bottom space of 30 px gives 180 px before conversion.
            content.put("topBarHeight", SystemUtils.pxToDip(SystemUtils.getNavBarHeight() + AppState.getContext().getResources().getDimensionPixelSize(R.dimen.tt_top_bar_height) - AppState.getContext().getResources().getDimensionPixelSize(R.dimen.tt_top_bar_bottom_space_height)));
            content.put("rankTabHeight", SystemUtils.pxToDipWith(AppState.getContext(), getRankTabHeight()));
            content.put("bottomBarHeight", SystemUtils.pxToDipWith(AppState.getContext(), SongPage.getBottomOffset(true)));
            // statusBarHeight and titleBarHeight above stay in raw pixels; these dp fields carry
            // the same two values converted.
            content.put("dpStatusBarHeight", SystemUtils.pxToDipWith(AppState.getContext(), statusBarHeight));
            content.put("dpTitleBarHeight", SystemUtils.pxToDipWith(AppState.getContext(), titleBarHeight));
            // Raw display density, the factor between pixels and dip.
            content.put("dp", AppState.getContext().getResources().getDisplayMetrics().density);
            return content.toString();
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * 找出对应method进行执行
     */
    public static String dispatch(AbsFrameworkFragment fragment, @IntRange(from = 100, to = 300) int dispatcherId, String params) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(fragment, dispatcherId, params, null, 399805622031910L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The nested tests act as a switch. For example, id 124 passes the 101 and 122 tests,
        // fails the 124 test and calls the fragment's "getSystemInfo", not the static
        // getSystemInfo here, which only id 231 reaches.
        if (dispatcherId != 101) {
            if (dispatcherId != 122) {
                if (dispatcherId != 124) {
                    if (dispatcherId != 191) {
                        if (dispatcherId != 231) {
                            return "";
                        }
                        return getSystemInfo();
                    }
                    return FragmentMethodInvoker.getInstance().invokeForString(fragment, "getOverseas");
                }
                return FragmentMethodInvoker.getInstance().invokeForString(fragment, "getSystemInfo");
            }
            return FragmentMethodInvoker.getInstance().invokeForString(fragment, "getKugouInfo");
        }
        return getUserInfo(params);
    }
}
