package com.zaltatro.common.useraccount;

import android.content.Intent;

/**
 * Verification callbacks. Credentials arrive as a token plus signDev, and codes arrive separately.
 */
public interface IEvleNiaVerifyLoginAccUtil {
    void onVerifyStart();
    void onVerifyCredentials(String token, String signDev);
    void onVerifyCode(String code);
    void onVerifyError(String msg);
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Frees what the util holds (dialogs, login observers) when its page goes; nothing by default. */
    default void release() {
    }
}
