/*
 * Single callback that delivers changed user information packed in a Bundle.
 */
package com.zaltatro.common.event;

import android.os.Bundle;

public interface UserInfoChangeBridge {
    void onUserInfoChanged(Bundle bundle);
}
