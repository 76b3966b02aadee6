/*
 * Adds an optional title bar delegate and default hooks for its buttons to swipe pages.
 * enableTitleDelegate creates a TitleDelegate and wires its finish, search, multi-action and title
 * double-click callbacks to onBackClick, onSearchClick, onMultiActionClick and scrollToTop. The
 * first three do nothing by default, and scrollToTop does nothing unless getListView is
 * overridden. The delegate hears about resume and skin changes and is released when the view is
 * destroyed. On view creation the title bar is padded for the status bar, and unless
 * FLAG_EFFECT_TEST is set or isEarbackAllowed returns false, a ktv_dau event is sent and the last
 * visit time is stored.
 */
package com.zaltatro.ktv.android.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import analytics.EventReporter;

import com.zaltatro.common.R;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 基类fragment
 */
public class KtvBaseTitleFragment extends KtvSwipeBaseFragment {

    /**
     * Read from the FLAG_EFFECT_TEST argument in onViewCreated; when true it stops the ktv_dau
     * report and the visit-time write.
     */
    protected boolean isEffectTest = false;

    @Override
    public void onPageSelected(boolean isUserAction){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isUserAction, this, 220056944584731L).isSupported) {
            return;
        }
    }

    /**
     * Null until enableTitleDelegate runs; every lifecycle use below checks for null.
     */
    private TitleDelegate titleDelegate;

    @Override
    public void enableTitleDelegate(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 220044059682840L).isSupported) {
            return;
        }
        titleDelegate=new TitleDelegate(this);
        // Each listener first offers its call to SwordProxy, with the listener object as the
        // target, then forwards to the matching hook of this fragment that subclasses override.
        titleDelegate.setOnFinishListener(new TitleDelegate.OnFinishListener() {
            @Override
            public void onFinish() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219992520074268L).isSupported) {
                    return;
                }
                onBackClick();
            }
        });
        titleDelegate.setOnSearchActionClickListener(new TitleDelegate.OnSearchActionClickListener() {
            @Override
            public void onClick() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 220039764715039L).isSupported) {
                    return;
                }
                onSearchClick();
            }
        });
        titleDelegate.setOnMultiActionClickListener(new TitleDelegate.OnMultiActionClickListener() {
            @Override
            public void onClick() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219721937130525L).isSupported) {
                    return;
                }
                onMultiActionClick();
            }
        });
        // Registered through getKtvTitleDelegate rather than the field, so an override of that
        // getter decides which delegate gets the double-click listener.
        setTitleDoubleClickListener(new TitleDelegate.OnTitleDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219713347195931L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfo("onTitleClick ");
                }
                scrollToTop();
            }
        });
    }

    /**
     * 设置标题双击监听器
     */
    private void setTitleDoubleClickListener(TitleDelegate.OnTitleDoubleClickListener l) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(l, this, 220048354650137L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("setOnTitleClickListener ");
        }
        // Nothing is registered while there is no title delegate, so this only works after the
        // delegate exists, as in enableTitleDelegate.
        if (getKtvTitleDelegate() != null) {
            getKtvTitleDelegate().setOnTitleDoubleClickListener(l);
        }
    }

    public TitleDelegate getKtvTitleDelegate(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 220065534519325L);
            if (result.isSupported) {
                return (TitleDelegate) result.result;
            }
        }
        return titleDelegate;
    }

    @Override
    public void scrollToTop() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 220052649617434L).isSupported) {
            return;
        }
        AbsListView listView=getListView();
        // A missing list or one with no child views is left alone; otherwise selection jumps to
        // position 0.
        if (listView!=null&&listView.getChildCount() > 0) {
            listView.setSelection(0);
        }
    }

    /**
     * 返回当前的ListView
     *
     * @return ListView对象, 默认null
     */
    public AbsListView getListView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 220061239552028L);
            if (result.isSupported) {
                return (AbsListView) result.result;
            }
        }
        // The default null makes scrollToTop a no-op; pages with a list override this to return
        // it.
        return null;
    }

    /**
     * @return 是否使用标题栏
     */
    public boolean isTitleBarEnabled(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 220104189225502L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    /**
     * 返回时需要执行的操作,子类可以选择重写该方法
     */
    public void onBackClick() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 220082714389017L).isSupported) {
            return;
        }
    }

    /**
     * 多功能按钮需要执行的操作
     */
    public void onMultiActionClick() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 220091304323611L).isSupported) {
            return;
        }
    }

    /**
     * 搜索按钮样式中搜索按钮点击后需要执行的操作
     */
    public void onSearchClick() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 220087009356314L).isSupported) {
            return;
        }
    }

    /**
     * 为true时页面创建后上报ktv_dau，默认true
     */
    public boolean isEarbackAllowed() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 220074124453919L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The default true lets onViewCreated send ktv_dau; returning false skips both that event
        // and the visit-time write.
        return true;
    }

    /**
     * 适配标题栏
     */
    public void adjustTitleBarPadding(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 220069829486622L).isSupported) {
            return;
        }
        // Only layouts that contain ktv_common_title_bar get the status bar adjustment; other
        // views are left as they are.
        if (view.findViewById(R.id.ktv_common_title_bar) != null) {
            SystemUtils.adjustStatusBarView(view.findViewById(R.id.ktv_common_title_bar), this.getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 220095599290908L).isSupported) {
            return;
        }
        super.onDestroyView();
        // Release runs after the superclass onDestroyView, and only when a delegate was enabled.
        if (titleDelegate!=null){
            titleDelegate.release();
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 220078419421720L).isSupported) {
            return;
        }
        super.onFragmentResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onHostStart is called on every resume of the fragment.
        if (titleDelegate!=null){
            titleDelegate.onHostStart();
        }
    }

    @Override
    public void onSkinAllChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 220099894258205L).isSupported) {
            return;
        }
        super.onSkinAllChanged();
        if (titleDelegate!=null){
            titleDelegate.applyBackgroundOnce();
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustTitleBarPadding(view);
        // Without arguments isEffectTest keeps its current value, false unless a subclass set it.
        if (getArguments() != null) {
            isEffectTest = getArguments().getBoolean("FLAG_EFFECT_TEST", false);
        }
        // The check runs after adjustTitleBarPadding, so the flag read above decides the report
        // for this view creation.
        if (isEarbackAllowed()&&!isEffectTest) {
            EventReporter.onEvent(activity, "ktv_dau");
            // The visit time is written by a TaskExecutor task and records the moment that task
            // runs, not the moment the event was sent.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    CommonSettingPrefs.getInstance().setLastKtvVisitTime(System.currentTimeMillis());
                }
            });

        }
    }

}
