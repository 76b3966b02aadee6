/*
 * Base activity for fragment screens that wraps lifecycle, touch dispatch, back press, resources
 * and theme, so each screen reports to MonitorManager, feeds DataCollector, counts clicks for
 * DauReporter and registers with ActivityHolder. Most methods first ask SwordProxy whether the
 * call is taken over and, if so, return its result and skip the body; onAttachedToWindow,
 * onDetachedFromWindow and onResume have no such check. Start, stop, pause, resume and destroy are
 * forwarded to BackgroundHandler with the decor view. Unless the proxy takes over, resources and
 * themes always pass through one DensityManager.
 */
package com.zaltatro.common.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

import lifecycle.BackgroundHandler;

import app.ui.density.DensityManager;

import app.core2.DauReporter;

import app.monitor8.MonitorManager;

import app.util6.LeakFixer;

import window.WindowConfigurator;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.loading.LoadingApmHelper;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.page.framework.KGFragmentActivity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类activity
 *
 */
public abstract class StateFragmentActivity extends KGFragmentActivity {
    /**
     * Set only by notifyAppExiting; nothing in this class clears it.
     */
    private boolean appExiting = false;
    /**
     * Bundle passed to onCreate, null on a fresh start, kept so subclasses and
     * getSavedInstanceState can read it after creation.
     */
    protected Bundle savedInstanceState = null;
    private final DensityManager mDensity = new DensityManager(1);

    /**
     * Public switch that gates touch recording in dispatchTouchEvent and the page show/hide
     * records in onResume and onPause.
     */
    public boolean permitDataCollect = true;

    /**
     * Queue for the page show/hide records, so they run through the scheduler instead of inline in
     * the lifecycle call.
     */
    private final WorkScheduler scheduler = new WorkScheduler();


    /**
     * 作为activity的基类,对DauReport进行监控的点,dispatchTouchEvent: 用户的点击事件的拦截和分发
     */
    private boolean isDown = false;

    /**
     * Returns early when monitoring is disabled; otherwise records two creation marks now and
     * posts a third to the main looper, so that one runs only after the message creating the
     * activity has finished.
     */
    private void monitorActivityCreate() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 423432235943467L).isSupported) {
            return;
        }
        if (!MonitorManager.getInstance().isEnabled()) {
            return;
        }
        MonitorManager.getInstance().trackObject(this, 1);
        MonitorManager.getInstance().trackObject(this, 6);

        new SafeHandler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MonitorManager.getInstance().trackObjectWithFlag(StateFragmentActivity.this, true, 1073741825);
            }
        });

    }

    /**
     * Unlike creation, this runs without checking MonitorManager.isEnabled; a LeakFixer failure is
     * reported to ERM and swallowed so onDestroy still completes.
     */
    private void onDestroyMonitor() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 423440825878061L).isSupported) {
            return;
        }
        MonitorManager.getInstance().onEvent(this);
        MonitorManager.getInstance().checkLeak(false, this);

        MonitorManager.getInstance().trackObject(this, 1073741830);

        try {
            LeakFixer.getInstance().watchActivity(this);
        } catch (Exception e) {
            ERM.getInstance().report(11864184, e);
        }
    }


    /**
     * Makes three passes over each event before normal dispatch: click counting, data collection
     * and monitor marks. isDown makes an UP or CANCEL count as a click only when a DOWN reached
     * this activity first: DOWN then UP reports once, but a stray UP with no DOWN reports nothing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 423470890649644L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDown = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDown) {
                    DauReporter.INSTANCE.onClick();
                }
                isDown = false;
                break;
        }
        // Every event, whatever its action, is recorded against the decor view while
        // permitDataCollect is true.
        if (permitDataCollect) {
            DataCollector.getForegroundCollector().recordTouch(getWindow().getDecorView(), ev);
        }
        // DOWN and UP/CANCEL both clear isMoveEventUpLoad, which limits the MOVE error report
        // below to one per gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: //发生触摸屏幕的动作
                MonitorManager.getInstance().trackObject(this, 16);
                isMoveEventUpLoad = false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                MonitorManager.getInstance().trackObject(this, 1073741840);
                isMoveEventUpLoad = false;
                break;
        }


        // Exceptions from normal dispatch never propagate; the event is then returned as
        // unhandled. Example: DOWN, a MOVE that throws (reported, flag set), another MOVE that
        // throws (not reported), then UP clears the flag for the next gesture.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // 同一次手势中只上报第一次在 MOVE 事件中出现的异常
            if (!isMoveEventUpLoad && ev.getAction() == MotionEvent.ACTION_MOVE) {
                DebugLog.reportException(e);
                isMoveEventUpLoad = true;
            }
        }
        return false;
    }

    private boolean isMoveEventUpLoad = false;

    /**
     * Builds a new list on each call from the fragment manager, skipping null entries and
     * fragments not currently added; empty when none qualify.
     */
    public ArrayList<Fragment> getAddedFragments() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 423479480584238L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        List<Fragment> builder = getSupportFragmentManager().getFragments();
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        for (Fragment fragment : builder) {
            if (fragment != null && fragment.isAdded()) {
                list.add(fragment);
            }
        }
        return list;
    }

    public ArrayList<Fragment> getAllFragments() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 423475185616941L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return getAddedFragments();
    }

    /**
     * Wraps the base resources through mDensity on each call, so every lookup made through this
     * activity uses the density-adjusted values.
     */
    @Override
    public Resources getResources() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 423488070519336L);
            if (result.isSupported) {
                return (Resources) result.result;
            }
        }
        return mDensity.wrapResources(super.getResources());
    }

    public Bundle getSavedInstanceState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 423453710780456L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        return savedInstanceState;
    }

    /**
     * The base theme is handed to mDensity, which resolves the theme returned to callers.
     */
    @Override
    public Resources.Theme getTheme() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 423496660453930L);
            if (result.isSupported) {
                return (Resources.Theme) result.result;
            }
        }
        return mDensity.resolveTheme(this, super.getTheme());
    }

    /**
     * @return the appExiting
     */
    public boolean isAppExiting() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 423449415812655L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return appExiting;
    }

    /**
     * 通知正在退出app
     */
    public void notifyAppExiting() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 423445120845358L).isSupported) {
            return;
        }
        // One-way: from here on, isAppExiting reports true for this instance.
        appExiting = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MonitorManager.getInstance().trackObject(this, 2);    // 标记activity中window对象关联了
    }

    @Override
    public void onBackPressed() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 423483775551535L).isSupported) {
            return;
        }
        // The loading APM mark is set before super.onBackPressed, and an IllegalStateException
        // from it is reported rather than thrown, so the press is simply dropped.
        try {
            LoadingApmHelper.markResume();
            super.onBackPressed();
        } catch(IllegalStateException e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(savedInstanceState, this, 423423646008873L).isSupported) {
            return;
        }
        // Stored first so getSavedInstanceState already holds the bundle during super.onCreate.
        this.savedInstanceState = savedInstanceState;
        // Window configuration and orientation unlock run before super.onCreate, so the base class
        // starts with them applied.
        WindowConfigurator.configure(getWindow());
        SystemUtils.unlockOrientation(this);
        super.onCreate(savedInstanceState);
        ActivityHolder.getInstance().addActivity(this);
        monitorActivityCreate();
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 423436530910764L).isSupported) {
            return;
        }
        // Base destroy runs first; the BackgroundHandler dispatch, holder removal and leak
        // monitoring follow, undoing what onCreate registered.
        super.onDestroy();
        BackgroundHandler.dispatchDestroy(getWindow().getDecorView());
        ActivityHolder.getInstance().removeActivity(this);
        onDestroyMonitor();
    }

    @Override
    public void onDetachedFromWindow() {
        // A monitoring failure is discarded so super.onDetachedFromWindow always runs.
        try {
            MonitorManager.getInstance().trackObject(this, 1073741826);
        } catch (Exception e) {
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 423466595682347L).isSupported) {
            return;
        }
        super.onPause();
        BackgroundHandler.dispatchPause(getWindow().getDecorView());
        if (permitDataCollect) {
            scheduler.post(() -> {
                DataCollector.getLegacyForegroundCollector().recordPageHide(this);
            });
        }
        MonitorManager.getInstance().trackObject(this, 1073741827);
    }

    @Override
    public void onResume() {
        // The show record and monitor mark are issued before super.onResume, while
        // BackgroundHandler is notified after it.
        if (permitDataCollect) {
            scheduler.post(() -> {
                DataCollector.getLegacyForegroundCollector().recordPageShow(this);
            });
        }
        MonitorManager.getInstance().trackObject(this, 3);
        super.onResume();
        BackgroundHandler.dispatchResume(getWindow().getDecorView());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(outState, this, 423427940976170L).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 423458005747753L).isSupported) {
            return;
        }
        super.onStart();
        BackgroundHandler.dispatchStart(getWindow().getDecorView());
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 423462300715050L).isSupported) {
            return;
        }
        super.onStop();
        BackgroundHandler.dispatchStop(getWindow().getDecorView());
    }

    @Override
    public void setTheme(@StyleRes int resid) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resid, this, 423492365486633L).isSupported) {
            return;
        }
        // mDensity receives super.getTheme rather than the overridden getTheme, so it adjusts the
        // unresolved base theme for the style just applied.
        super.setTheme(resid);
        mDensity.applyThemeStyle(this, super.getTheme(), resid);
    }
}
