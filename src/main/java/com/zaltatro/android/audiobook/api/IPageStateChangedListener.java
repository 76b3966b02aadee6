package com.zaltatro.android.audiobook.api;

/**
 * 页面状态改变监听器
 */
public interface IPageStateChangedListener {
}
