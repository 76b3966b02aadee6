/*
 * Uploads one local audio file to a cloud music library as an upload task. The constructor
 * resolves the file and restores any half-finished upload record stored for the same path.
 * initSyncHelper then starts an RxJava chain in which each stage receives and returns one
 * UploadState. A stage acts only while taskType is neither -1 (isUploadCompleted turned true) nor
 * 2 (stopped with a reason), and the progress value decides which of the init, part-upload and
 * complete stages run. The final stage registers the file through AddMusicProtocol, and the
 * subscriber either writes the result to local tables or reports the failure.
 */
package app.caltabex;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.TimeSlot;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.android.caltabex.procotol.AddMusicProtocol;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.framework.database.AccompanimentColumnReader;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.context2.AppState;
import app.datacollect.CloudPlaceholderTwo;
import app.datacollect.CloudUploadManager;
import app.datacollect.CaltaBexUtils;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import audio.AudioInfoLoader;
import cloud.zallario.AuthTokenApi;
import cloud.zallario.MultipartCompleteApi;
import cloud.zallario.MultipartInitApi;
import cloud.zallario.CaltaBexPartUploader;
import cloud.zallario.UploadStatusApi;
import localmusic.LocalMusicUtil;
import caltabex.CloudUploadStats;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds per-file state that the pipeline stages read and write. Fields set by one stage (fileHash,
 * fileSize, cloudHash, cloudFileId) are read by later ones, so the stages must keep their order.
 */
public class LocalMusicUploadTask extends BaseUploadTask {

   /**
    * Null when the constructor got a null or non-playable LocalMusic. In that case fileExists is
    * false and the pipeline stops in its first stage before it touches this field.
    */
   private LocalMusic localMusic;
   /**
    * False when the music is unusable or the path is missing on disk. The first pipeline stage
    * checks it, and false ends the task with errorCode 1.
    */
   private boolean fileExists;
   private File localFile;
   /**
    * This field, cloudAudioId and cloudHashValue are filled only from a stored pending record with
    * the same path. isCloudInfoReady needs all three before it resumes an upload instead of
    * starting a new multipart upload.
    */
   private long uploadedBytes;
   private long cloudAudioId;
   private String cloudHashValue;
   /**
    * Set from the init reply when the server already holds the content, or from the complete
    * reply. buildCloudFile prefers it over the local fileHash, and cloudFileId takes the same path
    * into the receipt.
    */
   private String cloudHash;
   private String cloudFileId;
   /**
    * Computed in matchCloudFile through AudioInfoLoader and sent with the init request; null when
    * no audio info is found for the path.
    */
   private String fingerprintHash;

   /**
    * The hash parameter is used as the local path: it becomes displayName, the File, and the
    * source of the extension. An empty hash falls back to the music's own file path, so "" with a
    * music path of music/a.mp3 gives displayName music/a.mp3 and extension taken from that path.
    */
   public LocalMusicUploadTask(LocalMusic music, String hash) {
      this.sourceType = 1;
      this.displayName = hash;
      // fileExists is set true up front and then overwritten by the disk check below.
      if (music != null && music.isPlayable()) {
         this.fileExists = true;
         if (TextUtils.isEmpty(hash)) {
            hash = music.getFilePath();
            this.displayName = music.getFilePath();
         }

         this.localMusic = music;
         this.sid = music.getSid();
         if (music.getKgFile() != null) {
            this.quality = music.getKgFile().getQualityType();
         }

         this.extension = FileUtil.getExtension(hash);
         this.localFile = new File(hash);
         if (this.localFile.exists()) {
            this.fileExists = true;
            // The size is taken from disk here. It stays 0 when the file is missing, which does
            // not matter because fileExists is then false.
            this.fileSize = this.localFile.length();
         } else {
            this.fileExists = false;
         }

         // The lookup matches on displayName, so it must run after displayName is settled above.
         // The record's createTime, expireTime and fileMd5 are reused as the uploaded-byte count,
         // the cloud audio id and the cloud hash value.
         CaltaBexUploadFile pending = this.findPendingUpload();
         if (pending != null) {
            this.uploadedBytes = pending.getCreateTime();
            this.cloudAudioId = pending.getExpireTime();
            this.cloudHashValue = pending.getFileMd5();
         }

      } else {
         this.fileExists = false;
      }
   }

   /**
    * Runs the checks in a fixed order and stops at the first failure: image name, the two quality
    * types, hard size cap, quota, storage permission, bitrate range, then tag match. Each
    * rejection calls a report method and sets success true and taskType 2 with its own errorCode.
    * A passing file leaves taskType 1 for the next stage.
    */
   private UploadState checkPreconditions(LocalMusicUploadTask.UploadState state) {
      long sizeLimit;
      // Only the name is tested. An image file is rejected with errorCode 5 before any quality or
      // size check runs.
      if (FilterUtil.isImageFile(this.displayName)) {
         this.reportFilterBlocked();
         state.success = true;
         state.taskType = 2;
         state.errorCode = 5;
         return state;
      } else if (this.quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
         this.reportMastertapeRequired();
         state.success = true;
         state.taskType = 2;
         state.errorCode = 11;
         return state;
      } else if (this.quality == AudioQuality.QUALITY_VIPER_HIFI.getType()) {
         this.reportHifiRequired();
         state.success = true;
         state.taskType = 2;
         state.errorCode = 12;
         return state;
      } else {
         // unlimited is 1 only when the config switch is on (it defaults to true when unset) and
         // the song's mixId is above zero. It waives the quota and bitrate checks but not the hard
         // cap below.
         int unlimited = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.UncheckSizeLimitSwitch, true) && this.localMusic.getMixId() > 0L ? 1 : 0;
         // A size at or over this value is rejected with 30259. The subscriber also uses that code
         // to stop all other uploads.
         if (this.fileSize >= CaltaBexManager.getInstance().getCloudLastSync()) {
            this.reportSizeLimitExceeded();
            state.success = true;
            state.taskType = 2;
            state.errorCode = 30259;
            return state;
         } else if (this.fileSize >= (sizeLimit = CaltaBexManager.getInstance().getCloudQuota()) && unlimited == 0) {
            this.reportDailyLimitExceeded();
            state.success = true;
            state.taskType = 2;
            state.errorCode = 3;
            return state;
         } else if (!KGPermission.hasPermissions(AppState.getContext(), TakingUserImageUtil.storagePermissions)) {
            this.reportPermissionDenied();
            state.success = true;
            state.taskType = 2;
            state.errorCode = 10;
            return state;
         } else {
            // Audio info is looked up by displayName. When none is found the bitrate stays 0,
            // which fails the range check below unless the minimum is 0 or unlimited is set.
            AudioInfo audioInfo = PlaybackServiceUtil.getAudioInfoByPath(this.displayName);
            long minBitrate = CaltaBexManager.getInstance().getCloudLastDownload();
            long maxBitrate = CaltaBexManager.getInstance().getCloudLastCheck();
            long bitrate = 0L;
            if (audioInfo != null) {
               bitrate = audioInfo.getBitrate();
               // The bitrate, not the byte size, is what gets stored in state.fileSize.
               state.fileSize = bitrate;
            }

            // The range is inclusive at both ends. For example, with limits 64 and 320, a bitrate
            // of 320 passes and 321 fails with errorCode 4.
            if ((bitrate < minBitrate || bitrate > maxBitrate) && unlimited == 0) {
               this.reportBitrateOutOfRange();
               state.success = true;
               state.taskType = 2;
               state.errorCode = 4;
               return state;
            } else if (this.localMusic.getMixId() > 0L) {
               state.taskType = 1;
               return state;
            } else {
               String fileTag = "";
               // File tags are lowercased and split on commas without trimming, while the
               // configured list is split but not lowercased. For example, tags "MP3, flac" become
               // "mp3" and " flac". Against a config of "mp3,flac" the first one matches, but "
               // flac" on its own never would because of its leading space.
               if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getTags())) {
                  fileTag = audioInfo.getTags().toLowerCase();
               }

               String[] fileTags = null;
               if (!TextUtils.isEmpty(fileTag)) {
                  fileTags = fileTag.split(",");
               }

               // The allowed list is the comma-separated config text returned by CaltaBexManager.
               String allowedTags = CaltaBexManager.getConfigText();
               String[] allowed1 = allowedTags.split(",");
               if (fileTags != null && fileTags.length > 0) {
                  String[] tags = fileTags;
                  int tagCount = fileTags.length;

                  for(int i = 0; i < tagCount; ++i) {
                     String fileTagItem = tags[i];
                     String[] allowedList = allowed1;
                     int allowedCount = allowed1.length;

                     for(int j = 0; j < allowedCount; ++j) {
                        String tag = allowedList[j];
                        // The first exact match between any file tag and any allowed tag lets the
                        // task continue. Empty file tag items, such as those from doubled commas,
                        // are skipped.
                        if (!TextUtils.isEmpty(fileTagItem) && fileTagItem.equals(tag)) {
                           state.taskType = 1;
                           return state;
                        }
                     }
                  }
               }

               // Reached when the file has no tags or none of them matches, giving errorCode 2.
               this.reportTagMismatch();
               state.success = true;
               state.taskType = 2;
               state.errorCode = 2;
               return state;
            }
         }
      }
   }

   /**
    * The last stage registers the file through AddMusicProtocol, using the metadata from
    * buildCloudFile. If the first match carries a file, that file goes into sourceSong and its
    * match info into syncResult. taskType is left as it was, so the subscriber treats the state as
    * a success.
    */
   private UploadState queryCloudStatus(LocalMusicUploadTask.UploadState state) {
      if (this.isUploadCompleted()) {
         state.taskType = -1;
         state.success = true;
         return state;
      } else {
         ArrayList<CaltaBexFile> uploadList = new ArrayList();
         // The request list always holds exactly this one entry, so only the first entry of the
         // reply is examined.
         uploadList.add(this.buildCloudFile());
         AddMusicProtocol.AddMusicResult addResult = (new AddMusicProtocol()).addFiles(uploadList);
         AddMusicProtocol.FileMatch markResult;
         // resultCode 1 means the request was accepted. A match without a file still falls through
         // to the error or cancel handling below.
         if (addResult != null && addResult.resultCode == 1) {
            if (addResult.files != null && !addResult.files.isEmpty()) {
               markResult = addResult.files.get(0);
               if (markResult != null) {
                  CaltaBexFile resultFile = markResult.file;
                  if (resultFile != null) {
                     state.sourceSong = resultFile;
                     state.syncResult = markResult.matchInfo;
                     return state;
                  }
               }

               // A nonzero errorCode goes through handleError, which also clears the stored upload
               // info. Otherwise responseTime is kept as retryCount and the task is cancelled.
               if (addResult.errorCode != 0) {
                  state.errorCode = addResult.errorCode;
                  this.handleError(addResult.errorCode);
               } else {
                  state.retryCount = addResult.responseTime;
                  this.handleCancel();
               }
            } else {
               // An accepted reply with no file list returns the state unchanged. The subscriber
               // then takes the success branch with whatever sourceSong earlier stages left.
               return state;
            }
         } else {
            if (addResult != null && addResult.errorCode != 0) {
               state.errorCode = addResult.errorCode;
               this.handleError(addResult.errorCode);
            } else {
               if (addResult != null) {
                  state.retryCount = addResult.responseTime;
               }

               this.handleCancel();
            }
         }

         // Every path that has not returned ends here, marking the task stopped with taskType 2.
         state.taskType = 2;
         state.success = true;
         return state;
      }
   }

   /**
    * Runs only at progress 7, with sourceSong holding the upload record from init or from the
    * status query. A complete upload moves progress to 8 and swaps in the returned record for the
    * complete stage.
    */
   private UploadState uploadChunks(LocalMusicUploadTask.UploadState state) {
      if (this.isUploadCompleted()) {
         state.taskType = -1;
         state.success = true;
         return state;
      } else {
         // sourceSong must be an upload record here. The cast throws otherwise, and the pipeline's
         // error handler takes over.
         CaltaBexPartUploader.PartUploadResult result = this.uploadAllChunks((CaltaBexUploadFile)state.sourceSong);
         if (result != null) {
            // uploaded is set by uploadAllChunks when isUploadCompleted turned true between parts.
            // The task then records its state with retry count 4 and ends as -1.
            if (result.uploaded) {
               this.reportChunkUploadFailed();
               state.taskType = -1;
               state.success = true;
               return state;
            }

            // Any status other than 1, or a null result, stops the task with taskType 2.
            if (result.status == 1) {
               state.progress = 8;
               state.sourceSong = result.uploadFile;
            } else {
               if (result.errorCode != 0) {
                  state.errorCode = result.errorCode;
                  this.handleError(result.errorCode);
               } else {
                  state.retryCount = result.statusCode;
                  this.handleCancel();
               }

               state.taskType = 2;
               state.success = true;
            }
         } else {
            this.handleCancel();
            state.taskType = 2;
            state.success = true;
         }

         return state;
      }
   }

   /**
    * Decides where an upload starts. With a resumable record it asks the server how many bytes it
    * holds, then moves to part upload (progress 7) or to completion (progress 8). With no such
    * record, or when the server reports an error, it sets progress 6 so matchCloudFile starts a
    * fresh multipart upload.
    */
   private UploadState queryCloudMatch(LocalMusicUploadTask.UploadState state) {
      if (this.isUploadCompleted()) {
         state.taskType = -1;
         state.success = true;
         return state;
      } else {
         // sourceSong must be the auth token result set by computeFingerprint.
         AuthTokenApi.AuthTokenResult authResult = (AuthTokenApi.AuthTokenResult)state.sourceSong;
         if (this.isCloudInfoReady()) {
            UploadStatusApi statusApi = new UploadStatusApi();
            // isUploadCompleted is checked again after this network call, so a task that finished
            // in the meantime does not continue.
            UploadStatusApi.StatusResult result = statusApi.queryUploadStatus(authResult.authorization, this.fileHash, this.cloudAudioId, this.cloudHashValue, this.extension);
            if (this.isUploadCompleted()) {
               state.taskType = -1;
               state.success = true;
               return state;
            }

            if (result != null) {
               // Status 1 carries the server's record, which replaces sourceSong and is saved with
               // retry count 1.
               if (result.status == 1) {
                  long offset = result.uploadFile.getCreateTime();
                  // The reply's createTime is the server's byte count. For example, fileSize
                  // 3,000,000 with 1,048,576 bytes on the server leaves duration 1,951,424 and
                  // progress 7. A count of 3,000,000 or more goes to progress 8 with duration 0.
                  if (offset < this.fileSize) {
                     state.duration = this.fileSize - result.uploadFile.getCreateTime();
                     state.hasCover = true;
                     state.progress = 7;
                  } else {
                     state.duration = 0L;
                     state.hasCover = true;
                     state.progress = 8;
                  }

                  state.sourceSong = result.uploadFile;
                  this.saveUploadState(result.uploadFile);
               } else if (result.errorCode > 0) {
                  state.progress = 6;
                  this.enqueueUpload();
               } else {
                  state.retryCount = result.statusCode;
                  this.handleCancel();
                  state.taskType = 2;
                  state.success = true;
               }
            } else {
               this.handleCancel();
               state.taskType = 2;
               state.success = true;
            }
         } else {
            // With no resumable record, the whole file counts as remaining.
            state.duration = this.fileSize;
            state.progress = 6;
         }

         return state;
      }
   }

   /**
    * Runs only at progress 8 and asks the server to join the uploaded parts. On status 1 the
    * returned file name and receipt become cloudHash and cloudFileId, which buildCloudFile sends
    * in the next stage. Any other reply stops the task.
    */
   private UploadState createCloudFile(LocalMusicUploadTask.UploadState state) {
      if (this.isUploadCompleted()) {
         state.taskType = -1;
         state.success = true;
         return state;
      } else {
         MultipartCompleteApi completeApi = new MultipartCompleteApi();
         // sourceSong must be the upload record left by the status query or by uploadChunks.
         MultipartCompleteApi.CompleteResult2 result = completeApi.completeUpload((CaltaBexUploadFile)state.sourceSong);
         if (this.isUploadCompleted()) {
            state.taskType = -1;
            state.success = true;
            return state;
         } else {
            // On success taskType and progress are left as they are, so the state flows on to
            // registration.
            if (result != null && result.status == 1) {
               this.cloudHash = result.fileName;
               this.cloudFileId = result.receipt;
            } else {
               if (result != null && result.errorCode != 0) {
                  state.errorCode = result.errorCode;
                  this.handleError(result.errorCode);
               } else {
                  if (result != null) {
                     state.retryCount = result.statusCode;
                  }

                  this.handleCancel();
               }

               state.taskType = 2;
               state.success = true;
            }

            return state;
         }
      }
   }

   /**
    * Runs only at progress 6 and starts a multipart upload, sending the local hash, the
    * fingerprint hash and the path. The reply either says the server already has the content,
    * which skips straight to registration, or returns a new upload record for part upload at
    * progress 7.
    */
   private UploadState matchCloudFile(LocalMusicUploadTask.UploadState state) {
      if (this.isUploadCompleted()) {
         state.taskType = -1;
         state.success = true;
         return state;
      } else {
         AuthTokenApi.AuthTokenResult authResult = (AuthTokenApi.AuthTokenResult)state.sourceSong;
         MultipartInitApi initApi = new MultipartInitApi();
         // The fingerprint is stored on the task so the comparison with the reply's hash can use
         // it.
         this.fingerprintHash = this.getFingerprintHash(this.displayName);
         MultipartInitApi.InitResult initResult = initApi.initiateUpload(authResult.authorization, this.extension, this.fileHash, this.fingerprintHash, this.displayName);
         if (this.isUploadCompleted()) {
            state.taskType = -1;
            state.success = true;
            return state;
         } else {
            if (initResult != null && initResult.status == 1) {
               // An expireTime of 0 together with a file hash marks content the server already
               // holds. Progress 9 matches neither the part stage nor the complete stage, so both
               // are skipped. createTime is set to fileSize so the saved record shows every byte
               // as sent.
               if (initResult.uploadFile.getExpireTime() == 0L && !TextUtils.isEmpty(initResult.uploadFile.getFileHash())) {
                  // cloudHash is replaced only when the fingerprint equals the returned hash.
                  // Otherwise buildCloudFile keeps using the local fileHash.
                  if (!TextUtils.isEmpty(this.fingerprintHash) && this.fingerprintHash.equals(initResult.uploadFile.getFileHash())) {
                     this.cloudHash = this.fingerprintHash;
                  }

                  if (initResult.uploadFile != null && !TextUtils.isEmpty(initResult.uploadFile.getReceipt())) {
                     this.cloudFileId = initResult.uploadFile.getReceipt();
                  }

                  state.sourceSong = initResult.uploadFile;
                  state.progress = 9;
                  state.isCloud = true;
                  initResult.uploadFile.setCreateTime(this.fileSize);
                  this.saveUploadState(initResult.uploadFile);
               } else {
                  // The new record starts part upload. uploadAllChunks reads its createTime as the
                  // number of bytes already sent.
                  state.sourceSong = initResult.uploadFile;
                  state.progress = 7;
                  this.saveUploadState(initResult.uploadFile);
               }
            } else {
               if (initResult != null && initResult.errorCode != 0) {
                  state.errorCode = initResult.errorCode;
                  this.handleError(initResult.errorCode);
               } else {
                  if (initResult != null) {
                     state.retryCount = initResult.statusCode;
                  }

                  this.handleCancel();
               }

               state.taskType = 2;
               state.success = true;
            }

            return state;
         }
      }
   }

   /**
    * Requests an auth token for fileHash, so computeLocalHash must already have run. On status 1
    * the token result goes into sourceSong for the status query and init stages, and taskType
    * becomes 5. Later stages treat 5 like any value other than -1 and 2.
    */
   private UploadState computeFingerprint(LocalMusicUploadTask.UploadState state) {
      if (this.isUploadCompleted()) {
         state.taskType = -1;
         state.success = true;
         return state;
      } else {
         AuthTokenApi authApi = new AuthTokenApi();
         AuthTokenApi.AuthTokenResult authResult = authApi.requestAuthToken(this.fileHash);
         if (authResult != null && authResult.status == 1) {
            state.taskType = 5;
            state.sourceSong = authResult;
            state.success = false;
         } else {
            if (authResult != null && authResult.errorCode != 0) {
               state.errorCode = authResult.errorCode;
               this.handleError(authResult.errorCode);
            } else {
               if (authResult != null) {
                  state.retryCount = authResult.statusCode;
               }

               this.handleCancel();
            }

            state.taskType = 2;
            state.success = true;
         }

         return state;
      }
   }

   /**
    * Sets fileHash for the token, status, init and register requests. It runs after
    * checkPreconditions, so the size checks see the full file length while the upload arithmetic
    * sees any reduced size.
    */
   private void computeLocalHash() {
      // Files carrying an extra header are hashed without it and its length is not counted
      if (FileUtil.hasExtraHeader(this.displayName) && !TextUtils.isEmpty(FileUtil.readHeaderTag(this.displayName))) {
         this.fileHash = FileUtil.getHashWithoutHeader(this.localFile);
         this.fileSize -= (long)FileUtil.EXTRA_HEADER_SIZE;
      } else {
         // Files without the header are hashed whole through PreferenceHelper.
         this.fileHash = PreferenceHelper.getInstance().getFileHash(this.localFile);
      }

   }

   /**
    * Returns null when AudioInfoLoader has no info for the path.
    */
   private String getFingerprintHash(String localPath) {
      AudioInfo audioInfo = AudioInfoLoader.getInstance().getAudioInfo(localPath);
      return audioInfo != null ? audioInfo.getFingerprintHash() : null;
   }

   /**
    * Scans the manager's upload records (fetched with false) for one whose path equals displayName
    * exactly, and returns the first match. Returns null when the list is null, empty or has no
    * match.
    */
   private CaltaBexUploadFile findPendingUpload() {
      List<CaltaBexUploadFile> uploadFiles = CaltaBexManager.getInstance().getUploadFiles(false);
      if (uploadFiles != null && !uploadFiles.isEmpty()) {
         Iterator iterator = uploadFiles.iterator();

         while(iterator.hasNext()) {
            CaltaBexUploadFile uploadFile = (CaltaBexUploadFile)iterator.next();
            if (this.displayName.equals(uploadFile.getFilePath())) {
               return uploadFile;
            }
         }
      }

      return null;
   }

   /**
    * Sends the remaining bytes of the file as numbered parts, starting from the byte count held in
    * createTime. It returns one of three things: the last part result, null if a part call
    * returned null, or a result flagged uploaded when isUploadCompleted turns true.
    */
   private CaltaBexPartUploader.PartUploadResult uploadAllChunks(CaltaBexUploadFile uploadTarget) {
      uploadTarget.setLocalFile(this.localFile);
      uploadTarget.setFileHash(this.fileHash);
      // offset is the count of bytes still to send, not a file position.
      long offset = this.fileSize - uploadTarget.getCreateTime();
      long uploaded = uploadTarget.getCreateTime();
      // Part numbering continues after the index saved in uploadStatus, so a resumed upload
      // numbers its next part one past the stored index.
      int chunkIndex = uploadTarget.getUploadStatus() + 1;
      CaltaBexPartUploader.PartUploadResult partUploadResult;
      long remaining2;
      // Upload in 512 KB parts when at least one full part remains
      if (offset >= 524288L) {
         // For example, fileSize 1,300,000 starting from createTime 0 sends parts of 524,288,
         // 524,288 and 251,424 bytes. After the third part, offset drops by a full 524,288 to
         // -272,864, which ends the loop.
         for(partUploadResult = null; offset > 0L; ++chunkIndex) {
            remaining2 = offset <= 524288L ? offset : 524288L;
            // On the last part the createTime argument is fileSize; on the others it is the part
            // size, 524,288. partLength is the real byte count of this part.
            this.setChunkInfo(uploadTarget, chunkIndex, offset <= 524288L ? this.fileSize : 524288L, uploaded, remaining2);
            if (this.isUploadCompleted()) {
               partUploadResult = new CaltaBexPartUploader.PartUploadResult();
               partUploadResult.uploaded = true;
               return partUploadResult;
            }

            partUploadResult = (new CaltaBexPartUploader()).uploadPart(uploadTarget);
            // A failed or null part ends the loop and returns that result, leaving the progress
            // saved for earlier parts in place.
            if (partUploadResult == null || partUploadResult.status != 1) {
               break;
            }

            // offset and uploaded move by a full part even after the last, shorter part. Only
            // offset's sign matters after that.
            offset -= 524288L;
            uploaded += 524288L;
            // If the task stopped after a part was sent, the record is saved without resetting its
            // retry count and the result is flagged uploaded.
            if (this.isUploadCompleted()) {
               partUploadResult.uploaded = true;
               this.saveUploadStateFlagged(partUploadResult.uploadFile, false);
               return partUploadResult;
            }

            // Progress is recorded after each accepted part, with the retry count reset to 1.
            this.saveUploadState(partUploadResult.uploadFile);
         }

         return partUploadResult;
      } else {
         // With less than one full part remaining, a single call sends everything, and createTime
         // and partLength are both set to the remainder.
         this.setChunkInfo(uploadTarget, chunkIndex, offset, uploaded, offset);
         partUploadResult = (new CaltaBexPartUploader()).uploadPart(uploadTarget);
         if (!this.isUploadCompleted()) {
            this.saveUploadState(partUploadResult.uploadFile);
         } else {
            partUploadResult.uploaded = true;
            this.saveUploadStateFlagged(partUploadResult.uploadFile, false);
         }

         return partUploadResult;
      }
   }

   /**
    * Writes the part parameters into the record the uploader reads: the part index into
    * uploadStatus, expireTime into createTime, partLength into uploadedBytes, and the byte offset
    * into uploadRetry. The int cast keeps only the low 32 bits, so offsets above 2,147,483,647
    * wrap around.
    */
   private CaltaBexUploadFile setChunkInfo(CaltaBexUploadFile uploadTarget, int statusIndex, long expireTime, long uploadedOffset, long partLength) {
      uploadTarget.setUploadStatus(statusIndex);
      uploadTarget.setCreateTime(expireTime);
      uploadTarget.setUploadedBytes(partLength);
      uploadTarget.setUploadRetry((int)uploadedOffset);
      return uploadTarget;
   }

   /**
    * True only when a stored record supplied a positive byte count, a positive cloud audio id and
    * a non-empty hash value.
    */
   private boolean isCloudInfoReady() {
      return this.uploadedBytes > 0L && this.cloudAudioId > 0L && !TextUtils.isEmpty(this.cloudHashValue);
   }

   /**
    * Builds the registration entry that queryCloudStatus sends. It combines the local music, the
    * local fileHash, and any cloudHash or cloudFileId set by the init or complete stage.
    */
   private CaltaBexFile buildCloudFile() {
      String extName = FileUtil.getExtension(this.localMusic.getFilePath());
      // hasCloudMark is true for matchStatus 1. Such a song sends no hash value, audio id or mix
      // id unless isUploadCloudEnabled is true. updateCloudAfterAdd and fillDetailTrace apply the
      // same rule.
      boolean hasCloudMark = this.localMusic.getMatchStatus() == 1;
      CaltaBexFile cloudFile = new CaltaBexFile();
      cloudFile.setDuration(this.localMusic.getDuration());
      if (this.localMusic.getKgFile() != null) {
         cloudFile.setQualityType(this.localMusic.getKgFile().getQualityType());
      }

      cloudFile.setSid(this.localMusic.getSid());
      cloudFile.setTrackName(this.localMusic.getTrackName());
      cloudFile.setLocalFileHash(this.fileHash);
      // When cloudHash is set, it takes the place of the local hash as the file hash.
      if (!TextUtils.isEmpty(this.cloudHash)) {
         cloudFile.setFileHash(this.cloudHash);
      } else {
         cloudFile.setFileHash(this.fileHash);
      }

      if (!TextUtils.isEmpty(this.cloudFileId)) {
         cloudFile.setReceipt(this.cloudFileId);
      }

      cloudFile.setFileSize(this.fileSize);
      cloudFile.setExtname(extName);
      cloudFile.setCloudExtName(extName);
      cloudFile.setFilePath(this.localMusic.getFilePath());
      cloudFile.setArtistName(this.localMusic.getArtistName());
      cloudFile.setHasCloudMark(hasCloudMark);
      // The debug lines are written only when report logging is enabled, and they do not affect
      // the entry.
      if (DebugLog.getReportLogEnabled()) {
         DebugLog.logDebugPair("abc_debug_upload_caltabex", " CaltaBexUtil.mUploadCaltaBexWhitFpMatch():" + CaltaBexUtils.isUploadCloudEnabled());
      }

      if (!hasCloudMark || CaltaBexUtils.isUploadCloudEnabled()) {
         if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("abc_debug_upload_caltabex"
                    , " localMusic.getHashValue():" + this.localMusic.getHashValue()
                    + ",localMusic.getMixId():" + this.localMusic.getMixId()
                    + ",localMusic name:" + this.localMusic.getDisplayName());
         }

         cloudFile.setHashValue(this.localMusic.getHashValue());
         cloudFile.setAudioId(this.localMusic.getAudioId());
         cloudFile.setMixId(this.localMusic.getMixId());
      }

      return cloudFile;
   }

   /**
    * Expects sourceSong to be the CaltaBexFile from registration, and getKgFile() to be
    * non-null. Ids are written to the accompaniment table before the upload record, index and
    * cache are refreshed. A song with no mixId is also added to favourites, keyed by sid and hash
    * value.
    */
   private void updateCloudAfterAdd(TaskResult taskResult) {
      CaltaBexFile cloudFile = (CaltaBexFile)taskResult.sourceSong;
      CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
      cloudFile.setSid(this.localMusic.getSid());
      cloudFile.setMixId(this.localMusic.getMixId());
      String extName = FileUtil.getExtension(this.localMusic.getFilePath());
      uploadFile.setFileName(cloudFile.getFileName());
      uploadFile.setFileId(this.localMusic.getFileId());
      uploadFile.setArtistName(cloudFile.getArtistName());
      uploadFile.setTrackName(cloudFile.getTrackName());
      uploadFile.setQualityType(this.localMusic.getKgFile().getQualityType());
      uploadFile.setDuration(this.localMusic.getDuration());
      uploadFile.setFilePath(this.localMusic.getFilePath());
      uploadFile.setBitrate(cloudFile.getBitrate());
      uploadFile.setExtname(extName);
      uploadFile.setAlbumName(cloudFile.getAlbumName());
      LocalMusicUtil.fillUploadFile(uploadFile, this.localMusic);
      if (DebugLog.anyLogEnabled) {
         DebugLog.logInfoWithStack("AudioFingerPrinterMatch", "updateCaltaBexAfterAddSuccess:  fileHash: " + this.localMusic.getKgFile().getFileHash() + " hashValue: " + this.localMusic.getHashValue() + " dbHashValue: " + uploadFile.getHashValue() + " oldSid: " + this.localMusic.getOldSid() + " newSid: " + this.localMusic.getSid() + " dbSid: " + uploadFile.getSid());
      }

      // This uses the same gate as buildCloudFile: the cloud's mix and audio ids are copied only
      // for unmarked songs or when that upload setting is on.
      if (this.localMusic.getMatchStatus() != 1 || CaltaBexUtils.isUploadCloudEnabled()) {
         uploadFile.setMixId(cloudFile.getMixId());
         uploadFile.setAudioId(cloudFile.getAudioId());
      }

      uploadFile.setKmrRiskLevel(cloudFile.getKmrRiskLevel());
      uploadFile.setFileSize(this.fileSize);
      uploadFile.setAlbumName(cloudFile.getAlbumName());
      uploadFile.setAlbumID(cloudFile.getAlbumID());
      cloudFile.setCloudExtName(extName);
      uploadFile.setFileHash(cloudFile.getFileHash());
      uploadFile.setLocalFileHash(this.fileHash);
      uploadFile.setCaltaBexFileId(cloudFile.getCaltaBexFileId());
      // A finished registration is stored with retry count 3 and progress -1. Records saved while
      // parts are being sent use retry count 1 instead.
      uploadFile.setRetryCount(3);
      uploadFile.setProgress(-1);
      uploadFile.setUploadCount(-1);
      ArrayList<CaltaBexFile> files = new ArrayList();
      files.add(cloudFile);
      AccompanimentColumnReader.updateAudioIdAndMixId2(files);
      CaltaBexManager.getInstance().getUploadStatus(uploadFile);
      CaltaBexManager.getInstance().getCloudIndex(cloudFile);
      CaltaBexManager.getInstance().updateUploadFile(uploadFile, false);
      CaltaBexManager.getInstance().refreshCloudCache();
      if (this.localMusic.getMixId() == 0L) {
         List<TimeSlot> timeSlots = new ArrayList();
         TimeSlot timeSlot = new TimeSlot();
         timeSlot.startTime = this.localMusic.getSid();
         timeSlot.type = 1;
         timeSlot.label = this.localMusic.getHashValue();
         timeSlots.add(timeSlot);
         MyFavUtils.updateFavSongs(timeSlots, 1);
      }

   }

   /**
    * Builds a record holding only this task's path and passes it to clearUploadInfo, dropping the
    * stored upload state for that path. handleError calls this method, so every error path also
    * clears that state.
    */
   private void enqueueUpload() {
      CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
      uploadFile.setFilePath(this.displayName);
      CaltaBexManager.getInstance().clearUploadInfo(uploadFile);
   }

   private void saveUploadState(CaltaBexUploadFile uploadFile) {
      this.saveUploadStateFlagged(uploadFile, true);
   }

   /**
    * Records upload progress through finishUpload with progress -1. When resetRetry is true the
    * retry count is first set to 1; when false, the count the record already carries is kept.
    */
   private void saveUploadStateFlagged(CaltaBexUploadFile uploadFile, boolean resetRetry) {
      if (resetRetry) {
         uploadFile.setRetryCount(1);
      }

      uploadFile.setProgress(-1);
      this.finishUpload(uploadFile, uploadFile.getRetryCount(), this.sid);
   }

   /**
    * Each report method builds an empty record with a retry count and a negative progress code for
    * the reason. Here the code is -5, for a missing or unusable file.
    */
   private void reportLocalNotUploadable() {
      CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
      uploadFile.setRetryCount(2);
      uploadFile.setProgress(-5);
      this.finishUpload(uploadFile, 2, this.sid);
   }

   private void reportBitrateOutOfRange() {
      CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
      uploadFile.setRetryCount(2);
      uploadFile.setProgress(-7);
      this.finishUpload(uploadFile, 2, this.sid);
   }

   private void reportTagMismatch() {
      CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
      uploadFile.setRetryCount(2);
      uploadFile.setProgress(-8);
      this.finishUpload(uploadFile, 2, this.sid);
   }

   /**
    * Unlike the other report methods, the hard size cap goes through submitUpload, with -3 also
    * passed as a separate argument.
    */
   private void reportSizeLimitExceeded() {
      CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
      uploadFile.setRetryCount(2);
      uploadFile.setProgress(-3);
      this.submitUpload(uploadFile, 2, this.sid, -3);
   }

   private void reportDailyLimitExceeded() {
      CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
      uploadFile.setRetryCount(2);
      uploadFile.setProgress(-4);
      this.finishUpload(uploadFile, 2, this.sid);
   }

   /**
    * Retry count 4 with progress -1 is used when a part upload stops because isUploadCompleted
    * turned true.
    */
   private void reportChunkUploadFailed() {
      CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
      uploadFile.setRetryCount(4);
      uploadFile.setProgress(-1);
      this.finishUpload(uploadFile, 4, this.sid);
   }

   private void reportPermissionDenied() {
      CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
      uploadFile.setRetryCount(2);
      uploadFile.setProgress(-11);
      this.finishUpload(uploadFile, 2, this.sid);
   }

   private void reportFilterBlocked() {
      CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
      uploadFile.setRetryCount(2);
      uploadFile.setProgress(-9);
      this.finishUpload(uploadFile, 2, this.sid);
   }

   private void reportHifiRequired() {
      CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
      uploadFile.setRetryCount(2);
      uploadFile.setProgress(-13);
      this.finishUpload(uploadFile, 2, this.sid);
   }

   private void reportMastertapeRequired() {
      CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
      uploadFile.setRetryCount(2);
      uploadFile.setProgress(-12);
      this.finishUpload(uploadFile, 2, this.sid);
   }

   public String getFilePath() {
      return this.displayName;
   }

   public LocalMusic getLocalMusic() {
      return this.localMusic;
   }

   /**
    * Fills the trace fields only when localMusic is present; with no music, not even the common
    * trace fields are set. Songs with matchStatus 1 report zeros for the ids and send the file
    * hash instead of the hash value.
    */
   @Override
   protected void fillDetailTrace(WidgetTraceTask traceTask) {
      if (this.localMusic != null) {
         if (this.localMusic.getMatchStatus() == 1) {
            traceTask.setIvar1("0");
            traceTask.setIvarr2("0");
            if (this.localMusic.getKgFile() != null) {
               traceTask.setIvar3(this.localMusic.getKgFile().getFileHash());
            }
         } else {
            traceTask.setIvar1(String.valueOf(this.localMusic.getMixId()));
            traceTask.setIvarr2(String.valueOf(this.localMusic.getAudioId()));
            traceTask.setIvar3(String.valueOf(this.localMusic.getHashValue()));
         }

         // For example, artist A, track B and extension mp3 give "A - B.mp3".
         traceTask.setIvar4(this.localMusic.getArtistName() + " - " + this.localMusic.getTrackName() + "." + this.extension);
         this.fillCommonTrace(traceTask);
      }

   }

   @Override
   protected CaltaBexUploadFile createUploadFile() {
      return new CaltaBexUploadFile();
   }

   @Override
   protected boolean matchesUpload(CaltaBexUploadFile item) {
      // An empty path never matches. Otherwise the record path must equal displayName exactly,
      // including case.
      if (TextUtils.isEmpty(this.displayName)) {
         return false;
      } else if (this.displayName.equals(item.getFilePath())) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Every error routed here also clears the stored upload state for this path through
    * enqueueUpload.
    */
   @Override
   protected void handleError(int errorCode) {
      super.handleError(errorCode);
      this.enqueueUpload();
   }

   /**
    * Starts the pipeline right after setting the sync helper's file key. The pipeline starts even
    * when no helper exists.
    */
   @Override
   public void initSyncHelper() {
      super.initSyncHelper();
      if (this.syncHelper != null && this.localMusic != null) {
         this.syncHelper.setFileKey(this.localMusic.getKgFile().getFileKey());
      }

      this.startUploadPipeline();
   }

   /**
    * No scheduler is applied, so Observable.just emits on subscribe. Every stage, including the
    * network calls and the one-second sleep, runs on the thread that called initSyncHelper. The
    * stage order is fixed: checks, hash, token, status query, init, part upload, complete,
    * register.
    */
   private void startUploadPipeline() {
      Observable.just("").map(new Func1<String, LocalMusicUploadTask.UploadState>() {
         @Override
         public LocalMusicUploadTask.UploadState call(String s) {
            LocalMusicUploadTask.UploadState state = LocalMusicUploadTask.this.new UploadState();
            state.progress = 3;
            state.duration = LocalMusicUploadTask.this.fileSize;
            LocalMusicUploadTask.this.progress = 3;
            // The first stage sets progress 3 with the full size as duration. A missing file stops
            // the task with errorCode 1, and an already completed task becomes -1. Otherwise the
            // precondition checks decide.
            if (LocalMusicUploadTask.this.fileExists) {
               state.taskType = 1;
               if (!LocalMusicUploadTask.this.isUploadCompleted()) {
                  state = LocalMusicUploadTask.this.checkPreconditions(state);
               } else {
                  state.taskType = -1;
               }
            } else {
               state.taskType = 2;
               state.errorCode = 1;
               LocalMusicUploadTask.this.reportLocalNotUploadable();
            }

            return state;
         }
      }).map(new Func1<LocalMusicUploadTask.UploadState, LocalMusicUploadTask.UploadState>() {
         @Override
         public LocalMusicUploadTask.UploadState call(LocalMusicUploadTask.UploadState state) {
            if (state.taskType == -1) {
               return state;
            } else if (state.taskType == 2) {
               return state;
            } else {
               state.progress = 4;
               LocalMusicUploadTask.this.progress = 4;
               // Hashing happens only after every check has passed, so rejected files are never
               // hashed.
               LocalMusicUploadTask.this.computeLocalHash();
               // retrying gates every reportResult call in the subscriber and in the error
               // handler. This stage sets it only after the checks have passed.
               LocalMusicUploadTask.this.retrying = true;
               LocalMusicUploadTask.this.reportStart();
               return state;
            }
         }
      }).map(new Func1<LocalMusicUploadTask.UploadState, LocalMusicUploadTask.UploadState>() {
         @Override
         public LocalMusicUploadTask.UploadState call(LocalMusicUploadTask.UploadState state) {
            if (state.taskType == -1) {
               return state;
            } else if (state.taskType == 2) {
               return state;
            } else {
               LocalMusicUploadTask.this.progress = state.progress;
               // From here on, the task's progress mirrors the state's value before each network
               // stage.
               return LocalMusicUploadTask.this.computeFingerprint(state);
            }
         }
      }).map(new Func1<LocalMusicUploadTask.UploadState, LocalMusicUploadTask.UploadState>() {
         @Override
         public LocalMusicUploadTask.UploadState call(LocalMusicUploadTask.UploadState state) {
            if (state.taskType == -1) {
               return state;
            } else if (state.taskType == 2) {
               return state;
            } else {
               LocalMusicUploadTask.this.progress = state.progress;
               return LocalMusicUploadTask.this.queryCloudMatch(state);
            }
         }
      }).map(new Func1<LocalMusicUploadTask.UploadState, LocalMusicUploadTask.UploadState>() {
         @Override
         public LocalMusicUploadTask.UploadState call(LocalMusicUploadTask.UploadState state) {
            if (state.taskType == -1) {
               return state;
            } else if (state.taskType == 2) {
               return state;
            } else {
               // Progress 6 comes from queryCloudMatch when there is no resumable record or the
               // stored one was rejected. States at progress 7, 8 or 9 skip init.
               if (state.progress == 6) {
                  LocalMusicUploadTask.this.progress = 6;
                  state = LocalMusicUploadTask.this.matchCloudFile(state);
               }

               return state;
            }
         }
      }).map(new Func1<LocalMusicUploadTask.UploadState, LocalMusicUploadTask.UploadState>() {
         @Override
         public LocalMusicUploadTask.UploadState call(LocalMusicUploadTask.UploadState state) {
            if (state.taskType == -1) {
               return state;
            } else if (state.taskType == 2) {
               return state;
            } else {
               // Progress 7 arrives either from the status query, when resuming, or from init, for
               // a new upload.
               if (state.progress == 7) {
                  LocalMusicUploadTask.this.progress = 7;
                  return LocalMusicUploadTask.this.uploadChunks(state);
               } else {
                  return state;
               }
            }
         }
      }).map(new Func1<LocalMusicUploadTask.UploadState, LocalMusicUploadTask.UploadState>() {
         @Override
         public LocalMusicUploadTask.UploadState call(LocalMusicUploadTask.UploadState state) {
            if (state.taskType == -1) {
               return state;
            } else if (state.taskType == 2) {
               return state;
            } else {
               // Progress 8 arrives from the status query when the server holds every byte, or
               // from uploadChunks after the last part. Progress 9 from init skips this stage.
               if (state.progress == 8) {
                  LocalMusicUploadTask.this.progress = 8;
                  return LocalMusicUploadTask.this.createCloudFile(state);
               } else {
                  return state;
               }
            }
         }
      }).map(new Func1<LocalMusicUploadTask.UploadState, LocalMusicUploadTask.UploadState>() {
         @Override
         public LocalMusicUploadTask.UploadState call(LocalMusicUploadTask.UploadState state) {
            if (state.taskType == -1) {
               return state;
            } else if (state.taskType == 2) {
               return state;
            } else {
               // Registration runs for every state that is still active, whatever progress it
               // reached.
               LocalMusicUploadTask.this.progress = 9;
               return LocalMusicUploadTask.this.queryCloudStatus(state);
            }
         }
      }).subscribe(new Action1<LocalMusicUploadTask.UploadState>() {
         @Override
         public void call(LocalMusicUploadTask.UploadState state) {
            // taskType 2 means the task stopped with a reason. For errorCode 30259 (the hard size
            // cap) or 30267, when the user is logged in and the role check in CommonEnvManager is
            // false, all other uploads are stopped too.
            if (state.taskType == 2) {
               if (LocalMusicUploadTask.this.retrying) {
                  LocalMusicUploadTask.this.reportResult(state, false);
               }

               LocalMusicUploadTask.this.notifySyncFinished(state, false);
               if ((state.errorCode == 30259 || state.errorCode == 30267) && CommonEnvManager.isLoggedIn() && !CommonEnvManager.isUnicomSvipRole()) {
                  CloudUploadManager.getInstance().stopUploads(true, true);
               }

            } else {
               // For -1 only a non-success result is reported, and no sync notification is sent.
               if (state.taskType == -1) {
                  if (LocalMusicUploadTask.this.retrying) {
                     LocalMusicUploadTask.this.reportResult(state, false);
                  }

               } else {
                  // Any other taskType, which is 5 after the token stage, counts as success. The
                  // sync is notified before updateCloudAfterAdd writes the local records.
                  LocalMusicUploadTask.this.notifySyncFinished(state, true);
                  LocalMusicUploadTask.this.updateCloudAfterAdd(state);
                  if (LocalMusicUploadTask.this.retrying) {
                     LocalMusicUploadTask.this.reportResult(state, true);
                  }

                  EventBus.getDefault().post(new CloudPlaceholderTwo());
                  CloudUploadStats stats = new CloudUploadStats();

                  // The sleep blocks the pipeline thread for one second between the two EventBus
                  // posts. An interrupt is reported, and the stats are still posted.
                  try {
                     Thread.sleep(1000L);
                  } catch (InterruptedException e) {
                     DebugLog.reportException(e);
                  }

                  // The stats event carries 3 in localCount and the song's sid in totalSize.
                  stats.localCount = 3;
                  stats.totalSize = LocalMusicUploadTask.this.localMusic.getSid();
                  DebugLog.logInfoWithStack("xyz-action-to-cloud", "CaltaBexConstants.UPLOAD_STATUS_SUCC " + LocalMusicUploadTask.this.displayName);
                  EventBus.getDefault().post(stats);
               }
            }
         }
      }, new Action1<Throwable>() {
         @Override
         public void call(Throwable throwable) {
            // Any exception thrown in a stage ends up here. The failure is reported,
            // notifySyncStarted is called, and handleError(0) clears the stored upload state.
            if (LocalMusicUploadTask.this.retrying) {
               LocalMusicUploadTask.this.reportResult(null, false);
            }

            ERM.getInstance().report(11696882, throwable.getMessage());
            LocalMusicUploadTask.this.notifySyncStarted();
            LocalMusicUploadTask.this.handleError(0);
            throwable.printStackTrace();
         }
      });
   }

   /**
    * sourceSong changes type along the pipeline: the auth token result after the token stage, an
    * upload file once progress is 7 or 8, and a CaltaBexFile after registration. Each stage
    * casts it to the type it expects, so reordering stages throws in a cast, and the error handler
    * receives that.
    */
   class UploadState extends TaskResult {
       UploadState() {
       }
   }
}
