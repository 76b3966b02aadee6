package com.zaltatro.android.voicehelper;

import com.zaltatro.android.voicehelper.api.model.AuthResult;
import com.zaltatro.android.voicehelper.api.model.DeviceInfo;
import com.zaltatro.android.voicehelper.api.model.Result;

public interface AuthService {
    /**
     * Has no members of its own. It only carries the result type for the calls below.
     */
    interface AuthServiceCallback<T> {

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
