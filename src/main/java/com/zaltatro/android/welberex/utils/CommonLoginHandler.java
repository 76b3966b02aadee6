/*
 * Singleton that holds one login callback between starting a login and receiving its outcome.
 * startLogin arms it with a callback, dispatchLoginResult forwards a result code to that callback
 * only while armed, and reset disarms it. Dispatch does not disarm by itself, so callbacks are
 * expected to call reset, as the invite bar does.
 */
package com.zaltatro.android.welberex.utils;

import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * @Description: 通过启动登录页。获取登录成功与否
 */
public class CommonLoginHandler {
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile CommonLoginHandler sCommonLoginHandler;
    private LoginCallback mLoginCallback;
    private AbsBaseActivity mLoginActivity = null;
    private boolean isWaitingForLogin = false;

    public static CommonLoginHandler getInstance() {
        if (sCommonLoginHandler == null) {
            synchronized (CommonLoginHandler.class) {
                if (sCommonLoginHandler == null) {
                    sCommonLoginHandler = new CommonLoginHandler();
                }
            }
        }
        return sCommonLoginHandler;
    }


    /**
     * A later call replaces any callback still waiting.
     */
    public void startLogin(LoginCallback callback) {
        isWaitingForLogin = true;
        setLoginCallback(callback);
    }

    /**
     * @param result   登录结果：1 成功，2 失败，3 取消
     * @param activity 当前Activity
     */
    public void dispatchLoginResult(int result, AbsBaseActivity activity) {
        // Results arriving without a pending startLogin are dropped, and codes other than 1, 2 and
        // 3 fall through the switch and are ignored.
        if (!isWaitingForLogin) {
            return;
        }
        switch (result) {
            case 1:
                mLoginCallback.onLoginSuccess(activity);
                break;
            case 2:
                mLoginCallback.onLoginFailed(activity);
                break;
            case 3:
                mLoginCallback.onLoginCanceled(activity);
                break;
        }
    }

    public void reset() {
        isWaitingForLogin = false;
        mLoginCallback = null;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    public interface LoginCallback {
        void onLoginSuccess(AbsBaseActivity absBaseActivity);

        void onLoginFailed(AbsBaseActivity absBaseActivity);

        void onLoginCanceled(AbsBaseActivity absBaseActivity);
    }
}
