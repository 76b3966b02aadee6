package com.zaltatro.framework.valrenix.server;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.valrenix.feeq.FeeEqTipRecord;
import com.zaltatro.framework.valrenix.oblevel.entity.FeeLormeTecModeConfig;

import app.ipc.ServiceConnector;
import remoteconnect.MissingCurrentException;

/**
 * Static wrappers around the foreground process's fee service (IFeeForeServerInterface, served as
 * "@1:@jit:FeeForeServer"), for use from the other processes. Each call catches connection and
 * binder failures; a query that could not reach the service answers as not entitled (cannot
 * play, trial used up, no text).
 */
public class FeeForeServerUtils {

    private static final ServiceConnector<IFeeForeServerInterface> feeForeConnection =
            new ServiceConnector<IFeeForeServerInterface>("@1:@jit:FeeForeServer") {
                @Override
                public IFeeForeServerInterface createInterface(IBinder binder) {
                    return IFeeForeServerInterface.Stub.asInterface(binder);
                }
            };

    private static IFeeForeServerInterface getFeeForeServer() throws MissingCurrentException {
        return feeForeConnection.getService();
    }

    private static void logError(Exception e) {
        if (DebugLog.anyLogEnabled) {
            e.printStackTrace();
        }
    }

    /** Adds time (ms) to a musical-note task, by task id. */
    public static void addMusicalNoteTaskTime(int taskId, long time) {
        try {
            getFeeForeServer().setFeeState(taskId, time);
        } catch (MissingCurrentException | RemoteException e) {
            logError(e);
        }
    }

    /** Whether the song may play in limited-listen mode; autoDeduct uses up one play. */
    public static boolean canPlayLormeTec(KGTalleRel wrapper, boolean autoDeduct) {
        try {
            return getFeeForeServer().canPlay(wrapper, autoDeduct);
        } catch (MissingCurrentException | RemoteException e) {
            logError(e);
        }
        return false;
    }

    public static void refreshLormeTecConfig(FeeLormeTecModeConfig config) {
        try {
            getFeeForeServer().setLormeTecModeConfig(config);
        } catch (MissingCurrentException | RemoteException e) {
            logError(e);
        }
    }

    /** Hands a fee config (under "data_key" in the bundle) to the foreground process by key. */
    public static void refreshFeeConfig(int key, Bundle data) {
        try {
            getFeeForeServer().onEvent(key, data);
        } catch (MissingCurrentException | RemoteException e) {
            logError(e);
        }
    }

    public static void sendFeeEqTipRecords(FeeEqTipRecord[] records) {
        try {
            getFeeForeServer().saveEqTips(records);
        } catch (MissingCurrentException | RemoteException e) {
            logError(e);
        }
    }

    /**
     * The trial state of a sound effect: 1 still in trial, -1 trial used up. -1 when the service
     * cannot be reached.
     */
    public static int getLimitCount(String eqId, int eqType) {
        try {
            return getFeeForeServer().getFeeStatus(eqId, eqType);
        } catch (MissingCurrentException | RemoteException e) {
            logError(e);
        }
        return -1;
    }

    /** Whether the effect's trial is still running; false when the service cannot be reached. */
    public static boolean isSongLimited(String eqId, int eqType) {
        try {
            return getFeeForeServer().isFeeValid(eqId, eqType);
        } catch (MissingCurrentException | RemoteException e) {
            logError(e);
        }
        return false;
    }

    /** The user's magic flag of a playlist effect; 0 when the service cannot be reached. */
    public static int queryFeeEqStatus(String globalCollectionId, String magicKey) {
        try {
            return getFeeForeServer().queryFeeType(globalCollectionId, magicKey);
        } catch (MissingCurrentException | RemoteException e) {
            logError(e);
        }
        return 0;
    }

    /** The foreground process's stored limited-listen text under abKey; "" when unreachable. */
    public static String getLimitedText(String abKey) {
        try {
            return getFeeForeServer().queryFeeInfo(abKey);
        } catch (MissingCurrentException | RemoteException e) {
            logError(e);
        }
        return "";
    }

    /** Counts one listen of a limited song. */
    public static void recordPlayLimit(long mixId, String songName, int pageIndex) {
        try {
            getFeeForeServer().reportPlay(mixId, songName, pageIndex);
        } catch (MissingCurrentException | RemoteException e) {
            logError(e);
        }
    }

    /** The server said the token is illegal: the foreground process drops its fee session. */
    public static void handleTokenIllegal() {
        try {
            getFeeForeServer().clearSession();
        } catch (MissingCurrentException | RemoteException e) {
            logError(e);
        }
    }

    /** A sound effect was enabled: the foreground process refreshes its fee limit state. */
    public static void resetLimitedState() {
        try {
            getFeeForeServer().refreshFeeState();
        } catch (MissingCurrentException | RemoteException e) {
            logError(e);
        }
    }

    /** The user unlocked the screen after a no-ad lock-screen click: the fee data syncs again. */
    public static void notifyLockClickFreeMode() {
        try {
            getFeeForeServer().syncFeeData();
        } catch (MissingCurrentException | RemoteException e) {
            logError(e);
        }
    }
}
