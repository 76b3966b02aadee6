/*
 * Stacks a refreshing loading view and a full-size pull-to-refresh view in one FrameLayout and
 * links them through a KG11PullToRefreshBinder. Every constructor runs initView, which asks the
 * subclass for the inner view, adds the loading view first and the inner view second so the inner
 * view draws above it, and then binds. After that build, the public methods pass appearance
 * settings to the loading view or the binder.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * description: 用于处理KG11PullToRefreshView的帧布局，普通形式是KG11LoadingView和KG11PullToRefreshView
 * 内部的KG11PullToRefreshView由子类提供
 */
public abstract class KG11PullToRefreshFrame<T extends KG11PullToRefreshBase> extends FrameLayout {

    public static final long DELAY_TIME = 2000;

    /**
     * Holds the view from createKG11PullToRefreshBase; if that returned null, this stays null and
     * so do loadingView and binder.
     */
    private T kg11PullToRefreshBase;
    private KG11RefreshingLoadingView loadingView;
    private KG11PullToRefreshBinder binder=null;

    public KG11PullToRefreshFrame(@NonNull Context context) {
        super(context);
        initView();
    }

    public KG11PullToRefreshFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KG11PullToRefreshFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // This is called during construction, so a subclass override cannot rely on its own fields
        // having been set.
        kg11PullToRefreshBase = createKG11PullToRefreshBase();
        // A null inner view is reported only when debug logging is on, and the frame is left with
        // no children and no binder.
        if(kg11PullToRefreshBase==null){
            if (DebugLog.anyLogEnabled) {
                ErrorReporter.report("内部的PullToRefreshView不能为空");
            }
            return;
        }
        loadingView = new KG11RefreshingLoadingView(getContext());

        // The loading view spans the width but keeps its own height; FrameLayout params are margin
        // params, and setCustomRefreshingOffset relies on that.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingView.setLayoutParams(lp1);

        addView(loadingView);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        kg11PullToRefreshBase.setLayoutParams(lp2);
        addView(kg11PullToRefreshBase);

        // The binder is created only after both children have been added, and it gets the frame,
        // the loading view and the inner view.
        binder = new KG11PullToRefreshBinder(this, loadingView, kg11PullToRefreshBase);
        binder.bind();
    }

    /**
     * 提供一个内部的KG11PullToRefreshBase实现
     */
    public abstract T createKG11PullToRefreshBase();

    /**
     * 给一个内部的KG11PullToRefreshBase实现，这样可以允许外部直接操作KG11PullToRefreshBase
     */
    public T getKg11PullToRefreshBase() {
        // When the SwordProxy switch is set and the hook reports the call as supported, its result
        // replaces the field; the setters below open with the same guard.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 228470785643034L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return kg11PullToRefreshBase;
    }

    /**
     * 允许外部设置combination渐变的颜色值
     */
    public void setColorGetter(KG11RefreshingLoadingView.CombinationColorGetter combinationColorGetter){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(combinationColorGetter, this, 228475080610331L).isSupported) {
            return;
        }
        // loadingView is null when initView stopped early, and then the call does nothing.
        if(loadingView!=null){
            loadingView.setColorGetter(combinationColorGetter);
        }
    }

    /**
     * 允许外部设置刷新过程中View的高度
     */
    public void setCustomRefreshingHeight(int height){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(height, this, 228483670544925L).isSupported) {
            return;
        }
        if(loadingView!=null){
            loadingView.setOffsetCustom(height);
        }
    }

    /**
     * 允许外部设置自定义刷新时的位置
     */
    public void setCustomRefreshingOffset(int topMargin){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(topMargin, this, 228487965512222L).isSupported) {
            return;
        }
        if(loadingView==null){
            return;
        }
        // The offset is written as a top margin; any params that are not margin params are left
        // untouched.
        ViewGroup.LayoutParams lp1 = loadingView.getLayoutParams();
        if(lp1!=null&&lp1 instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams) lp1).topMargin = SystemUtils.dipToPx(10.0F) + topMargin;
            loadingView.setLayoutParams(lp1);
        }
    }

    public void setMessageObtainer(KG11PullToRefreshBinder.MessageObtainer messageObtainer){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(messageObtainer, this, 228479375577628L).isSupported) {
            return;
        }
        // Forwarded to the binder that initView created.
        binder.setMessageObtainer(messageObtainer);
    }
}
