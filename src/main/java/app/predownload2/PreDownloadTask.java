/*
 * Runs pre-download (cache) jobs for songs described by PreDownloadInfo records and keeps those
 * records in step with each job's outcome. doPreDownload resolves the song and the allowed traffic
 * source, returns early if a job already exists, and registers one shared listener. It then
 * removes the superseded cached file, creates a job through FileManagerFacade and stores the job's
 * file id on the record. The listener passes succeeded, failed and stopped events to TaskExecutor,
 * where updateState finds the record by that file id, writes status 2 or 3 and calls the inherited
 * notifyPreDownload. Status 5 marks a record abandoned.
 */
package app.predownload2;

import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.tallerel.TalleRelFactory;
import app.predownload.PreDownloadInfoDao;
import app.stats.EasyTraceReporter;

import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.predownload.PreDownloadManagerCallBack;
import com.zaltatro.android.predownload.PreDownloadUtil;
import com.zaltatro.android.predownload.entity.PreDownloadInfo;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 下载任务
 */
public class PreDownloadTask extends PreDownloadCallbackHolder{

  public PreDownloadTask(PreDownloadManagerCallBack callback) {
    super(callback);
  }

  /**
   * 检查下载出来的文件真实性
   *
   * @param old_info 下载任务所属记录
   * @param fileId 新的kgfileID
   */
  private void checkFileConsistency(PreDownloadInfo old_info, long fileId) {
    // The consistency check runs only when logging is on or on a gray channel, so other builds
    // skip the extra database lookups.
    if (DebugLog.anyLogEnabled || SystemUtils.isGrayChannel()) {
      //关键信息监测
      KGFile new_kgfile = KGFileDao.findById(fileId);
      boolean flag;
      // 如果找到了old_info,就比较同一条记录对应下载到的文件的参数是否一致
      if (old_info != null) {
        // True only when the downloaded KGFile exists and both its mix id and its quality type
        // equal the record's.
        flag = (new_kgfile != null) && (new_kgfile.getMixId() == old_info.ext_music_mixId) && (
            new_kgfile.getQualityType() == old_info.ext_music_quality);
        ErrorReporter.assertTrue(flag);
        if (!flag) {
          FunctionTraceTask traceTask = new FunctionTraceTask(EasyTraceCodes.X7).setIvar1("wrong"
              + " file_id 1")
              .setAbsSvar3(new_kgfile != null ? (new_kgfile.getMixId() + "") : "null")
              .setAbsSvar5(new_kgfile != null ? new_kgfile.getNormalizedHash() : "null")
              .setAbsSvar6(new_kgfile != null ? new_kgfile.getMggHash() : "null");
          PreDownloadUtil.fillTraceInfo(traceTask, old_info);
          EasyTraceReporter.reportDefault(traceTask);
        }
        //未找到old_info,就找到同样的歌曲,看下载记录item是否存在,并归类上报
      } else if (old_info == null && new_kgfile != null) {
        List<PreDownloadInfo> old_records = PreDownloadInfoDao
            .queryByMixIdAndQuality(new_kgfile.getMixId(),
                new_kgfile.getQualityType());
        for (PreDownloadInfo tmp_old_info : old_records) {
          flag = tmp_old_info.fileId > 0;
          ErrorReporter.assertTrue(true);
          if (flag) {
            continue;
          }
          FunctionTraceTask trace = new FunctionTraceTask(EasyTraceCodes.X7)
              .setIvar1("wrong_file_id_2").setSvar1("" + old_records.size())
              .setSvar2("" + new_kgfile.getFileId())
              .setAbsSvar3("" + new_kgfile.getMixId())
              .setSvar4("" + new_kgfile.getQualityType())
              .setAbsSvar5(new_kgfile.getNormalizedHash())
              .setAbsSvar6(new_kgfile.getMggHash());
          PreDownloadUtil.fillTraceInfo(trace, tmp_old_info);
          EasyTraceReporter.reportDefault(trace);
          break;
        }
      }
    }
  }


  @WorkerThread
  public static boolean hasDownloadedFile(long mixId, String hash, int quality) {
    KGFile file = KGFileDao.findByHashAndMixId(hash, mixId);
    if (file == null) {
      return false;
    }

    if (!FileUtil.exists(file.getFilePath())) {
      return false;
    }
    List<KGFileDownloadInfo> downloadFiles = FileManager2
        .queryDownloadInfos((Collections.singletonList(file.getFileId())));
    for (KGFileDownloadInfo dInfo : downloadFiles) {
      if (dInfo.isCompleted()) {
        return true;
      }
    }
    return false;
  }

  /**
   * 创建下载任务
   *
   * @param fileHolder 下载任务持有者
   */
  private KGDownloadJob createDownloadJob(KGTalleRel talleRel,
      FileHolder fileHolder, int key) {
    // The initiator is copied from the rel onto the holder before the facade builds a job for the
    // rel's KGFile.
    if (talleRel != null) {
      Initiator initiator = talleRel.getInitiator();
      fileHolder.setInitiator(initiator);
    }
    return FileManagerFacade.createDownloadJob(talleRel.getKgFile(), fileHolder, true);
  }


  private static void logPreDownload(String msg) {
    PreDownloadUtil.logPreDown("musicLoader-" + msg);
  }

  /**
   * Static, so a single listener serves every instance and is registered at most once. Its
   * callbacks call updateState on the PreDownloadTask that first registered it.
   */
  private static IDownloadListener.DownloadListenerBase downloadListener;

  private void registerDownloadListener() {
    if (downloadListener == null) {
      downloadListener = new IDownloadListener.DownloadListenerBase() {
        private void forwardState(KGDownloadingInfo downloadingInfo, DownloadState state) {
          PreDownloadTask.this.updateState(downloadingInfo, state);
        }

        @Override
        public void onProgressChanged(long jobID, KGDownloadingInfo downloadingInfo) throws
            RemoteException {
          // Used only for the log below. This is float division, so a zero file size gives NaN or
          // infinity rather than throwing.
          float progress = downloadingInfo.getDownloadedSize() / (float) downloadingInfo.getFileSize();

          if (DebugLog.anyLogEnabled) {
            logPreDownload("下载进度 fileKey: " + downloadingInfo.getFileKey() +
                ", url: " + downloadingInfo.getUrl() +
                ", " + downloadingInfo.getDownloadedSize() + "/" + downloadingInfo.getFileSize() +
                ", 下载速度:" + downloadingInfo.getPieceEnd() +
                ", 即时速度:" + downloadingInfo.getPieceStart() +
                ", CDN下载速度:" + downloadingInfo.getDownloadedSize() +
                ", CDN即时速度:" + downloadingInfo.getTotalSize() +
                ", musicHash: " + downloadingInfo.getMusicHash() +
                ",fileId:" + downloadingInfo.getFileId() +
                ", progress: " + progress * 100 + "%" +
                ", getVirtualProgress: " + downloadingInfo.getVirtualProgress());
          }
        }

        @Override
        public void onStateChanged(long jobID, KGDownloadingInfo downloadingInfo, int state)
            throws RemoteException {
          if (DebugLog.anyLogEnabled) {
            KGFile file = KGFileDao.findById(downloadingInfo.getFileId());
            logPreDownload(
                "下载状态:" + downloadingInfo.getFileId() + "-" + downloadingInfo.getDownloadState2().name()
                    + " fileHash:" + downloadingInfo.getFileHash()
                    + ",musicHash= " + downloadingInfo.getMusicHash() + ",对应url:"
                    + downloadingInfo.getUrl());
            if (file != null) {
              logPreDownload("kgfile可以查到，对应kgfile名" + file.getMusicName() + ", KGFile信息：" + file);
            } else {
              logPreDownload("无法查出对应kgfile");
            }
          }
          // Only the three terminal states are forwarded, and the database work in updateState is
          // handed to TaskExecutor rather than run inside the callback.
          DownloadState r_state = downloadingInfo.getDownloadState2();
          if ((r_state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED)
              || (r_state == DownloadState.FILE_DOWNLOAD_STATE_FAILED)
              || (r_state == DownloadState.FILE_DOWNLOAD_STATE_STOP)) {
            TaskExecutor.getInstance().execute(() -> forwardState(downloadingInfo, r_state));
          }
        }
      };
      // Download reporting is requested only while logging is enabled.
      boolean needReport = DebugLog.anyLogEnabled;
      FileManagerFacade.startDownload(FileHolderFactory.cacheHolder.getStatus(), downloadListener,
          needReport);
    }
  }

  /**
   * 更新下载状态.
   *
   * @param downloadingInfo the downloading info
   * @param state the state
   */
  private void updateState(KGDownloadingInfo downloadingInfo, DownloadState state) {
    logPreDownload("[updateState] start: downloadingInfo" + downloadingInfo + ", state=" + state);
    long mFileId = downloadingInfo.getFileId();
    // This lookup depends on doPreDownload having stored the job's file id on the record. With no
    // match, only the consistency check runs and no state changes.
    PreDownloadInfo info = PreDownloadInfoDao.queryByFileId(mFileId);
    checkFileConsistency(info, mFileId);

    if (info != null) {
      // Succeeded becomes 2, failed or stopped becomes 3, and any other state keeps the current
      // status. For example, a STOP event on a record with status 1 writes 3, then notifies with
      // the record's ext_hash.
      int nStateCode = info.status;
      if (state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
        nStateCode = 2;
      } else if ((state == DownloadState.FILE_DOWNLOAD_STATE_FAILED) || (
          state == DownloadState.FILE_DOWNLOAD_STATE_STOP)) {
        nStateCode = 3;
      }
      logPreDownload("[updateState]更新状态updateState: " + nStateCode);
      PreDownloadInfoDao.updateState(info, nStateCode, System.currentTimeMillis());
      if ((nStateCode == 2) || (nStateCode == 3)) {
        logPreDownload("[updateState]通知下一个任务.");
        notifyPreDownload(info.ext_hash, info);
      }
    }
  }

  /**
   * Returns true when the caller may go on to create the job. It looks for a file with the
   * record's mix id and quality whose normalized hash equals ext_delete_hash. If none is found, it
   * marks the record 5 and returns false.
   */
  public boolean deleteOldFile(final PreDownloadInfo info) {
    // 删掉需要删除的旧文件
    KGFile deleteFile = KGFileDao
        .findByMixIdAndQuality(info.ext_music_mixId, info.ext_music_quality,
            new KGFileDao.FileFilterOne() {
              @Override
              public KGFile choose(Collection<KGFile> list) {
                for (KGFile tmpFile : list) {
                  if (TextUtils.equals(tmpFile.getNormalizedHash(), info.ext_delete_hash)) {
                    return tmpFile;
                  }
                }
                return null;
              }
            });
    if (deleteFile != null) {
      // Compares mix ids only, so playback of the same song at any quality blocks the deletion.
      if (PlaybackServiceUtil.getCurrentMixId() == deleteFile.getMixId()) {
        logPreDownload("[deleteOldFile] 当前正在播放这首歌,不删..");
        return false;
      } else if (info.fileId > 0) {
        return true;
      }

      String deletePath = deleteFile.getFilePath();
      // A missing file on disk returns false, so no job is created.
      if (!FileUtil.isFileExist(deletePath)) {
        return false;
      }
      boolean deleteResult = FileUtil.deleteFile(new File(deletePath),
          102); // 这里删除旧的文件
      logPreDownload("[deleteOldFile] 这里删除旧的文件 " + deletePath + ",result=" + deleteResult);
      EasyTraceReporter.reportDefault(
          new WidgetTraceTask(EasyTraceCodes.X7).setIvar1("delCache3")
              .setAbsSvar5("delCache4").setIvar1(deleteFile.getMixId() + "")
              .setIvar2(deleteFile.getQualityType() + "").setIvar3(info.ext_delete_hash)
              .setIvar4(deleteFile.getNormalizedHash()).setIvar5(info.ext_hash)
              .setIvar6(deletePath).setIvar7(deleteResult ? "1" : "0")
              .setSvar1(deleteFile.getFileSource())
              .setSvar2(deleteFile.getMusicName()));
      return true;
    } else { // 查不到旧文件了，不删，且标记废弃
      PreDownloadInfoDao.updateState(info, 5, System.currentTimeMillis());
      logPreDownload("[deleteOldFile] 查不到旧的文件了，不删，且标记废弃.");
      return false;
    }
  }

  /**
   * Return codes are 0 for a created job or a record without a positive mix id, -1 for a job
   * already running or a delete step that refused, -2 for an unknown song or a disallowed time
   * slot, -3 for a job id that is not positive, and -4 for a null job.
   */
  public int doPreDownload(PreDownloadInfo info) {
    int result = 0;
    if (info.ext_music_mixId > 0) {
      KGMusic km = KugouSongsDao.findByMixId(info.ext_music_mixId);
      if (km == null) {
        logPreDownload("[doPreDownload] error: 查不到KGMusic");
        return -2;
      }
      KGTalleRel talleRel = TalleRelFactory
          .wrapMusic(km, Initiator.fromId(1024L).withArg("PreDownloadMgr"));
      AudioQuality audioQuality = AudioQuality.fromValue(info.ext_music_quality);
      int nKey = audioQuality.getType();
      talleRel.setUserSelQuality(info.ext_hash, audioQuality);
      talleRel.forceMakeKGFile(false);
      // A source of "none" means the current time falls outside the record's permitted slots. A
      // source of "p2p" turns on p2p and marks the music hash as checked on the KGFile.
      String fileSource = PreDownloadUtil.resolveSource(info);
      if ("none".equals(fileSource)) {
        logPreDownload(
            "[doPreDownload] error: 非许可时段不下载,下载模式为：" + info.mode + "，许可时段为："
                + Arrays.toString(info.leisureTime));
        return -2;
      }

      if ("p2p".equals(fileSource)) {
        talleRel.getKgFile().setP2pEnabled(true);
        talleRel.getKgFile().setMusicHashChecked(true);
      }
      logPreDownload(
          "[doPreDownload] song:" + talleRel.getSongDisplayName() + ", quality="
              + info.ext_music_quality + ",qualityName=" + audioQuality.getName() + ", trafficType="
              + fileSource + " , info:" + info);

      // An existing job for this mix id in the cache holder ends the call with -1 before any file
      // is deleted.
      if (FileManagerFacade.restoreJob(talleRel.getFileMixId(), FileHolderFactory.cacheHolder)) {
        logPreDownload("[doPreDownload] error: 已在下载中");
        return -1;
      }
      // Registered before the job is created, so the new job's terminal events reach updateState.
      registerDownloadListener();
      if (deleteOldFile(info)) {
        KGDownloadJob job = createDownloadJob(talleRel, FileHolderFactory.cacheHolder, nKey);
        if (job == null) {
          logPreDownload("[doPreDownload] 添加任务失败，job空");
          return -4;
        }
        // Storing the file id is what lets updateState find this record later. Without it,
        // terminal events would match no record.
        KGFileDownloadInfo fileDownloadInfo = FileManagerFacade.getDownloadingInfo(job.getJobId());
        if (fileDownloadInfo != null) {
          long fileId = fileDownloadInfo.getFileId();
          logPreDownload("[doPreDownload] 设置 fileid=" + fileId);
          PreDownloadInfoDao.updateFileId(info, fileId);
        }
        long jobId = job.getJobId();
        // A job id of 0 marks the record 5 both in the database and in memory, then falls through
        // to result -3. A negative job id also yields -3 but leaves the status unchanged.
        if (jobId == 0) {
          int rows = PreDownloadInfoDao.updateState(info, 5,
              System.currentTimeMillis());
          info.status = 5;
          logPreDownload("[doPreDownload]预缓存任务不能重复创建,更新记录为 done:"
              + talleRel.getSongDisplayName() +
              ",getJobID: " + jobId +
              " info:" + info + " db update res:" + rows);
        } else {
          logPreDownload("[doPreDownload]添加预下载任务:" + talleRel.getSongDisplayName() +
              ",getJobID: " + jobId);
        }
        if (jobId <= 0) {
          result = -3;
        }
      } else {
        logPreDownload("[doPreDownload] error: 删除失败");
        result = -1;
      }
    }
    return result;
  }

}
