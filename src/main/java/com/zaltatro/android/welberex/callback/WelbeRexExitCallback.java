package com.zaltatro.android.welberex.callback;

/**
 * 想要获取退出听友房结果的callback，请使用该接口 WelbeRexExitCallback
 */
public interface WelbeRexExitCallback {
}
