/*
 * Records floating panels for analytics and reports when each one is shown and when it is tapped,
 * together with the tags of other panels it overlaps. registerFloatView runs on the IO thread and
 * stores a FloatViewReportInfo holding the panel's tag in registeredViews, keyed by a weak
 * reference to the view; a view whose id matches a stored one reuses that record. trackVisibility
 * then waits until the view is visible, fills its overlap tags, sends the show report and hooks
 * the touch listeners of the view and its descendants so a GestureDetector can report taps. Both
 * reports pass a sampling check and add the top activity's class name.
 */
package floatview;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.app.ForegroundHelper;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import reflect.AccessibilityCompatUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FloatViewManager {

    //<View,FloatViewReportInfo> View:当前已经注册或可监测的悬浮面板实例  FloatViewReportInfo: 埋点数据
    private static final Map<WeakReference<View>, FloatViewReportInfo> registeredViews = new HashMap<>();
    private static final Map<WeakReference<View>, FloatViewReportInfo> pendingViews = new HashMap<>();
    /**
     * 记录已挂接触摸监听的 View
     */
    private static Set<WeakReference<View>> touchListenedViews = new HashSet<>();

    static Map getRegisteredViews() {
        return registeredViews;
    }

    /**
     * These package-level methods only forward to the private ones below, and the private methods
     * call some of them too, so both names reach the same code.
     */
    static void bindTapListener(View view, final Map reports) {
        installClickDetector(view, reports);
    }

    static void trackFloatView(View view, final FloatViewReportInfo info, final Map reports, final boolean collectNow) {
        trackVisibility(view, info, reports, collectNow);
    }

    static void collectOverlaps(View view, final FloatViewReportInfo info, final Map reports) {
        collectOverlapSources(view, info, reports);
    }

    static void onFloatViewClick(View view, final Map reports) {
        reportFloatViewClick(view, reports);
    }

    static void onFloatViewShow(View view, Map reports) {
        reportFloatViewShow(view, reports);
    }

    private static boolean isOverlapping(View view, View otherView) {
        // As in the other methods that check SwordSwitches.switches3, a supported SwordProxy
        // result replaces the method's own logic; here its result is returned as the answer.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, otherView, null, 253776733327902L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int[] location1 = new int[2];
        view.getLocationOnScreen(location1);

        int[] location2 = new int[2];
        otherView.getLocationOnScreen(location2);

        Rect rect1 = new Rect();
        // An otherView with no part visible on screen never counts as overlapping.
        boolean isGone = !otherView.getGlobalVisibleRect(rect1);
        if (isGone) return false;

        //任一位置为 (0,0) 时不计为重叠
        if ((location1[0] == 0 && location1[1] == 0) || (location2[0] == 0 && location2[1] == 0)) {
            return false;
        }
        if (((location1[0] >= location2[0] && location1[0] <= location2[0] + otherView.getWidth()) &&
                (location1[1] >= location2[1] && location1[1] <= location2[1] + otherView.getHeight()))) {
            return true;
        }
        if ((location2[0] >= location1[0] && location2[0] <= location1[0] + view.getWidth()) &&
                (location2[1] >= location1[1] && location2[1] <= location1[1] + view.getHeight())) {
            return true;
        }

        // Covers partial overlaps where neither top-left corner lies inside the other box, with
        // edges counting. Example: view at (100,200) sized 50x50 and otherView at (120,180) sized
        // 100x40 fail both corner checks, but the second clause holds since 200 lies within
        // 180..220 and 100+50 reaches 120, so the result is true.
        return (location1[0] >= location2[0] && location1[0] <= location2[0] + otherView.getWidth() &&
                (location1[1] + view.getHeight() >= location2[1])) || (location1[1] >= location2[1] && location1[1] <= location2[1] + otherView.getHeight() &&
                (location1[0] + view.getWidth() >= location2[0]));
    }

    /**
     * The tap is always reported for the view passed here, wherever the touch lands in its tree,
     * because hookTouchListener shares this one detector with every descendant it wraps;
     * onSingleTapConfirmed fires only once a double tap is ruled out.
     */
    @SuppressLint("ClickableViewAccessibility")
    private static void installClickDetector(View view, final Map<WeakReference<View>, FloatViewReportInfo> reports) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, reports, null, 253763848426011L).isSupported) {
            return;
        }
        GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(e, this, 253815388034079L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                try {
                    onFloatViewClick(view, reports);
                } catch (Exception e1) {
                    DebugLog.logErrorWithTrace("FloatViewManager", e1);
                }
                return false; // 别消费事件
            }
        });

        hookTouchListener(view, detector);
    }

    /**
     * 取 mid 末两位，小于配置的百分比时才采集
     *
     * @return true 继续采集
     */
    private static boolean shouldReportByRatio() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 253742373589022L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        boolean report = false;
        int yu = 0;
        try {
            String identifier = SystemUtils.getAppIdentifier(AppState.getContext());
            int length = identifier.length();
            // Example: an identifier ending in 37 gives yu = 37, which passes only if the
            // configured rate is above 37, and the default rate of 100 passes every value from 00
            // to 99. If reading or parsing fails, including an identifier shorter than two
            // characters, yu stays 0 and the check passes for any rate above 0.
            yu = Integer.parseInt(identifier.substring(length - 2, length));

            //通过config配置百分比控制埋点比率
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("FloatViewManager", " mid余数为：" + yu + "  config百分比为： " + ConfigManager2.getInstance().getString(KGConfigKeysBase.FLOAT_VIEW_REPORT_RATE));
            }

        } catch (Throwable ignore) {
        }
        report = yu < ConfigManager2.getInstance().getInt(KGConfigKeysBase.FLOAT_VIEW_REPORT_RATE, 100);

        return report;
    }

    /**
     * getGlobalVisibleRect is true when some part of the view is on screen; otherwise the same
     * work waits for the view's next layout change.
     */
    private static void trackVisibility(View view, final FloatViewReportInfo info, final Map<WeakReference<View>, FloatViewReportInfo> reports, final boolean collectNow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(view, info, reports, collectNow, null, 253759553458714L).isSupported) {
            return;
        }
        boolean shown = view.getGlobalVisibleRect(new Rect());
        if (shown) {
            if (collectNow) {
                // Overlaps must be collected first, because reportFloatViewShow reads
                // info.overlapBusinessSources without recomputing it.
                collectOverlapSources(view, info, reports);
                reportFloatViewShow(view, reports);
                //当前认做第一次
            }
            bindTapListener(view, reports);
        } else {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxyALotArgs(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, 253819683001880L).isSupported) {
                        return;
                    }
                    try {
                        // Removing the listener first makes it fire once, so later layouts send no
                        // further show reports.
                        view.removeOnLayoutChangeListener(this);
                        if (collectNow) {
                            collectOverlaps(v, info, reports);
                            onFloatViewShow(view, reports);
                        }
                        bindTapListener(view, reports);
                    } catch (Exception e) {
                        DebugLog.logThrowableError(e);
                    }

                }
            });
        }

    }

    /**
     * Rebuilds info.overlapBusinessSources from scratch: every other live registered view with a
     * different tag that isOverlapping accepts adds its tag, and the set keeps each tag once even
     * when several views share it. A null view leaves the set empty.
     */
    private static void collectOverlapSources(View view, FloatViewReportInfo info, Map<WeakReference<View>, FloatViewReportInfo> reports) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(view, info, reports, null, 253772438360605L).isSupported) {
            return;
        }
        info.overlapBusinessSources.clear();
        Iterator<Map.Entry<WeakReference<View>, FloatViewReportInfo>> iterator = reports.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<View>, FloatViewReportInfo> entry = iterator.next();
            if (entry == null || entry.getKey() == null || entry.getKey().get() == null || view == null) {
                continue;
            }
            if (view.equals(entry.getKey().get())) {
                continue;
            }
            if (!TextUtils.equals(info.businessSource, entry.getValue().businessSource)) {
                if (isOverlapping(view, entry.getKey().get())) {
                    info.overlapBusinessSources.add(entry.getValue().businessSource);
                }
            }
        }
    }

    /**
     * A view whose id equals that of a stored live view reuses the stored record and gets no new
     * show report; any other view gets a new record with tag and is tracked with collectNow true.
     */
    public static void registerFloatView(final View view, final String tag) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, tag, null, 253755258491417L).isSupported) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("FloatViewManager", "registerAppInnerFloatView addView:" + tag);
                    }
                    WeakReference<View> weakView = new WeakReference<>(view);
                    FloatViewReportInfo viewReportInfo = new FloatViewReportInfo();
                    viewReportInfo.businessSource = tag;
                    Set<Map.Entry<WeakReference<View>, FloatViewReportInfo>> entrySet = getRegisteredViews().entrySet();
                    Iterator<Map.Entry<WeakReference<View>, FloatViewReportInfo>> iterator = entrySet.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<WeakReference<View>, FloatViewReportInfo> entry = iterator.next();
                        if (entry == null || entry.getKey() == null || entry.getKey().get() == null || entry.getValue() == null) {
                            continue;
                        }
                        // Only ids are compared, so a recreated view with the same id inherits the
                        // earlier record and its tag, and the tag argument is not used in this
                        // branch.
                        if (view != null && view.getId() == (entry.getKey().get()).getId()) {
                            if (!view.equals(entry.getKey().get())) {
                                //相同ID但对象已变，用新的View替换原记录
                                getRegisteredViews().put(new WeakReference<>(view), entry.getValue());
                                getRegisteredViews().remove(entry.getKey());
                            }
                            // With collectNow false the panel is only hooked for taps again.
                            trackFloatView(view, entry.getValue(), getRegisteredViews(), false);
                            return;
                        }
                    }
                    //到这里说明是新增的需要注册的
                    getRegisteredViews().put(weakView, viewReportInfo);
                    trackFloatView(view, viewReportInfo, getRegisteredViews(), true);
                } catch (Exception e) {
                    DebugLog.logThrowableError(e);
                    return;
                }

            }
        });
    }


    /**
     * After the sampling check, the entry whose referent is view is found, and overlaps are
     * recomputed so the report reflects positions at tap time.
     */
    private static void reportFloatViewClick(View view, final Map<WeakReference<View>, FloatViewReportInfo> reports) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, reports, null, 253750963524120L).isSupported) {
            return;
        }
        if (!shouldReportByRatio()) {
            return;
        }
        Iterator<Map.Entry<WeakReference<View>, FloatViewReportInfo>> iterator = reports.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<View>, FloatViewReportInfo> entry = iterator.next();
            if (entry == null || entry.getKey() == null || entry.getKey().get() == null || entry.getValue() == null) {
                continue;
            }
            if (view == null) {
                continue;
            }
            if (!view.equals(entry.getKey().get())) {
                continue;
            }
            collectOverlapSources(view, entry.getValue(), reports);
            // Each tag is followed by a comma, so tags a and b give "a,b," in HashSet order, and
            // no overlaps give an empty string.
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : entry.getValue().overlapBusinessSources) {
                stringBuilder.append(s);
                stringBuilder.append(",");
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("FloatViewManager", "reportFloatViewClick reportInfo:" + entry.getValue());
            }
            String pageName = "";

            Activity activity = ForegroundHelper.getInstance().getTopActivity();
            if (activity != null) {
                pageName = activity.getClass().getName();
            }
            // When the top activity's class name contains MediaActivity, the current fragment's
            // class name, or the text null when there is none, is appended after ##; with no top
            // activity the page name stays empty.
            if (pageName.contains("MediaActivity")) {
                AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();
                if (fragment != null) {
                    pageName = pageName + "##" + fragment.getClass().getName();
                } else {
                    pageName = pageName + "##" + "null";
                }
            }
            EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys.updateDress).setSvar1(entry.getValue().businessSource).setSvar2(pageName).setAbsSvar3(stringBuilder.toString()));
            // Only the first matching entry is reported.
            return;
        }
    }

    /**
     * Uses the same lookup and page name as the click report, with a different trace key, and
     * sends the overlap set as last collected instead of recomputing it.
     */
    private static void reportFloatViewShow(View view, final Map<WeakReference<View>, FloatViewReportInfo> reports) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, reports, null, 253746668556319L).isSupported) {
            return;
        }
        if (!shouldReportByRatio()) {
            return;
        }
        Iterator<Map.Entry<WeakReference<View>, FloatViewReportInfo>> iterator = reports.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<View>, FloatViewReportInfo> entry = iterator.next();
            if (entry == null || entry.getKey() == null || entry.getKey().get() == null || entry.getValue() == null) {
                continue;
            }
            if (view == null) {
                continue;
            }
            if (!view.equals(entry.getKey().get())) {
                continue;
            }

            StringBuilder stringBuilder = new StringBuilder();
            for (String s : entry.getValue().overlapBusinessSources) {
                stringBuilder.append(s);
                stringBuilder.append(",");
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("FloatViewManager", "reportFloatViewShow reportInfo:" + entry.getValue());
            }
            String pageName = "";
            Activity activity = ForegroundHelper.getInstance().getTopActivity();
            if (activity != null) {
                pageName = activity.getClass().getName();
            }
            if (pageName.contains("MediaActivity")) {
                AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();
                if (fragment != null) {
                    pageName = pageName + "##" + fragment.getClass().getName();
                } else {
                    pageName = pageName + "##" + "null";
                }
            }
            EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys.roomDecorateRes).setSvar1(entry.getValue().businessSource).setSvar2(pageName).setAbsSvar3(stringBuilder.toString()));
            return;
        }
    }

    /**
     * 悬浮窗需要捕获点击事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private static void hookTouchListener(View view, final GestureDetector detector) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, detector, null, 253768143393308L).isSupported) {
            return;
        }

        // Android keeps a view's OnTouchListener in the mOnTouchListener field of its
        // mListenerInfo object, which has no public getter, so it is read through
        // AccessibilityCompatUtils; if that fails, originalListener stays null and the view is
        // wrapped only when it has click listeners.
        View.OnTouchListener originalListener = null;
        try {
            Object mListenerInfo = AccessibilityCompatUtils.wrap(view).field("mListenerInfo").get();
            originalListener = (View.OnTouchListener) AccessibilityCompatUtils.wrap(mListenerInfo).field("mOnTouchListener").get();
        } catch (Exception ignore) {
        }
        View.OnTouchListener finalOriginalListener = originalListener;


        //存在原始的click不一定存在 OnTouch事件，需要对这种情况特殊处理
        boolean hasAdded = false;
        Iterator<WeakReference<View>> iterator = touchListenedViews.iterator();
        while (iterator.hasNext()) {
            WeakReference<View> next = iterator.next();
            if (view.equals(next.get())) {
                hasAdded = true;
                break;
            }
        }
        // Checking touchListenedViews keeps repeated tracking of the same view from stacking
        // wrappers that would feed the detector twice; views with neither a click nor a touch
        // listener are not wrapped.
        if (!hasAdded) {
            if (view.hasOnClickListeners() || originalListener != null) {
                touchListenedViews.add(new WeakReference<>(view));
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            detector.onTouchEvent(event); // 不影响正常点击
                        } catch (Exception e) {
                            DebugLog.logErrorWithTrace("FloatViewManager", e);
                        }
                        // 不要拦截，继续走原逻辑
                        if (finalOriginalListener != null) {
                            return finalOriginalListener.onTouch(v, event);
                        }
                        // Returning false lets View.onTouchEvent run, so the view's click
                        // listeners still fire.
                        return false;
                    }
                });
            }
        }
        // Children are walked whether or not the parent was wrapped, so clickable descendants of a
        // non-clickable container also feed the shared detector.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                hookTouchListener(((ViewGroup) view).getChildAt(i), detector);
            }
        }

    }

    /**
     * Holds the tag given at registration and the tags of other panels found overlapping this one;
     * toString is what the debug logs print.
     */
    private static class FloatViewReportInfo {
        /**
         * 当前业务方
         */
        public String businessSource;
        /**
         * 业务方悬浮窗重叠的业务方
         */
        public Set<String> overlapBusinessSources = new HashSet<>();

        @Override
        public String toString() {
            return "FloatViewReportInfo{" +
                    "businessSource='" + businessSource + '\'' +
                    ", overlapBusinessSources=" + overlapBusinessSources +
                    '}';
        }
    }
}
