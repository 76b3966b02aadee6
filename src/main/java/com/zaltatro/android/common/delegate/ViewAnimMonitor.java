/*
 * Finds views under a top-level fragment that are still animating and reports them through
 * EasyTraceReporter. attachFragment posts checkRunnable 500 ms later, and that calls
 * startDetecting. If shouldMonitor allows it, startDetecting registers a pre-draw listener that
 * runs checkAnimating on every frame. checkAnimating runs at most once per second: the first pass
 * stores a transform snapshot of every descendant in views, the next pass compares against it and
 * fills dirtyViewRecord, and the pass after that calls stopDetecting, which unregisters the
 * listener. The shared state (detecting, checkCount, lastCheckTime) is reset only in
 * stopDetecting.
 */
package com.zaltatro.android.common.delegate;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;

import com.airbnb.lottie.LottieAnimationView;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.stats.EasyTraceReporter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.libpag.PAGView;

/**
 * 用于监听并报告后台的动画
 */
public class ViewAnimMonitor {
    private DelegateFragment fragment;
    /**
     * Config key whose float value becomes sampleThreshold; it is read once, when the monitor is
     * constructed, and defaults to 0.0 when absent.
     */
    ConfigKey configKey =new ConfigKey("listen.sampleparam.animate_monitor");
    /**
     * Time of the last full pass through checkAnimating; 0 means no pass yet, so the first
     * pre-draw always gets past the one-second throttle.
     */
    private long lastCheckTime = 0;
    /**
     * Non-null while the pre-draw listener is registered; startDetecting registers only when this
     * is null, and stopDetecting clears it.
     */
    private ViewTreeObserverRegister observerRegister = null;
    /**
     * Number of finished comparison passes; once it reaches 1, the next throttled call stops
     * detection.
     */
    private int checkCount = 0;//检测次数
    private boolean detecting = false;//是否正在监控
    /**
     * Passed to SystemUtils.isPickedUp in shouldMonitor for gray-channel builds.
     */
    private float sampleThreshold = ConfigManager2.getInstance().getFloat(configKey, 0.0F);
    /**
     * 延时后开始注册动画检测
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the fragment's current root view, not the contentView given to attachFragment.
            startDetecting(fragment.getView(), fragment);
        }
    };
    // view集合
    Map<String, String> views = new HashMap<>();
    // 在后台运行的动画集合
    Map<String, Integer> dirtyViewRecord = new HashMap<>();

    /**
     * 监测当前Fragment 下的所有View
     */
    @SuppressLint("ResourceType")
    private void checkAnimating(View currentView) {

        if (currentView == null) {
            return;
        }

        // Pre-draw fires every frame, so passes less than 1000 ms apart are skipped; with
        // lastCheckTime at 0 the difference is the current time, so the first call goes on.
        if (System.currentTimeMillis() - lastCheckTime < 1000) {
            return;
        }

        // After one comparison pass, the next allowed call ends monitoring and resets state, so
        // one registration gives one snapshot and one comparison.
        if (checkCount >= 1) {
            stopDetecting();
            return;
        }

        detecting = true;
        if (currentView instanceof ViewGroup) {
            // An empty map marks the snapshot pass; keys include hashCode, so on the next pass the
            // same View instances produce the same keys and their states can be compared.
            if (views.isEmpty()) {
                List<View> viewList = getChildViews((ViewGroup) currentView);
                for (View view : viewList) {
                    // 记录所有元素的Key和变换信息
                    String viewKey = viewKey(view);
                    String viewTransState = viewTransformState(view);
                    views.put(viewKey, viewTransState);
                }
            } else {
                // 查询所有View 是否有View处于动画状态
                List<View> viewList = getChildViews((ViewGroup) currentView);
                for (int i = 0; i < viewList.size(); i++) {
                    View view = viewList.get(i);
                    String viewKey = viewKey(view);

                    // Codes: 1 Lottie playing, 2 PAG playing, 3 view Animation started and not
                    // ended, 4 transform string differs from the snapshot or a property animator
                    // is pending. They are tested in that order and the first match wins, so a
                    // playing Lottie view whose alpha also changed stays 1. A view missing from
                    // the snapshot can only reach 4 through hasViewAnimator.
                    int type;
                    // 判断动画类型：1 Lottie，2 PAG，3 Animation，4 Animator，0 无
                    if(view instanceof LottieAnimationView && ((LottieAnimationView) view).isAnimating()){
                        type = 1;
                    }else if( view instanceof PAGView && ((PAGView)view).isPlaying()){
                        type = 2;
                    }else if( view.getAnimation() != null &&
                            view.getAnimation().hasStarted() &&
                            !view.getAnimation().hasEnded()){
                        type = 3;
                    }else if(
                            (views.containsKey(viewKey)  && views.get(viewKey) !=null && !views.get(viewKey).equals(viewTransformState(view)))
                            || hasViewAnimator(view)
                    ){
                        // 比较前后变换信息，或检查属性动画
                        type = 4;
                    } else {
                        type = 0;
                    }

                    // 记录正在动画的View
                    if (type != 0) {
                        dirtyViewRecord.put(viewKey, type);
                        DebugLog.logDebugPair("ViewAnimMonitor", "dirtyViewRecord.add: " + view);
                    }

                }

                // With the snapshot dropped, a later pass that starts with an empty map would take
                // a new snapshot instead of comparing.
                views.clear();

                checkCount += 1;
                DebugLog.logDebugPair("ViewAnimMonitor", "dirtyViewRecord.size: " + dirtyViewRecord.size());

                // Reports only when something was found. sb holds each type code followed by ':'
                // in HashMap order; for example, a Lottie view plus a moved view gives "1:4:" or
                // "4:1:", and svar2 is "2". vsb is the readable list for the debug log.
                if (!dirtyViewRecord.isEmpty()) {
                    DebugLog.getReportLogEnabled();
                    StringBuilder sb = new StringBuilder();
                    StringBuilder vsb = new StringBuilder();
                    vsb.append(fragment.getClass().getSimpleName()).append("后台动画View").append(":\n");
                    int mType;
                    for (String k : dirtyViewRecord.keySet()) {
                        if (dirtyViewRecord.get(k) != null) {
                            mType = dirtyViewRecord.get(k);
                        } else {
                            mType = 0;
                        }
                        vsb.append(k).append(":").append(animTypeName(mType)).append("\n");
                        sb.append(mType).append(":");
                    }

                    EasyTraceReporter.reportDefault(
                        new FunctionTraceTask(EasyTraceCodes.BACKGROUND_ANIM_VIEW).setSvar1(sb.toString()).setSvar2(String.valueOf(dirtyViewRecord.size()))

                    );


                    DebugLog.logDebugPair("ViewAnimMonitor", vsb.toString());
                }
            }

        }
        // Set at the end of every pass that did not return early, including when the root is not a
        // ViewGroup, so the throttle counts from the last pass.
        lastCheckTime = System.currentTimeMillis();
    }

    /**
     * 收集所有视图
     */
    private static void collectViews(ViewGroup parent, List<View> views) {
        // Depth-first pre-order without the parent itself: for root children A (a group holding
        // A1) and B, the list is A, A1, B.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup) {
                collectViews((ViewGroup) child, views);
            }
        }
    }

    private String animTypeName(int type){
        // Codes 0 and any value outside 1-4 both give UNKNOWN.
        String ss= "UNKNOWN";
        switch (type){
            case 3:
                ss = "ANIMATION";
                break;
            case 4:
                ss = "Animator";
                break;
            case 1:
                ss = "LOTTIE";
                break;
            case 2:
                ss = "PAG";
                break;
            case 0:
                break;
        }
        return ss;
    }

    /**
     * View的旋转、位移、缩放和透明度信息 组成的String对象
     */
    public static String viewTransformState(View view) {
        // Eight values joined by '_' in the order rotation, rotationX, rotationY, translationX,
        // translationY, scaleX, scaleY, alpha, e.g. "0.0_0.0_0.0_0.0_12.5_1.0_1.0_1.0" for a view
        // shifted 12.5 px on Y; a change in any one value makes the strings unequal.
        return "" + view.getRotation() + "_" + view.getRotationX() + "_" + view.getRotationY() + "_"
                + view.getTranslationX() + "_" + view.getTranslationY() + "_" + view.getScaleX() + "_" + view.getScaleY() + "_" + view.getAlpha();
    }

    /**
     * View的Key
     */
    public static String viewKey(View view) {
        // Class simple name, id name and hashCode, e.g. "TextView:title-12345"; the hashCode
        // separates views that share a class and id and ties the key to one instance across
        // passes.
        return view.getClass().getSimpleName() + ":" + viewIdName(view) + "-" + view.hashCode();
    }

    /**
     * View的ID获取
     */
    private static String viewIdName(View sv) {
        try {
            if (sv == null) return "[view null]";
            if (sv.getId() == View.NO_ID) return "[no id]";
            // getResourceName gives "package:type/entry"; "pkg:id/title" splits on '/' into two
            // parts and returns "title", while any other shape returns the full name.
            String name = sv.getResources().getResourceName(sv.getId());
            if (!TextUtils.isEmpty(name)) {
                String[] components = name.split("/");
                if (components.length == 2)
                    return components[1];
            }
            return name;
        } catch (Throwable t) {
            // Any failure, such as an id with no resource name, yields "[error <id>]" so building
            // a key never throws.
            return String.format("[error %d]", sv.getId());
        }
    }


    /**
     * 是否为内部版本（版本名第四段长度大于2）
     *
     * @return 是否内部版本
     */
    private boolean isInternalVersion() {
        String versionName = SystemUtils.getAppVersionName(AppState.getContext());
        String[] components = versionName.split("\\.");

        return components.length > 3 && components[3].length() > 2;
    }


    /**
     * 使用反射检测view是否有动画执行
     */
    public static boolean hasViewAnimator(View view) {
        // Reads the hidden View.mAnimator and its mAnimatorMap by reflection; a missing field or
        // method, or a failed cast or access, is caught, logged and treated as no animator.
        try {
            // 1. 通过反射获取View类的mAnimator字段（Android系统内部使用，名称可能变化）
            Field viewAnimatorField = View.class.getDeclaredField("mAnimator");
            viewAnimatorField.setAccessible(true);
            ViewPropertyAnimator mAnimator = (ViewPropertyAnimator) viewAnimatorField.get(view);
            if (mAnimator != null) {
                // 2. 获取ViewPropertyAnimator中的mAnimatorMap（存储所有属性动画）
                Field animatorMapField = ViewPropertyAnimator.class.getDeclaredField("mAnimatorMap");
                animatorMapField.setAccessible(true);
                Object mAnimatorMap = animatorMapField.get(mAnimator);
                if (mAnimatorMap != null) {
                    // 获取动画数量
                    Method sizeMethod = mAnimatorMap.getClass().getDeclaredMethod("size");
                    sizeMethod.setAccessible(true);
                    int size = (int) sizeMethod.invoke(mAnimatorMap);
                    return size > 0;
                }
            }
        } catch (Exception e) {
            DebugLog.logDebugPair("ViewAnimMonitor", "反射检查失败" + Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * 获取当前View下的所有子View
     */
    public List<View> getChildViews(ViewGroup currentView) {
        // Builds a new list on each call, so the snapshot and comparison passes each walk the tree
        // as it is at that moment.
        List<View> viewList = new ArrayList<>();
        collectViews(currentView, viewList);
        return viewList;
    }

    /**
     * 是否采样
     */
    public boolean shouldMonitor() {
        // 这里只监测最顶层的Fragment
        if (fragment.getParentFragment() != null &&
            fragment.getParentFragment() instanceof DelegateFragment) {
            // A fragment nested in another DelegateFragment is skipped, so only the outermost one
            // is monitored.
            return false;
        }
        // Gray-channel builds that are not internal versions are sampled with sampleThreshold.
        // Internal versions follow the report-log switch, and all other builds are not monitored.
        if (SystemUtils.isGrayChannel()) {
            if (SystemUtils.isPickedUp(sampleThreshold) && !isInternalVersion()) {
                return true;
            }
        }
        if (isInternalVersion()) {
            return DebugLog.getReportLogEnabled();
        }
        return false;
    }

    public ViewAnimMonitor() {
    }

    /**
     * contentView is only null-checked. The delayed start is posted on fragment.getView(), and
     * nothing is posted when the fragment or its view is null.
     */
    public void attachFragment(View contentView, DelegateFragment fragment) {
        if (contentView == null) {
            return;
        }
        this.fragment = fragment;
        // 延时500ms后进行动画检测
        if (fragment != null && fragment.getView() != null) {
            fragment.getView().postDelayed(checkRunnable, 500);
        }
    }


    public void startDetecting(View view, DelegateFragment fragment) {
        // Sampling is checked again on every call.
        if (!shouldMonitor()) return;
        // 基于ViewTreeObserver.OnPreDrawListener 触发检查，1s内最多检查一次，检查过一次后停止
        if (detecting) {
            DebugLog.logDebugPair("ViewAnimMonitor", "register: already detecting");
            return;
        }
        if (observerRegister == null) {
            DebugLog.logDebugPair("ViewAnimMonitor", "register: " + fragment.getClass().getSimpleName());
            observerRegister = new ViewTreeObserverRegister();
            observerRegister.register(view, new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Returning true lets the frame draw; checkAnimating does its own throttling.
                    ViewAnimMonitor.this.checkAnimating(view);
                    return true;
                }
            });
        }
    }


    /**
     * 停止检测
     */
    public void stopDetecting() {
        // Also removes a delayed start that has not run yet, so stopping within the first 500 ms
        // prevents registration.
        if (this.fragment!=null && this.fragment.getView()!=null){
            this.fragment.getView().removeCallbacks(checkRunnable);
        }

        if(observerRegister !=null) {
            observerRegister.unregister();
            observerRegister = null;
        }
        // Resetting the throttle, the pass count and the flag lets a later startDetecting register
        // again.
        lastCheckTime = 0;
        checkCount = 0;
        detecting = false;
    }

}
