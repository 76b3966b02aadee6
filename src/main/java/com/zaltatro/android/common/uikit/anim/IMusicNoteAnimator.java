/*
 * Contract for an animation that moves between two points: callers set the duration, the start and
 * end points and an optional listener, then call start, and may cancel it.
 */
package com.zaltatro.android.common.uikit.anim;

import android.animation.Animator;
import android.graphics.PointF;

import androidx.annotation.IntRange;

public interface IMusicNoteAnimator {

    /**
     * 设置动画时间
     */
    void setDuration(@IntRange(from = 0) long duration);

    /**
     * 设置起始点和结束点
     */
    void setPoints(PointF startPoint, PointF endPoint);

    /**
     * 设置动画监听
     */
    void setAnimatorListener(Animator.AnimatorListener animatorListener);

    /**
     * 开始动画
     */
    void start();

    /**
     * 取消动画
     */
    void cancel();
}
