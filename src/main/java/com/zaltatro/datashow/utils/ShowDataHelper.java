/*
 * Static helpers for a data display tool. They classify clicked views, build upload payloads for
 * them and read the app's window views by reflection. They also check whether a companion viewer
 * app may connect, launch the app, route log calls by level, and run work off the UI thread with
 * results delivered back on it. The methods share no state beyond the constant package name.
 */
package com.zaltatro.datashow.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.widget.ScaleAnimatorImageView;
import com.zaltatro.android.common.widget.infiniteloopvp.AutoRunViewPager;
import com.zaltatro.common.datacollect.pair.vo.Payload;
import com.zaltatro.common.datacollect.util.ConnectorUtil;
import com.zaltatro.common.datacollect.vo.ViewEvent;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

import plugin2.ReflectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import skin.custom.SkinManager;

import device.info.DeviceInfo2;

import skincolor.SkinColorKey;

import app.splash2.LogoKeys;

import app.context2.AppState;
import rx.functions.Action;
import rx.functions.Function;

public class ShowDataHelper {
    /**
     * The package whose signatures isDataViewerInstall compares with this app's.
     */
    private static final String DATA_VIEWER_PACKAGE_NAME = "com.zaltatro.collectdataviewer";

    /**
     * Returns Click for a ScaleAnimatorImageView, a RadioButton, or any view whose parent is a
     * RadioGroup or AutoRunViewPager, and null for everything else. A null view throws inside the
     * try, is logged, and also yields null.
     */
    public static BaseEvent2.EventType checkSpecialClickView(final View view) {
        try {
            // 对于RadioButton ScaleAnimatorImageView
            if (view instanceof ScaleAnimatorImageView) {
                return BaseEvent2.EventType.Click;
            }
            if (view instanceof RadioButton) {
                return BaseEvent2.EventType.Click;
            }
            if ((view.getParent() instanceof RadioGroup)) {
                return BaseEvent2.EventType.Click;
            }
            if ((view.getParent() instanceof AutoRunViewPager)) {
                return BaseEvent2.EventType.Click;
            }
        } catch (Exception e) {
            DebugLog.logException("dev", e);
        }
        return null;
    }

    public static String getGitVersion() {
        return DeviceInfo2.getLocalIdHex();
    }

    /**
     * The view's path from ConnectorUtil identifies it in the event. Position is recorded only for
     * ItemClick, so for other event types any value passed is ignored.
     */
    public static Payload getPlayLoad(View view, BaseEvent2.EventType eventType, int position) {
        List<String> path = ConnectorUtil.getPath(view);
        final ViewEvent viewEvent;
        if (eventType == BaseEvent2.EventType.ItemClick) {
            viewEvent = new ViewEvent(eventType, path, view, position);
        } else {
            viewEvent = new ViewEvent(eventType, path, view);
        }
        final Payload payload = viewEvent.toUploadPairBean().getPayload();
        return payload;
    }

    public static int getSkinColor() {
        return SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
    }

    /**
     * Copies the list so callers iterate a snapshot instead of the live list held by
     * WindowManagerGlobal. Any reflection failure is reported and returns null, so callers must
     * handle null.
     */
    public static ArrayList<View> getViews() {
        // 通过反射获取WindowManagerGlobal.mViews
        try {
            Class<?> windowManagerGlobalClass = ReflectionUtils.loadClass("android.view.WindowManagerGlobal");
            Object windowManagerGlobal = ReflectionUtils.invokeNoArgMethod(windowManagerGlobalClass, "getInstance", null);
            Object mViewsObject = ReflectionUtils.getFieldValue(windowManagerGlobal, "mViews");
            final ArrayList<View> mViews = (ArrayList<View>) mViewsObject;
            return new ArrayList<>(mViews);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }

    }

    /**
     * 判断当前应用是否是debug状态
     */
    private static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE is set for apps built as debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return false;
    }

    public static boolean isAppOnForeground() {
        return KGSystemUtil.isAppOnForeground();
    }

    /**
     * If the viewer package is not installed, getPackageInfo throws and the method returns false.
     * Otherwise, a debuggable app or one with no signatures accepts the viewer regardless. A
     * release app accepts it only when both signature arrays are equal element by element.
     */
    public static boolean isDataViewerInstall(Context context) {
        PackageManager pm = context.getPackageManager();
        Signature[] dataViewerSignatures;
        Signature[] appSignatures;
        try {
            dataViewerSignatures = pm.getPackageInfo(DATA_VIEWER_PACKAGE_NAME
                    , PackageManager.GET_SIGNATURES).signatures;
            // This app's own package is read through AppState's context, not through the context
            // passed in.
            appSignatures = pm.getPackageInfo(AppState.getContext().getPackageName()
                    , PackageManager.GET_SIGNATURES).signatures;
            if (null == appSignatures || isApkDebugable(AppState.getContext()))
                return true;
            return Arrays.equals(appSignatures, dataViewerSignatures);
        } catch (Exception e) {
            DebugLog.logException("dev", e);
            return false;
        }
    }

    public static boolean isDebug() {
        return DebugLog.getReportLogEnabled();
    }

    public static void launchApp(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        // The target activity class comes from LogoKeys.getPrimaryKey. The NEW_TASK flag allows
        // starting the activity from a non-activity context.
        intent.setClassName(context, LogoKeys.getPrimaryKey());
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void log(int type, String tag, String msg) {
        // type uses the android.util.Log priority constants. ASSERT takes the same route as ERROR,
        // and any other value is dropped.
        switch (type) {
            case Log.VERBOSE:
                DebugLog.logVerbose(tag, msg);
                break;
            case Log.DEBUG:
                DebugLog.logDebugPair(tag, msg);
                break;
            case Log.INFO:
                DebugLog.logInfoWithStack(tag, msg);
                break;
            case Log.WARN:
                DebugLog.logWarning(tag, msg);
                break;
            case Log.ERROR:
                DebugLog.logErrorPair(tag, msg);
                break;
            case Log.ASSERT:
                DebugLog.logErrorPair(tag, msg);
                break;
        }
    }

    /**
     * onRun runs on a background thread, then onSuccess runs on the UI thread with its result. The
     * token is checked after onRun, before onSuccess and before onError, so once it is cancelled
     * no callback runs; it cannot stop onRun itself. Errors from onRun go to onError on the
     * background thread, while errors from onSuccess go to onError on the UI thread. A null onRun
     * gives a null result.
     */
    public static <T> CancelToken runFakeRx(DataShowFunc0<T> onRun, DataShowAction1<T> onSuccess, DataShowAction1<Throwable> onError) {
        CancelToken token = new CancelToken();
        Runnable runnable = () -> {
            try {
                final T result = onRun != null ? onRun.call() : null;
                if (token.isCancelled()) return;
                TaskExecutor.runOnUiThread(() -> {
                    if (token.isCancelled()) return;
                    try {
                        if (onSuccess != null) {
                            onSuccess.call(result);
                        }
                    } catch (Throwable exception) {
                        onError.call(exception);
                    }
                });
            } catch (Throwable throwable) {
                if (token.isCancelled()) return;
                onError.call(throwable);
            }
        };
        TaskExecutor.runInBackground(runnable);
        return token;
    }

    public static class CancelToken {
        /**
         * Only read here, through isCancelled, which runFakeRx checks at each hand-off between
         * threads.
         */
        boolean cancelled;

        public boolean isCancelled() {
            return cancelled;
        }
    }

    public static void showList(AdapterView listView) {
        final int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = listView.getChildAt(i);
        }
    }

    public static void toast(Context context, String msg) {
        ToastUtil.show(context, msg);
    }

    /**
     * Callback types for runFakeRx, extending the rx Function and Action types.
     */
    public interface DataShowFunc0<T> extends Function {
        T call();
    }

    public interface DataShowAction1<T> extends Action {
        void call(T t);
    }
}
