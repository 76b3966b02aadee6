/*
 * Shows a dialog as a view inside an in-activity overlay layer taken from the main fragment
 * container's helper, not in a separate window. Construction checks the subclass type, the
 * container, the overlay and the activity, then lets the subclass build its layout in onInitLayout
 * and hand its view to setContentView. askShow queues the dialog with its DocileMember regulator,
 * and show() posts showContent. showContent asks DialogRegistry for a slot, adds the view,
 * optionally wrapped in a full-size FrameLayout, starts or delegates the open animation and pushes
 * onto the static showing stack. dismiss() plays the close animation, backed by a 300 ms timer,
 * then removes the view; once the root container is empty it hides the overlay and clears its
 * bottom margin.
 */
package com.zaltatro.framework.unifydialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context2.AppState;
import app.pageinfo.ActivityUtils;

import com.zaltatro.android.common.delegate.OverlayFrameHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.dialog.control.DialogAuthorityAnnotation;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.dialog.control.DocileInterface;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.page.core.KGFrameworkFragment;

import dialog.common.TrackedDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Stack;

import report.ErrorReporter;

/**
 * 使用OverlayFrameInterface作为弹窗的基类
 */
public abstract class OverlayFrameDialog implements OverlayFrameInterface, IUnifyDialogInterface, DocileInterface {
    /**
     * Shared by every instance: showContent pushes and performDismiss removes by identity, so
     * dialogs may close in any order, not only last-in-first-out.
     */
    protected static Stack<OverlayFrameDialog> sShowingStack = new Stack<>();
    protected KGFrameworkFragment mFragment;
    private OverlayFrameInterface.OnReallyShowListener mReallyShowListener;
    private OverlayFrameInterface.OnSuspendListener mSuspendListener;
    private Message mDismissMessage;
    private Message mShownMessage;
    private long mAskShowTimeoutMs;
    private Handler mHandler = null;
    protected boolean mShowing;
    private boolean mSuspended;
    /**
     * Holds this dialog's place in the DialogRegulator queue; askShowWithTimeout configures it and
     * onDismissed stops it.
     */
    private final DialogRegulator.DocileMember mDocileMember = new DialogRegulator.DocileMember(this);
    private boolean mUseStackAnimation;
    private boolean mCenterVertically;
    protected ViewGroup mOverlayFrame;
    protected ViewGroup mRootContainer;
    protected DialogInfoBean mDialogInfoBean;
    protected Context mContext;
    private Animation mOpenAnimation;
    private Animation mCloseAnimation;
    protected View mContentView;
    protected View mBackgroundView;//整个背景view
    private FrameLayout mContainerFrame;
    private boolean mWrapInFrame;
    /**
     * Cached on first use by getBottomOffset; stays 0, and is recomputed on each call, while the
     * computed height is 0.
     */
    private static int sNavigationHeight;
    private static final int sDefaultBottomOffset = DeviceInfoUtils.dip2px(AppState.getContext(), 72 * 2f);
    /**
     * Offset last written to each overlay view's bottomMargin, keyed by that view so dialogs
     * sharing an overlay see one value; entries stay until clearBottomOffset removes them.
     */
    private static HashMap<View, Integer> sBottomOffsets = new HashMap<>();
    /**
     * Height of the usable area, written by setBottomOffset and read by both centering checks;
     * checkVerticalCenter does nothing while it is 0.
     */
    private int mDisplayHeight;//显示区域高度
    private int mExtraOffset;
    private Rect mLastRect;
    private Runnable mPendingCallback;
    private Runnable mDelayedDismissTask;

    /**
     * On a failed check reportError throws in debug builds; otherwise it reports and the
     * constructor returns, leaving the context, handler and fragment null. show() then posts
     * dismiss instead of showing.
     */
    public OverlayFrameDialog(MainFragmentContainer mainFragmentContainer, DialogInfoBean dialogInfoBean) {
        if (!(this instanceof TrackedDialog)) {
            reportError("you must new dialog from KgCommonDialog", dialogInfoBean);
            return;
        }
        if (mainFragmentContainer == null) {
            reportError("mainFragment must set", dialogInfoBean);
            return;
        }
        // This assignment runs before any null check on dialogInfoBean, so a null bean fails here.
        dialogInfoBean.level = 1;
        // The container itself is passed as the fragment; its helper supplies the overlay, root
        // container and background views.
        init(mainFragmentContainer, dialogInfoBean, mainFragmentContainer.getOverlayFrameHelper());
    }

    /**
     * Subclass hook called once at the end of a successful init; the place to inflate the layout
     * and call setContentView.
     */
    protected void onInitLayout(final Context context, final ViewGroup viewGroup) {
    }

    private void init(KGFrameworkFragment kGFragment, DialogInfoBean dialogInfoBean, OverlayFrameHelper overlayFrameHelper) {
        this.mOverlayFrame = overlayFrameHelper.getOverlayLayout();
        this.mRootContainer = overlayFrameHelper.getContainerView();
        this.mBackgroundView = overlayFrameHelper.getBackgroundView();
        // Without an overlay the dialog cannot be attached, so init stops before mContext,
        // mHandler or the animations are set.
        if (this.mOverlayFrame == null) {
            reportError("OverlayFrameDelegate must init", dialogInfoBean);
            return;
        }
        // The overlay sync helper tracks one activity; a fragment whose context differs would
        // place the dialog in another activity's overlay.
        if (OverlayFrameSyncHelper.getInstance().activity != kGFragment.getContext()) {
            reportError("activity not same", dialogInfoBean);
            return;
        }
        this.mDialogInfoBean = dialogInfoBean;
        if (dialogInfoBean != null) {
            dialogInfoBean.pageId = ActivityUtils.getPageId(getFragmentOrDefault());
        }
        this.mContext = this.mOverlayFrame.getContext();
        this.mFragment = kGFragment;
        // The handler takes a weak reference, so queued listener messages do not keep the dialog
        // reachable.
        this.mHandler = new OverlayHandler(this);
        initAnimations();
        onInitLayout(this.mContext, this.mOverlayFrame); // 子类完成初始化
    }

    /**
     * Sums the playing-bar height and two resource dimensions as floats and truncates to int, then
     * adds the window bottom inset when the navigation bar is translucent.
     */
    private int computeNavigationHeight() {
        int playingBarHeight = (int) (SongPage.getPlayingBarHeight()
                + AppState.getContext().getResources().getDimensionPixelOffset(R.dimen.common_main_bottom_bar_debug_height)
                + AppState.getContext().getResources().getDimension(R.dimen.play_bar_listen_panel_default_height));
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            playingBarHeight += NavigationBarCompat.getWindowBottomInset();
        }
        return playingBarHeight;
    }

    private void initAnimations() {
        this.mOpenAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.comm_viewdialog_open_enter);
        this.mCloseAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.comm_viewdialog_close_exit);
    }

    /**
     * Fallback that runs onDismissFinished after 300 ms even if onAnimationEnd never fires;
     * posting a new one first cancels any earlier task, so the view is removed only once per
     * dismiss.
     */
    private Runnable postDelayedDismissTask() {
        if (this.mDelayedDismissTask != null) {
            TaskExecutor.removeCallbacks(this.mDelayedDismissTask);
        }
        this.mDelayedDismissTask = new Runnable() {
            @Override
            public void run() {
                onDismissFinished();
            }
        };
        TaskExecutor.postDelayed(this.mDelayedDismissTask, 300L);
        return this.mDelayedDismissTask;
    }

    /**
     * Clearing the field first tells a late onAnimationEnd that teardown has already started, so
     * it returns without scheduling a second removal.
     */
    private void onDismissFinished() {
        this.mDelayedDismissTask = null;
        // Removes whichever view showContent added: the wrapper frame if there is one, otherwise
        // the content view.
        if (this.mContainerFrame != null) {
            mRootContainer.removeView(this.mContainerFrame);
        } else {
            mRootContainer.removeView(this.mContentView);
        }
        final OverlayFrameDialog self = this;
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Another dialog may still be in the same root container; the overlay is hidden (8
                // is View.GONE) and its margins reset only when none are left.
                if (self.mRootContainer.getChildCount() == 0) {
                    self.mOverlayFrame.setVisibility(8);
                    clearBottomOffset();
                    hideBackground2();
                }
                // Runs at most once and is cleared afterwards, then the onDismissed hook stops the
                // regulator membership.
                if (mPendingCallback != null) {
                    mPendingCallback.run();
                    mPendingCallback = null;
                }
                self.onDismissed();
            }
        }, 100L);
    }

    /**
     * Falls back to a fixed 144 dp default when the computed navigation height is 0.
     */
    protected int getBottomOffset() {
        if (sNavigationHeight == 0) {
            sNavigationHeight = computeNavigationHeight();
        }
        return sNavigationHeight == 0 ? sDefaultBottomOffset : sNavigationHeight;
    }

    /**
     * Subclasses can return an inner view so checkVerticalCenter measures it instead of the whole
     * content.
     */
    protected View getCenterView() {
        return this.mContentView;
    }

    public Context getContext() {
        return this.mContext;
    }

    public KGFrameworkFragment getFragment() {
        return this.mFragment;
    }

    public KGFrameworkFragment getFragmentOrDefault() {
        return this.mFragment != null ? this.mFragment : TopFragmentProvider.getCurrentFragment();
    }

    public void hideBackground2() {
        if (this.mBackgroundView != null) {
            this.mBackgroundView.setVisibility(View.GONE);
            DebugLog.log("OverlayFrameLayer", "mCurrentOverlayFrameLayer hideBackground(GONE) " + this);
        }
    }

    public boolean isSuspended() {
        return mSuspended;
    }

    /**
     * 是否背景触摸事件全部拦截
     */
    public boolean isBackgroundBlocked() {
        // Default keeps background touches unblocked; subclasses override to intercept them.
        return false;
    }

    /**
     * 看子类定义是否需要等待弹出
     */
    protected boolean shouldBlockAskShow() {
        // Feeds DocileMember.setEnabled in askShowWithTimeout; returning false disables the member
        // for this dialog.
        return true;
    }

    protected void onBeforeShow() {
    }

    protected void onReallyShow() {
    }

    protected void onShown() {
    }

    protected void onDismissed() {
        mDocileMember.stop();
    }

    protected void onSuspend() {
    }

    /**
     * 关心拦截的弹窗，可以监听取消事件做些操作
     */
    @Override
    public void onBlocked() {

    }

    /**
     * A no-op unless showing, so calling it twice or before show is harmless.
     */
    @Override
    public void dismiss() {
        if (!mShowing) {
            return;
        }
        performDismiss();
        // Message.obtain(Message) sends a copy, keeping the stored template reusable on later
        // dismissals.
        if (mDismissMessage != null) {
            Message.obtain(mDismissMessage).sendToTarget();
        }
    }

    /**
     * Posted so it runs on a later message after the view has been added; the wrapped-frame check
     * wins over plain vertical centering when both flags are set.
     */
    protected void scheduleCenterCheck(int delay) {
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWrapInFrame) {
                    checkContainerVerticalCenter();
                } else if (mCenterVertically) {
                    checkVerticalCenter();
                }
            }
        }, (long) delay);
    }

    /**
     * top is the space left below the overlay within mDisplayHeight; top2 shifts that by the
     * overlay's top and the status bar height. For example display 2000, rect 100..1800, extra 0,
     * status bar 60 gives top 200, top2 160, so topMargin becomes 160. A non-positive top2 is
     * applied as a bottomMargin instead.
     */
    private void checkContainerVerticalCenter() {
        if (mWrapInFrame && mContainerFrame != null) {
            Rect rect = new Rect();
            mOverlayFrame.getGlobalVisibleRect(rect);
            int top = (mDisplayHeight - rect.bottom) - mExtraOffset;
            int top2 = top - rect.top + DeviceInfoUtils.getStatusBarHeight(mContext);
            //top2 向下滑动 ， top向上滑动
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContainerFrame.getLayoutParams();
            if (top2 > 0) {
                layoutParams.topMargin = top2;
            } else {
                layoutParams.bottomMargin = Math.abs(top2);
            }
            mContainerFrame.setLayoutParams(layoutParams);
            DebugLog.e("OverlayFrameLayer", String.format("checkContainerVerticalCenter topDown: %s bottomUp:%s rect:%s", Integer.valueOf(top2), Integer.valueOf(top), rect));
        }
    }

    /**
     * Visibility 0 is View.VISIBLE; the bottom margin is applied before the registry call so later
     * rect measurements see the final frame. Both stay applied even when the registry rejects the
     * dialog.
     */
    private void showContent() {
        this.mOverlayFrame.setVisibility(0);
        setBottomOffset(getBottomOffset());
        // 0 means the dialog may show now; 1 is only logged; any other code leaves the view
        // unattached and mShowing false.
        int errorCode = DialogRegistry.getInstance().enqueueDialog(mDialogInfoBean, this);
        if (errorCode == 0) {
            if (mWrapInFrame) {
                this.mContainerFrame = new FrameLayout(getContext());
                if (this.mContentView.getLayoutParams() != null) {
                    this.mContainerFrame.addView(this.mContentView, this.mContentView.getLayoutParams());
                } else {
                    this.mContainerFrame.addView(this.mContentView);
                }
                // -1, -1 is MATCH_PARENT, so the wrapper fills the root container and the content
                // keeps its own params inside it.
                this.mRootContainer.addView(this.mContainerFrame, new LayoutParams(-1, -1));
            } else {
                if (this.mContentView.getLayoutParams() != null) {
                    this.mRootContainer.addView(this.mContentView, this.mContentView.getLayoutParams());
                } else {
                    this.mRootContainer.addView(this.mContentView);
                }
            }
            // Centering must wait until the view has been added and laid out, so it is posted
            // rather than run inline.
            scheduleCenterCheck(0);
            if (this.mUseStackAnimation) { // 实现堆栈效果延迟动画
                OverlayFrameSyncHelper.getInstance().syncGlobalMask(true, this, this.mContentView, this.mOpenAnimation);
            } else {
                this.mContentView.setVisibility(View.VISIBLE);
                this.mContentView.startAnimation(this.mOpenAnimation);
                // Measured on a later message, after layout, so the registry gets the on-screen
                // rect used to compute overlaps with other dialogs.
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = new Rect();
                        mContentView.getGlobalVisibleRect(rect);
                        setContentViewRect(rect, mContentView);
                    }
                });
            }
            // The stack push, the flag and the callbacks happen only on the accepted path, so
            // isShowing stays false for a rejected dialog.
            sShowingStack.push(this);
            this.mShowing = true;
            onShown();
            if (this.mShownMessage != null) {
                Message.obtain(this.mShownMessage).sendToTarget();
            }
        } else if (errorCode == 1) {
            Log.d("zgf_zgf", "had show another");
        }
    }

    /**
     * Requires the content's layout params to be MarginLayoutParams.
     */
    private void checkVerticalCenter() {
        if (mDisplayHeight > 0 && mOverlayFrame != null && mCenterVertically) {
            // With a nonzero page offset the margin math does not apply, so it falls back to
            // gravity centering.
            if (OverlayFrameSyncHelper.getInstance().getPageOffsetPixels() != 0) {
                setContentGravity(Gravity.CENTER_VERTICAL);
                return;
            }
            int marginOffset;
            View centerView = getCenterView();
            Rect rect = new Rect();
            centerView.getGlobalVisibleRect(rect);
            // Uses the visible height, or the measured height if the view is not yet visible; with
            // no height it also falls back to gravity.
            int height = rect.height() != 0 ? rect.height() : centerView.getMeasuredHeight();
            if (height <= 0) {
                setContentGravity(Gravity.CENTER_VERTICAL);
                return;
            }
            Rect frameViewRect = new Rect();
            this.mOverlayFrame.getGlobalVisibleRect(frameViewRect);
            // Target top in screen pixels, converted to overlay coordinates and shifted by half
            // the status bar. Example: display 2000, view height 600, frame top 100, frame height
            // 1800, status bar 60 gives 700, 30 and 600, so top is 630.
            int top = (this.mDisplayHeight / 2) - (height / 2);
            int top2 = DeviceInfoUtils.getStatusBarHeight(this.mContext) / 2;
            int top3 = top - frameViewRect.top;
            top = top2 + top3;
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.mContentView.getLayoutParams();
            // Clamps so the view's bottom stays inside the overlay; in the example 630 + 600 =
            // 1230 fits within 1800, so 630 is kept.
            if (top + height > frameViewRect.height()) {
                marginOffset = frameViewRect.height() - height;
                DebugLog.e("OverlayFrameLayer", String.format("checkVerticalCenter change marginOffset %s > %s", top, Integer.valueOf(marginOffset)));
            } else {
                marginOffset = top;
            }
            // Adds only the difference between the target and the view's current offset in the
            // frame; in the example the view sits at the frame top, so topMargin grows by 630.
            int top4 = marginOffset - (rect.top - frameViewRect.top);
            marginLayoutParams.topMargin += top4;
            DebugLog.e("OverlayFrameLayer", String.format("checkVerticalCenter mDisplayHeight:%s frameViewRect:%s viewMeasuredHeight:%s marginOffset:%s lastTop:%s marginLayoutParams.topMargin:%s checkVerticalCenterContentViewRect:%s", Integer.valueOf(this.mDisplayHeight), frameViewRect, Integer.valueOf(height), Integer.valueOf(top4), Integer.valueOf(top), Integer.valueOf(marginLayoutParams.topMargin), rect));
            this.mContentView.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * 清除mOverlayFrame的bottomMargin，并移除记录的底部偏移
     */
    private Integer clearBottomOffset() {
        // Undoes setBottomOffset on the overlay and, when centering, the topMargin the centering
        // check added.
        if (this.mOverlayFrame.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.mOverlayFrame.getLayoutParams();
            marginLayoutParams.bottomMargin = 0;
            this.mOverlayFrame.setLayoutParams(marginLayoutParams);
        }
        if (mCenterVertically) {
            View contentView = this.getContentView();
            LayoutParams lp = contentView.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;
                marginLayoutParams.topMargin = 0;
            }
        }
        // Returns the removed offset, or null if none was recorded; resetBottomOffset logs it.
        return sBottomOffsets.remove(this.mOverlayFrame);
    }

    /**
     * Debug builds throw at once; release builds report the exception with the bean and log its
     * stack trace, and the caller then returns early.
     */
    private void reportError(String str, DialogInfoBean dialogInfoBean) {
        IllegalStateException illegalStateException = new IllegalStateException(str);
        if (DebugLog.isDebugMode()) {
            throw illegalStateException;
        }
        ErrorReporter.report(illegalStateException, "dialogInfoBean:" + dialogInfoBean);
        DebugLog.logError("OverlayFrameLayer", Log.getStackTraceString(illegalStateException));
    }

    private void performDismiss() {
        // Cleared first so a second dismiss() call returns before anything here runs again.
        this.mShowing = false;
        this.mDelayedDismissTask = postDelayedDismissTask();
        // The close animation object is shared, so each dismissal replaces the previous listener.
        this.mCloseAnimation.setAnimationListener(new AnimationListener() {
            private void finishDismiss() {
                onDismissFinished();
            }

            public void onAnimationEnd(Animation animation) {
                // A null task means the 300 ms fallback already finished the dismissal.
                if (mDelayedDismissTask == null) {
                    return;
                }
                TaskExecutor.removeCallbacks(mDelayedDismissTask);
                // Cancels the fallback and finishes on a later main-loop message instead of inside
                // the animation callback; 8 hides the content as View.GONE.
                TaskExecutor.post(() -> finishDismiss());
                mContentView.setVisibility(8);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        if (this.mUseStackAnimation) { // 实现堆栈效果延迟动画
            OverlayFrameSyncHelper.getInstance().syncGlobalMask(false, this, this.mContentView, this.mCloseAnimation);
        } else {
            // Without stack animation the background is hidden at once; the sync helper path
            // handles the mask and animation itself.
            hideBackground2();
            this.mContentView.setVisibility(View.VISIBLE);
            this.mContentView.startAnimation(this.mCloseAnimation);
        }
        sShowingStack.remove(this);
        DialogRegistry.getInstance().dismissDialog(this.mDialogInfoBean, this);
    }

    public void setCenterVertically(boolean centerVertically) {
        this.mCenterVertically = centerVertically;
    }

    public void setUseStackAnimation(boolean useStackAnimation) {
        this.mUseStackAnimation = useStackAnimation;
    }

    /**
     * 设置content在overlayFrame中的竖直位置，会改变view的布局。
     *
     * @param gravity {@link Gravity#BOTTOM}  {@link Gravity#TOP}  {@link Gravity#CENTER}
     */
    private void setContentGravity(@IntRange final int gravity) {
        LayoutParams layoutParams = this.mContentView.getLayoutParams();
        FrameLayout.LayoutParams frameLayoutParams;
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
            // Only FrameLayout params are changed; other params are set back unchanged.
            frameLayoutParams.gravity ^= Gravity.VERTICAL_GRAVITY_MASK;
            if (frameLayoutParams.gravity == -1) {
                frameLayoutParams.gravity = gravity;
            } else {
                frameLayoutParams.gravity |= gravity;
            }
        }
        this.mContentView.setLayoutParams(layoutParams);
    }

    /**
     * 返回弹窗的调度成员
     */
    @Override
    public DialogRegulator.DocileMember getDocileMember() {
        return mDocileMember;
    }

    /**
     * Clears the stored offset now, then on the next message recomputes the bottom margin,
     * rechecks centering after 50 ms and runs the callback; clearing first means setBottomOffset
     * finds no record and recomputes.
     */
    public void resetBottomOffset(final Runnable runnable) {
        DebugLog.e("OverlayFrameLayer", "checkResetBottomOffset " + clearBottomOffset());
        TaskExecutor.post(new Runnable() {

            public void run() {
                setBottomOffset(OverlayFrameDialog.this.getBottomOffset());
                scheduleCenterCheck(50);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });

    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public Context getDialogContext() {
        return getContext();
    }

    @Override
    public DialogInfoBean getDialogInfoBean() {
        return mDialogInfoBean;
    }

    @Override
    public void handleDismiss() {

    }

    /**
     * Called when the regulator lets the dialog show: the subclass hook runs first, then the
     * listener.
     */
    @Override
    public void handleReallyShow() {
        onReallyShow();
        if (this.mReallyShowListener != null) {
            this.mReallyShowListener.onReallyShow(this);
        }
    }

    /**
     * Same order as handleReallyShow: hook first, then listener.
     */
    @Override
    public void handleSuspend() {
        onSuspend();
        if (this.mSuspendListener != null) {
            this.mSuspendListener.onSuspend(this);
        }
    }

    @Override
    public boolean isShowing() {
        return this.mShowing;
    }

    /**
     * Returns the margin it wrote, or 0 when the overlay is null, the stored value already matches
     * the current margin, or a cast or null error occurs.
     */
    public int setBottomOffset(final int bottomOffset) {
        if (this.mOverlayFrame != null) {
            try {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.mOverlayFrame.getLayoutParams();
                Integer num = sBottomOffsets.get(this.mOverlayFrame);
                Rect rect = new Rect();
                this.mOverlayFrame.getGlobalVisibleRect(rect);
                // Starts from the screen height and replaces it with the menu card's height, or in
                // multi-window mode with the card's visible bottom; the card's top becomes the
                // shared multi-window offset.
                int displayHeight = SystemUtils.getScreenHeight(AppState.getContext());
                View menuCardView = TopFragmentProvider.getCurrentDelegate().getMenuCard();
                int height = menuCardView == null ? 0 : SystemUtils.getScreenHeight(AppState.getContext()) - menuCardView.getHeight();
                boolean navBarShow = menuCardView != null && menuCardView.getHeight() != SystemUtils.getScreenHeight(AppState.getContext());
                if (menuCardView != null) {
                    displayHeight = menuCardView.getHeight();
                    if (SystemUtils.isInMultiWindowMode(getFragmentOrDefault().getActivity())) {
                        Rect rect2 = new Rect();
                        menuCardView.getGlobalVisibleRect(rect2);
                        displayHeight = rect2.bottom;
                        OverlayFrameSyncHelper.getInstance().setMultiWindowHeightOffset(rect2.top);
                        DebugLog.log("OverlayFrameLayer", "setBottomOffset rectMenuCard:" + rect2);
                    } else {
                        OverlayFrameSyncHelper.getInstance().setMultiWindowHeightOffset(0);
                    }
                }
                this.mDisplayHeight = displayHeight;
                this.mLastRect = rect;
                // Recomputes only when nothing is recorded or the margin has changed since it was
                // recorded.
                if (num == null || num.intValue() != marginLayoutParams.bottomMargin) {
                    // Subtracts the gap already below the overlay. Bottom offset 300, display 2000
                    // and rect bottom 1900 give 200; a rect bottom of 2100 gives 400, clamped to
                    // 300. A gap larger than the offset yields a negative margin.
                    int offset = bottomOffset - (displayHeight - rect.bottom);
                    if (offset > bottomOffset) {
                        offset = bottomOffset;
                    }
                    marginLayoutParams.bottomMargin = offset;
                    sBottomOffsets.put(this.mOverlayFrame, Integer.valueOf(offset));
                    DebugLog.e("OverlayFrameLayer", String.format("setBottomOffset navigationBarHeight:%s displayHeight:%s rect.bottom:%s offset:%s  navBarShowHeight:%s navBarShow:%s", Integer.valueOf(height), Integer.valueOf(displayHeight), Integer.valueOf(rect.bottom), Integer.valueOf(offset), Integer.valueOf(height), Boolean.valueOf(navBarShow)));
                    return offset;
                }
            } catch (ClassCastException e) {
                DebugLog.logException(e);
            } catch (NullPointerException e2) {
                DebugLog.logException(e2);
            }
        }
        return 0;
    }

    /**
     * 设置关闭时的事件
     *
     * @param dismissListener 关闭监听，为null时清除
     */
    public void setOnDismissListener(OnDismissListener dismissListener) {
        // What 67 is the code OverlayHandler maps to OnDismissListener; a null handler after a
        // failed init clears the message.
        if (dismissListener != null && this.mHandler != null) {
            this.mDismissMessage = this.mHandler.obtainMessage(67, dismissListener);
        } else {
            this.mDismissMessage = null;
        }
    }

    public void setSuspended(boolean suspended) {
        this.mSuspended = suspended;
    }

    /**
     * The view is kept only after a successful init, while mRootContainer is set; null params make
     * showContent add the view without explicit params.
     */
    public void setContentView(@NonNull View view, @Nullable LayoutParams layoutParams) {
        if (this.mRootContainer != null) {
            this.mContentView = view;
            this.mContentView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stores the rect on the bean, then has the registry compute its intersections with other
     * dialogs.
     */
    public void setContentViewRect(Rect rect, View view) {
        this.mDialogInfoBean.setContentViewRect(rect);
        DebugLog.e("OverlayFrameLayer", "on setContentViewRect " + rect);
        DialogRegistry.getInstance().calculateRectIntersect(this.mDialogInfoBean, view);
    }

    public final void askShow() {
        this.askShowWithTimeout(300L);
    }

    /**
     * Authority defaults to 100 when the subclass has no DialogAuthorityAnnotation; the member is
     * enabled from shouldBlockAskShow before the display request, and the timeout is set after it.
     */
    public final void askShowWithTimeout(long timeouMs) {
        if (DebugLog.debugEnabled) {
            DebugLog.logFormat("DocileDialog", "askShowWillBeBlock, timeooutMs:%s", Long.valueOf(timeouMs));
        }
        this.mAskShowTimeoutMs = timeouMs;
        DialogAuthorityAnnotation dialogAuthorityAnnotation = (DialogAuthorityAnnotation) getClass().getAnnotation(DialogAuthorityAnnotation.class);
        float authority = dialogAuthorityAnnotation == null ? 100 : dialogAuthorityAnnotation.authority();
        this.mDocileMember.setQueueType(1);
        this.mDocileMember.setEnabled(shouldBlockAskShow());
        this.mDocileMember.requestDisplay(authority);
        this.mDocileMember.setBlockTimeout(timeouMs);
    }

    public void showBackground() {
        if (this.mBackgroundView != null) {
            this.mBackgroundView.setVisibility(View.VISIBLE);
            DebugLog.log("OverlayFrameLayer", "mCurrentOverlayFrameLayer setVisibility() " + this);
        }
    }

    public void show() {
        // A null fragment means construction stopped early, so instead of showing, a dismiss is
        // posted.
        if (mFragment == null) {
            TaskExecutor.post(this::dismiss);
            return;
        }
        // INVISIBLE keeps the overlay in layout, unlike GONE, so its bounds can be measured when
        // showContent runs.
        if (mOverlayFrame.getVisibility() == View.GONE) {
            mOverlayFrame.setVisibility(View.INVISIBLE);
        }
        // Refreshed here because the top fragment may have changed since construction.
        this.mDialogInfoBean.pageId = ActivityUtils.getPageId(getFragmentOrDefault());
        final OverlayFrameDialog self = this;
        TaskExecutor.post(new Runnable() {
            public void run() {
                self.showContent();
            }
        });
    }

    public String toString() {
        return "OverlayFrameLayer{mDialogInfoBean=" + this.mDialogInfoBean + "}" + super.toString();
    }

    private static final class OverlayHandler extends Handler {
        private final WeakReference<OverlayFrameInterface> mOverlay;

        public OverlayHandler(OverlayFrameInterface overlayFrameInterface) {
            this.mOverlay = new WeakReference<>(overlayFrameInterface);
        }

        /**
         * The weak reference may have been cleared, in which case listeners receive null.
         */
        public void handleMessage(Message message) {
            switch (message.what) {
                case 67:
                    ((OnDismissListener) message.obj).onDismiss((OverlayFrameInterface) this.mOverlay.get());
                    return;
                case 68:
                    ((OnCancelListener) message.obj).onCancel((OverlayFrameInterface) this.mOverlay.get());
                    return;
                case 69:
                    ((OnShowListener) message.obj).onShow((OverlayFrameInterface) this.mOverlay.get());
                    return;
                default:
                    return;
            }
        }
    }
}
