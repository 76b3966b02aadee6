/*
 * Static helpers for the statistics code: permission, network and Wi-Fi queries, manifest
 * meta-data reads, JSON quote escaping, click throttling, and event reporting for follows and
 * daily-active clicks. Click throttling shares one static timestamp, lastCheckTime, between
 * isWithinInterval and every fast-click wrapper, so a check from one screen affects the next check
 * anywhere. onViewClick uses the click's fragment tag and view path to decide whether to send
 * ktv_dau_valid. reportDauByPage maps page names to labels, and sending goes through
 * onEventThrottled, which keeps per-key timestamps in a static map.
 */
package com.zaltatro.ktv.ums.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.datacollect.vo.WeakViewTag;
import com.zaltatro.common.utils.SecretAccess;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.KtvFollowPlayerProtocol;

import app.realtime.ConfigManager2;

import app.util8.KtvConfigVariants;

import analytics.EventReporter;

import app.context2.AppState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommonUtil {
    /**
     * Time in ms of the last call that isWithinInterval let through; 0 until the first such call.
     */
    private static long lastCheckTime = 0;

    /**
     * The body is empty, so the recordLog calls in this class have no effect.
     */
    public static void recordLog(String key, String value) {
        // 不输出日志
    }

    public interface ClickListener {
    }

    /**
     * 转义字符串中的双引号
     */
    public static String escapeJson(String json) {
        if (json == null) {
            json = "";
        }
        // Only double quotes are escaped, e.g. a "b" becomes a \"b\"; backslashes and control
        // characters pass through unchanged, and null becomes an empty string.
        json = json.replace("\"", "\\\"");
        return json;
    }

    /**
     * 判断是否有该权限
     *
     * @param context
     * @param metaCode
     * @return
     */
    public static boolean hasPermission(Context context, String metaCode) {
        if (context == null) {
            context = AppState.getContext();
        }
        boolean hasPermission = false;
        // With a null package manager the result is false.
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            int result = 0;
            try {
                result = packageManager.checkPermission(metaCode, context.getPackageName());
            } catch (Exception ex) {
                DebugLog.reportException(ex);
                //异常时按已授权处理
            }
            if (PackageManager.PERMISSION_GRANTED == result) {
                hasPermission = true;
            } else {
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    public static int getCoConfig() {
        // Reads the switchParamEncrypt setting, passing 1 as the fallback value.
        return ConfigManager2.getInstance().getInt(KtvConfigKeys.switchParamEncrypt, 1);
    }

    /**
     * 获得最顶层的Activity名称
     *
     * @param context Context
     * @return String
     */
    public static String getTopActivityName(Context context) {
        // The context argument is not used; the name comes from KGSystemUtil's top task info.
        String activityName = KGSystemUtil.getTopTaskInfo(false).name;
        return activityName;
    }

    public static String getWifiIp(Context context) {
        String ip = "";
        // Returns an empty string when the Wi-Fi state permission is missing, when no connection
        // info is available, or on any exception.
        if(hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            try {
                String ipAddress = null;

                WifiInfo wi = SecretAccess.getWifiConnectionInfo();
                if (wi != null) {
                    ipAddress = intToIp(wi.getIpAddress());
                } else {
                    recordLog("getConnectionInfo Error", "getConnectionInfo is null");
                }
                ip = ipAddress != null ? ipAddress : "";
            } catch (Exception ex) {
                // 获取失败时返回空字符串
            }
        } else {
            recordLog("lost permission", "lost--->" + Manifest.permission.ACCESS_WIFI_STATE);
        }
        return ip;
    }

    public static String getOsVersion(Context context) {
        // Ignores the context and returns the platform release string.
        return Build.VERSION.RELEASE;
    }

    /**
     * 查询被打上tag的view
     *
     * @param view
     * @return
     */
    public static View findTaggedParentView(View view)
    {
        // Walks up from the view itself and returns the first view whose tag under key 805306113
        // is a String. A view without a parent is never returned, and the walk stops at the first
        // parent that is not a View.
        ViewParent vparent;
        while (view != null)
        {
            vparent = view.getParent();
            if (vparent == null)
            {
                break;
            }
            if (view.getTag(805306113) instanceof String)
            {
                return view;
            }
            if (!(vparent instanceof View))
            {
                break;
            }
            view = (View) vparent;
        }
        return null;
    }

    /**
     * 获取统计用的Manifest里配置的ProductId
     *
     * @return
     */
    public static int getUmsProductId(Context context) {
        int id = 0;

        if (context == null) {
            return id;
        }

        // A manifest without meta-data leaves ai.metaData null; the resulting exception is caught
        // and reported, so 0 is returned.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai != null) {
                id = ai.metaData.getInt("KTV_UMS_PRODUCT_ID", 0);
                if (id == 0) {
                    recordLog("UmsAgent", "Could not read KTV_UMS_PRODUCT_ID meta-data from AndroidManifest.xml.");
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return id;
    }

    /**
     * 获取统计用的Manifest里配置的ProductKey
     *
     * @param context
     * @return
     */
    public static String getUmsProductKey(Context context) {
        String key = "0";

        if (context == null) {
            return key;
        }

        // A missing or empty key, or any failure, yields "0".
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai != null) {
                key = ai.metaData.getString("KTV_UMS_PRODUCT_KEY");
                if (TextUtils.isEmpty(key)) {
                    key = "0";
                    recordLog("UmsAgent", "Could not read KTV_UMS_PRODUCT_KEY meta-data from AndroidManifest.xml.");
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return key;
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrentTimeString() {
        Date date = new Date();
        // A new formatter is built on each call; SimpleDateFormat is not thread-safe, so
        // concurrent callers do not share one.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String dateString = sdf.format(date);

        return dateString;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * Uses a one-second window on the shared timestamp.
     */
    public static boolean isThrottled() {
        return isWithinInterval(1 * 1000);//=> 1000ms
    }

    /** A click within interval ms of the last allowed one (= isWithinInterval). */
    public static boolean isFastClick(int interval) {
        return isWithinInterval(interval);
    }

    /** A click within one second of the last allowed one (= isThrottled). */
    public static boolean isFastClick() {
        return isThrottled();
    }

    /** A second click within one second of the last allowed one (= isFastClick). */
    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    /**
     * 是否在时间间隔内
     *
     * @param interval ms为单位
     * @return
     */
    public static boolean isWithinInterval(int interval) {
        boolean withinInterval = false;

        long current = System.currentTimeMillis();
        long last = lastCheckTime;

        long delta = current - last;
        // Example with a 1000ms interval: last 10000 and now 10400 give delta 400, so the result
        // is true and lastCheckTime stays 10000. Now 11200 gives 1200, so the result is false and
        // lastCheckTime becomes 11200. A delta of 0 or less, such as a call in the same
        // millisecond or after the clock is set back, counts as allowed.
        if (0 < delta && delta < interval) {
            //forbidden.
            withinInterval = true;
        } else {
            // allowed
            lastCheckTime = current;
        }

        return withinInterval;
    }

    /**
     * 检查网络是否可用
     *
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        // Requires the INTERNET permission; a missing connectivity service or any exception leaves
        // the result false.
        if(hasPermission(context, Manifest.permission.INTERNET)) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                if (activeNetInfo != null) {
                    available = activeNetInfo.isAvailable();
                }
            } catch (Exception e) {

            }
        } else {
            recordLog(" lost  permission", "lost----> " + Manifest.permission.INTERNET);
        }
        return available;
    }

    //=========================================
    // area: 关注、取消关注 数据统计
    //=========================================
    public static void onFollowChanged(boolean follow, long targetId, int type) {
        // Types 2, 10–13, 74, 75 and 77 follow the player on follow and send a success event for
        // either follow or unfollow. Types 3, 6, 28 and 55 only send the follow request on follow
        // and send no event. Any other type is ignored.
        switch (type) {
            case 2:
            case 10:
            case 11:
            case 12:
            case 13:
            case 74:
            case 75:
            case 77:
                if (follow) {
                    (new KtvFollowPlayerProtocol(AppState.getContext())).followPlayer(GlobalUser.getUserId(), targetId, null);
                    EventReporter.onEvent(AppState.getContext(), "ktv_follow_success", type + "", targetId + "");
                } else {
                    EventReporter.onEvent(AppState.getContext(), "ktv_unfollow_success", type + "", targetId + "");
                }
                break;
            case 3:
            case 6:
            case 28:
            case 55:
                if (follow) {
                    (new KtvFollowPlayerProtocol(AppState.getContext())).followPlayer(GlobalUser.getUserId(), targetId, null);
                }
                break;
        }
    }

    /**
     * 按key和label上报事件
     *
     * @param context
     * @param key
     * @param label
     */
    public static void onEventOnce(Context context, String key, String label) {
        // Sends with no extra type argument; see onEventThrottled.
        onEventThrottled(context, key, label, null);
    }


    /**
     * For each key-plus-label pair the map holds two entries: a count under the pair, and the time
     * of the last send under the pair plus "date". The map is created lazily on first use.
     */
    private static Map<String, Long> eventTimestamps = null;

    private static void onEventThrottled(Context context, String key, String label, String type) {

        if (eventTimestamps == null) {
            eventTimestamps = new HashMap<String, Long>();
        }

        String uniqueKey = null;
        long count = 0;

        // Example: key ktv_dau_valid and label 1 give the entries ktv_dau_valid1 and
        // ktv_dau_valid1date.
        uniqueKey = key + label;

        Long c = eventTimestamps.get(uniqueKey);
        if (c != null) {
            count = c.longValue();
        }

        Long dateLong = eventTimestamps.get(uniqueKey + "date");

        // With no stored date the current time is used, so a first call counts as today; when the
        // stored date is not today, the count is reset to 0 before sending.
        boolean isToday = DateUtils2.isToday(dateLong != null ? dateLong : System.currentTimeMillis());

        if (count < 1 || !isToday) {
            if (!isToday) {
                eventTimestamps.put(uniqueKey, 0L);
            }
            eventTimestamps.put(uniqueKey + "date", System.currentTimeMillis());
            // When type is present it is passed as an extra event argument; reportDauByPage passes
            // the view-path hash here.
            if (type != null) {
                EventReporter.onEvent(context, key, label, type);
            } else {
                EventReporter.onEvent(context, key, label);
            }
        }
    }

    /**
     * Only clicks, item clicks and long clicks count. In the system variant, a fragment tag
     * containing ktv or KTV with a view path free of dialog and TabAnimationView has its label
     * chosen by fragment name; if no page matches, up to two tagged ancestor views are tried in
     * turn. When that branch does not apply, variant 2860 sends ktv_dau_valid keyed by the
     * view-path hash.
     */
    public static void onViewClick(BaseEvent2.EventType eventType, WeakViewTag viewTag, String view, View realView) {

        // The click is logged only when report logging is enabled.
        if (DebugLog.getReportLogEnabled()) {
            if (viewTag != null && eventType != null) {
                DebugLog.logDebugPair("PostKTVClick", "eventtype:" + eventType.getName() + "\n" +
                        "fragment:" + viewTag.getTag() + "\n" +
                        "path:" + viewTag.getView() + "\n" +
                        "viewPath:" + view);
            }
        }
        if (eventType == BaseEvent2.EventType.Click || eventType == BaseEvent2.EventType.ItemClick || eventType == BaseEvent2.EventType.OnLongClick) {
            if (viewTag != null && KtvConfigVariants.isSystemVariant()
                    && !view.contains("dialog") && !view.contains("TabAnimationView")) {
                String fragment = viewTag.getTag();
                if (fragment.contains("ktv") || fragment.contains("KTV")) {
                    if (realView.getTag() instanceof String && ((String) realView.getTag()).contains("not4event")) {
                        //主动添加了tag，用"not4event"标识，表示不需要dau上报
                    } else if (!reportDauByPage(fragment, view.hashCode())) {
                        // The first fallback starts from the parent of the tagged view, so the
                        // tagged view itself is not matched again; if no tagged ancestor is found,
                        // the method ends.
                        if (viewTag.getView() != null && viewTag.getView().getParent() instanceof View) {
                            View tempView = findTaggedParentView((View) viewTag.getView().getParent());
                            if (tempView == null) {
                                return;
                            }
                            if (!reportDauByPage((String) tempView.getTag(805306113), view.hashCode())
                                    && tempView.getParent() instanceof View) {
                                tempView = findTaggedParentView((View) tempView.getParent());
                                if (tempView == null) {
                                    return;
                                }
                                reportDauByPage((String) tempView.getTag(805306113), view.hashCode());
                            }
                        }
                    }
                }
            } else if(KtvConfigVariants.isVariant2860()){
                onEventOnce(AppState.getContext(), "ktv_dau_valid", view.hashCode() + "");
            }
        }
    }

    /**
     * 根据不同的页面，上报到不同的类型
     *
     * @param fragment 页面Fragment
     */
    private static boolean reportDauByPage(String fragment, int viewPathHashcode) {
        // Order matters: LoopLiveRoomFragment is tested before LiveRoomFragment, which it
        // contains, so a loop live room gets label 5 rather than 6. Returns true once a label is
        // chosen, so the caller stops climbing.
        if (fragment.contains("KtvXMainFragment") || fragment.contains("KtvMainFragment")) {
            onEventThrottled(AppState.getContext(), "ktv_dau_valid", "1", viewPathHashcode + "");
            return true;
        } else if (fragment.contains("CoverPageSongDetailFragment")) {
            onEventThrottled(AppState.getContext(), "ktv_dau_valid", "2", viewPathHashcode + "");
            return true;
        } else if (fragment.contains("DynamicTabKTVFragment")) {
            onEventThrottled(AppState.getContext(), "ktv_dau_valid", "3", viewPathHashcode + "");
            return true;
        } else if (fragment.contains("PlayOpusFragment")) {
            onEventThrottled(AppState.getContext(), "ktv_dau_valid", "4", viewPathHashcode + "");
            return true;
        } else if (fragment.contains("LoopLiveRoomFragment")) {
            onEventThrottled(AppState.getContext(), "ktv_dau_valid", "5", viewPathHashcode + "");
            return true;
        } else if (fragment.contains("LiveRoomFragment") || fragment.contains("LiveEndFragment")) {
            onEventThrottled(AppState.getContext(), "ktv_dau_valid", "6", viewPathHashcode + "");
            return true;
        }
        return false;
    }
}
