/*
 * Holds a floating ball view that places itself once near the bottom right of its parent and is
 * moved by translation rather than by layout position. UIView works out the start position on its
 * first onLayout, using a static bottom margin shared by every instance. The static helpers expose
 * the ball's view, its animator and a translate call. DragBallUIViewRunnable uses them to snap the
 * ball to an edge, and DragBallAnimatorListener uses them to hide it.
 */
package com.zaltatro.common.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 拖球，内部集成了吸边效果
 */
public class DragBall {
    /**
     * Read through getUiView by DragBallAnimatorListener, which hides this view when an animation
     * ends.
     */
    private UIView uiView;

    static UIView getUiView(DragBall ball) {
        return ball.uiView;
    }
    
    @SuppressLint("AppCompatCustomView")
    static class UIView extends FrameLayout {
        private ValueAnimator animator;
        /**
         * Static, so the first instance to lay out computes it and every later instance reuses it;
         * zero or less means it has not been computed yet.
         */
        private static int bottomMargin;
        /**
         * Any value above -1 means the start position is still pending; onLayout sets it to -1
         * after placing the view, so later layouts keep whatever translation a drag gave it.
         */
        private float pendingOffset;
        
        protected UIView() {
            super(null);
        }

        static ValueAnimator getAnimator(UIView view) {
            return view.animator;
        }
        
        static void moveTo(UIView view, float x, float y) {
            view.translateTo(x, y);
        }
        
        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // 仅在首次布局时定位到右下角
            if (pendingOffset > -1) {
                View parent = (View) getParent();
                int parentWidth = parent.getMeasuredWidth();//需要在调用 布局之后 才能获取到宽度
                int parentHeight = parent.getMeasuredHeight();
                // 底部间距只计算一次，所有实例共用
                if (bottomMargin <= 0) {
                    bottomMargin = getResources().getDimensionPixelSize(R.dimen.kg_common_18dp) + PlayerUtils.getBottomHeight(getContext(), false, false, false);
                }
                int offsetLeft = parentHeight - bottomMargin - getHeight();
                int safeWidth = SystemUtils.dipToPx(81);
                // Takes the larger of the view's width and the 81dp minimum, so a narrow view
                // still starts at least that far from the right edge.
                translateTo(parentWidth - Math.max(getMeasuredWidth(), safeWidth), offsetLeft);
                pendingOffset = -1;
            }
            
        }
        
        /**
         * Moves only the translation, so the layout bounds stay where the parent put them. When
         * the switch is set and the proxy reports the call handled, the view does not move.
         */
        private void translateTo(float originX, float originY) {
            if (SwordSwitches.switches6 != null) {
                if (SwordProxy.proxy2Arg(originX, originY, this, 547973402945584L).isSupported) {
                    return;
                }
            }
            
            setTranslationX(originX);
            setTranslationY(originY);
        }
    }
    
}
