package com.norratra.ad.callback4;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * 点击拦截器
 */
public interface ClickInterceptor {

        /**
        * 是否拦截
        *
        * @param view View
        * @param eventType 事件类型
        * @return 是否拦截广告按钮处理逻辑
        */
       boolean shouldIntercept(@NotNull View view, @NotNull String eventType);

}
