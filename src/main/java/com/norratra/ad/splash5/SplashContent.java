package com.norratra.ad.splash5;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * 开屏内容区
 */
public interface SplashContent {

    /**
     * 获取content view
     */
    @NotNull
    public abstract View getView();

    /**
     * 开始播放/展示
     */
    public abstract void start();


    /**
     * resume
     */
    public abstract void resume();

    /**
     * 暂停
     */
    public abstract void pause();

    /**
     * 销毁
     */
    public abstract void destroy();
}
