/*
 * Keeps one shared overlay mask (OverlayFrameInterface) in step with a stack of OverlayFrameDialog
 * instances, so the mask follows whichever dialog drives it. syncGlobalMask sets visibility at
 * once and posts globalMaskSyncDisplay. On show, that method records the dialog in frameStack and
 * contentViewToFrame and, if the mask is not yet showing, binds the mask to the dialog's frame
 * through showMaskWith; on hide, it rebinds to the new top dialog or clears the binding. A global
 * layout listener on the bound frame compares its visible rect with currentRect to hide the mask
 * while the page shifts and to show it again once the page settles. Menu-card scrolling, onResume
 * and the ON_RESUME event all lead to resetBottomOffset, which guards itself with resetPending
 * until refreshAfterConfigChange has measured the frames again.
 */
package com.zaltatro.framework.unifydialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.base.MenuCard;
import com.zaltatro.common.base.OverlayFrameInterface;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.page.framework.delegate.FragmentStackDelegate;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Stack;

import events.AiUserSongRequester;

public class OverlayFrameSyncHelper {

    private static final String DEFAULT_TAG = "OverlayFrameSyncHelper";

    /**
     * Replaced by getInstance whenever it is null or released; release also sets it back to null.
     */
    private static OverlayFrameSyncHelper sInstance;

    public AbsBaseActivity activity;

    /**
     * Set by attach and used unchecked on the show paths, so attach must run before any dialog is
     * synced.
     */
    OverlayFrameInterface overlayFrame;
    /**
     * Frame of the dialog now driving the mask; globalLayoutListener is registered on its
     * ViewTreeObserver, so the listener has to be removed before this field is reassigned.
     */
    private ViewGroup rootOverlayFrame;

    private final int MASK_COLOR = Color.parseColor("#99000000");
    private int maskBgColor = MASK_COLOR;

    private View contentView;
    /**
     * Last global rect used to size the mask; onGlobalLayout compares it with the frame's fresh
     * rect on every layout pass.
     */
    private Rect currentRect;
    private OverlayFrameDialog currentOverlayFrameLayer;

    private int multiWindowHeightOffset;
    /**
     * Last pixel offset reported by the menu card; any non-zero value stops globalMaskSyncDisplay
     * from showing the mask in step with the dialog.
     */
    private int pageOffsetPixels;

    /**
     * Set by resetBottomOffset and cleared only in refreshAfterConfigChange; while it is true,
     * further resets return early and onGlobalLayout skips the enter-animation replay.
     */
    private boolean resetPending;
    /**
     * Menu-intercept flag captured by maskShowWithRect before it forces the flag to true;
     * hideOverlay and clearBackgroundIfEmpty put it back.
     */
    private boolean savedNavState;
    /**
     * Set when a dialog is bound without its mask being shown, so that the ON_RESUME event runs
     * resetLayout later.
     */
    private boolean resumePending;
    private boolean layoutChanged;
    /**
     * Maps each shown content view to its dialog and the frame rect taken at show time; used to
     * find the dialog on a mask click, on dismissCurrent, and when rebinding to the next dialog.
     */
    private HashMap<View, Pair<OverlayFrameDialog, Rect>> contentViewToFrame = new HashMap<>();
    /**
     * Shown dialogs in push order; after a removal, the top one becomes the new mask driver.
     */
    private Stack<OverlayFrameDialog> frameStack = new Stack<>();

    private final View.OnClickListener maskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (OverlayFrameSyncHelper.this.contentView == null)
                return;
            // A mask click dismisses the bound dialog only when it reports itself suspended.
            Pair<OverlayFrameDialog, Rect> pair = contentViewToFrame.get(OverlayFrameSyncHelper.this.contentView);
            if (pair != null && pair.first != null && pair.first.isSuspended()) {
                DialogRegistry.getInstance().notifyDialogViewChanged(pair.first, false);
                pair.first.dismiss();
            }
        }
    };

    /**
     * Added to the current delegate in the constructor, but only when a delegate exists at that
     * time.
     */
    private ViewPagerFrameworkDelegate.MenuCardListener menuCardPageListener = new ViewPagerFrameworkDelegate.MenuCardListener() {
        @Override
        public void onMenuScrolled(MenuCard menuCard, int position, float positionOffset,
                                   int positionOffsetPixels) {
            super.onMenuScrolled(menuCard, position, positionOffset, positionOffsetPixels);
            DebugLog.logInfoWithStack(OverlayFrameSyncHelper.DEFAULT_TAG, "OnMenuCardPageListener onMenuCardPageScrolled position:" + position + " positionOffset:" + positionOffset + " positionOffsetPixels:" + positionOffsetPixels);

            // Stored even when no dialog is showing, so a later show can check it.
            pageOffsetPixels = positionOffsetPixels;
            if (released || (frameStack.size() == 0)) {
                return;
            }

            // Zero means the page has settled, so the layout is rebuilt; any other offset hides
            // the mask and background while the card moves.
            if (positionOffsetPixels == 0) {
                resetLayout();
            } else {
                hideOverlay();
                hideCurrentBackground();
            }
        }

        @Override
        public void onMenuStateChanged(MenuCard menuCard, int oldState, int newState) {
            super.onMenuStateChanged(menuCard, oldState, newState);
            DebugLog.logInfoWithStack(OverlayFrameSyncHelper.DEFAULT_TAG, "OnMenuCardPageListener onMenuCardPageSelected prevPosition:" + oldState + " curPosition:" + newState);
        }

        @Override
        public void onMenuSettled(MenuCard menuCard, int oldState, int newState) {
            super.onMenuSettled(menuCard, oldState, newState);
            DebugLog.logInfoWithStack(OverlayFrameSyncHelper.DEFAULT_TAG, "OnMenuCardPageListener onMenuCardPageSelectedAfterAnimation prevPosition:" + oldState + " curPosition:" + newState);
        }
    };
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        // True allows the replay and re-show branches; it is cleared when a replay is scheduled
        // and set again 300 ms after playEnterAnimation runs.
        boolean animationPending = true;

        private void resetAnimationPending() {
            animationPending = true;
        }

        private void playEnterAnimation() {
            DebugLog.logWarning(DEFAULT_TAG, "mCurrentFrameView onGlobalLayout playEnterAnimation");
            TaskExecutor.postDelayed(() -> resetAnimationPending(), 300);
            if (currentOverlayFrameLayer == null) {
                return;
            }
            // Attaches the dialog's background as the overlay header, then re-measures without
            // hiding the frames, because needResetScroller is false.
            overlayFrame.setHeaderView(currentOverlayFrameLayer.mBackgroundView);
            resetBottomOffset(false);
        }

        @Override
        public void onGlobalLayout() {
            if (released) {
                return;
            }
            Rect maskRect = null;

            if (rootOverlayFrame == null) {
                return;
            }
            maskRect = new Rect();
            // The frame's current on-screen rect, checked against currentRect in the steps below.
            boolean globalVisibleRect = rootOverlayFrame.getGlobalVisibleRect(maskRect);

            layoutChanged = false;
            if (currentRect != null) {

                // A stored rect that is not full width gives way to a full-width new one. Example
                // with screen width 1080: currentRect 200..1280 and maskRect 0..1080 makes
                // currentRect equal maskRect, so layoutChanged below ends up false.
                if ((currentRect.left != 0 || currentRect.right != SystemUtils.getScreenWidth()) && (maskRect.left == 0 && maskRect.right == SystemUtils.getScreenWidth())) {
                    currentRect = maskRect;
                }
                Rect lastRect = currentRect;

                // True when the horizontal edges moved or the stored rect does not span the whole
                // screen width.
                layoutChanged = (currentRect.left != maskRect.left || currentRect.right != maskRect.right
                        || currentRect.left != 0 || currentRect.right != SystemUtils.getScreenWidth());

                // When only the bottom moved, the new rect is adopted. lastRect still holds the
                // old rect, so the show branch below fails its bottom check on this pass.
                if (!layoutChanged && currentRect.bottom != maskRect.bottom) {
                    currentRect = maskRect;
                    DebugLog.logWarning(DEFAULT_TAG, "mCurrentFrameView onGlobalLayout mCurrentRect Change:" + currentRect);
                }

                if (currentOverlayFrameLayer == null) {
                    return;
                }
                float alpha = currentOverlayFrameLayer.mBackgroundView.getAlpha();
                DebugLog.logWarning(DEFAULT_TAG, "mCurrentFrameView onGlobalLayout showWith:" + currentRect + " alpha: " + alpha);

                // Alpha 0.1 serves as a marker: the next settled pass sees it and schedules the
                // enter replay.
                if (layoutChanged) {
                    hideOverlay();
                    hideCurrentBackground();
                    currentOverlayFrameLayer.mBackgroundView.setAlpha(0.1f);
                } else {
                    // Layout is stable and the background is visible, so the mask is shown and the
                    // menu card is told not to intercept touches.
                    if (lastRect.bottom == maskRect.bottom && alpha > 0.1f) {
                        overlayFrame.show();
                        FragmentStackDelegate mTopDelegate = TopFragmentProvider.getCurrentDelegate();
                        mTopDelegate.getMenuCard().setDisallowIntercept(true);
                    } else if (alpha == 0.1f && animationPending) {
                        animationPending = false;
                        if (resetPending) {
                            return;
                        }
                        hideOverlay();
                        hideCurrentBackground();
                        if (currentOverlayFrameLayer != null && currentOverlayFrameLayer.mOverlayFrame != null) {
                            currentOverlayFrameLayer.mOverlayFrame.setVisibility(View.INVISIBLE);
                        }
                        TaskExecutor.postDelayed(() -> playEnterAnimation(), 100);
                    } else if (animationPending) {
                        // Otherwise the mask is resized to the stored rect.
                        maskShowWithRect(currentRect);
                    }
                    showCurrentBackground();
                }

                DebugLog.logWarning(DEFAULT_TAG, "mCurrentFrameView onGlobalLayout:" + maskRect + " lastRect: " + lastRect + " globalVisibleRect:" + globalVisibleRect + "  mStack size:" +
                        frameStack.size() + " map size:" + contentViewToFrame.size() + " layoutChange:" + layoutChanged + " alpha: " + alpha);
            }
        }
    };
    private boolean released = false;

    public static OverlayFrameSyncHelper getInstance() {
        if (sInstance == null || sInstance.released) {
            sInstance = new OverlayFrameSyncHelper();
        }
        return sInstance;
    }

    /**
     * Each instance registers with EventBus and the menu card; release is the only place that
     * unregisters them.
     */
    public OverlayFrameSyncHelper() {
        EventBus.getDefault().register(this);
        registerMenuCardListener();
    }

    public int getPageOffsetPixels() {
        return pageOffsetPixels;
    }

    /**
     * Clears released, so an instance released earlier works again after attach.
     */
    public void attach(OverlayFrameInterface overlayFrame, AbsBaseActivity activity) {
        this.activity = activity;
        this.overlayFrame = overlayFrame;
        released = false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onResume() {
        resetLayout();
    }

    /**
     * Sets visibility at once and does the measuring in a posted task, after layout has run and
     * global rects are valid. A container that holds a single child is kept invisible until the
     * posted pass makes it visible.
     */
    public void syncGlobalMask(boolean show, OverlayFrameDialog dialog, View view, Animation animation) {

        if (dialog == null || released) {
            return;
        }

        final ViewGroup rootFrame = dialog.mRootContainer;
        //视图入栈时隐藏
        if (show && rootOverlayFrame != rootFrame) {
            view.setVisibility(View.INVISIBLE);
        }
        // The container that already drives the mask stays visible.
        if (show && rootOverlayFrame == rootFrame) {
            rootFrame.setVisibility(View.VISIBLE);
        }
        if (rootFrame.getChildCount() == 1 && show) {
            rootFrame.setVisibility(View.INVISIBLE);
        }
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                globalMaskSyncDisplay(show, dialog, view, animation);
            }
        });
    }

    private void globalMaskSyncDisplay(boolean show, OverlayFrameDialog dialog, View view, Animation animation) {

        ViewGroup rootFrame = dialog.mOverlayFrame;
        DebugLog.logDebugPair(DEFAULT_TAG, "globalMaskSyncDisplay show:" + show + " rootOverlayFrame:" + rootFrame + " contentView:" + view + "  mStack size:" +
                frameStack.size() + " map size:" + contentViewToFrame.size());
        if (rootFrame == null) {
            return;
        }
        // These views are made visible on both the show and the hide path.
        view.setVisibility(View.VISIBLE);
        rootFrame.setVisibility(View.VISIBLE);
        dialog.mRootContainer.setVisibility(View.VISIBLE);

        Rect rootViewRect = new Rect();
        // This rect is stored in contentViewToFrame and reused later when rebinding.
        rootFrame.getGlobalVisibleRect(rootViewRect);

        if (animation != null) {
            view.startAnimation(animation);
        }

        if (show) {
            Rect contentViewRect = new Rect();
            boolean contentViewVisible = view.getGlobalVisibleRect(contentViewRect);

            Rect rootOverlayFrameRect = new Rect();
            rootFrame.getGlobalVisibleRect(rootOverlayFrameRect);

            dialog.setContentViewRect(contentViewRect, view);
            contentViewToFrame.put(view, new Pair<>(dialog, rootViewRect));
            // Every shown dialog is recorded, but only the first, shown while the mask is hidden,
            // binds the mask below.
            frameStack.push(dialog);
            boolean backgroundBlocked = dialog.isBackgroundBlocked();


            DebugLog.logInfoWithStack(DEFAULT_TAG, "globalMaskSyncDisplay show rootOverlayFrameRect:" + rootOverlayFrameRect + " contentViewRect:" + contentViewRect);

            // The mask is shown at once only when the content view is visible, the page is not
            // offset, and the frame starts at x 0, or at x 0 or more for a background-blocked
            // dialog. Example: left 300 passes only when backgroundBlocked is true;
            // pageOffsetPixels 5 always fails.
            if (!overlayFrame.isShowing()) {
                //判断是否需要mask
                if (contentViewVisible && pageOffsetPixels == 0 && (rootOverlayFrameRect.left == 0 || backgroundBlocked && rootOverlayFrameRect.left >= 0)) {
                    //sync display
                    showMaskWith(rootFrame, view, rootViewRect, dialog, true);
                    overlayFrame.setHeaderView(dialog.mBackgroundView);
                    return;
                }
                // The dialog is bound without a background, its frame is hidden, and resumePending
                // lets the ON_RESUME event redo the layout.
                showMaskWith(rootFrame, view, rootViewRect, dialog, false);
                hideCurrentBackground();
                rootOverlayFrame.setVisibility(View.INVISIBLE);
                resumePending = true;
            }
        } else {
            OverlayFrameDialog closeTabDialog = null;
            try {
                // Stack.remove(Object) takes the dialog out wherever it sits, not only from the
                // top.
                frameStack.remove(dialog);
                contentViewToFrame.remove(view);

                if (frameStack.size() != 0) {
                    closeTabDialog = frameStack.peek();
                }
            } catch (EmptyStackException | IndexOutOfBoundsException exception) {
                DebugLog.logThrowable(exception);
            }

            // No dialog is left, so the binding, the content view and the overlay content are
            // cleared.
            if (closeTabDialog == null) {
                clearBackgroundIfEmpty();
                if (currentOverlayFrameLayer != null) {
                    if (rootOverlayFrame != null) {
                        removeLayoutListener();
                        rootOverlayFrame = null;
                    }
                    contentView = null;
                    currentOverlayFrameLayer = null;
                    if (overlayFrame != null) {
                        overlayFrame.setContentView(null);
                    }
                }
                return;
            }
            //查找新的全局蒙版驱动控制弹窗
            Pair<OverlayFrameDialog, Rect> targetPairData = contentViewToFrame.get(closeTabDialog.mContentView);

            // Rebinds only when the closing dialog was the current driver. The new driver gets no
            // mask resize, but its background is made fully opaque.
            if (targetPairData != null && rootFrame == rootOverlayFrame) {
                hideCurrentBackground();

                showMaskWith(targetPairData.first.mOverlayFrame, closeTabDialog.mContentView, targetPairData.second, targetPairData.first, false);

                targetPairData.first.mBackgroundView.setAlpha(1);
            } else {
                clearBackgroundIfEmpty();
            }
        }
    }

    /**
     * Moves the layout listener from the old frame to the new one. Removal must come before
     * rootOverlayFrame is reassigned, or the old frame keeps the listener. It then applies the
     * mask color to both the dialog background and the overlay.
     */
    private void showMaskWith(ViewGroup rootFrame, View contentView, Rect contentViewRect, OverlayFrameDialog overlayFrameLayer, boolean needBackground) {
        if (needBackground)
            maskShowWithRect(contentViewRect);

        DebugLog.logWarning(DEFAULT_TAG, "mGlobalMask showWith " + contentViewRect + "mInMultiWindowModeHeightOffset:" + multiWindowHeightOffset +
                " rootOverlayFrame:" + rootFrame + " contentView:" + contentView + " overlayFrameLayer :" + overlayFrameLayer + " needBgColor：" + needBackground);
        removeLayoutListener();
        rootOverlayFrame = rootFrame;
        currentOverlayFrameLayer = overlayFrameLayer;
        this.contentView = contentView;
        addLayoutListener();
        int fixedColor = maskBgColor;
        if (needBackground) {
            showCurrentBackground();
        }
        overlayFrameLayer.mBackgroundView.setBackgroundColor(fixedColor);
        overlayFrame.setBackgroundColor(fixedColor);
        overlayFrame.setContentView(rootFrame);
        overlayFrame.setOnOverlayClickListener(maskClickListener);
    }

    private void maskShowWithRect(Rect rect) {
        // The flag is saved before it is forced, so hideOverlay can restore the earlier value.
        savedNavState = TopFragmentProvider.getCurrentDelegate().isDisallowMenuIntercept();
        TopFragmentProvider.getCurrentDelegate().setDisallowMenuIntercept(true);
        overlayFrame.setGravity(multiWindowHeightOffset);
        // The overlay spans the vertical extent of the rect, from top to bottom.
        overlayFrame.setSize(rect.top, rect.bottom);
        if (rootOverlayFrame != null) {
            overlayFrame.setContentView(rootOverlayFrame);
            overlayFrame.setOnOverlayClickListener(maskClickListener);
            rootOverlayFrame.setVisibility(View.VISIBLE);
        }
        currentRect = rect;
        DebugLog.logInfoWithStack(DEFAULT_TAG, "maskShowWithRect " + rect);
    }

    public void setMultiWindowHeightOffset(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int offset) {
        multiWindowHeightOffset = offset;
    }

    private void resetLayout() {
        resetBottomOffset(true);
    }

    /**
     * Hides the mask and background, then asks each showing dialog to recompute its bottom offset.
     * Only the callback for the current driver schedules refreshAfterConfigChange, which clears
     * resetPending.
     */
    private void resetBottomOffset(boolean needResetScroller) {
        if (released || resetPending) {
            return;
        }
        resumePending = false;
        resetPending = true;
        removeLayoutListener();

        hideCurrentBackground();
        hideOverlay();

        if (OverlayFrameDialog.sShowingStack.size() <= 0) {
            return;
        }
        for (final OverlayFrameDialog dialog : OverlayFrameDialog.sShowingStack) {
            if (dialog == null) {
                continue;
            }
            // Dialogs whose fragment is no longer alive go through the hide path instead of being
            // re-measured.
            if (!dialog.getFragment().isAlive()) {
                globalMaskSyncDisplay(false, dialog, dialog.mContentView, null);
                continue;
            }
            if (needResetScroller) {
                // With needResetScroller set, each frame is hidden for 150 ms while it is
                // re-measured.
                dialog.mOverlayFrame.setVisibility(View.INVISIBLE);
                TaskExecutor.postDelayed(() -> showRootFrame(dialog), 150);
            }
            dialog.resetBottomOffset(new Runnable() {
                @Override
                public void run() {
                    if (dialog == currentOverlayFrameLayer) {
                        refreshAfterConfigChange(dialog, 50);
                    }
                }
            });
            DebugLog.logInfoWithStack(DEFAULT_TAG, "onActivityConfigChange resetBottomOffset showWith " + currentRect + " isInMultiWindowMode:" + SystemUtils.isInMultiWindowMode(activity));
        }
    }

    /**
     * Returns true whenever the overlay was showing, whether or not a bound dialog was found to
     * dismiss.
     */
    public boolean dismissCurrent() {
        if (overlayFrame != null && overlayFrame.isShowing()) {
            Pair<OverlayFrameDialog, Rect> targetPairData = contentViewToFrame.get(contentView);
            if (targetPairData != null && targetPairData.first != null) {
                targetPairData.first.isSuspended();
                targetPairData.first.dismiss();
            } else {
                clearBackgroundIfEmpty();
            }
            DialogRegistry.getInstance().notifyDialogViewChanged(currentOverlayFrameLayer, true);
            return true;
        }
        return false;
    }

    /**
     * After the delay, sizes the mask to the dialog frame's visible rect, registers the listener
     * again and ends the pending reset; it does nothing if no dialog is showing.
     */
    private void refreshAfterConfigChange(OverlayFrameDialog dialog, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int delay) {
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (OverlayFrameDialog.sShowingStack.size() == 0) {
                    return;
                }
                Rect overlay = new Rect();
                dialog.mOverlayFrame.getGlobalVisibleRect(overlay);
                OverlayFrameSyncHelper.this.maskShowWithRect(overlay);
                addLayoutListener();
                overlayFrame.setHeaderView(dialog.mBackgroundView);
                DebugLog.logInfoWithStack(DEFAULT_TAG, "onActivityConfigChange maskShowWithRect " + overlay + " isInMultiWindowMode:" + SystemUtils.isInMultiWindowMode(activity) + " mInMultiWindowModeHeightOffset:" + multiWindowHeightOffset + " windowBottomInset():" + NavigationBarCompat.getWindowBottomInset());
                resetPending = false;
            }
        }, delay);
    }

    /**
     * Unregisters from the bus and the menu card, hides everything and drops the singleton. Later
     * callbacks return early because released is true.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        released = true;
        hideOverlay();
        hideCurrentBackground();
        if (TopFragmentProvider.getCurrentDelegate() != null) {
            TopFragmentProvider.getCurrentDelegate().removeScrollListener(menuCardPageListener);
        }
        removeLayoutListener();
        activity = null;
        sInstance = null;
    }

    /**
     * Restores the menu-intercept flag that maskShowWithRect saved.
     */
    private void hideOverlay() {
        if (overlayFrame != null) {
            overlayFrame.hide();
        }
        FragmentStackDelegate mTopDelegate = TopFragmentProvider.getCurrentDelegate();
        if (mTopDelegate != null) {
            mTopDelegate.setDisallowMenuIntercept(savedNavState);
        }
    }

    private void registerMenuCardListener() {
        if (TopFragmentProvider.getCurrentDelegate() == null) {
            return;
        }
        TopFragmentProvider.getCurrentDelegate().addScrollListener(menuCardPageListener);
    }

    public void removeLayoutListener() {
        if (rootOverlayFrame != null) {
            rootOverlayFrame.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private void addLayoutListener() {
        if (rootOverlayFrame != null) {
            rootOverlayFrame.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private static void showRootFrame(OverlayFrameDialog dialog) {
        dialog.mOverlayFrame.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AiUserSongRequester event) {
        // Acts only when a dialog was bound without its mask and the event carries the ON_RESUME
        // value.
        if (resumePending && event.effectApplied.equals("ON_RESUME")) {
            resetLayout();
        }
    }

    /**
     * Acts only once frameStack is empty; it moves the last background into the overlay footer and
     * restores the saved intercept flag.
     */
    public void clearBackgroundIfEmpty() {
        if (frameStack.size() == 0) {
            if (overlayFrame != null && overlayFrame.isShowing() &&
                    currentOverlayFrameLayer != null &&
                    currentOverlayFrameLayer.mBackgroundView != null) {
                overlayFrame.setFooterView(currentOverlayFrameLayer.mBackgroundView);
                TopFragmentProvider.getCurrentDelegate().setDisallowMenuIntercept(savedNavState);
            }
        }
    }

    private void hideCurrentBackground() {
        if (currentOverlayFrameLayer != null) {
            // Delegates to the dialog's hideBackground2.
            currentOverlayFrameLayer.hideBackground2();
            DebugLog.logInfoWithStack(DEFAULT_TAG, "mCurrentOverlayFrameLayer hideBackground() " + currentOverlayFrameLayer);
        }
    }

    private void showCurrentBackground() {
        if (currentOverlayFrameLayer != null) {
            currentOverlayFrameLayer.showBackground();
            DebugLog.logInfoWithStack(DEFAULT_TAG, "mCurrentOverlayFrameLayer showBackground() " + currentOverlayFrameLayer);
        }
    }

}
