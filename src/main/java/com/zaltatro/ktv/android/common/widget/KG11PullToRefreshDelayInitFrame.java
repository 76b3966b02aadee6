/*
 * A FrameLayout that receives its pull-to-refresh view later, through initView, rather than at
 * construction. initView keeps the given base and adds a hidden KG11RefreshingLoadingView 10dp
 * from the top. It then moves the base into this frame above that view and registers three
 * callbacks: the loading-view source, head-scroll visibility toggling, and the delayed-complete
 * handler. Completion goes through setDelayCompleting, which shows a tip from the MessageObtainer
 * or a fallback text and returns delayTime. The obtainer and the delay can change at any time
 * because both are read when a refresh completes.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import layout.ViewLayoutUtils;

/**
 * 延迟加入父布局的PullToRefreshFrame，通过initView延迟设置内部的PullToRefreshBase。
 */
public abstract class KG11PullToRefreshDelayInitFrame<T extends KG11PullToRefreshBase> extends FrameLayout {

    /**
     * Value returned by setDelayCompleting on every path; it is public, so it can also be changed
     * without the setter.
     */
    public long delayTime = 2000;

    private T kg11PullToRefreshBase;
    /**
     * Created in initView; stays null until initView receives a non-null base.
     */
    private KG11RefreshingLoadingView loadingView;
    private KG11PullToRefreshBinder.MessageObtainer messageObtainer;

    public KG11PullToRefreshDelayInitFrame(@NonNull Context context) {
        super(context);
    }

    public KG11PullToRefreshDelayInitFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11PullToRefreshDelayInitFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the base from the last initView call, which may be null.
     */
    public T getKg11PullToRefreshBase() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229029131399708L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return kg11PullToRefreshBase;
    }

    public void initView(T kg11PullToRefreshBase) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(kg11PullToRefreshBase, this, 229033426367005L).isSupported) {
            return;
        }
        // The field is assigned before the null check, so a null argument clears any earlier base
        // while the views and callbacks added earlier stay in place.
        this.kg11PullToRefreshBase = kg11PullToRefreshBase;
        if (kg11PullToRefreshBase == null) {
            // A null base is reported only when debug logging is on, and is otherwise ignored.
            if (DebugLog.anyLogEnabled) {
                ErrorReporter.report("内部的PullToRefreshView不能为空");
            }
            return;
        }
        loadingView = new KG11RefreshingLoadingView(getContext());
        loadingView.setPullToRefreshBase(this.kg11PullToRefreshBase);
        loadingView.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = SystemUtils.dipToPx(10.0F);
        loadingView.setLayoutParams(lp);
        // Added before the base, so it is drawn beneath the list in the frame's child order.
        addView(loadingView);

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.kg11PullToRefreshBase.setLayoutParams(params);

        // Detaches the base from any previous parent first; adding a view that still has a parent
        // makes addView throw.
        ViewLayoutUtils.removeFromParent(this.kg11PullToRefreshBase);
        addView(this.kg11PullToRefreshBase);
        // 绑定最新Loading
        {
            // Each initView call replaces the three callbacks, and they read the frame's
            // loadingView field when invoked, so they use the loading view created by the latest
            // call.
            this.kg11PullToRefreshBase
                    .setProxyCallback(new PullToUpperLoadingViewProxy.Callback() {
                        @Override
                        public KG11RefreshingLoadingView getPullToUpperLoadingView() {
                            if (SwordSwitches.switches3 != null) {
                                SwordProxyResult result = SwordProxy.proxy0Arg(this, 226623949678108L);
                                if (result.isSupported) {
                                    return (KG11RefreshingLoadingView) result.result;
                                }
                            }
                            return loadingView;
                        }
                    });

            this.kg11PullToRefreshBase
                    .setPullScrollListener(new KGUIPullToRefreshBase.OnPullScrollListener() {
                        @Override
                        public void onHeadScroll(int i, boolean b) {
                            if (SwordSwitches.switches3 != null
                                    && SwordProxy.proxy2Arg(i, b, this, 228466490675737L).isSupported) {
                                return;
                            }
                            // Same rule as the binder: positive distances leave the view as it is,
                            // negative ones show it, and zero hides it.
                            if (i > 0)
                                return;

                            if (Math.abs(i) > 0) {
                                loadingView.setVisibility(View.VISIBLE);
                            } else {
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    });
            this.kg11PullToRefreshBase.setOnDelayCompleteCallback(new KGUIPullToRefreshBase.OnDelayCompleteCallback() {
                @Override
                public long onDelayCompleting() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 226735618829342L);
                        if (result.isSupported) {
                            return (Long) result.result;
                        }
                    }
                    // Passes the fixed fallback text; a message from the obtainer takes precedence
                    // inside setDelayCompleting.
                    return setDelayCompleting("已显示最新内容");
                }
            });
        }
    }

    // 显示完成提示并返回提示的持续时间
    public long setDelayCompleting(String text) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(text, this, 229037721334302L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Requires initView to have created loadingView. The fallback text is shown when there is
        // no obtainer, when it returns null, or when its text is empty; a tip from the obtainer
        // carries its positive flag. Every path returns delayTime, so with the default of 2000 the
        // completion is always delayed, unlike the binder, which returns 0 when there is no
        // message.
        if (messageObtainer == null) {
            loadingView.showMessageTip(text);
            return delayTime;
        }
        KG11RefreshResult result = messageObtainer.obtainMessage();
        if (result == null || TextUtils.isEmpty(result.getText())) {
            loadingView.showMessageTip(text);
            return delayTime;
        }
        loadingView.showMessageTip(result.getText(), result.isPositive());
        return delayTime;
    }

    /**
     * The annotation marks the allowed range as non-negative; the value is stored without a check
     * and applies from the next completion.
     */
    public void setDelayTime(@IntRange(from = 0, to = Long.MAX_VALUE) long delayTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(delayTime, this, 229046311269400L).isSupported) {
            return;
        }
        this.delayTime = delayTime;
    }

    /**
     * Read on each completion, so it may be set before or after initView.
     */
    public void setMessageObtainer(KG11PullToRefreshBinder.MessageObtainer messageObtainer) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(messageObtainer, this, 229042016301599L).isSupported) {
            return;
        }
        this.messageObtainer = messageObtainer;
    }
}
