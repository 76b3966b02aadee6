/*
 * A smooth scroller that moves a RecyclerView toward a target item and, once the target view is
 * found, replaces the default alignment with the distance the snap helper reports. That distance
 * is covered by a decelerating animation whose length comes from a fixed per-pixel speed. The
 * layout manager is taken from the snap helper once, at construction. If either the helper or the
 * manager is missing, the inherited LinearSmoothScroller behaviour runs instead.
 */
package com.zaltatro.common.widget.layoutmanager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Stretch_RecyclerView滚动类
 */

public class KGStretchScroller extends LinearSmoothScroller {

    private KGStretchSnapHelper snapHelper;

    /**
     * Taken from the snap helper in the constructor; it stays null when the helper is null.
     */
    private KGStretchGridLayoutManager layoutManager;

    public KGStretchScroller(Context context, @NonNull KGStretchSnapHelper snapHelper) {
        super(context);
        this.snapHelper = snapHelper;
        // The @NonNull annotation is not enforced at runtime, so a null helper is still possible
        // and leaves both fields null.
        if (snapHelper != null) {
            this.layoutManager = snapHelper.getStretchLayoutManager();
        }
    }

    /**
     * Example: at 400 dpi, 100 / 400 gives 0.25 ms per pixel, so 800 px take 200 ms at linear
     * speed before calculateTimeForDeceleration lengthens the time for the decelerate curve.
     */
    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(displayMetrics, this, 543940428594229L);
            if (proxy.isSupported) {
                return ((Float) proxy.result).floatValue();
            }
        }
        //滚动一个像素所需的毫秒数
        return 100f / displayMetrics.densityDpi;
    }

    @Override
    public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(targetView, state, action, this, 543936133626932L).isSupported) {
            return;
        }

        //第一步：计算从当前View位置到即将停靠的位置需要滚动的滚动距离
        if (snapHelper == null || layoutManager == null) {
            // Without a helper or a manager, the default alignment of LinearSmoothScroller is
            // used.
            super.onTargetFound(targetView, state, action);
        } else {

            // Index 0 of the returned array is the horizontal distance and index 1 the vertical
            // one.
            int[] outDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetView);
            int dx = outDistance[0];
            int dy = outDistance[1];

            //做一个减速动画
            int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));

            if (DebugLog.getReportLogEnabled()) {
                //从当前Item移动到最终停留的Item 需要的滚动距离
                DebugLog.logDebug("KGStretchScroller: onTargetFound, dx = " + dx + ", time = " + time);
            }

            // The time comes from the larger of the two axes; a zero distance gives a time of 0,
            // and the action is then left unchanged, so no extra scroll is queued.
            if (time > 0) {
                //参数1：代表横向滚动的距离
                //参数2：代表纵向滚动的距离
                //参数3：代表动画持续的时间
                //参数4：代表插值器
                action.update(dx, dy, time, mDecelerateInterpolator);
            }
        }
    }

}
