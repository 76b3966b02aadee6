/*
 * Drops clicks that come too soon. onClick passes a click on to the subclass's onThrottledClick
 * only when more than intervalMillis has passed since the last click it passed on, and only a
 * click that is passed on resets the timer.
 */
package com.zaltatro.ktv.android.common.activity;

import android.view.View;

/**
 * 点击防抖：距上一次回调超过设定间隔的点击才会回调
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private long intervalMillis = 500L; // 默认限制时间为500毫秒，单位毫秒
    private long lastClickTime = 0L; // 上一次点击的时间戳

    /**
     * 无参构造函数，用于创建具有默认间隔的对象。
     */
    public ThrottledClickListener() {

    }

    /**
     * 有参构造函数，用于创建具有指定间隔的对象。
     *
     * @param intervalMillis 间隔时间（毫秒）
     */
    public ThrottledClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * 封装方法的抽象方法，供子类实现。
     *
     * @param view 当前触发点击事件的View。
     */
    public abstract void onThrottledClick(View view);

    /**
     * 实现View.OnClickListener接口中的onClick方法。
     *
     * @param v 当前触发点击事件的View。
     */
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater. With 500 ms, clicks at 1000 and 1500 pass only the first,
        // since 1500 - 1000 is not above 500. The very first click passes because lastClickTime
        // starts at 0.
        if (currentTime - lastClickTime > intervalMillis) {
            lastClickTime = currentTime;
            onThrottledClick(v);
        }
    }
}
