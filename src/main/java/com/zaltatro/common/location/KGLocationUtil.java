/*
 * Gates and launches location permission requests and checks location settings. A stored boolean
 * under key 164 in GlobalVariableAccess is set by notifyActive and read by
 * isLocationRequestAllowed. Every request path checks that flag first; while it is false, the path
 * passes an empty list to onDenied and shows no prompt. When the flag allows it, the path logs the
 * current stack, then starts a KGPermission runtime request for LOCATION_PERMISSIONS with a
 * rationale, grant and deny callbacks, and a StatisticsRunnable. Most methods return early when
 * SwordProxy reports that it handled the call.
 */
package com.zaltatro.common.location;

import app.stats.EasyTraceReporter;
import app.context2.AppState;
import app.user.GlobalVariableAccess;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zaltatro.common.R;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.DenyAction;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Rationale;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.StringRes2;

import java.util.Collections;
import java.util.List;

public class KGLocationUtil {

    /**
     * All three request paths ask for coarse and fine location together as this one array.
     */
    public final static String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public final static String[] BACKGROUND_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
    };

    /**
     * A single static listener: assigning it replaces any earlier one, and notifyActive calls it.
     */
    @Deprecated
    public static IActiveCallBack activeCallBack;


    /**
     * 通知激活定位服务
     */
    public static void notifyActive() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 480727100525615L).isSupported) {
            return;
        }
        // The flag is stored before the callback runs, so isLocationRequestAllowed already returns
        // true inside onActive.
        GlobalVariableAccess.getInstance().setBoolean(164, true);
        if (null != activeCallBack) {
            activeCallBack.onActive();
        }
    }

    /**
     * 打开定位设置选项
     */
    public static void openLocationSettings(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, null, 480830179742255L).isSupported) {
            return;
        }
        // Opens the system location-source settings screen; context must be non-null.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * 获取请求定位服务是否允许
     */
    public static boolean isLocationRequestAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 480731395493416L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Defaults to false, so until notifyActive has run, every request method denies without
        // prompting.
        return GlobalVariableAccess.getInstance().getBoolean(164, false);
    }

    /**
     * 判断系统的定位服务是否开启
     */
    public static boolean isLocationEnabled(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 480735690460713L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null context returns false instead of throwing.
        if (context != null) {
            try {
                LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                boolean gps = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // Location counts as enabled if either provider is on. For example, GPS off and
                // network on gives true.
                return (gps || network);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Calls the action with a null list and ignores a null action. The fragment path uses it as
     * its business-code callback.
     */
    private static void runAction(Action<List<String>> action) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(action, null, 480847359611947L).isSupported) {
            return;
        }
        if (action != null) {
            action.onAction(null);
        }
    }

    /**
     * 弹窗之前打印当前调用栈
     */
    private static void logStackTrace() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 480825884774958L).isSupported) {
            return;
        }
        // The Throwable exists only to capture the current call stack, which is logged at info
        // level under tag KGLocation before a prompt.
        Log.i("KGLocation", android.util.Log.getStackTraceString(new Throwable()));
    }

    /**
     * 申请定位权限
     */
    public static void requestPermission(Context context, GrantAction<List<String>> grantAction, Action<List<String>> onDenied, Rationale<List<String>> rationale, String permissionPageName) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(context, grantAction, onDenied, rationale, permissionPageName, null, 480774345166890L).isSupported) {
            return;
        }
        // The rationale comes from the caller unchanged; this path builds no dialog of its own.
        if (isLocationRequestAllowed()) {
            logStackTrace();
            // The StatisticsRunnable carries permissionPageName and is handed to onRequest for
            // reporting.
            KGPermission.with(context)
                    .runtime()
                    .permission(LOCATION_PERMISSIONS)
                    .rationale(rationale)
                    .onGranted(grantAction)
                    .onDenied(onDenied)
                    .onRequest(new StatisticsRunnable(permissionPageName))
                    .start();
        } else {
            // With requests disallowed, onDenied still receives an empty list, so callers can
            // carry on as after a denial.
            if (null != onDenied) {
                onDenied.onAction(Collections.<String>emptyList());
            }
            DebugLog.logInfoWithStack("KGLocation", "尝试请求权限，但是此时不允许弹出请求权限弹窗");
        }
    }

    /**
     * 申请定位权限
     */
    public static void requestPermissionWithRationale(Activity activity, GrantAction<List<String>> grantAction,
                                                      DenyAction<List<String>> onDenied,
                                                      KGCommonRational.OnPermissionListener onPermissionListener, String permissionPageName,
                                                      boolean isRequestLocationPermissionStatisticsOn,
                                                      String statisticsBusinessCode,
                                                      KGCommonRational.OnPermissionListener actionByUserHappened) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{activity, grantAction, onDenied,
                onPermissionListener, permissionPageName, isRequestLocationPermissionStatisticsOn,
                statisticsBusinessCode, actionByUserHappened}, null, 480782935101484L).isSupported) {
            return;
        }
        // Same gate as requestPermission, but here the rationale dialog is built locally from
        // fixed title and content strings.
        if (isLocationRequestAllowed()) {
            // onPermissionListener is wired to cancel. The statistics flag, the business code and
            // actionByUserHappened are passed through to the rationale for reporting user actions.
            KGCommonRational.Builder builder = new KGCommonRational.Builder(activity)
                    .setTitleResId(StringRes2.grant_location_permission_title)
                    .setContentResId(StringRes2.grant_location_permission_content)
                    .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                    .setCancelRequestListener(onPermissionListener)
                    .setBusinessCodeAndCallback(isRequestLocationPermissionStatisticsOn, statisticsBusinessCode,
                            actionByUserHappened);
            logStackTrace();
            KGPermission.with(activity)
                    .runtime()
                    .permission(LOCATION_PERMISSIONS)
                    .rationale(builder.build())
                    .onGranted(grantAction)
                    .onDenied(onDenied)
                    .onRequest(new StatisticsRunnable(permissionPageName))
                    .start();
        } else {
            // Same fallback as requestPermission: an empty list to onDenied and an info log, with
            // no dialog.
            if (null != onDenied) {
                onDenied.onAction(Collections.<String>emptyList());
            }
            DebugLog.logInfoWithStack("KGLocation", "尝试请求权限，但是此时不允许弹出请求权限弹窗");
        }
    }

    /**
     * Fragment entry point that always passes 1 as rationaleDeniedNoticeType. Callers needing
     * another value call requestFragmentPermissionInternal directly.
     */
    public static void requestFragmentPermission(Fragment fragment, Action<List<String>> onGranted, Action<List<String>> onDenied,
                                                 KGCommonRational.OnPermissionListener onPermissionListener, String permissionPageName, String requestCode, boolean isRequestLocationPermissionStatisticsOn) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy7Arg(fragment, onGranted, onDenied, onPermissionListener,
                permissionPageName, requestCode, isRequestLocationPermissionStatisticsOn, null,
                480795820003375L).isSupported) {
            return;
        }
        requestFragmentPermissionInternal(fragment, onGranted, onDenied, onPermissionListener,
                permissionPageName, requestCode, isRequestLocationPermissionStatisticsOn,
                1);
    }

    public static void requestFragmentPermissionInternal(Fragment fragment, Action<List<String>> onGranted, Action<List<String>> onDenied,
                                                         final KGCommonRational.OnPermissionListener onPermissionListener,
                                                         String permissionPageName,
                                                         String requestCode,
                                                         boolean isRequestLocationPermissionStatisticsOn,
                                                         final int rationaleDeniedNoticeType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{fragment, onGranted, onDenied,
                onPermissionListener, permissionPageName, requestCode, isRequestLocationPermissionStatisticsOn,
                rationaleDeniedNoticeType}, null, 480804409938473L).isSupported) {
            return;
        }
        // Callers reach this directly or through requestFragmentPermission; the gate is the same
        // as in the other paths.
        if (isLocationRequestAllowed()) {
            logStackTrace();
            // Unlike the activity path, cancel and the business-code callback both route to
            // onDenied, and onPermissionListener is attached as the dismiss listener.
            KGPermission.with(fragment)
                    .runtime()
                    .permission(LOCATION_PERMISSIONS)
                    .rationale(new KGCommonRational.Builder(fragment.getActivity())
                            .setTitleResId(StringRes2.grant_location_permission_title)
                            .setContentResId(StringRes2.grant_location_permission_content_for_fragment)
                            .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                            .setBusinessCodeAndCallback(isRequestLocationPermissionStatisticsOn, requestCode,
                                    () -> runAction(onDenied))
                            .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                                @Override
                                public void callback() {
                                    if (SwordSwitches.switches5 != null
                                            && SwordProxy.proxy0Arg(this, 480314783659055L).isSupported) {
                                        return;
                                    }
                                    if (null != onDenied) {
                                        // Passes null, not an empty list, so onDenied must accept
                                        // a null list; runAction does the same.
                                        onDenied.onAction(null);
                                    }
                                }
                            })
                            .setDismissRequestListener(onPermissionListener)
                            .build())
                    .onGranted(onGranted)
                    .onDenied(onDenied)
                    .rationaleDeniedNoticeType(rationaleDeniedNoticeType)
                    .onRequest(new StatisticsRunnable(permissionPageName))
                    .start();
        } else {
            // Same fallback as the other paths: an empty list to onDenied and an info log.
            if (null != onDenied) {
                onDenied.onAction(Collections.<String>emptyList());
            }
            DebugLog.logInfoWithStack("KGLocation", "尝试请求权限，但是此时不允许弹出请求权限弹窗");
        }
    }

    /**
     * Runnable handed to onRequest. Each run builds a FunctionTraceTask with the application
     * context, sets the page name stored at construction as svar1, and reports it.
     */
    private static class StatisticsRunnable implements Runnable {

        String value;

        public StatisticsRunnable(String value) {
            this.value = value;
        }

        @Override
        public void run() {
            FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(),
                    Function2Part1.Nw);
            task.setSvar1(value);
            EasyTraceReporter.reportDefault(task);
        }
    }


    /**
     * Callback run by notifyActive after the allow flag is stored.
     */
    public interface IActiveCallBack {
        /**
         * 激活则调用此方法
         */
        void onActive();
    }
}
