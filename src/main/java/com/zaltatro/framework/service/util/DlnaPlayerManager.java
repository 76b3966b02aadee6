/*
 * Manages casting playback to DLNA media renderers. startComponents brings up a local HTTP file
 * server and a UPnP device manager on a background thread. searchRenderer collects renderers into
 * a shared device list. buildDlnaPlayer, connectDlnaUri or findAndSwitchToDlna turn a chosen
 * device into a media renderer and a delegate player. switchToDlnaPlayer then marks the manager as
 * switched, attaches a listener that forwards renderer events to the main KGPlayerManager, and can
 * replay the current song there. The device list is guarded by the byte-array lock, and a
 * scheduler removes devices that report themselves overdue, switching back to local playback when
 * the connected renderer is among them.
 */
package com.zaltatro.framework.service.util;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dlna.FileRequestHandler;
import dlna.qrcode.QrDlnaInfo;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.module.dlna.IDLNADevice;
import com.zaltatro.common.module.dlna.IDeviceOverdue;
import com.zaltatro.common.module.dlna.IDlnaPlayerManager;
import com.zaltatro.common.module.dlna.IHTTPServer;
import com.zaltatro.common.module.dlna.IMediaRenderer;
import com.zaltatro.common.module.dlna.ISSDPDeviceSearcher;
import com.zaltatro.common.module.dlna.IUPnPDeviceManager;
import com.zaltatro.common.module.dlna.SSDPSearchInfo;
import com.zaltatro.common.module.dlna.tools.IDLNATools;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.IPlayerManager;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.setting.DefaultPrefs;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DlnaPlayerManager implements IDlnaPlayerManager {
    /**
     * Singleton set by getInstance; only the KGPlayerManager passed on the first call is kept, and
     * arguments on later calls are ignored.
     */
    public static DlnaPlayerManager instance;
    private final String logTag = "KGDlnaPlayerManager";
    protected Context context;
    protected WorkScheduler scheduler;

    /**
     * Static cache of devices keyed by uuid, shared by all instances; getCachedDevices copies it
     * and buildDlnaPlayer removes entries from it, both under lock.
     */
    protected static HashMap<String, IDLNADevice> deviceCache = new HashMap<String, IDLNADevice>();

    /**
     * Result of the last loadDataSource call on the delegate; it stays unchanged when no delegate
     * exists, because that path returns before assigning.
     */
    public boolean dataSourceLoaded = false;

    /**
     * Zero-length array used only as a monitor for the device list, deviceCache and
     * activeSearchId. getDeviceList synchronizes on the manager itself instead, which is a
     * different monitor.
     */
    public byte[] lock;
    /**
     * Created lazily by getDeviceList; go through that method rather than this field, which is
     * null before the first call.
     */
    public List<IDLNADevice> deviceList;
    /**
     * Renderer built from the chosen device; createDlnaPlayer reads it, so every connect path
     * assigns it before creating the delegate.
     */
    public IMediaRenderer mediaRenderer;

    /**
     * Delegate player that talks to the renderer; null means no renderer is connected, which is
     * what hasPlayer tests.
     */
    public IDlnaPlayerManager dlnaPlayer;
    public IHTTPServer fileServer;

    public IUPnPDeviceManager upnpDeviceManager;
    private KGPlayerManager kgPlayer;

    private final boolean forceLocal = false;

    private FileRequestHandler fileHandler = new FileRequestHandler() {

    };

    /**
     * True while instruction 11 is pending on the scheduler, so repeated searches do not queue
     * extra overdue checks; the handler clears it when the check runs.
     */
    public volatile boolean searchScheduled = false;
    /**
     * Read by isSearchActive; in this class only clearSearchInfo writes it, always setting it
     * false.
     */
    public volatile boolean searchActive = false;
    /**
     * True after switchToDlnaPlayer finds a delegate; cleared by switchToLocalPlayer and
     * releaseComponents. It gates getDlnaPlayerName, getDlnaPlayerUuid and getUsingDevice.
     */
    public boolean switchedToDlna = false;


    /**
     * Source of search ids. It starts at 1, so no id handed out is 0, which activeSearchId uses to
     * mean no search is running.
     */
    private long searchSeq = 1;
    /**
     * Id of the running searchRenderer call, or 0; written under lock and volatile so that polling
     * callers see the reset.
     */
    private volatile long activeSearchId = 0;

    /**
     * Attached to the delegate by switchToDlnaPlayer; each callback logs and forwards to kgPlayer,
     * so the main player sees renderer events as its own.
     */
    private IPlayStateListener playStateListener = new PlayStateListenerAdapter() {
        @Override
        public void onError(int what, int extra) throws RemoteException {
            if (DebugLog.debugEnabled){
                DebugLog.logDebugPair(logTag,"onError: what = " + what + ", extra = " + extra);
            }

            super.onError(what, extra);
            // 1001: the DLNA device was lost
            if (what == 1001) {
                // The current renderer is removed before forwarding, so the UI gets the removal
                // broadcast; the null checks cover a delegate that is gone or has no renderer.
                if (dlnaPlayer != null && dlnaPlayer.getMediaRenderer() != null) {
                    String uuid = (dlnaPlayer.getMediaRenderer()).getUuid();
                    if (DebugLog.debugEnabled){
                        DebugLog.logDebugPair(logTag,  "onError: by DLNA device lost, remove "
                                    + uuid);
                        }
                    removeDevice(uuid);
                }
            }
            // Forwarded for every error code, including 1001, after any device removal.
            kgPlayer.onError(what, extra);
        }


        @Override
        public void onCompletion() throws RemoteException {
            if (DebugLog.debugEnabled){
                DebugLog.logDebugPair(logTag,  "onCompletion");
            }
            kgPlayer.onCompletion();
        }

        @Override
        public void onPrepared() throws RemoteException {
            if (DebugLog.debugEnabled){
            DebugLog.logDebugPair(logTag,  "onPrepared");
            }
            super.onPrepared();
            kgPlayer.onPrepared();
        }

        @Override
        public void onSeekComplete() throws RemoteException {
            if (DebugLog.debugEnabled){
            DebugLog.logDebugPair(logTag,  "onSeekComplete");
            }
            super.onSeekComplete();
            kgPlayer.onSeekComplete();
        }
    };

    /**
     * Creates the scheduler but starts no network components; startComponents must run before
     * searchRenderer has a device manager to use.
     */
    public DlnaPlayerManager(KGPlayerManager kgPlayer) {
        this.lock = new byte[0];
        this.context = AppState.getContext();
        this.scheduler = new OverdueCheckScheduler("KGDlnaPlayerManager");
        this.kgPlayer = kgPlayer;
    }

    /**
     * Shared path for a renderer that disappeared: it removes the device from the list and, when
     * playback is on DLNA and the given id contains the connected device's uuid, switches the main
     * player to local and shows a message. The contains test lets a full USN string match a bare
     * uuid.
     */
    private void onDeviceLost(String uuid, String reason) {
        if (DebugLog.debugEnabled){
            DebugLog.logDebugPair(logTag,  "DLNA device " + reason + ", remove " + uuid);
        }

        removeDevice(uuid);
        if (isSwitchedToDlna() && uuid.contains(dlnaPlayer.getMediaRenderer().getDevice().getUuid())) {
            if (DebugLog.debugEnabled){
            DebugLog.logDebugPair(logTag,  "PlaybackServiceUtil.switchToLocalPlayer");
            }

            KGPlayerManager.getInstance().switchToLocalPlayer();
            KGPlayerManager.getInstance().showMessage(
                    this.context.getString(R.string.info_play_dlan_device_lost));
        }
    }

    /**
     * KGPC  连接失败后发送广播
     */
    private void sendLinkFailBroadcast() {
        // connectDlnaUri sends this when the scan cannot be parsed or when no renderer or player
        // can be built; the reason text comes from resources.
        Intent intent = new KGIntent("com.zaltatro.android.action.kgpc_link_fail");
        intent.putExtra("key_kgpc_link_fail_reason",
                AppState.getContext().getResources().getString(R.string.kgpc_link_fail_tip_not_same_network));
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Reports failure instead of throwing: a null server or any exception from start yields false,
     * which makes the port loop in startComponents try the next port.
     */
    private boolean tryStartHttpServer(IHTTPServer httpServer) {
        if (DebugLog.debugEnabled){
            DebugLog.logDebugPair(logTag,  "startHttpServer");
        }

        if (httpServer == null) {
            return false;
        }

        try {
            httpServer.start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Every forwarding method checks this, so with no renderer connected, calls are ignored or
     * return 0 or false.
     */
    private boolean hasPlayer() {
        return dlnaPlayer != null;
    }

    /**
     * Double-checked creation on the class monitor, so concurrent first calls construct a single
     * manager.
     */
    public static DlnaPlayerManager getInstance(KGPlayerManager kgPlayer) {
        if (instance == null) {
            synchronized (DlnaPlayerManager.class) {
                if (instance == null) {
                    instance = new DlnaPlayerManager(kgPlayer);
                }
            }
        }
        return instance;
    }

    private void sendBroadcast(Intent intent) {
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Tries the scanned addresses from the last one backwards and selects the first one that yields a device.
     */
    @Nullable
    public static IDLNADevice pickDevice(@NonNull QrDlnaInfo info) {
        // Example: with three addresses, index 2 is tried first; if it yields nothing and index 1
        // yields a device, lastIndex becomes 1 and that device is returned. An empty array returns
        // null without calling findDevice.
        String[] addresses = info.getUrls();
        for (int i = addresses.length - 1; i >= 0; i--) {
            IDLNADevice device = IDLNATools.findDevice(addresses[i]);
            if (device != null) {
                info.setLastIndex(i);
                return device;
            }
        }
        return null;
    }

    /**
     * Handles instruction 11, the overdue check; searchRenderer queues it first and the handler
     * then requeues it.
     */
    private class OverdueCheckScheduler extends WorkScheduler {
        public OverdueCheckScheduler(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(WorkInstruction instruction) {
            super.handleInstruction(instruction);
            switch (instruction.what) {
                case 11:
                    // Drops any other queued check so that only the one requeued below stays
                    // pending.
                    removeInstructions(11);
                    searchScheduled = false;
                    int searchDelay = 0;
                    int shortestDelay;
                    ArrayList<String> tobeRemove = new ArrayList<String>();
                    // Overdue devices are only collected while iterating; removing them inside
                    // this for-each would modify the list being iterated, so removal happens after
                    // the loop.
                    synchronized (lock) {
                        for (IDLNADevice device : getDeviceList()) {
                            if (!(device instanceof IDeviceOverdue)) {
                                continue;
                            }

                            IDeviceOverdue overdue = (IDeviceOverdue) device;
                            if (overdue.isOverdue()) {
                                tobeRemove.add(device.getUuid());
                            } else {
                                // Keeps the smallest positive remaining time; devices that do not
                                // implement IDeviceOverdue are never checked.
                                shortestDelay = overdue.getRemainingSeconds();
                                if (shortestDelay > 0
                                        && (searchDelay == 0 || shortestDelay < searchDelay)) {
                                    searchDelay = shortestDelay;
                                }
                            }
                        }
                    }

                    for (String uuid : tobeRemove) {
                        DlnaPlayerManager.this.onDeviceOverdue(uuid);
                    }

                    // Example: remaining times of 30 and 12 seconds give searchDelay 12; the 2
                    // second margin makes it 14, so the next check runs in 14000 ms. With no
                    // positive remaining time no check is queued, and searchScheduled stays false
                    // so the next searchRenderer queues one.
                    if (searchDelay != 0) {
                        searchDelay += 2;
                        if (DebugLog.debugEnabled){
                            DebugLog.logDebugPair(logTag,  "check dlna alive in " + searchDelay + " seconds");
                        }

                        sendEmptyInstructionDelayed(11, searchDelay * 1000);
                    }
                    break;
            }
        }
    }

    private void onDeviceOverdue(String uuid) {
        onDeviceLost(uuid, "Overdue");
    }

    /**
     * Stops the file server, delegate and device manager but keeps the references, unlike
     * onDlnaFunctionChanged, which also sets them to null; switchedToDlna is cleared last.
     */
    public void releaseComponents() {
        PlayerLogger.logDebug(logTag, "releaseDLNAComponent");
        if (this.fileServer != null) {
            this.fileServer.stop();
        }

        if (dlnaPlayer != null) {
            dlnaPlayer.release();
        }

        if (this.upnpDeviceManager != null) {
            this.upnpDeviceManager.stop();
        }

        this.switchedToDlna = false;
    }

    /**
     * usn may be a full USN or a bare uuid; a device matches when usn contains or equals its uuid.
     * Only the first match is removed, and the break ends the for-each before it would continue
     * over a modified list. A null or empty usn does nothing.
     */
    public void removeDevice(String usn) {
        if (TextUtils.isEmpty(usn)) {
            return;
        }
        synchronized (lock) {
            List<IDLNADevice> curList = getDeviceList();
            if (curList != null && !curList.isEmpty()) {
                for (IDLNADevice device : curList) {
                    if (usn.contains(device.getUuid())
                            || usn.equals(device.getUuid())) {
                        // MV_DLNA_REMOVE is set only on removals from this method; the other
                        // removal broadcasts carry only DLNA_REMOVE.
                        Intent intent1 = new KGIntent("com.zaltatro.android.dlna_device_remove");
                        intent1.putExtra("DLNA_REMOVE", usn);
                        intent1.putExtra("MV_DLNA_REMOVE", true);
                        sendBroadcast(intent1);
                        curList.remove(device);
                        break;
                    }
                }

                if (curList.isEmpty()) {
                }
            }
        }
    }

    /**
     * Lets at most one search run at a time, using activeSearchId. A second caller returns without
     * searching; with searchAll it first polls every 100 ms until the running search ends. The
     * first caller, with searchAll, empties the device list except the connected renderer and
     * broadcasts a removal for every other device before searching.
     */
    public void searchRenderer(boolean searchAll) {
        if (DebugLog.debugEnabled){
        DebugLog.logDebugPair(logTag,  "begin searchRenderer");
        }
        long searchId = 0;
        // Fetched before taking lock; getDeviceList synchronizes on the manager, not on lock.
        List<IDLNADevice> curDeviceList = getDeviceList();
        synchronized (lock) {
            if (activeSearchId != 0) {
               if (DebugLog.debugEnabled){
               DebugLog.logDebugPair(logTag,  "meet other searchRenderer");
               }
                searchId = activeSearchId;
            } else {
                activeSearchId = searchSeq++;
                if (searchAll) {
                    String connectedDeviceUUID = getDlnaPlayerUuid();
                    IDLNADevice connectedDevice = null;
                    for (IDLNADevice dev : curDeviceList) {
                        String devUUID = dev.getUuid();
                        // getDlnaPlayerUuid returns an empty string when not switched, so then no
                        // device with a non-empty uuid is kept.
                        if (devUUID.equals(connectedDeviceUUID)) {
                            connectedDevice = dev;
                        } else {
                            Intent intent2 = new KGIntent("com.zaltatro.android.dlna_device_remove");
                            intent2.putExtra("DLNA_REMOVE", dev.getUuid());
                            sendBroadcast(intent2);
                        }
                    }

                    curDeviceList.clear();
                    if (connectedDevice != null) {
                        curDeviceList.add(connectedDevice);
                    }
                }
            }
        }

        // Duplicate callers return here, before the try, so their finally never resets the
        // activeSearchId owned by the first caller.
        if (searchId != 0) {
            if (searchAll) {
                while (true) {
                    synchronized (lock) {
                        if (activeSearchId != searchId) {
                            break;
                        }
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                    }
                }
            }
           if (DebugLog.debugEnabled){
              DebugLog.logDebugPair(logTag,
                    "stop duplicate searchRenderer");
           }
            return;
        }

        try {
            if (this.upnpDeviceManager != null) {
               if (DebugLog.debugEnabled){
               DebugLog.logDebugPair(logTag,  "search begin");
               }

                this.upnpDeviceManager.search(new IUPnPDeviceManager.UpnpDeviceFoundCallback() {

                    @Override
                    public void onDeviceTimeout() {
                        if (DebugLog.debugEnabled){
                              DebugLog.logDebugPair(logTag,
                                "searchRenderer: onDeviceTimeout");
                        }
                    }

                }, true);

                // Queues the first overdue check one second after a search starts, unless one is
                // already pending.
                if (!searchScheduled) {
                    searchScheduled = true;
                    scheduler.sendEmptyInstructionDelayed(
                            11, 1000);
                }
               if (DebugLog.debugEnabled){
               DebugLog.logDebugPair(logTag,  "exit searchRenderer");
               }
                return;
            }

           if (DebugLog.debugEnabled){
               DebugLog.logErrorPair(logTag,
                    "mUPnPDeviceManager is null");
           }
        } finally {
            // Runs on every exit of the first caller, including a null device manager or a thrown
            // exception, so polling callers stop waiting and later calls can search.
            synchronized (lock) {
                activeSearchId = 0;
            }
        }
    }

    /**
     * Sends an SSDP search for MediaRenderer devices with fixed arguments and callbacks that only
     * log; the whole call runs under lock, so list operations by other threads wait until it
     * returns.
     */
    public void searchForIcon() {
        synchronized (lock) {
            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair(logTag, "searchRendererForIcon");

            if (this.upnpDeviceManager == null) {
                return;
            }

            this.upnpDeviceManager.getSearcher().search(
                    "urn:schemas-upnp-org:device:MediaRenderer:1",
                    new ISSDPDeviceSearcher.SSDPPackageReceivedCallback() {

                        @Override
                        public void onSSDPPackageReceived(String pack) {
                        }

                        @Override
                        public void onDeviceStartTimeout() {
                            if (DebugLog.debugEnabled)
                                DebugLog.logDebugPair(logTag,
                                        "searchRendererForIcon: start timeout");
                        }

                        @Override
                        public void onDeviceRecieveTimeout() {
                            if (DebugLog.debugEnabled)
                                DebugLog.logDebugPair(logTag,
                                        "searchRendererForIcon: receive timeout");

                        }
                    }, false, 5000);
            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair(logTag,
                        "searchRendererForIcon: end icon search");
        }
    }

    /**
     * Returns true as soon as the work is queued; the server and device manager are created later
     * on the background thread, so they may still be null right after this returns.
     */
    public boolean startComponents() {
       if (DebugLog.debugEnabled){
       DebugLog.logDebugPair(logTag,  "startDLNAComponent");
       }

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int port = 8601;
                // tries the ports 8602 to 8607 until a file server starts
                do {
                    // The pre-increment makes the first port 8602. A null server ends the attempts
                    // and leaves fileServer null, so getFileServerUrl then returns an empty
                    // string.
                    fileServer = IDLNATools.createHttpServer(++port);
                    if (fileServer == null) {
                        break;
                    }

                    // This /file path is the one getFileServerUrl builds into its URL.
                    fileServer.addHandler("/file", fileHandler);
                    DebugLog.logDebugPair(logTag,  "startDLNAComponent: mDLNAFileServer.toString() = " +
                            fileServer.toString() + ", mDLNAFileServer.getPort() = " + fileServer.getPort());
                    if (tryStartHttpServer(fileServer)) {
                        break;
                    }
                } while (port - 8601 <= 5);

                // Created whether or not a file server started; a null manager ends setup before
                // the SSDP callback is registered.
                upnpDeviceManager = IDLNATools.createDeviceManager();
                if (upnpDeviceManager == null) {
                    return;
                }

                upnpDeviceManager.start();

                upnpDeviceManager.setPackageReceivedCallback(new ISSDPDeviceSearcher.SSDPPackageReceivedCallback() {

                    @Override
                    public void onSSDPPackageReceived(String pack) {
                        if (DebugLog.debugEnabled){
                        DebugLog.logDebugPair(logTag,  "onSSDPPackageReceived: pack = " +
                                pack);
                        }
                    }

                    @Override
                    public void onDeviceStartTimeout() {
                        if (DebugLog.debugEnabled){
                        DebugLog.logDebugPair(logTag,
                                "startDLNAComponent: start timeout");
                        }
                    }

                    @Override
                    public void onDeviceRecieveTimeout() {
                        if (DebugLog.debugEnabled){
                        DebugLog.logDebugPair(logTag,
                                "startDLNAComponent: receive timeout");
                        }
                    }
                });
            }
        });
        return true;
    }

    /**
     * Only does work when a delegate was already built by buildDlnaPlayer, connectDlnaUri or
     * findAndSwitchToDlna; otherwise it returns false and switchedToDlna ends false.
     */
    public boolean switchToDlnaPlayer(boolean autoPlay) {
       if (DebugLog.debugEnabled){
        DebugLog.logDebugPair(logTag,  "switchToDLNAPlayer 连接dlna设备");
       }

        if (dlnaPlayer != null) {
            // Wake mode and play mode are both set to 1 before the listener is attached.
            dlnaPlayer.setWakeMode(this.context, 1);

            this.switchedToDlna = true;
            kgPlayer.setPlayMode3(1);
            List<KGTalleRel> playlist = kgPlayer.getPlaylist();
            dlnaPlayer.addPlayStateListener(playStateListener);

            if (autoPlay && playlist != null) {
                if (playlist.size() > 0) {
                    // Replays the main player's current media on a background thread with a fixed
                    // play reason; with no current media an exception report with fixed codes is
                    // filed instead. The play-state broadcast goes out in both cases.
                    BackgroundExecutor.getInstance().execute(
                            new Runnable() {

                                @Override
                                public void run() {
                                    KGTalleRel lastSong = kgPlayer.getCurrentMedia();
                                    if (lastSong != null) {
                                        kgPlayer.setPlayReason(44);
                                        kgPlayer.playMedia(lastSong, true);
                                    } else {
                                        ERM.getInstance().report(11600063, 108);
                                    }

                                    kgPlayer.onPlayerAction("com.zaltatro.android.music.playstatechanged");
                                }
                            });
                }
            }
        }

        // Recomputed here so the flag also ends false when no delegate existed.
        this.switchedToDlna = (dlnaPlayer != null);
        return dlnaPlayer != null;
    }

    /**
     * Releases and drops the delegate. mediaRenderer stays set, but getDlnaPlayerName and
     * getDlnaPlayerUuid return empty because switchedToDlna is now false.
     */
    public boolean switchToLocalPlayer() {
       if (DebugLog.debugEnabled){
        DebugLog.logDebugPair(logTag,  "switchToLocalPlayer");
       }

        if (dlnaPlayer != null) {
            dlnaPlayer.release();
        }

        dlnaPlayer = null;
        this.switchedToDlna = false;
        return true;
    }

    @Override
    public void setDLNAVolume(int volume) {
        if (DebugLog.debugEnabled){
           DebugLog.logErrorPair(logTag, "setDLNAVolume: volumeIntent = " + volume);
            }
        if (dlnaPlayer != null)
            dlnaPlayer.setDLNAVolume(volume);
    }

    @Override
    public void setVolumeBalance(int persent) {
        if (DebugLog.debugEnabled){
        DebugLog.logErrorPair(logTag, "setVolumeBalance: persent = " + persent);
        }
        if(dlnaPlayer!=null)
            dlnaPlayer.setVolumeBalance(persent);
    }

    @Override
    public void setVolume(float f) {
        if (dlnaPlayer != null)
            dlnaPlayer.setVolume(f);
    }

    @Override
    public void addPlayStateListener(IPlayStateListener listener) {
        if (hasPlayer()) {
            dlnaPlayer.addPlayStateListener(listener);
        }
    }

    @Override
    public void askPauseVolume() {
    }

    @Override
    public void askResumeVolume() {
    }

    @Override
    public void askStop() {
    }

    /**
     * Releases any existing delegate first, so a failed build leaves no player connected. The uuid
     * is looked up by exact match, then a renderer and a delegate are built from that device.
     */
    public boolean buildDlnaPlayer(String uuid) {
       if (DebugLog.debugEnabled){
            DebugLog.logDebugPair(logTag,  "buildDLNAPlayer");
        }

       if (dlnaPlayer != null) {
           dlnaPlayer.release();
       }

        List<IDLNADevice> curDeviceList = getDeviceList();
        if (isCachedMode()) {
            curDeviceList = getCachedDevices();
        }
        boolean result = false;
        // A missing list or an empty uuid still broadcasts a removal for that uuid, so the UI
        // drops the entry.
        if (curDeviceList == null || TextUtils.isEmpty(uuid)) {
            Intent intent2 = new KGIntent("com.zaltatro.android.dlna_device_remove");
            intent2.putExtra("DLNA_REMOVE", uuid);
            sendBroadcast(intent2);
            return result;
        }

       if (DebugLog.debugEnabled){
       DebugLog.logDebugPair(logTag,  "buildDLNAPlayer: mDLNADeviceList size() = "
                + curDeviceList.size());
        }
        IDLNADevice device = null;
        synchronized (lock) {
            for (IDLNADevice dev : curDeviceList) {
                if (uuid.equals(dev.getUuid())) {
                    device = dev;
                    break;
                }
            }
        }
        // An unknown uuid returns without any broadcast, unlike a failed renderer build below.
        if (device == null) {
           if (DebugLog.debugEnabled){
           DebugLog.logDebugPair(logTag, "buildDLNAPlayer: device = null, uuid:" + uuid);
           }
            return false;
        }

        if (isCachedMode() && !device.isAccessible()) {
           if (DebugLog.debugEnabled){
           DebugLog.logDebugPair(logTag,  "buildDLNAPlayer: device cannot access:" + uuid);
           }
            synchronized (lock) {
                deviceCache.remove(device.getUuid());
            }

            return false;
        }

        mediaRenderer = IDLNATools.createMediaRenderer(device);
        // A device that yields no renderer is dropped from the list and announced as removed, then
        // a background searchRenderer(false) refreshes the list without clearing the other
        // devices.
        if (mediaRenderer == null) {
            synchronized (lock) {
                curDeviceList.remove(device);
                if (curDeviceList.isEmpty()) {

                }
            }
            Intent intent = new KGIntent("com.zaltatro.android.dlna_device_remove");
            intent.putExtra("DLNA_REMOVE", uuid);
            sendBroadcast(intent);
            BackgroundExecutor.getInstance().execute(
                    new Runnable() {

                @Override
                public void run() {
                    searchRenderer(false);
                }
                    });

           if (DebugLog.debugEnabled){
               DebugLog.logDebugPair(logTag,  "buildDLNAPlayer: build fail:");
           }
            return false;
        }

        dlnaPlayer = createDlnaPlayer();
        return dlnaPlayer != null;
    }

    /**
     * Connects from a scanned QR string instead of the device list. The disconnected flag is
     * computed before the delegate is released, so a toast can tell the user that an earlier DLNA
     * session ended. switchedToDlna is left unchanged here.
     */
    public boolean connectDlnaUri(String uri) {
        boolean disconnected = false;
        if (switchedToDlna && !IDLNATools.isAvailable()) {
            disconnected = true;
        }
        if (dlnaPlayer != null) {
            dlnaPlayer.release();
        }
        // A null parse result is the only failure before setQrInfo; when isReady returns false the
        // method returns without a link-fail broadcast.
        QrDlnaInfo info = QrDlnaInfo.handleScan(uri, true);
        if (info == null) {
            sendLinkFailBroadcast();
            return false;
        }
        if (disconnected) {
            IDLNATools.showToast("已断开DLNA连接");
        }
        IDLNATools.setQrInfo(info);
        if(!IDLNATools.isReady()){
            return false;
        }
        // pickDevice stores in the info which scanned address worked, and the renderer is then
        // built from its result.
        IDLNADevice device = pickDevice(info);
        mediaRenderer = IDLNATools.createMediaRenderer(device);
        if (mediaRenderer == null) {
            sendLinkFailBroadcast();
            return false;
        }

        dlnaPlayer = createDlnaPlayer();
        if (dlnaPlayer == null) {
            sendLinkFailBroadcast();
            return false;
        }
        return true;
    }

    @Override
    public int getBufferedDuration() {
        if (hasPlayer()) {
            return dlnaPlayer.getBufferedDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (hasPlayer()) {
            return dlnaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (hasPlayer()) {
            return dlnaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Clears the list and sends the clear broadcast under lock, then tells listeners outside the
     * lock to hide the DLNA state; searchActive is set false in both places.
     */
    public void clearSearchInfo() {
       if (DebugLog.debugEnabled){
        DebugLog.logDebugPair(logTag,  "clearSearchInfo");
       }

        synchronized (lock) {
            this.searchActive = false;
            getDeviceList().clear();
            sendBroadcast(new KGIntent("com.zaltatro.android.dlna_clear_device"));

           if (DebugLog.debugEnabled){
           DebugLog.logDebugPair(logTag, "clearSearchInfo: sendBroadcast(KGIntent.ACTION_DLNA_CLEAR_DEVICEE)");
          }
        }

        Intent intent = new KGIntent("com.zaltatro.android.dlna_devicestate_change");
        intent.putExtra("DLNA_SHOW", false);
        sendBroadcast(intent);
        this.searchActive = false;

           if (DebugLog.debugEnabled){
           DebugLog.logDebugPair(logTag, "clearSearchInfo: sendBroadcast(KGIntent.ACTION_DLNA_DEVICESTATE_CHANGE), KGIntent.KEY_DLNASHOW = " + "false");
          }
    }

    @Override
    public boolean isPlaying() {
        if (hasPlayer()) {
            return dlnaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        // Reports true regardless of the delegate's state.
        return true;
    }

    /**
     * Builds from the current mediaRenderer, so callers assign that field first; it returns
     * whatever createPlayer returns, including null.
     */
    public IDlnaPlayerManager createDlnaPlayer() {
        return IDLNATools.createPlayer(mediaRenderer, context);
    }

    /**
     * Reads the preference. When it is off, this stops and nulls the file server and device
     * manager and, if playing on DLNA, switches to local and broadcasts a play-state change. When
     * it is on, startComponents runs again and creates new instances.
     */
    public void onDlnaFunctionChanged() {
       if (DebugLog.debugEnabled){
        DebugLog.logErrorPair(logTag,  "doWhenDLNAFunctionChanged");
       }

        if (!DefaultPrefs.getInstance().isDlnaFunctionNew()) {
            if (this.fileServer != null) {
                this.fileServer.stop();
                this.fileServer = null;
            }

            if (this.upnpDeviceManager != null) {
                this.upnpDeviceManager.stop();
               this.upnpDeviceManager = null;
               }

            if (this.switchedToDlna) {
                switchToLocalPlayer();
                sendBroadcast(new KGIntent("com.zaltatro.android.music.playstatechanged"));
            }
        } else {
            startComponents();
        }
    }

    /**
     * An empty uuid returns false before anything is released. Otherwise it releases the delegate,
     * clears mediaRenderer and runs up to four searches, stopping early once mediaRenderer is
     * non-null. It creates a delegate and switches with autoplay only if a renderer is set by
     * then. upnpDeviceManager must be non-null here.
     */
    public boolean findAndSwitchToDlna(String uuid) {
       if (DebugLog.debugEnabled){
        DebugLog.logDebugPair(logTag,  "findAndswitchToDLNA: uuid = " + uuid);
       }

        if (TextUtils.isEmpty(uuid)) {
            return false;
        }

        if (dlnaPlayer != null) {
            dlnaPlayer.release();
        }

        this.mediaRenderer = null;
        for (int i = 0; i < 4 && this.mediaRenderer == null; i++) {
           if (DebugLog.debugEnabled){
            DebugLog.logDebugPair(logTag,  "findAndswitchToDLNA: 第" + i + "次搜索");
           }
            this.upnpDeviceManager.search(new IUPnPDeviceManager.UpnpDeviceFoundCallback() {

                @Override
                public void onDeviceTimeout() {
                   if (DebugLog.debugEnabled){
                   DebugLog.logDebugPair(logTag, "searchRenderer: onDeviceTimeout");
                   }
                }

                    }, true);
        }

        if (this.mediaRenderer == null) {
           if (DebugLog.debugEnabled){
            DebugLog.logErrorPair(logTag,  "findAndswitchToDLNA: mMediaRenderer = null");
            }

            return false;
        }

       if (DebugLog.debugEnabled){
        DebugLog.logErrorPair(logTag,  "findAndswitchToDLNA: mMediaRenderer not null");
        }

        this.dlnaPlayer = createDlnaPlayer();
        if (this.dlnaPlayer != null) {
            switchToDlnaPlayer(true);
            return true;
        }

        return false;
    }

    /**
     * The name is reported only while switched with a renderer set; otherwise an empty string is
     * returned.
     */
    public String getDlnaPlayerName() {
        if (this.switchedToDlna && this.mediaRenderer != null) {
            if (DebugLog.debugEnabled){
            DebugLog.logDebugPair(logTag,
                    "getDLNAPlayerName: mMediaRenderer.getFriendlyName() = "
                            + this.mediaRenderer.getFriendlyName());
            }
            return this.mediaRenderer.getFriendlyName();
        }
        if (DebugLog.debugEnabled){
            DebugLog.logDebugPair(logTag,
                    "getDLNAPlayerName: mMediaRenderer.getFriendlyName() = "
                            + null);
            }

        return "";
    }

    /**
     * searchRenderer compares device ids with this value to decide which device survives a full
     * search.
     */
    public String getDlnaPlayerUuid() {
        if (this.switchedToDlna && this.mediaRenderer != null) {
           if (DebugLog.debugEnabled){
                DebugLog.logDebugPair(logTag,
                        "getDLNAPlayerUUid: mMediaRenderer.getUUid() = "
                                + this.mediaRenderer.getUuid());
            }

            return this.mediaRenderer.getUuid();
        }

     if (DebugLog.debugEnabled){
            DebugLog.logDebugPair(logTag,
                    "getDLNAPlayerUUid: mMediaRenderer.getUUid() = " + null);
        }

        return "";
    }

    /**
     * Synchronized on the manager, so lazy creation happens once; it returns the live list, which
     * callers change under lock.
     */
    public synchronized List<IDLNADevice> getDeviceList() {
        if (deviceList == null) {
            deviceList = new ArrayList<IDLNADevice>();
        }
        return deviceList;
    }

    @Override
    public int getVolume() {
        if (dlnaPlayer != null) {
            return dlnaPlayer.getVolume();
        }
        return 0;
    }

    /**
     * Copies the values under lock, so callers get a list that later cache changes do not alter.
     */
    public List<IDLNADevice> getCachedDevices() {
        List<IDLNADevice> devices = new ArrayList<IDLNADevice>();
        synchronized (lock) {
            for (Map.Entry<String, IDLNADevice> entry : deviceCache.entrySet()) {
                devices.add(entry.getValue());
            }
        }

        return devices;
    }

    @Override
    public IMediaRenderer getMediaRenderer() {
        return null;
    }

    @Override
    public void pause() {
        if (hasPlayer()) {
            dlnaPlayer.pause();
        }
    }

    public String getFileServerUrl() {
       if (DebugLog.debugEnabled){
        DebugLog.logDebugPair(logTag,  "getFileServerUrl");
       }

        if (fileServer == null) {
            return "";
        } else {
            int port = fileServer.getPort();
            return "http://" + IDLNATools.getLocalIp() + ":" + port + "/file";
        }
    }


    @Override
    public boolean loadDataSource(String source, boolean autoPlay, long startTime) {
       if (DebugLog.debugEnabled){
        DebugLog.logDebugPair(logTag,
                "loadDataSource: source = " + source + ", autoStart = " + autoPlay + ", startTime = " + startTime);
       }
        // The delegate is put into DLNA mode before loading; the load result is stored in
        // dataSourceLoaded and returned.
        if (dlnaPlayer == null) {
            return false;
        }

        dlnaPlayer.setDlnaMode(true);
        this.dataSourceLoaded = dlnaPlayer.loadDataSource(source, autoPlay, startTime);
        return this.dataSourceLoaded;
    }
    @Override
    public void setDlnaMode(boolean flag) {

    }

    @Override
    public void release() {
        if (hasPlayer()) {
            dlnaPlayer.release();
        }
    }

    /**
     * Describes the connected renderer's device by address, uuid and manufacturer; the result is
     * null unless switched with a renderer set.
     */
    public SSDPSearchInfo getUsingDevice() {
       if (DebugLog.debugEnabled){
        DebugLog.logDebugPair(logTag,  "getUsingDevice");
        }

        if (this.switchedToDlna && mediaRenderer != null) {
            SSDPSearchInfo device = new SSDPSearchInfo(mediaRenderer.getDevice().getAddress(),
                    mediaRenderer.getDevice().getUuid(), ((mediaRenderer.getDevice())).getManufacturer());
            return device;
        } else {
            return null;
        }
    }

    @Override
    public void seekTo(int msec) {
        if (hasPlayer()) {
            dlnaPlayer.seekTo(msec);
        }
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void start() {
        if (hasPlayer()) {
            dlnaPlayer.start();
        }
    }

    /**
     * Exceptions from the delegate's stop are reported rather than thrown to the caller.
     */
    @Override
    public void stop() {
        if (hasPlayer()) {
            try {
                dlnaPlayer.stop();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Converts the path to POSIX form before asking the renderer; mediaRenderer must be set,
     * because this method does not check it.
     */
    public boolean isFileAccessible(String path) {
        String posixPath = StringUtils2.toPosixPath(path);
        return mediaRenderer.canAccessFile(posixPath);
    }

    public boolean isSearchActive() {
        return this.searchActive;
    }

    public boolean isDlnaSupported() {
        return IDLNATools.isAvailable();
    }

    public boolean isCachedMode() {
        return false;
    }

    public boolean isSwitchedToDlna() {
        return this.switchedToDlna;
    }

    /** Set by the player when it loads onto a renderer that is already prepared; nothing reads it here yet. */
    public volatile boolean startOnPrepared;

    /** Speed ratio asked for on the renderer; the DLNA module API has no speed command, so it is only kept. */
    private float playSpeed = 1.0F;

    public void setPlaySpeed(float ratio) {
        this.playSpeed = ratio;
    }

    /**
     * Whether the renderer in use is the app's PC client (KGPC). This manager connects DLNA
     * renderers only and keeps no KGPC link, so the answer is false.
     */
    public boolean isKgpcPlayer() {
        return false;
    }

    /** Play mode code of this manager: 1 while switched to a DLNA renderer (switchToDlnaPlayer sets the player's mode 1), else 0. */
    public int getPlayModeCode() {
        return isSwitchedToDlna() ? 1 : 0;
    }

    /** Which player plays: the DLNA renderer's name while switched to one, else "" (the local player). */
    public String getPlayerSource() {
        // An empty string is also returned when switched but mediaRenderer is null.
        return getDlnaPlayerName();
    }
}
