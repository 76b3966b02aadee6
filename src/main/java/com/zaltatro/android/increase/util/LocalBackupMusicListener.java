/*
 * Implements PtcBaseEntity with an onCompleted callback whose body does nothing.
 */
package com.zaltatro.android.increase.util;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class LocalBackupMusicListener implements PtcBaseEntity {
    public void onCompleted(boolean success) {
    }
}
