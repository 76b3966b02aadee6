package com.zaltatro.framework.service.ipc.iservice.lyravataropr;

import android.os.RemoteException;

import com.zaltatro.android.app.entity.KgBluetoothDevice;
import com.zaltatro.android.lyric.LyricOffsetPrefs;
import com.zaltatro.common.player.manager.IKGLyricChangeListener;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.MediaProviderDao;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;

import remoteconnect.MissingCurrentException;
import track.TrackExtra;

/**
 * Static wrappers over the LyrAvatarOperator service (LyrAndAvatarOperation). Every call looks the
 * binder up again, and no call throws: a missing service or a failed call gives null / 0 / false,
 * and failures are printed only when debug logging is on. The offset helpers (saveOffset,
 * hasDeviceAvatar) work on the "LyricOffset" preferences directly, so the service can call them.
 */
public class LyrAvatarOperatorClient {

    private static final String SERVICE_NAME = "@2:@manual:LyrAvatarOperator";

    /** Whether the last saved offset applies to all songs (rather than to one lyric path). */
    private static final String KEY_APPLY_ALL = "LYR_OFFSET_APPLY_ALL";

    private static ILyrAvatarOperatorService getService() throws MissingCurrentException {
        ILyrAvatarOperatorService result = ILyrAvatarOperatorService.Stub.asInterface(ServiceBridge.getBinder(SERVICE_NAME));
        if (result == null) throw new MissingCurrentException(SERVICE_NAME);
        return result;
    }

    private static void log(Exception e) {
        if (DebugLog.debugEnabled) {
            e.printStackTrace();
        }
    }

    /** The current avatar (album art) path, null when unknown. */
    public static String getAvatarPath() {
        try {
            return getService().getAlbumArtPath();
        } catch (MissingCurrentException | RemoteException e) {
            log(e);
        }
        return null;
    }

    /** The current lyric path, null when unknown. */
    public static String getAvatarName() {
        try {
            return getService().getLyricPath();
        } catch (MissingCurrentException | RemoteException e) {
            log(e);
        }
        return null;
    }

    /** Clears the full-screen avatar path. */
    public static void clearAvatar() {
        try {
            getService().clearFullScreenArtPath();
        } catch (MissingCurrentException | RemoteException e) {
            log(e);
        }
    }

    /** Drops the current avatar request params, so the next change_avatar loads the avatar again. */
    public static void refreshAvatar() {
        try {
            getService().clearAvatarParams();
        } catch (MissingCurrentException | RemoteException e) {
            log(e);
        }
    }

    /** Sets the manual play offset (callers reset it to 0 on a song change). */
    public static void setAvatarId(long offset) {
        try {
            getService().setPlayOffset(offset);
        } catch (MissingCurrentException | RemoteException e) {
            log(e);
        }
    }

    /** The stored lyric offset; 0 without the service. */
    public static long getAvatarUserId() {
        try {
            return getService().getLyricOffset();
        } catch (MissingCurrentException | RemoteException e) {
            log(e);
        }
        return 0L;
    }

    /** The manual play offset; 0 without the service. */
    public static long getAvatarTimestamp() {
        try {
            return getService().getPlayOffset();
        } catch (MissingCurrentException | RemoteException e) {
            log(e);
        }
        return 0L;
    }

    /** The lyric list offset; 0 without the service. */
    public static long getAvatarVersion() {
        try {
            return getService().getListOffset();
        } catch (MissingCurrentException | RemoteException e) {
            log(e);
        }
        return 0L;
    }

    /** Registers a lyric offset listener for the given process; false when the service is missing or fails. */
    public static boolean registerLyricListener(IKGLyricChangeListener listener, int pid) {
        try {
            return getService().registerLyricChangeListener(listener, pid);
        } catch (MissingCurrentException | RemoteException e) {
            log(e);
        }
        return false;
    }

    /**
     * Saves the offset under key (a device mac when it applies to all songs, else a lyric path)
     * and records whether it applies to all. A real device's offset goes to the preferences; the
     * default key's and a lyric path's go to the lyric offset table, where LyrAndAvatarOperation
     * reads them.
     */
    public static void saveOffset(boolean applyAll, String key, boolean byDevice, long offset) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("Offset", "saveOffset applyAll:" + applyAll + ", byDevice:" + byDevice + ", key:" + key + ", offset:" + offset);
        }
        LyricOffsetPrefs.getPrefs().putBoolean(KEY_APPLY_ALL, applyAll);
        if (byDevice && !"::default_mac::".equals(key)) {
            LyricOffsetPrefs.putOffset(key, offset);
        } else if (MediaProviderDao.getByPath(key) != null) {
            MediaProviderDao.updateOffsetByPath(key, offset);
        } else {
            TrackExtra record = new TrackExtra();
            record.setLabel(key);
            record.setSize(offset);
            MediaProviderDao.insert(record);
        }
    }

    /** Whether the saved offset applies to all songs; false when nothing was saved. */
    public static boolean hasDeviceAvatar(KgBluetoothDevice device) {
        return LyricOffsetPrefs.getPrefs().getBoolean(KEY_APPLY_ALL, false);
    }
}
