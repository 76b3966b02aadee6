package com.zaltatro.android.app.voicehelper.debug;

/**
 * What FloatWindowManager holds of the running floating-window service (FloatWindowService sets
 * itself); nothing is called on it.
 */
public interface FloatCallBack {
}
