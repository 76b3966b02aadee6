package com.zaltatro.android.voicehelper;

import com.zaltatro.android.voicehelper.api.model.AuthResult;
import com.zaltatro.android.voicehelper.api.model.DeviceInfo;
import com.zaltatro.android.voicehelper.api.model.Result;

public interface AuthService {
    /**
     * Told the reply of one call below: onSuccess with the parsed reply, onFail when the request
     * failed.
     */
    interface AuthServiceCallback<T> {
        void onSuccess(T result);

        void onFail();
    }

    /**
     * Returns nothing. The device info comes back through the callback.
     */
    void getDeviceInfo(int deviceType, AuthServiceCallback<Result<DeviceInfo>> callback);

    /**
     * Returns nothing. The authorization result comes back through the callback.
     */
    void authorize(
            int deviceType,
            int authVersion,
            String deviceSecret,
            String publicKey,
            String cryptoText,
            AuthServiceCallback<Result<AuthResult>> callback);
}
