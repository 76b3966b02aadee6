/*
 * Switches in-ear monitoring for a recorder wrapper between a hardware path run by the shared
 * EarBackUtil and a software path that sends numeric states to the IPriribexSongPlayerWrapper.
 * openEarBack is the entry point: it checks device support through isEarBackEnable and stores the
 * chorus flag in isNewEarBack. It then either opens EarBackUtil or calls openSoftEarBack, and on
 * close it shuts both paths. The constructor hands itself to EarBackUtil.init as a
 * PlayEarBackImpl, whose four callbacks turn into setEarBackState calls on the recorder. Every
 * method except the constructor first asks SwordProxy, and when switches5 is non-null and the
 * proxy reports isSupported, the proxy's result replaces the method body.
 */
package com.zaltatro.common.player.fxplayerAdapters;

import android.os.RemoteException;

import com.zaltatro.android.priribex.lyric.IPriribexSongPlayerWrapper;
import com.zaltatro.common.player.fxplayer.DeviceInfo;
import com.zaltatro.common.player.fxplayer.earback.EarBackUtil;
import com.zaltatro.common.player.fxplayer.earback.PlayEarBackImpl;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SupportUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.AppEnv;

public class EarBackHelper implements PlayEarBackImpl {
    private final String TAG = "EarBackHelper";
    /**
     * May be null, in which case each of the four soft-path callbacks does nothing.
     */
    private IPriribexSongPlayerWrapper mRecorder;
    private boolean mOpen;
    private EarBackUtil mEarBackUtil;
    /**
     * Set by openEarBack from isKtvChorus and passed as the second argument of every
     * setEarBackState call, so the callbacks always use the flag from the latest openEarBack call.
     */
    private boolean isNewEarBack;

    /**
     * If the first getInstance attempt fails and returns null, it is tried once more. If both
     * fail, mEarBackUtil stays null and openEarBack returns false. An exception from init is
     * reported and swallowed, so the helper is still constructed.
     */
    public EarBackHelper(IPriribexSongPlayerWrapper recorder) {
        mRecorder = recorder;
        mEarBackUtil = initEarBackUtil();
        if (null == mEarBackUtil) {
            mEarBackUtil = initEarBackUtil();
        }
        if (null != mEarBackUtil) {
            try {
                mEarBackUtil.init(this);
            } catch (Exception e) {
                KGUncaughtHandler.sendCrashToBugTree(e);
            }
        }
    }

    /**
     * Creates the shared EarBackUtil ahead of time only when DeviceInfo reports mobile type 2 or
     * 3. For other types, creation is left to the first EarBackHelper constructor.
     */
    public static void initEarBack() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(null, 457499917042735L).isSupported) {
            int mobileType = DeviceInfo.getMobileType(AppEnv.getContext());
            if (mobileType == 3 || mobileType == 2) {
                try {
                    EarBackUtil.getInstance(AppEnv.getApplicationContext());
                } catch (Exception e) {
                    KGUncaughtHandler.sendCrashToBugTree(e);
                }
            }
        }
    }

    /**
     * Returns the proxy's result or EarBackUtil.getInstance. A failure is reported to
     * KGUncaughtHandler and turned into null so the constructor can retry.
     */
    private EarBackUtil initEarBackUtil() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 457469852271656L);
            if (proxyResult.isSupported) {
                return (EarBackUtil) proxyResult.result;
            }
        }
        try {
            return EarBackUtil.getInstance(AppEnv.getApplicationContext());
        } catch (Exception e) {
            KGUncaughtHandler.sendCrashToBugTree(e);
            return null;
        }
    }

    /**
     * Logs at error level when debug logging is on, then delegates to openEarBack and discards its
     * boolean result.
     */
    public void changeEarBackWithMute(boolean open, boolean isKtvChorus) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(open, isKtvChorus, this, 457478442206250L).isSupported) {
            return;
        }
        if (DebugLog.isDebugEnabled()) {
            DebugLog.e("EarBackHelper", "changeEarBackWithMute open = " + open + ", isKtvChorus = " + isKtvChorus);
        }
        openEarBack(open, isKtvChorus);
    }

    /**
     * Returns false without changing any state when the device is unsupported or no EarBackUtil
     * exists, and true otherwise. For example, open=true with isKtvChorus=false reaches
     * openSoftEarBack and sends state 1 with flag false, while open=false calls EarBackUtil.close
     * and then sends state 0.
     */
    public boolean openEarBack(boolean open, boolean isKtvChorus) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(open, isKtvChorus, this, 457474147238953L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (!isEarBackEnable() || mEarBackUtil == null) {
            return false;
        }
        if (DebugLog.isDebugEnabled()) {
            DebugLog.e("EarBackHelper", "openEarBack open = " + open + ", isKtvChorus = " + isKtvChorus);
        }
        // Assigned before branching so that the soft-path calls below already carry the new flag.
        this.isNewEarBack = isKtvChorus;
        // The chorus case opens only the EarBackUtil path and leaves the recorder's soft state
        // unchanged.
        if (open & isEarBackEnable()) {
            if (isKtvChorus) {
                mEarBackUtil.open();
            } else {
                openSoftEarBack();
            }
        } else {
            // Closing shuts both paths no matter which one was opened.
            mEarBackUtil.close();
            closeSoftEarBack();
        }
        return true;
    }


    /**
     * Requires both that the model is not on the unsupported list and that headset support is
     * reported for the app context.
     */
    public static boolean isEarBackEnable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 457504212010536L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return !SupportUtils.isUnsupportedModel()
                && SupportUtils.isHeadsetSupported(AppEnv.getContext());
    }

    @Override
    public void closeSoftEarBack() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 457487032140844L).isSupported) {
            return;
        }
        // setEarBackState can throw RemoteException; it is printed and dropped, so the state
        // change is simply lost. Close and stop both send 0, open sends 1, and start mute play
        // sends 2.
        if (mRecorder != null) {
            try {
                mRecorder.setEarBackState(0, isNewEarBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openSoftEarBack() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 457482737173547L).isSupported) {
            return;
        }
        if (mRecorder != null) {
            try {
                mRecorder.setEarBackState(1, isNewEarBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startEarBackMutePlay() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 457491327108141L).isSupported) {
            return;
        }
        if (mRecorder != null) {
            try {
                mRecorder.setEarBackState(2, isNewEarBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopEarBackMutePlay() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 457495622075438L).isSupported) {
            return;
        }
        if (mRecorder != null) {
            try {
                mRecorder.setEarBackState(0, isNewEarBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
