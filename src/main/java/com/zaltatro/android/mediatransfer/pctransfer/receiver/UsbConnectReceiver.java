/*
 * A broadcast receiver that keeps the local music library in step with files added or removed over
 * PC transfer. Each broadcast first passes through a debug-only command hook. Then, if the PC
 * transfer switch is on, the relative path in the file extra is resolved against each storage
 * root's music folder. Added files go to a folder scan. For removals, the first resolved path
 * whose file is gone has its records deleted, caches and queue updated, and delete broadcasts
 * sent.
 */
package com.zaltatro.android.mediatransfer.pctransfer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.util.Pair;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.download.manager.FileManagerFacade;
import app.push.MiPushReceiver;
import app.realtime.ConfigManager2;
import app.sands2.SandManager;
import app.download3.LocalMusicStats;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.datacollect.AutoStartOriginTracer;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IntentExtras;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import transfer.PcTransferInterfaceFactory;

import localmusic.LocalMusicPathConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class UsbConnectReceiver extends BroadcastReceiver{
    public UsbConnectReceiver() {
        // Records a component start each time an instance is created.
        AutoStartOriginTracer.getInstance().onComponentStart(getClass().getName());
    }

    private void handleAdbCommand(String action, final Intent intent) {
        // Only in debug builds: for the matching action, the msgData extra is parsed on a worker
        // thread and shown as a notification.
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("UsbConnectReceiver", "AdbCommandReceiver arrived:action=" + action);
            if ("".equals(action)) {
                ThreadUtils2.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        String msgData = intent.getStringExtra("msgData");
                        if (DebugLog.isDebug) {
                            DebugLog.logDebugPair("UsbConnectReceiver", "AdbCommandReceiver:msgData=" + msgData);
                        }
                        MsgEntity msgEntity = null;
                        // A parse failure leaves msgEntity null, and it is still passed to
                        // showNotification.
                        try {
                            JSONObject jSONObject = new JSONObject(msgData);
                            msgEntity = MsgEntity.buildFromJson(jSONObject, JsonUtils2.getLong(jSONObject, ""), false);
                        } catch (Exception e) {
                            //ignore
                        }
                        MiPushReceiver.showNotification(msgEntity, "", 1000);
                    }
                });
            }
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        handleAdbCommand(action, intent);
        // The set at index 1 serves as the storage roots; with fewer than two sets the broadcast
        // is ignored after the debug hook.
        ArrayList<HashSet<String>> musicPathConfig = LocalMusicPathConfig.getPathSets();
        if (null == musicPathConfig || musicPathConfig.size() < 2) {
            return;
        }
        HashSet<String> pathSets = musicPathConfig.get(1);

        // Absolute candidates for the transferred file, at most one per root.
        final ArrayList<String> files = new ArrayList<>();
        // The config switch gates both add and remove handling.
        boolean isUsbEnable = isUsbTransferEnabled();
        // 文件添加
        if (isUsbEnable) {
            if ("com.zaltatro.android.mediatransfer.pctransfer_fileadd".equals(action)) {
                String filePath = IntentExtras.getStringExtra(intent, "file");
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair("UsbConnectReceiver", "add:" + (filePath != null? filePath : ""));
                }
                collectFilePaths(filePath, pathSets, files);
                if(files.size() > 0){
                    // scanFolders takes a list of path lists each paired with a flag; here one
                    // pair carries all candidates with TRUE.
                    List<Pair<List<String>,Boolean>> arrayLists = new ArrayList<Pair<List<String>,Boolean>>(1);
                    arrayLists.add(new Pair(files, Boolean.TRUE));
                    ScanUtil.getInstance(AppState.getContext()).scanFolders(false,false, arrayLists, false, false, true, true, false);
                }
            } else if ("com.zaltatro.android.mediatransfer.pctransfer_filerm".equals(action)) {
                // 文件删除
                String filePath = IntentExtras.getStringExtra(intent, "file");
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair("UsbConnectReceiver", "" + (filePath != null ? filePath : ""));
                }
                collectFilePaths(filePath, pathSets, files);
                if (files.size() > 0) {
                    for (String file : files) {
                        // Only a candidate whose file no longer exists is treated as removed;
                        // copies still present on other roots are left alone.
                        if (!new PathFile(file).exists()) {
                            // Missing file or music records move on to the next candidate.
                            KGFile kgFile = KGFileDao.findFirstByFilePath(file);
                            if (null == kgFile) {
                                continue;
                            }
                            LocalMusic localMusic = LocalMusicDao.getFirstMusicByFileId(kgFile.getFileId());
                            if (null == localMusic) {
                                continue;
                            }
                            // Cleanup runs in this order: the job flag for the file id, the
                            // transfer removal callback, the SandManager id, the database row, the
                            // saved stats, and then the playback queue entry. After that, two
                            // broadcasts mark the delete as finished.
                            FileManagerFacade.checkJobFlag(localMusic.getFileId(), 1);
                            PcTransferInterfaceFactory.onFileRemoved(
                                    localMusic.getSid(),
                                    localMusic.getFileId());
                            SandManager.getInstance().removeId(localMusic.getId());
                            LocalMusicDao.deleteLocalMusic2(new LocalMusic[]{localMusic});
                            LocalMusicStats.saveStats();
                            PlaybackServiceUtil.removeIds(new long[]{localMusic.getFileId()});
                            // 数据库更新完成
                            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.delete_audio_over"));
                            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.remove_audio"));
                            // When the queue index reads 0 after the removal, a playback-end
                            // broadcast is also sent.
                            if(PlaybackServiceUtil.getQueueIndex2() == 0){
                                Intent sendIntent = new Intent("com.zaltatro.android.music.playbackend");
                                BroadcastUtils.sendBroadcast(sendIntent);
                            }
                            // At most one music record is removed per broadcast.
                            break;
                        }
                    }
                }
            }
        }
    }

    private void collectFilePaths(String path, HashSet<String> keyPath, ArrayList<String> arrayList) {
        // An empty path, a null list or a null or empty root set leaves the list unchanged.
        if (TextUtils.isEmpty(path) || null == keyPath || null == arrayList || keyPath.size() <= 0) {
            return;
        }
        Iterator<String> it = keyPath.iterator();
        while (it.hasNext()) {
            String next = it.next();
            String folder = next + "kugoumusic/";
            String toAppend = folder + path;
            // The relative path is appended to the folder, and a path that resolves outside it is
            // dropped: a/b.mp3 is kept, while ../x is skipped.
            if (!isInsideFolder(folder, toAppend)) {
                continue;
            }
            arrayList.add(toAppend);
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("UsbConnectReceiver", "append:" + toAppend);
            }
        }
    }

    /**
     * Compares canonical paths, with .. resolved, so only paths strictly below folder pass. The
     * separator added to the prefix stops a sibling such as /music2 from matching /music. An
     * IOException from either path rejects it.
     */
    private static boolean isInsideFolder(String folder, String filePath) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * PC端是否可用
     */
    public static boolean isUsbTransferEnabled() {
        // Queried on every broadcast rather than cached here.
        return ConfigManager2.getInstance().isEnabled(CommonConfigKeys.pcTransferSwitch);
    }
}
