/*
 * Extends RingtoneFeeTask with an optional KGFile, a nullable SongKeyEntity callback, a success
 * listener and several flags. The constructor and the setters fill these. Each setter returns
 * without storing its value when SwordProxy reports the call as supported.
 */
package com.zaltatro.framework.valrenix;

import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.filemanager.entity.KGFile;
import app.calredex.info.SongKeyEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RingtoneFeeTaskV3 extends RingtoneFeeTask {

    private boolean hasFile = false;
    private boolean paused = false;
    private boolean autoCheck = true;

    private KGFile file;

    @Nullable
    private SongKeyEntity callback;

    private OnSuccessListener successListener;
    /**
     * state starts at 0 and retryTimes at 1. Both are public and can be changed by any caller.
     */
    public int state = 0;
    public int retryTimes = 1;
    private int errorCode = 0;

    /**
     * hasFile records whether a file was given. The song's status is copied through setStatus, so
     * a null song throws NullPointerException.
     */
    public RingtoneFeeTaskV3(KGSong song, KGFile file) {
        super(song);
        this.file = file;
        if (file != null) {
            hasFile = true;
        }
        this.setStatus(song.getStatus());
    }

    @Override
    public void setDirectDownload(boolean paused) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(paused), this, 360880332848167L).isSupported) {
            return;
        }
        this.paused = paused;
    }

    public void setCallback(@Nullable SongKeyEntity callback) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callback, this, 360888922783265L).isSupported) {
            return;
        }
        this.callback = callback;
    }

    public void setSuccessListener(OnSuccessListener successListener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(successListener, this, 360893217750562L).isSupported) {
            return;
        }
        this.successListener = successListener;
    }

    public void setAutoCheck(boolean autoCheck) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(autoCheck), this, 360884627815968L).isSupported) {
            return;
        }
        this.autoCheck = autoCheck;
    }

    /**
     * Declares no methods, so it works only as a type for successListener.
     */
    public interface OnSuccessListener {
    }
}
