package com.zaltatro.ktv.delegate;

import android.view.View;

import com.zaltatro.common.base.ktvplayingbar.IKtvNotifyInterface;

/**
 * Each view call takes the bar view it acts on; attachView loads, showView shows and detachView
 * hides.
 */
public interface AbsDynamicLyricDelegate {

    /**
     *获取dynamicLyric监听接口
     */
    IKtvNotifyInterface getNotifyInterface();

    /**
     * 展示dynamicLyric
     */
    void showView(View bar);

    /**
     * 隐藏 dynamicLyric
     */
    void detachView(View bar);

    /**
     * 加载dynamicLyric view *
     */
    void attachView(View bar);

    void onDestroy();

    /**设置是否打开动态歌词**/
    void setDynamicLyricEnabled(boolean dynamicLyric);

    /** 展示视频 view: the opus has a video, so its video view is shown on the given bar. */
    void showVideoView(View bar);

    /** 隐藏视频 view: the opus has no video, so the bar's video view is hidden. */
    void hideVideoView(View bar);

}
