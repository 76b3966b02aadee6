/*
 * Callback for one synthesis run, with separate hooks for start, success, failure, cancel and
 * finish, plus player status events carrying an info code and a Bundle.
 */
package com.zaltatro.android.app.player.aiusersong;

import android.os.Bundle;

public interface AiUserSongSynthesisHelper$ISynthesisCallBack {

    void onStart();

    void onSuccess();

    void onFailure();

    void onCancel();

    void onFinish();

    void onPlayerStatusEvent(int status, int info, Bundle obj);
}
