package com.zaltatro.common.useraccount;

import android.content.Intent;

/**
 * SSA bind flow callbacks, including retry. Hosts forward onActivityResult too.
 */
public interface IEvleNiaForSSABindUtil {
    void onSsaBindStart();
    void onSsaBindCancel();
    void onSsaBindSuccess();
    void onSsaBindFinish();
    void onSsaBindRetry();
    void onSsaBindError(int errorType);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    /** Frees the auth helpers when the host page goes away (SsaBindHandler.release). */
    void release();
}
