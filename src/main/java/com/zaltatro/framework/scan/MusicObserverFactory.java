/*
 * Turns file-change callbacks from MusicObserver instances into debounced folder scans that run on
 * a background WorkScheduler. Every observer it creates shares one listener that calls
 * sendScanRequest. That method drops any pending request for the same path and queues instruction
 * 1002 to run 500 ms later. The scheduler then skips ignored paths and paths already known, asks
 * ScanServiceClient to scan the folder, and refreshes the local music list when the scan reports
 * success. release clears the queue and the singleton, so the next getInstance builds a new
 * factory.
 */
package com.zaltatro.framework.scan;

import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.ipc.iservice.scan.ScanServiceClient;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import java.util.HashMap;

public class MusicObserverFactory {
   private static volatile MusicObserverFactory instance;
   /**
    * Maps each path to the first String instance seen for it, so every request for one path
    * carries the same object and can be matched when pending requests are removed.
    */
   HashMap<String, String> pathCache;
   WorkScheduler scheduler;
   MusicObserver.CompetingMusicObserverListener observerListener;

   public static MusicObserverFactory getInstance() {
      if (instance == null) {
         instance = new MusicObserverFactory();
      }

      return instance;
   }

   private MusicObserverFactory() {
      this.initScheduler();
      this.observerListener = new MusicObserver.CompetingMusicObserverListener() {
         @Override
         public void onFileChanged(String path) {
            MusicObserverFactory.this.sendScanRequest(path);
         }
      };
   }

   private void initScheduler() {
      this.pathCache = new HashMap();
      this.scheduler = new WorkScheduler("MusicObserverFactory") {
         @Override
         public void handleInstruction(WorkInstruction instruction) {
            // Only instruction 1002, the scan request, is handled; any other code is ignored.
            if (instruction.what == 1002) {
               String path = (String)instruction.obj;
               if (MusicObserverFactory.this.isIgnoredPath(path)) {
                  return;
               }

               // A path already present in the file database is not scanned again.
               if (KGFileDao.existsByFilePath(path)) {
                  return;
               }

               if (DebugLog.anyLogEnabled) {
                  DebugLog.logDebugPair("MusicObserver", "开始扫描：" + path);
               }

               // A non-negative result from queryFolder counts as success, and only then is the
               // local audio list refreshed.
               if (ScanServiceClient.queryFolder(path, SettingPrefs.getInstance().isFilterByFileLength(), true) >= 0L) {
                  if (DebugLog.anyLogEnabled) {
                     DebugLog.logDebugPair("MusicObserver", "扫描成功" + path);
                  }

                  MyLocalMusicManager.refreshLocalAudiosAsync();
               }

               if (DebugLog.anyLogEnabled) {
                  DebugLog.logDebugPair("MusicObserver", "扫描结束：" + path);
               }
            }

         }
      };
   }

   private boolean isIgnoredPath(String path) {
      // A filtered folder is ignored outright; otherwise the answer comes from isExcludedFolder
      // with its flag set to true.
      return ScanUtil.isFilteredFolder(path) ? true : ScanUtil.isExcludedFolder(path, true);
   }

   public MusicObserver createObserver(String path) {
      return new MusicObserver(path, this.observerListener);
   }

   public void release() {
      try {
         this.scheduler.removeInstructions(1002);
         // Clearing the singleton makes getInstance build a new factory, with a new scheduler and
         // path cache, on next use.
         instance = null;
      } catch (Exception e) {
         DebugLog.reportException(e);
      }

   }

   public void sendScanRequest(String path) {
      WorkInstruction instruction = WorkInstruction.obtain();
      instruction.what = 1002;
      if (!this.pathCache.containsKey(path)) {
         this.pathCache.put(path, path);
      }

      instruction.obj = this.pathCache.get(path);
      if (DebugLog.anyLogEnabled) {
         DebugLog.logDebugPair("MusicObserver", "发送扫描：" + path);
      }

      if (instruction.obj != null) {
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MusicObserver", "removemessage扫描：" + path);
         }

         // Dropping the queued request for this path before re-sending debounces bursts: three
         // changes to one folder 200 ms apart lead to one scan, 500 ms after the last change.
         this.scheduler.removeInstructions(1002, instruction.obj);
      }

      this.scheduler.sendInstructionDelayed(instruction, 500L);
   }

}
