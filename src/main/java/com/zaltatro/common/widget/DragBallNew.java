/*
 * Holds a floating ball view that places itself once along the right side of its parent, offset
 * down from the top by a shared margin, and is moved by translation rather than by layout
 * position. UIView computes that start position on its first onLayout, and the margin is a static
 * field shared by every instance. The static helpers give DragBallNewUIViewRunnable the animator
 * and a translate call for edge snapping. They also give DragBallNewAnimatorListener the view, so
 * it can hide the ball when an animation ends.
 */
package com.zaltatro.common.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 拖球，内部集成了吸边效果
 */
public class DragBallNew {
    private UIView uiView;

    static UIView getUiView(DragBallNew ball) {
        return ball.uiView;
    }
    
    @SuppressLint("AppCompatCustomView")
    static class UIView extends FrameLayout {
        /**
         * Static, so it is computed once by the first instance to lay out and reused by all later
         * ones; zero or less means it is not yet computed.
         */
        private static int bottomMargin;
        private ValueAnimator animator;
        /**
         * Any value above -1 marks the first placement as pending; it is set to -1 after
         * placement, so later layouts keep the position a drag gave the view.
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
        public void onLayout(boolean changed, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int left, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int top
                , @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int right, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // 仅在首次布局时定位
            if (pendingOffset > -1) {
                View parent = (View) getParent();
                int parentWidth = parent.getMeasuredWidth();//需要在调用 布局之后 才能获取到宽度
                parent.getMeasuredHeight();
                // 间距只计算一次，所有实例共用
                if (bottomMargin <= 0) {
                    bottomMargin = getResources().getDimensionPixelSize(R.dimen.kg_common_18dp) + PlayerUtils.getBottomHeight(getContext(), false, false, false);
                }
                // Unlike DragBall, the vertical offset is the margin itself, measured from the
                // top. With a margin of 150 the ball starts 150 px below the parent's top edge,
                // whatever the parent's height.
                int offsetLeft = bottomMargin;
                int safeWidth = SystemUtils.dipToPx(81);
                // Example: parent width 1080, view width 200, and dipToPx(81) returning 243 give x
                // = 1080 - 243 = 837. The 81dp floor keeps a narrow view from hugging the right
                // edge.
                translateTo(parentWidth - Math.max(getMeasuredWidth(), safeWidth), offsetLeft);
                pendingOffset = -1;
            }
            
        }
        
        /**
         * Sets only the translation, leaving the layout bounds untouched. It returns early without
         * moving when the switch is set and the proxy reports the call handled.
         */
        private void translateTo(@FloatRange(from = Float.MIN_VALUE, to = Float.MAX_VALUE) float originX, @FloatRange(from = Float.MIN_VALUE, to = Float.MAX_VALUE) float originY) {
            if (SwordSwitches.switches6 != null) {
                if (SwordProxy.proxy2Arg(originX, originY, this, 558148180621361L).isSupported) {
                    return;
                }
            }
            
            setTranslationX(originX);
            setTranslationY(originY);
        }
    }
    
}
