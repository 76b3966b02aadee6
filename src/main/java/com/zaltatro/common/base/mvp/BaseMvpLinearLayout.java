/*
 * Base LinearLayout for a view that builds its content in the constructor and creates its
 * presenter only on first inflate or attach. The constructor calls init, which stores the context
 * and calls createView. Whichever of onFinishInflate and onAttachedToWindow comes first then runs
 * onRiskViewAttached, createPresenter and onRiskConfirmed, once, guarded by the initialized flag.
 * Attach and detach enable and disable the presenter, and the lifecycle and visibility callbacks
 * are forwarded to it whenever it is non-null. Most methods first ask the proxy switch and return
 * early when the proxy reports the call as supported.
 */
package com.zaltatro.common.base.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BaseMvpLinearLayout<P extends BaseMvpPresenter> extends LinearLayout implements IBaseMVPViewLifeCycle {

    /**
     * Set in init before createView runs, so subclasses can already use it inside createView.
     */
    protected Context context;
    /**
     * Stays null until initOnAttach assigns it, so every forwarding call below checks for null
     * first.
     */
    protected P presenter;
    /**
     * Both onFinishInflate and onAttachedToWindow call initOnAttach; this flag makes the three
     * setup hooks run at most once per instance.
     */
    private boolean initialized = false;
    /**
     * Result of createView, later passed unchanged to onRiskViewAttached.
     */
    protected View contentView;
    /**
     * When true, dispatchTouchEvent drops each event for which isTouchEnabled returns false.
     */
    protected boolean disableClick;
    /**
     * True between an onResume and the next onPause; it stops either call from being forwarded
     * twice in a row.
     */
    protected boolean resumed;
    /**
     * Read inside init: when true, the instance must implement OnConfirmRiskByNewMethod and must
     * be initialized by the time the posted check runs, or an Error is thrown.
     */
    protected boolean byNewMethod = false;

    /**
     * 直接通过布局加载
     * @param context
     * @param attrs
     */
    public BaseMvpLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes a default style attribute of 0, so both constructors end in init.
        this(context, attrs, 0);
    }

    public BaseMvpLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 创建View，开发者需要创建persenter，因为只在addOnAttach的时候才能确认环境
     * @param context
     */
    public void init(Context context) {
        // When the proxy handles this call, the whole body is skipped and context and contentView
        // stay unset.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, this, 420464413497896L).isSupported) {
            return;
        }
        long t = System.currentTimeMillis();
        this.context = context;
        // Per Java construction order, this runs inside the superclass constructor, so a
        // subclass's own field initializers have not run yet when createView is called.
        this.contentView = createView(context);

        if (byNewMethod) {
            if (!(this instanceof OnConfirmRiskByNewMethod)) {
                throw new Error("请阅读注释，确保已充分理解 new 方式构造此MVP控件的风险, " +
                        "须在 super 之后主动调用 initByNewMethod() 。");
            }
            // 延迟检查是否已完成初始化
            post(new Runnable() {
                @Override
                public void run() {
                    if (!initialized) {
                        throw new Error("请阅读注释，确保已充分理解 new 方式构造此MVP控件的风险。");
                    }
                }
            });
        }
        // Timing is only logged: below 2000 ms only the debug line; 2000 to 3999 ms adds a
        // warning; 4000 ms or more adds an error. For example, 2500 ms gives the debug line plus a
        // warning.
        if (DebugLog.isEnabled) {
            long took = System.currentTimeMillis() - t;
            DebugLog.logDebugPair("BASE_MVP_TAG", "====== init " + this.getClass().getSimpleName() + " cost: " + took);
            if (took >= 2000 && took < 4000) {
                DebugLog.logWarning("BASE_MVP_TAG", "init cost more than 2s :" + this.getClass().getSimpleName());
            } else if (took >= 4000) {
                DebugLog.logErrorPair("BASE_MVP_TAG", "init cost more than 4s :" + this.getClass().getSimpleName());
            }
        }
    }

    public abstract View createView(Context context);

    /**
     * First setup hook; it runs before createPresenter, so presenter is still null here on the
     * first setup.
     */
    public abstract void onRiskViewAttached(View contentView);

    public abstract P createPresenter();

    /**
     * Last setup hook; it runs after presenter has been assigned.
     */
    public abstract void onRiskConfirmed();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach this creates the presenter before enable is called; on later
        // attaches it does nothing and only enable repeats.
        initOnAttach();

        if (presenter != null) {
            presenter.enable();
        }
    }

    private void initOnAttach() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420490183301678L).isSupported) {
            return;
        }
        if (!initialized) {
            // Set before the hooks run, so a hook that causes another inflate or attach callback
            // does not start setup again.
            initialized = true;
            long t = System.currentTimeMillis();

            onRiskViewAttached(contentView);
            presenter = createPresenter();
            onRiskConfirmed();

            if (DebugLog.isEnabled) {
                long took = System.currentTimeMillis() - t;
                DebugLog.logDebugPair("BASE_MVP_TAG", "====== initParams " + this.getClass().getSimpleName() + " cost: " + took);
                if (took >= 2000 && took < 4000) {
                    DebugLog.logWarning("BASE_MVP_TAG", "initParams cost more than 2s :" + this.getClass().getSimpleName());
                } else if (took >= 4000) {
                    DebugLog.logErrorPair("BASE_MVP_TAG", "initParams cost more than 4s :" + this.getClass().getSimpleName());
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Detach only disables the presenter; it keeps the same instance, so a later attach
        // re-enables it.
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.disable();
        }
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420473003432490L).isSupported) {
            return;
        }
        super.onFinishInflate();
        // For inflated views setup happens here, before attach, so the presenter already exists
        // when onAttachedToWindow enables it.
        initOnAttach();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(changedView, visibility, this, 420528838007855L).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        if (presenter != null) {
            // Visibility changes that arrive before the presenter exists are dropped.
            presenter.dispatchVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    public void onStart() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420494478268975L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420520248073261L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420498773236776L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onFragmentResume();
        }
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420503068204073L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onFragmentPause();
        }
    }

    public void setDisableClick(boolean disable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(disable, this, 420485888334381L).isSupported) {
            return;
        }
        this.disableClick = disable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 420481593367084L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returning false reports the event as not handled, so the children never receive it.
        if (disableClick && !isTouchEnabled(ev)) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onResume() {
        // Unlike most methods, there is no proxy guard here; the resumed check makes a second
        // onResume do nothing until onPause clears it.
        if (!resumed) {
            resumed = true;
            onViewResume();
            if (presenter != null) {
                presenter.onResume();
            }
        }
    }


    @Override
    public final void onPause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420511658138667L).isSupported) {
            return;
        }
        if (resumed) {
            resumed = false;
            // onViewPause runs before the presenter's onPause, in the same order as onViewResume
            // then onResume.
            onViewPause();
            if (presenter != null) {
                presenter.onPause();
            }
        }
    }

    public void onViewPause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420515953105964L).isSupported) {
            return;
        }
    }

    public void onViewResume() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420507363171370L).isSupported) {
            return;
        }
    }

    /**
     * Default answer is false, so while disableClick is set every touch is dropped unless a
     * subclass overrides this.
     */
    public boolean isTouchEnabled(MotionEvent ev) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 420477298399787L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420524543040558L).isSupported) {
            return;
        }
        // Only forwards to the presenter; presenter and initialized are left as they are.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
