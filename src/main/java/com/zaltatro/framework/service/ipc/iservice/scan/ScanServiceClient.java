/*
 * Static facade that forwards song-scanning requests to a remote scanner service reached through a
 * binder. Each public method first lets SwordProxy answer: when SwordSwitches.switches4 is
 * non-null and the proxy result is supported, that result is returned, or the method simply
 * returns, without touching the service. Otherwise getSongScannerService looks the binder up by
 * name through ServiceBridge on every call, and the method forwards its arguments to it.
 * RemoteException and MissingCurrentException are caught and printed, and the method returns a
 * fixed fallback value instead of throwing, so a failure looks like an ordinary return of that
 * value.
 */
package com.zaltatro.framework.service.ipc.iservice.scan;

import android.os.RemoteException;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.SpecialFileInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import remoteconnect.MissingCurrentException;

/**
 * Holds no fields, so no state is kept between calls; each call resolves the service again.
 */
public class ScanServiceClient {
	/**
	 * Returns the service's song count, or 0 when the service is missing or the call throws, so 0
	 * also stands for failure.
	 */
	public static int getSongCount() {
        // Proxy hook: the boxed Integer in result.result is unboxed and returned in place of the
        // remote call; the same pattern opens every method below with its own key.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 352032700086819l);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        try {
            return getSongScannerService().getSongCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MissingCurrentException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Asks the service to stop scanning; a failure is printed and swallowed, so the caller gets no
     * signal that a scan may still be running.
     */
    public static void cancelScan() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 352045584988710l).isSupported)
            return;
        try {
            getSongScannerService().stopScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MissingCurrentException e) {
            e.printStackTrace();
        }
    }

    public static void setScanPaused(boolean v) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(v, null, 351989750413345l).isSupported)
            return;
        try {
            // The flag v goes unchanged to the service's setAutoScan.
            getSongScannerService().setAutoScan(v);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MissingCurrentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two separate steps in this order: hour is passed to setScanPaused, then cancelScan runs only
     * when isCancel is false. Example: refreshScan(false, true) sends setAutoScan(true) then
     * stopScan(); refreshScan(true, false) sends only setAutoScan(false). Each step resolves the
     * service and swallows its own failure, so cancelScan still runs after a failed setScanPaused.
     */
    public static void refreshScan(boolean isCancel, boolean hour) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null && com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(isCancel, hour, null, 351994045380642l).isSupported)
            return;
        setScanPaused(hour);
        if (!isCancel)
            cancelScan();
    }

    /**
     * No caching: ServiceBridge.getBinder fetches the binder for the name on each call and
     * Stub.asInterface wraps it. A null service becomes MissingCurrentException, which every
     * public method in this class catches.
     */
    private static ISongScannerService getSongScannerService()
            throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 351976865510950l);
            if (result.isSupported)
                return (ISongScannerService) result.result;
        }
        ISongScannerService service = ISongScannerService.Stub
                .asInterface(ServiceBridge
                        .getBinder("@1:@jit:SongScanner"));
        if (service == null) {
            throw new MissingCurrentException(
                    "@1:@jit:SongScanner");
        }
        return service;
    }

    /**
     * Returns the service's array, or null on failure, so callers must null-check the result.
     */
    public static SpecialFileInfo[] getSpecialFiles() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 352041290021413l);
            if (result.isSupported)
                return (SpecialFileInfo[]) result.result;
        }
        try {
            return getSongScannerService().getSpecialFiles();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MissingCurrentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isScanning() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 352049879956007l);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        try {
            return getSongScannerService().isScanning();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MissingCurrentException e) {
            e.printStackTrace();
        }
        // On failure this reports true, as if a scan were still running, not false.
        return true;
    }

    /**
     * Forwards the path to the service's getFileId; 0 is returned when the call fails.
     */
    public static long getSongIdByPath(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 352011225249830l);
            if (result.isSupported)
                return ((Long) result.result).longValue();
        }
        try {
            return getSongScannerService().getFileId(path);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MissingCurrentException e) {
            e.printStackTrace();
        }
        return 0l;
    }

    public static void releaseScanner() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 352058469891105l).isSupported)
            return;
        try {
            getSongScannerService().release();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MissingCurrentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as insertSongWithFlag with menuflag -1; its own proxy hook runs first, then the hook
     * inside insertSongWithFlag.
     */
    public static long insertSong(KGFile file, final KGMusic old) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(file, old, null, 352024110152225l);
            if (result.isSupported)
                return ((Long) result.result).longValue();
        }
        return insertSongWithFlag(file, old, -1);
    }

    public static long insertSongWithFlag(KGFile file, final KGMusic old,
                                          int menuflag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(file, old, menuflag, null, 352028405119522l);
            if (result.isSupported)
                return ((Long) result.result).longValue();
        }
        try {
            // Both the file and the old entry are sent to the service's insertMusic together with
            // menuflag.
            return getSongScannerService().insertMusic(file, old, menuflag);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MissingCurrentException e) {
            e.printStackTrace();
        }
        // The failure value here is -1, unlike the 0 used by most other methods in this class.
        return -1;
    }

    /**
     * The three flags are passed to the service in the same order they are received.
     */
    public static void setScanOptions(boolean isSize, boolean isFilter,
                                      boolean isM4a) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null && com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(isSize, isFilter, isM4a, null, 351998340347939l).isSupported)
            return;
        try {
            getSongScannerService().setScanOptions(isSize, isFilter, isM4a);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MissingCurrentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the service's scanDirectory and returns its int; 0 on failure.
     */
    public static int scanFolder(String root, boolean isDelete, boolean needAll,
                                 boolean isFilter, boolean isSize) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(root, isDelete, needAll, isFilter, isSize, null, 351985455446048l);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        try {
            return getSongScannerService().scanDirectory(root, isDelete,
                    needAll, isFilter, isSize);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MissingCurrentException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Calls the service's startScan; failures are only printed.
     */
    public static void commitScan() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 351981160478247l).isSupported)
            return;
        try {
            getSongScannerService().startScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MissingCurrentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as queryFolderWithFlags with needAll set to false.
     */
    public static long queryFolder(String newPath, boolean isAuto,
                                   boolean isFilter) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(newPath, isAuto, isFilter, null, 352006930282533l);
            if (result.isSupported)
                return ((Long) result.result).longValue();
        }
        return queryFolderWithFlags(newPath, isAuto, isFilter, false);
    }

    public static long queryFolderWithFlags(String newPath, boolean isAuto,
                                            boolean isFilter, boolean needAll) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(newPath, isAuto, isFilter, needAll, null, 352019815184928l);
            if (result.isSupported)
                return ((Long) result.result).longValue();
        }
        try {
            // Maps to the service's insertSong with all four arguments; on failure 0 is returned,
            // not the -1 of insertSongWithFlag.
            return getSongScannerService().insertSong(newPath, isAuto,
                    isFilter, needAll);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MissingCurrentException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Both paths go to the service's countMatches and its int is returned; 0 on failure.
     */
    public static int moveFile(String srcPath, String descPath) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(srcPath, descPath, null, 352002635315236l);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        try {
            return getSongScannerService().countMatches(srcPath, descPath);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MissingCurrentException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
