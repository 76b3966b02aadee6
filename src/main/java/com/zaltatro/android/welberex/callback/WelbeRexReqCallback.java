package com.zaltatro.android.welberex.callback;

/**
 * 想要确保自己的请求一定回请求到该接口，请使用 WelbeRexReqCallback
 */
public interface WelbeRexReqCallback {
}
