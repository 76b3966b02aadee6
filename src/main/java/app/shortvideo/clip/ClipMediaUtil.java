/*
 * Prepares media for short-video clipping: it downloads background or template music, resizes
 * images to fit the video frame, and reports progress while image items are prepared for merging.
 * Each music download creates a new DownloadAudioImpl and cancels its pending work before
 * starting, then forwards the outcome to a MediaProcessCallback. The template path may also
 * download a resource archive and unzip it into a folder named after its digest.
 * observeMergeProgress resizes image items one by one through resizeImage and emits a combined
 * percentage. resolveChildDir keeps each extraction folder inside its parent directory.
 */
package app.shortvideo.clip;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.entity.DownloadItem;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.filemanager.DownloadController;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.DownloadAudioImpl;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BackgroundMusicPlayEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.RecordAudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.Res;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.shortvideo.media.api.effect.utils.FileUtil;
import com.zaltatro.shortvideo.media.api.effect.utils.ImageUtil;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;

import app.material.beats.FrameExtractor;
import app.material.beats.ZipUtils;
import app.media.process.MediaProcessCallback;

import app.svbase.FileUtils2;
import app.svbase.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

public class ClipMediaUtil {
  public final static String MP4_TEMP_DIR = Logger2.ROOT_PATH + "/sv/tmp/MP4/";

  /**
   * Appends a random UUID and ".jpg" to targetPath without inserting a separator, so targetPath
   * must already end with one.
   */
  static String newJpgPath(String targetPath) {
    return appendUniqueJpg(targetPath);
  }

  /**
   * Adds a trailing separator only when one is missing, so callers can append file names directly.
   */
  public static String getCacheDirPath(Context context) {
    String cacheDirPath = context.getCacheDir().getAbsolutePath();
    if (!cacheDirPath.endsWith(File.separator)) {
      cacheDirPath = cacheDirPath + File.separator;
    }

    return cacheDirPath;
  }

  private static String appendUniqueJpg(String targetPath) {
    String fileName = UUID.randomUUID().toString();
    return targetPath + fileName + ".jpg";
  }

  /**
   * On success the downloaded path becomes the session's background audio before onSuccess fires.
   * Errors map to onFail, and progress is passed through unchanged.
   */
  public static void downloadMusic(Context context, BackgroundMusicEntity entity, final MediaProcessCallback mediaProcessCallback) {
    DownloadAudioImpl downloadAudio = new DownloadAudioImpl();
    downloadAudio.registerProgressListener();
    downloadAudio.cancelAll();
    downloadAudio.downloadRecordAudio(SvEnvInnerManager.getInstance().getContext(), entity, new DownloadAudioImpl.RecordAudioDownloadAdapter() {
      @Override
      public void onError(String tag, int errorType) {
        super.onError(tag, errorType);
        mediaProcessCallback.onFail();
        Logger2.debug("ClippingVideoUtil", "onError: " + errorType);
      }

      @Override
      public void onBegin(Context context) {
        super.onBegin(context);
      }

      @Override
      public void onRecordReady(String tag, RecordAudioEntity recordAudioEntity, String audioPath) {
        SyveNorSessionManager.getInstance().setBackgroundAudioPath(audioPath);
        mediaProcessCallback.onSuccess();
      }

      @Override
      public void onProgress(String tag, int progress) {
        super.onProgress(tag, progress);
        Logger2.debug("ClippingVideoUtil", "onProgress: " + progress);
        mediaProcessCallback.onProgress(progress);
      }
    });
  }

  /**
   * Downloads beat audio. For template-type entities it also makes sure the entity's res archive
   * is downloaded and unzipped before it reports success.
   */
  public static void downloadTemplateMusic(Context context, final BackgroundMusicEntity backgroundMusicEntity,
                                           final MediaProcessCallback mediaProcessCallback) {
    final DownloadAudioImpl downloadAudioImpl = new DownloadAudioImpl();
    downloadAudioImpl.registerProgressListener();
    downloadAudioImpl.cancelAll();
    downloadAudioImpl.downloadBeatAudio(SvEnvInnerManager.getInstance().getContext(), backgroundMusicEntity, new DownloadAudioImpl.BackgroundMusicDownloadAdapter() {
      @Override
      public void onError(String tag, int errorType) {
        Log.d("ClippingVideoUtil", tag +" " +errorType);
        mediaProcessCallback.onFail();
      }

      @Override
      public void onBegin(Context context) {
        super.onBegin(context);
      }

      @Override
      public void onBackgroundMusicReady(String tag, BackgroundMusicPlayEntity backgroundMusicPlayEntity, String audioPath) {
        SyveNorSessionManager.getInstance().setBackgroundAudioPath(audioPath);
        // Non-template music is finished once the audio path is stored. Template music also needs
        // its res archive extracted.
        if (backgroundMusicEntity.isTemplateType()) {
          backgroundMusicPlayEntity.kadian = backgroundMusicEntity;
          backgroundMusicPlayEntity.info = backgroundMusicEntity.audio;
          SyveNorSessionManager.getInstance().setBackgroundMusicPlayEntity(backgroundMusicPlayEntity);
          Res res = backgroundMusicEntity.res;
          String key = res.digest;
          String url = res.url;
          File file = new File(audioPath);
          // The extraction folder is named by the digest and sits next to the audio file. A digest
          // that resolves outside that folder, such as one containing "..", gives null and fails
          // the callback.
          String savePath = resolveChildDir(file.getParent(), backgroundMusicEntity.res.digest);
          if (savePath == null) {
            mediaProcessCallback.onFail();
            return;
          }
          DownloadController downloadController = DownloadController.getInstance(context);
          final DownloadItem downloadItem = downloadController.getDownloadItem(key);
          // A cached item is reused only if it has a non-empty path, status 1 (the status the
          // listener below treats as finished) and a regular file on disk. isValidLocalFile also
          // tries to delete anything at that path that is not a regular file.
          if (downloadItem == null || TextUtils.isEmpty(downloadItem.getFilePath()) || downloadItem.getStatus() != 1 || !isValidLocalFile(downloadItem.getFilePath())) {
            DownloadController.OnProgressChangeListener listener;
            // Status 1 unzips the archive next to the downloaded file and reports success. Status
            // 4 reports a cancel, and other statuses are ignored. In both terminal cases the
            // listener removes itself, so later updates cannot fire the callback again.
            listener = new DownloadController.OnProgressChangeListener() {
              @Override
              public void onProgressChange(DownloadItem item) {
                if (item == null) {
                  return;
                }
                int status = item.getStatus();
                switch (status) {
                  case 1:
                    String sourcePath = item.getFilePath();
                    String localPath = resolveChildDir(new File(sourcePath).getParent(), backgroundMusicEntity.res.digest);
                    if (localPath == null) {
                      downloadController.removeProgressListener(this);
                      mediaProcessCallback.onFail();
                      return;
                    }
                    ZipUtils.unzip(sourcePath, localPath);
                    backgroundMusicEntity.res.localPath = localPath;
                    downloadController.removeProgressListener(this);
                    mediaProcessCallback.onSuccess();
                    return;
                  case 4:
                    downloadController.removeProgressListener(this);  // 取消之后就把这个listener移除了
                    mediaProcessCallback.onCancel();
                    break;
                  default:
                    break;
                }
              }

              @Override
              public void onMessage(String itemHint) {
              }
            };
            // The listener is registered before download is called, so it sees status changes from
            // the start. Three attempts are requested.
            downloadController.addProgressListener(listener);
            int maxTryCount = 3;
            downloadController.download(url, key, savePath, maxTryCount);
          } else {
            String localPath = downloadItem.getFilePath();
            // Reuses the finished download. Extraction is skipped when the digest folder already
            // exists, and success is reported only if the folder exists afterwards.
            String file1 = resolveChildDir(new File(localPath).getParent(), backgroundMusicEntity.res.digest);
            if (file1 == null) {
              mediaProcessCallback.onFail();
              return;
            }
            String localDirTobeExtract = file1;
            String zipFilePath = localPath;
            if (!FileUtil.isExist(localDirTobeExtract)) {
              ZipUtils.unzip(zipFilePath, localDirTobeExtract);
            }
            if (FileUtil.isExist(localDirTobeExtract)) {
              backgroundMusicEntity.res.localPath = localDirTobeExtract;
              mediaProcessCallback.onSuccess();
            }
          }
        } else {
          mediaProcessCallback.onSuccess();
        }
      }

      @Override
      public void onProgress(String tag, int progress) {
        super.onProgress(tag, progress);
        Logger2.debug("ClippingVideoUtil", "onProgress: " + progress);
        mediaProcessCallback.onProgress(progress);
      }
    });
  }

  /**
   * resize图片 适应视频的宽高比
   */
  public static void resizeImage(String srcPath, String destPath, IProcessCallback callback) {
    if (!FileUtil.isExist(srcPath)) {
      callback.onFail();
      return;
    }
    int[] imageSize = ImageUtil.getImageWidthHeight(srcPath);
    int angle = ImageUtil.getExifOrientation(srcPath);
    int width = 0;
    int height = 0;
    width = imageSize[0];
    height = imageSize[1];
    // A 90 or 270 degree EXIF rotation means the image displays sideways. For example, a stored
    // 1920x1080 photo tagged 90 is treated as 1080x1920.
    if (angle == 90 || angle == 270) {
      int tmpWidth = width;
      width = height;
      height = tmpWidth;
    }
    if (width == 0 || height == 0) {
      if (callback != null) {
        callback.onFail();
      }
      return;
    }
    // 分辨率小于720p时直接复制
    boolean result = false;
    // For example, 700x1280 is copied as it is, while 720x1280 or 700x1300 goes to scaling.
    if ((width < 720 && height <= 1280)) {
      result = FileUtil.copyFile(srcPath, destPath);
    } else {
      if (!FileUtil.isExist(destPath)) {
        FileUtil.createFile(destPath, 0);
      }
      float ratio = height * 1.0f / width; // 高宽比
      // 高宽比大于16:9时按1280缩放，否则按720缩放
      if (ratio > 1920 / 1080f) {
        result = FrameExtractor.scaleImage(srcPath, destPath, 1280,
                false);
      } else {
        result = FrameExtractor.scaleImage(srcPath, destPath, 720, true);
      }
    }
    if (callback != null) {
      if (result) {
        callback.onSuccess();
      } else {
        callback.onFail();
      }
    }
  }


  /**
   * weight is the denominator for every emitted percentage: 100 for each image item, plus 100 when
   * mergeVideo is true. Only image items write progress here, so two images with mergeVideo give a
   * weight of 300 and emissions that top out at 66.
   */
  public static <T extends MaterialEditPlayerItem> Observable<Integer> observeMergeProgress(
          final String tmpPath, final List<T> items,
          final boolean mergeVideo) {
    final float progressWeight;
    if (mergeVideo) {
      progressWeight = 100;
    } else {
      progressWeight = 0;
    }
    float itemIdx = progressWeight;
    for (T item : items) {
      if (item.isImageType) {
        itemIdx += 100;
      }
    }
    final float weight = itemIdx;

    // Keyed by the item's source path, so items that share a path share one progress slot and
    // count only once in the sum.
    final HashMap<String, Integer> progressMap = new HashMap<>();

    return Observable.create(new Observable.OnSubscribe<Integer>() {
      @Override
      public void call(final Subscriber<? super Integer> subscriber) {

        for (int index = 0; index < items.size(); index++) {
          if (items.get(index) == null) {
            continue;
          }
          if (subscriber.isUnsubscribed()) {
            subscriber.onError(new Exception("视频合成失败"));
            return;
          }
          if (items.get(index).isImageType) {
            //img
            processItem(subscriber, items.get(index));
          }

          // Every non-null item, image or not, needs an existing clipPath at this point. Otherwise
          // the stream errors and the remaining items are skipped. For images, this is the JPEG
          // set by a successful resize.
          if (!FileUtil.isFileExistAndNotNullOfEncrypt(items.get(index).clipPath)) {
            subscriber.onError(new Exception("视频合成失败"));
            return;
          } else {
            // The session is updated by list index, and null entries still advance the index, so
            // positions match the caller's list.
            if (!TextUtils.isEmpty(items.get(index).clipPath)) {
              if(FileUtils2.isValidPath(items.get(index).clipPath)){
                SyveNorSessionManager.getInstance().updateSourceInfoPath(items.get(index).clipPath, index, items.get(index).getPath());
              }
            }
          }
        }
        subscriber.onCompleted();

      }

      // If the source file exists and the current clipPath probes to within 100 ms of the play
      // duration, the existing clip is kept and marked 100%. With a play duration of 3000, a
      // video_duration in (2.9, 3.1] passes. Otherwise the image is resized into a new JPEG under
      // tmpPath.
      void processItem(final Subscriber<? super Integer> subscriber, MaterialEditPlayerItem item) {
        try {
          final MaterialEditPlayerItem thisItem = item;
          if (FileUtil.isFileExistAndNotNullOfEncrypt(item.getPath())){
            MediaInfo mediaInfo = FfprobeApi.getMediaInfo(thisItem.clipPath);

            if (mediaInfo !=null&&mediaInfo.video_duration*1000<= (item.getPlayDuration()+100)
                    &&mediaInfo.video_duration*1000> (item.getPlayDuration()-100)){
              progressMap.put(getItemPath(item),100);
              int itemProgress = 0;
              for (Integer progress : progressMap.values()) {
                itemProgress += progress;
              }
              // Sums all slots; for example, weight 200 with slots of 100 and 50 gives 75.
              float result = itemProgress / weight * 100;
              subscriber.onNext((int) result);
              return;
            }
          }



          final String destJpg = newJpgPath(tmpPath);
          // 先去resize 720p
          item.clipPath = null;
          resizeImage(item.getPath(), destJpg, new IProcessCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(int progress) {
              progressMap.put(getItemPath(item), progress);
              int itemProgress = 0;
              for (Integer p : progressMap.values()) {
                itemProgress += p.intValue();
              }
              float result = itemProgress / weight * 100;
              subscriber.onNext((int) result);
            }


            @Override
            public void onFail() {
              subscriber.onError(new RuntimeException());
            }

            @Override
            public void onSuccess() {
              if(FileUtil.getSize(destJpg) <= 0){
                 this.onFail();
                 return;
              }
              item.clipPath = destJpg; // 在这里替换
              progressMap.put(getItemPath(item), 100);
              int itemProgress = 0;
              for (Integer progress : progressMap.values()) {
                itemProgress += progress.intValue();
              }
              float result = itemProgress / weight * 100;
              subscriber.onNext((int) result);
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    });
  }

  @NonNull
  private static String getItemPath(MaterialEditPlayerItem item) {
    return item.getPath();
  }

  /**
   * Canonicalizes both parent and parent/name, and accepts name only if the result lies strictly
   * below parent. A null name becomes "null". The returned path is built from the parent as given,
   * with "/" separators and a trailing slash.
   */
  private static String resolveChildDir(String parent, String name) {
    String child = String.valueOf(name);
    try {
      File base = new File(parent).getCanonicalFile();
      File dir = new File(base, child).getCanonicalFile();
      if (dir.getPath().startsWith(base.getPath() + File.separator)) {
        return parent + "/" + child + "/";
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }


  /**
   * Returns true only for an existing regular file. Anything else at the path, such as a
   * directory, gets a delete attempt before false is returned.
   */
  private static boolean isValidLocalFile(String localPath) {
    if (TextUtils.isEmpty(localPath)) {
      return false;
    }
    File file = new File(localPath);
    if (file.exists() && file.isFile()) {
      return true;
    } else {
      file.delete();
      return false;
    }
  }
}
