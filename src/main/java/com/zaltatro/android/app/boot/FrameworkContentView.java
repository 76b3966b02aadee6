/*
 * Hosts the main frame: a menu card that fills the view, a player container that is shown only in
 * landscape split mode, and an overlay ViewStub kept as the top child. Each onMeasure runs
 * updateLandScape, which asks the listener whether landscape is allowed, stores that in
 * PaneWidthHelper's shared state, and has applyLayoutSize recompute pane widths when the mode or
 * size changed. If anything changed it measures a second time. In split mode the pane widths come
 * from PaneWidthHelper, and left margins place the player on the left or right, either at once or
 * animated over 300 ms. First-face listeners run once, posted after the first dispatchDraw.
 */
package com.zaltatro.android.app.boot;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;

import app.res.StringRes2;
import app.res.ViewRes;

import com.zaltatro.common.base.MenuCard;
import com.zaltatro.common.base.OverlayFrameInterface;
import com.zaltatro.common.base.PaneWidthHelper;
import com.zaltatro.page.FrameworkCallbacks;

import java.util.ArrayList;

import animation.AnimationHelper;
import frame.OverlayHolder;

/**
 * 主框架内容视图：包含菜单卡片、分栏时的播放器容器以及浮层。
 */
public class FrameworkContentView extends FrameLayout {
    private final int menuCardId = ViewRes.dividerViewRes;
    private MenuCard menuCard;
    private FrameLayout playerLayout;
    private OverlayHolder overlayHolder;
    /**
     * Set through setLandScapeEnable; while false, shouldLandScape always returns false.
     */
    private boolean landScapeEnabled;

    // 首次展示标识
    private boolean firstDrawPending = true;

    private ArrayList<FirstFaceListener> firstFaceListeners;
    private ValueAnimator widthAnimator;
    private OnLandScapeListener landScapeListener = null;

    // 记录上次是否开启了横屏，用于判断状态是否变化
    private boolean landScapeActive = false;
    // 记录上次屏幕尺寸，用于判断是否需要重新布局
    private int lastWidth = 0;
    private int lastHeight = 0;

    /**
     * Grows on every addView and is attached to the exception report in onMeasure, to show the
     * order in which children were added.
     */
    private final StringBuilder addRecord = new StringBuilder();

    public FrameworkContentView(Context context) {
        super(context);
        initViews(context);
        initViewStub(context);
    }

    private void initViews(Context context) {
        // menu
        menuCard = new MenuCard(context);
        menuCard.setId(menuCardId);
        // -1 is MATCH_PARENT for both dimensions, so the menu fills the view until split mode
        // narrows it.
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(-1, -1);
        addView(menuCard, menuParams);

        // player
        playerLayout = new FrameLayout(context);
        playerLayout.setId(ViewRes.iconViewRes);
        // Hidden at first; applyLayoutSize shows it only when the adaptive (landscape) mode is
        // active.
        playerLayout.setVisibility(GONE);
        int playerWidth = PaneWidthHelper.getCutWidth();
        FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(playerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(playerLayout, playerParams);
    }

    private void initViewStub(Context context) {
        // container
        ViewStub viewStub = new ViewStub(context);
        viewStub.setId(ViewRes.containerViewRes);
        viewStub.setLayoutResource(StringRes2.dialogTitleRes);
        viewStub.setVisibility(GONE);
        addView(viewStub);

        // overlayHolder is still null while the stub itself is added above, so that addView call
        // does not try to reorder it.
        overlayHolder = new OverlayHolder(viewStub);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // 记录添加过的子 View，便于测量异常时排查
        addRecord.append(" ")
                .append((child == null) ? Log.getStackTraceString(new Throwable()) : (child.getClass() + "id: " + child.getId()));

        if (getChildAt(getChildCount() - 1) instanceof ViewStub) {
            return;
        }
        // 保持浮层位于最上层
        if (overlayHolder != null && overlayHolder.stub != null) {
            // A child with the imageViewRes id is left above the overlay, without moving the stub.
            if (child != null && child.getId() == ViewRes.imageViewRes) {
                return;
            }
            // Removing the stub and adding it again moves it to the last index, so it draws above
            // the newly added child.
            removeView(overlayHolder.stub);
            addView(overlayHolder.stub);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (firstDrawPending) {
            // The flag is cleared before posting, so only the first draw schedules the listeners.
            // Posting runs them after the current frame rather than inside drawing.
            firstDrawPending = false;
            post(new FirstFaceRunnable());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean shouldLandScape() {
        // Landscape needs both the enable flag and a listener that allows it; with no listener the
        // answer is false.
        if (!landScapeEnabled) {
            return false;
        }
        if (landScapeListener != null) {
            return landScapeListener.isLandScapeAllowed();
        }
        return false;
    }

    /**
     * 更新横屏状态，状态发生变化时返回 true
     * <p>
     * 使用缓存机制：只有屏幕尺寸变化或状态变化时才重新计算
     */
    public boolean updateLandScape() {
        // The adaptive flag must be set before applyLayoutSize, because that method compares its
        // cached state against PaneWidthHelper.isAdaptive().
        PaneWidthHelper.setAdaptive(shouldLandScape());
        // Uses the size produced by the first super.onMeasure pass.
        return applyLayoutSize(getMeasuredWidth(), getMeasuredHeight());
    }

    // 运行首次展示回调，并清除回调列表。
    protected void runFirstFaceListeners() {
        if (firstFaceListeners != null) {
            int size = firstFaceListeners.size();
            for (int i = 0; i < size; i++) {
                firstFaceListeners.get(i).onFirstFace();
            }
            // Cleared so each registered listener fires only once.
            firstFaceListeners.clear();
        }
    }

    public MenuCard getMenuCard() {
        return menuCard;
    }

    public OverlayFrameInterface getOverlayFrame() {
        return overlayHolder;
    }

    /**
     * 获取播放器布局容器
     */
    public FrameLayout getPlayerLayout() {
        return playerLayout;
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        // While AnimationHelper reports an animation, the whole view is invalidated and returning
        // null stops the dirty rect from travelling further up the parent chain.
        if (AnimationHelper.getInstance().isAnimating()) {
            invalidate();
            return null;
        }
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // applyLayoutSize changes the children's layout params after the first pass, so the
            // children are measured again with the new widths and visibility.
            if (updateLandScape()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder("view 列表");
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view1 = getChildAt(i);
                if (view1 == null) {
                    sb.append(" null view index: ").append(i);
                } else {
                    sb.append(" ").append(view1);
                }
            }
            sb.append(" add record:").append(addRecord);
            FrameworkCallbacks.getInstance().getReporter().reportException(e, sb.toString());
        }
    }

    public void setLandScapeEnable(boolean enable) {
        landScapeEnabled = enable;
        // Requesting layout leads to onMeasure, which checks the landscape state again.
        requestLayout();
    }

    public void setOnLandScapeListener(OnLandScapeListener listener) {
        landScapeListener = listener;
    }

    /**
     * 设置播放器全屏显示
     */
    public void setPlayerFullScreen(boolean fullScreen) {
        if (playerLayout != null && playerLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerLayout.getLayoutParams();
            if (fullScreen) {
                // 全屏模式
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.leftMargin = 0;
            } else {
                // 恢复普通模式
                int paddingLeft = 0;
                // When the player is not on the left, its margin is the remaining width. For
                // example, with a remaining width of 700 and a cut width of 400, the player sits
                // from x=700 to 1100, right of the menu.
                if (!PaneWidthHelper.isEnabled()) {
                    paddingLeft = PaneWidthHelper.getRemainingWidth();
                }
                params.width = PaneWidthHelper.getCutWidth();
                params.leftMargin = paddingLeft;
            }
            playerLayout.requestLayout();
        }
    }

    public void setPlayerToLeftSide(boolean animate) {
        // The player gets margin 0 and the menu gets the cut width, so the menu starts right after
        // the player. setEnabled(true) records the player-left side even when the method below
        // returns early.
        animatePlayerLayout(0, PaneWidthHelper.getCutWidth(), animate);
        PaneWidthHelper.setEnabled(true);
    }

    public void setPlayerToRightSide(boolean animate) {
        int remainingWidth = PaneWidthHelper.getRemainingWidth();
        // This mirrors setPlayerToLeftSide: the menu goes to x=0 and the player starts after the
        // menu's remaining width.
        animatePlayerLayout(remainingWidth, 0, animate);
        PaneWidthHelper.setEnabled(false);
    }

    /**
     * 根据当前状态重新应用布局尺寸
     */
    private boolean applyLayoutSize(int width, int height) {
        if (playerLayout == null || menuCard == null) {
            return false;
        }

        // On the very first pass in non-adaptive mode, it only computes widths and caches the
        // size. It returns false, so no second measure happens and the listener is not called.
        if (!PaneWidthHelper.isAdaptive() && lastWidth == 0 && lastHeight == 0) {
            PaneWidthHelper.computeWidths(width, height);
            landScapeActive = false;
            lastWidth = width;
            lastHeight = height;
            return false;
        }

        // 检查是否需要更新
        if (landScapeActive == PaneWidthHelper.isAdaptive() && lastWidth == width && lastHeight == height) {
            return false;
        }
        // 更新横屏状态
        PaneWidthHelper.computeWidths(width, height);
        // The cached mode is updated together with the size, so the next identical pass stops at
        // the check above.
        boolean newLandScapeActive = landScapeActive = PaneWidthHelper.isAdaptive();
        lastWidth = width;
        lastHeight = height;

        if (newLandScapeActive) {
            // 横屏模式：设置左右分栏
            playerLayout.setVisibility(VISIBLE);

            FrameLayout.LayoutParams playerParams = (LayoutParams) playerLayout.getLayoutParams();
            playerParams.width = PaneWidthHelper.getCutWidth();
            FrameLayout.LayoutParams menuParams = (LayoutParams) menuCard.getLayoutParams();
            menuParams.width = PaneWidthHelper.getRemainingWidth();

            // isEnabled tells which side the player was last placed on; the move here is never
            // animated.
            if (PaneWidthHelper.isEnabled()) {
                // 播放器在左侧
                setPlayerToLeftSide(false);
            } else {
                // 播放器在右侧
                setPlayerToRightSide(false);
            }
        } else {
            // 竖屏模式：恢复全屏布局
            FrameLayout.LayoutParams menuParams = (LayoutParams) menuCard.getLayoutParams();
            menuParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            menuParams.leftMargin = 0;

            playerLayout.setVisibility(GONE);
        }

        // Notified on every applied change, including a size change that keeps the same mode.
        if (landScapeListener != null) {
            landScapeListener.onLandScapeChanged(newLandScapeActive);
        }
        return true;
    }

    /**
     * 根据目标状态执行布局动画或直接布局
     *
     * @param playerMarginLeft 播放器左侧边距
     * @param menuMarginLeft   菜单左侧边距
     * @param animationEnable  是否启用动画
     */
    private void animatePlayerLayout(int playerMarginLeft, int menuMarginLeft, boolean animationEnable) {
        // Margins are only moved in adaptive mode; in portrait, applyLayoutSize has already reset
        // the menu and hidden the player.
        if (!PaneWidthHelper.isAdaptive() || playerLayout == null || menuCard == null) {
            return;
        }
        // 取消正在进行的动画
        if (widthAnimator != null && widthAnimator.isRunning()) {
            // Cancelled so that two animators do not write the same margins; the new run starts
            // from the current positions.
            widthAnimator.cancel();
        }

        if (animationEnable) {
            // 获取当前边距
            final int startPlayerMargin = playerLayout.getLeft();
            final int endPlayerMargin = playerMarginLeft;
            final int startMenuMargin = menuCard.getLeft();
            final int endMenuMargin = menuMarginLeft;

            widthAnimator = ValueAnimator.ofFloat(0, 1);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();

                    // Interpolates linearly in the animated fraction. For example, a start of 0,
                    // an end of 700 and a fraction of 0.5 give a margin of 350.
                    int newPlayerMargin = (int) (startPlayerMargin + (endPlayerMargin - startPlayerMargin) * fraction);
                    FrameLayout.LayoutParams playerParams = (LayoutParams) playerLayout.getLayoutParams();
                    playerParams.leftMargin = newPlayerMargin;
                    playerLayout.requestLayout();

                    int newMenuMargin = (int) (startMenuMargin + (endMenuMargin - startMenuMargin) * fraction);
                    FrameLayout.LayoutParams menuParams = (LayoutParams) menuCard.getLayoutParams();
                    menuParams.leftMargin = newMenuMargin;
                    menuCard.requestLayout();
                }
            });
            widthAnimator.setDuration(300);
            widthAnimator.start();
        } else {
            // 直接设置布局参数
            FrameLayout.LayoutParams playerParams = (LayoutParams) playerLayout.getLayoutParams();
            playerParams.leftMargin = playerMarginLeft;
            playerLayout.requestLayout();

            FrameLayout.LayoutParams menuParams = (LayoutParams) menuCard.getLayoutParams();
            menuParams.leftMargin = menuMarginLeft;
            menuCard.requestLayout();
        }
    }

    public interface FirstFaceListener {
        void onFirstFace();
    }

    /**
     * Posted from dispatchDraw so the first-face listeners run on the next message-loop turn.
     */
    final class FirstFaceRunnable implements Runnable {
        @Override
        public void run() {
            runFirstFaceListeners();
        }
    }

    /**
     * 横屏状态变化监听器
     */
    public interface OnLandScapeListener {

        /**
         * Asked by shouldLandScape on every measure, so its answer can change the layout at any
         * time.
         */
        boolean isLandScapeAllowed();

        /**
         * 横屏状态变化时回调
         */
        void onLandScapeChanged(boolean isLandScape);
    }
}
