/*
 * Runs the upload-and-publish job for a lyrics video as a chain of handler messages on the base
 * class's message thread. Optionally, the source images are scaled and batch-uploaded first. Then
 * a cover thumbnail is made and uploaded, the video file is uploaded through a
 * PartialFileUploadTask, and the video is published with the thumbnail URL and the image URLs.
 * Each step ends by queueing the next message, and each upload or publish step first checks the
 * volatile stopped flag, so a cancel() halts the chain at the next message. Results carried
 * between steps live in fields; when a field already holds a result, its step is skipped, which
 * lets a rerun resume where an earlier one stopped.
 */
package com.zaltatro.android.app.lyrics_video.upload;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.app.lyrics_video.LyricsVideoFiles;
import com.zaltatro.android.app.lyrics_video.LyricsVideoTaskBase;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.msgcenter.protocol.UploadAuthProtocol;
import com.zaltatro.common.msgcenter.protocol.BssUploadProtocol;
import com.zaltatro.common.msgcenter.protocol.ImageUploadProtocol2;
import com.zaltatro.common.msgcenter.protocol.UploadImageChatMsgProtocol;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileExtUtil;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.share.entity.ShareSong;

import app.filesystem.ImageUtils;
import app.share.apm.LyricPosterConfig2;
import app.msgcenter4.SocialState;
import upload.partial.PartialFileEntity;
import subscriber.ResultSubscriber;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the upload task's listener, so the video upload's progress and outcome come back through
 * onProgress, onSuccess and onFailure. A success re-enters the message chain by queueing the
 * publish step.
 */
public class UploadAndPublishActiveObject extends LyricsVideoTaskBase implements PartialFileUploadTask.PartialFileUploadListener {

    /**
     * These three defaults only apply until MSG_INIT_PUBLISH_PARAMS overwrites them with the
     * values from PublishParams.
     */
    private String bizType = "sharevideo";
    private String imageBizType = "coolimg";
    private String imageUploadDir = "sharevideoimg";

    /**
     * Kept so that cancel() can detach this object from a running video upload.
     */
    private PartialFileUploadTask uploadTask;
    private UploadAndPublishListener listener;

    private PublishParams publishParams;
    /**
     * A non-empty value makes the cover step jump straight to the video upload. It is filled
     * either from shareTag or from the thumbnail upload result, and it is later sent as the
     * publish cover.
     */
    private String thumbUrl;
    private String thumbPath;

    //顺序存的
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Paired by index with uploadedUrls. A filename already in this list is skipped when the batch
     * image upload runs again, which is how a retry resumes.
     */
    private List<String> uploadedFilenames = new ArrayList<>();
    /**
     * When this is non-null and has a fileHash, the video upload step is skipped and the job goes
     * straight to publishing.
     */
    private PartialFileEntity videoInfo;
    /**
     * Volatile because it is written inside the Rx map callback of the publish step.
     */
    private volatile String shareUrl;
    /**
     * Paths of the scaled JPEG copies written during the image step. They are deleted either after
     * a non-retryable image upload or by clearTempFiles().
     */
    private Set<String> tempFiles = new HashSet<>();
    /**
     * Set only by cancel(). Each upload or publish step and each callback checks it, so work
     * already queued becomes a no-op after a cancel.
     */
    private volatile boolean stopped;
    /**
     * Counts failed batch image uploads. The third failure stops the retries.
     */
    private int retryCount = 0;
    /**
     * Picks what follows a successful image upload: true continues to the cover step, false
     * deletes the temp files and cancels. It also decides whether the final failure calls
     * notifyFailed() or only cancel().
     */
    private boolean retryable = true;

    private String randomShareText() {
        // nextInt(3) yields 0, 1 or 2, which matches the three entries of the array, so the index
        // is always in range.
        int r = new SecureRandom().nextInt(3);
        String[] items = new String[]{
                "快来看看我新制作的卡点视频吧~",
                "制作卡点视频，记录美好时刻",
                "用音乐传递生活的美好时刻"
        };
        return items[r];
    }

    /**
     * Always reports error 0. The listener must be notified before cancel(), because cancel()
     * clears the listener and stops the chain, so every later step becomes a no-op.
     */
    private void notifyFailed() {
        Log.d("UploadAndPublishActive", "notifyFailed: ");
        if (listener != null) {
            listener.onFailed(0);
        }
        cancel();
    }

    /**
     * Returns the live list, which the batch image upload appends to. It is not a copy.
     */
    public List<String> getUploadedUrls() {
        return uploadedUrls;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public List<String> getUploadedFilenames() {
        return uploadedFilenames;
    }

    public PartialFileEntity getVideoInfo() {
        return videoInfo;
    }

    /**
     * Sets the field directly rather than through a message. A caller can seed earlier results
     * this way so that the image step can skip work already done; the list should match
     * uploadedFilenames index for index.
     */
    public void setUploadedUrls(List<String> uploadedUrls) {
        this.uploadedUrls = uploadedUrls;
    }

    /**
     * Passed through the message queue so the listener is assigned on the handler thread, in order
     * with the steps that read it.
     */
    public void setListener(UploadAndPublishListener listener) {
        sendMessage(MSG_INIT_LISTENER, listener);
    }

    public void setUploadedFilenames(List<String> uploadedFilenames) {
        this.uploadedFilenames = uploadedFilenames;
    }

    /**
     * Receives the job's outcome. Calls from the message steps run on the handler thread. onFailed
     * gets 0 from local failures, or the server's code when a publish is rejected.
     */
    public interface UploadAndPublishListener {
        void showUploadStart(PartialFileEntity videoInfo);

        void onProgress(int progress);

        void onPublished(String shareUrl, String shareThumbUrl);

        void onThumbUploaded(String thumbPath, String thumbUrl);

        void onFailed(int err);

    }

    /**
     * Inputs for one job, read by MSG_INIT_PUBLISH_PARAMS. imagePaths is changed in place by the
     * image step, which replaces each entry with the path of its scaled copy.
     */
    public static class PublishParams {
        private String title;
        private String artist;
        public String videoPath;
        public ShareSong shareSong;
        public List<String> imagePaths;
        public String videoBizType;
        public String imageBizType;
        public String imageDir;
        public String fallbackName;
        public String fallbackArtist;
        public final int width;
        public final int height;
        public boolean isOriginal;
        public boolean autoPublish;
        /**
         * When non-empty, this becomes thumbUrl, so no cover is generated or uploaded.
         */
        public String shareTag;

        /**
         * An earlier upload result. When it is set and carries a fileHash, the video upload is
         * skipped.
         */
        public PartialFileEntity uploadInfo;

        public PublishParams(String videoPath, ShareSong shareSong, List<String> imagePaths, String videoBizType, String imageBizType, String imageDir, String fallbackName, String fallbackArtist, int width, int height, boolean isOriginal, boolean autoPublish,
                             String shareTag, PartialFileEntity info) {
            this.videoPath = videoPath;
            this.shareSong = shareSong;
            this.imagePaths = imagePaths;
            this.videoBizType = videoBizType;
            this.imageBizType = imageBizType;
            this.imageDir = imageDir;
            this.fallbackName = fallbackName;
            this.fallbackArtist = fallbackArtist;
            this.width = width;
            this.height = height;
            this.isOriginal = isOriginal;
            this.autoPublish = autoPublish;
            this.shareTag = shareTag;
            this.uploadInfo = info;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }
    }

    @Override
    public void onSuccess(PartialFileEntity info) {
        if (listener != null) {
            listener.showUploadStart(info);
        }
        this.videoInfo = info;
        sendEmptyMessage(MSG_PUBLISH_VIDEO);
    }

    @Override
    public void onFailure(PartialFileEntity info) {
        ERM.getInstance().report(11544361, 4, "thumb upload fail");
        notifyFailed();
    }

    @Override
    public void onProgress(int uploadBytes, long totalByte, PartialFileEntity fileEntity) {
        if (listener != null) {
            listener.onProgress((int) (uploadBytes * 100.0f / totalByte));
        }
    }

    /**
     * Message codes for the steps. The normal order is SCALED_IMGS, COVER, THUMB_INIT, THUMB,
     * VIDEO, then PUBLISH (reached through onSuccess or directly); INIT_PUBLISH_PARAMS and
     * INIT_LISTENER only set fields.
     */
    private static final int MSG_INIT_PUBLISH_PARAMS = 0;
    private static final int MSG_UPLOAD_COVER = 1;
    private static final int MSG_UPLOAD_THUMB_INIT = 2;
    private static final int MSG_UPLOAD_THUMB = 3;
    private static final int MSG_UPLOAD_VIDEO = 4;
    private static final int MSG_PUBLISH_VIDEO = 5;
    private static final int MSG_INIT_LISTENER = 6;
    private static final int MSG_UPLOAD_SCALED_IMGS = 7;

    @Override
    public String getThreadName() {
        return "lyrics_video_upload_publish";
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT_PUBLISH_PARAMS:
                publishParams = (PublishParams) msg.obj;
                bizType = publishParams.videoBizType;
                imageBizType = publishParams.imageBizType;
                imageUploadDir = publishParams.imageDir;

                // A pre-set share tag counts as an already uploaded thumbnail.
                if (!TextUtils.isEmpty(publishParams.shareTag)) {
                    thumbUrl = publishParams.shareTag;
                }

                // Reuses a previous upload so that MSG_UPLOAD_VIDEO can go straight to publishing.
                if (publishParams.uploadInfo != null) {
                    videoInfo = publishParams.uploadInfo;
                }
                break;
            case MSG_UPLOAD_COVER:
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("UploadAndPublishActive", "start upload cover:" + System.currentTimeMillis());
                }

                if (stopped) {
                    break;
                }

                if (!TextUtils.isEmpty(thumbUrl)) {
                    sendEmptyMessage(MSG_UPLOAD_VIDEO);
                    break;
                }

                Bitmap coverPhoto;
                // A String in msg.obj is the path of a chosen cover image, loaded within 360×360.
                // Without one, a frame that MediaMetadataRetriever picks from the video is used.
                if (msg.obj instanceof String) {
                    coverPhoto = ImageUtils.loadScaledBitmap((String) msg.obj, 360, 360, true);
                } else {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(publishParams.videoPath);
                        coverPhoto = retriever.getFrameAtTime();
                    } catch (IllegalArgumentException e) {
                        ERM.getInstance().report(11544361, 0, e.getMessage());
                        notifyFailed();
                        break;
                    }
                }
                Matrix matrix = new Matrix();
                // The cover is saved at half size. For example, a 720×1280 frame gives a 360×640
                // thumbnail. The full and halved sizes are recorded in the static
                // LyricsVideoProtocol fields.
                matrix.setScale(0.5f, 0.5f);
                if (coverPhoto != null) {
                    LyricsVideoProtocol.videoHeight = coverPhoto.getHeight();
                    LyricsVideoProtocol.videoWidth = coverPhoto.getWidth();
                    Bitmap bitmap = Bitmap.createBitmap(coverPhoto, 0, 0, coverPhoto.getWidth(), coverPhoto.getHeight(), matrix, true);
                    thumbPath = LyricsVideoFiles.outputThumbPath;
                    LyricsVideoProtocol.coverWidth = bitmap.getWidth();
                    LyricsVideoProtocol.coverHeight = bitmap.getHeight();
                    // Writes the JPEG to the fixed output path. The thumbnail upload step later
                    // reads that same path through thumbPath.
                    boolean b = ImageUtil.saveBitmap(bitmap, thumbPath, Bitmap.CompressFormat.JPEG);
                    if (b) {
                        sendMessage(MSG_UPLOAD_THUMB_INIT, thumbPath);
                    } else {
                        ERM.getInstance().report(11544361, 0, "save thumb fail");
                        notifyFailed();
                    }
                } else {
                    ERM.getInstance().report(11544361, 0, "thumb null");
                    notifyFailed();
                }

                break;
            case MSG_UPLOAD_THUMB_INIT:
                if (stopped) {
                    break;
                }

                UploadAuthProtocol authProtocol = new UploadAuthProtocol();
                UploadAuthProtocol.UploadAuthResult authResult;
                // The "coolimg" biz type asks for a detailed authorization with extra arguments,
                // while other types use the plain request. In both cases the authorization string
                // is handed on as msg.obj.
                if ("coolimg".equals(imageBizType)) {
                    authResult = authProtocol.requestUploadAuthDetailed(imageBizType, "", "POST", 3,
                            1, "<IMAGE_UPLOAD_KEY>");
                } else {
                    authResult = authProtocol.requestUploadAuth(imageBizType, "", "POST", 2);
                }

                // A missing result, a status other than 1 or an empty authorization all fail the
                // job.
                if (authResult == null || authResult.status != 1 || TextUtils.isEmpty(authResult.authorization)) {
                    ERM.getInstance().report(11544361, 1, "thumb upload init fail");
                    notifyFailed();
                    break;
                }

                sendMessage(MSG_UPLOAD_THUMB, authResult.authorization);
                break;
            case MSG_UPLOAD_THUMB:
                if (stopped) {
                    break;
                }

                //图片upload
                BssUploadProtocol protocol = new UploadImageChatMsgProtocol(60000, 30000);
                protocol.setSignRequest(true);
                // Uploads the saved thumbnail, signed with the authorization passed from
                // MSG_UPLOAD_THUMB_INIT.
                SocialState socialState = protocol.uploadFilePath(thumbPath, this.imageBizType, (String) msg.obj);
                // Success requires status 1 and a non-empty URL in the detail; anything else fails
                // the job.
                if (socialState == null || socialState.getStatus() != 1 || socialState.getDetail() == null
                        || TextUtils.isEmpty(socialState.getDetail().getUrl())) {
                    ERM.getInstance().report(11544361, 2, "thumb upload fail");
                    notifyFailed();
                    break;
                }
                this.thumbUrl = socialState.getDetail().getUrl();
                if (listener != null) {
                    listener.onThumbUploaded(thumbPath, thumbUrl);
                }
                sendEmptyMessage(MSG_UPLOAD_VIDEO);
                break;
            case MSG_UPLOAD_VIDEO:
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("UploadAndPublishActive", "start upload video:" + System.currentTimeMillis());
                }

                if (stopped) {
                    break;
                }
                // A fileHash shows the video is already on the server, so publishing can start.
                if (videoInfo != null && !TextUtils.isEmpty(videoInfo.fileHash)) {
                    sendEmptyMessage(MSG_PUBLISH_VIDEO);
                    break;
                }

                PartialFileEntity fileEntity = new PartialFileEntity();
                fileEntity.filePath = publishParams.videoPath;
                // Only the "sharevideo" biz type presets a retry count of 3, an upload state and a
                // session id on the entity.
                if ("sharevideo".equals(bizType)) {
                    fileEntity.retryCount = 3;
                    fileEntity.uploadState = 1;
                    fileEntity.sessionId = "<VIDEO_UPLOAD_KEY>";
                }
                PartialFileUploadTask video = new PartialFileUploadTask(bizType, ".mp4", fileEntity, this);
                // Stored before run() so that cancel() can detach the listener. run() is called on
                // this thread, and its results arrive through the listener methods above.
                uploadTask = video;
                video.run();
                break;
            case MSG_PUBLISH_VIDEO:
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("UploadAndPublishActive", "start public video:" + System.currentTimeMillis());
                }

                if (stopped) {
                    break;
                }
                if (publishParams == null) {
                    break;
                }
                // Uses the song's id and falls back to audioId when the id is 0. For example, id 0
                // with audioId 42 gives 42. Without a shareSong the value stays 0.
                int songId = 0;
                if (publishParams.shareSong != null) {
                    songId = (int) publishParams.shareSong.getId();
                    if (songId == 0) {
                        songId = (int) publishParams.shareSong.audioId;
                    }
                }
                String feign_songname = publishParams.shareSong != null ? publishParams.shareSong.artistName : publishParams.fallbackName;
                String songName = publishParams.shareSong != null ? publishParams.shareSong.trackName : publishParams.fallbackArtist;
                String desc = randomShareText();
                String cover = thumbUrl;
                // videoInfo is read without a check. It is non-null here because onSuccess sets it
                // before queueing this step, and the skip in MSG_UPLOAD_VIDEO requires it.
                String fileName = videoInfo.fileName;
                String filehash = videoInfo.fileHash;
                long duration_intact = videoInfo.duration;
                long filesize = videoInfo.fileLength;
                // Sends the inverse of autoPublish, the half-size cover URL and the image URLs
                // collected by the image step (which may be empty).
                Observable<LyricsVideoProtocol.PublishResult> observable = LyricsVideoProtocol.publishLyricsVideo(desc, cover, fileName, filehash, duration_intact, filesize, songId,
                        songName, feign_songname, !publishParams.autoPublish, publishParams.width, publishParams.height, publishParams.isOriginal,
                        publishParams.getTitle(), publishParams.getArtist(), uploadedUrls);
                observable.map(new Func1<LyricsVideoProtocol.PublishResult, String>() {
                    @Override
                    public String call(LyricsVideoProtocol.PublishResult publishResult) {
                        if (stopped) {
                            return "";
                        }

                        // Success needs status 1 and non-empty data. The share URL is returned,
                        // while "" marks a failure or a stop for onNext.
                        if (publishResult.status == 1 && !TextUtils.isEmpty(publishResult.data)) {
                            shareUrl = publishResult.data;
                            // The second URL passed to onPublished is derived from the share URL
                            // and the video width.
                            String videoShareUrl = LyricPosterConfig2.getVideoShareUrl(publishResult.data, publishParams.width);
                            if (listener != null) {
                                listener.onPublished(shareUrl, videoShareUrl);
                            }
                            return publishResult.data;
                        } else {
                            if (listener != null) {
                                // Prefers error_code and falls back to errcode when it is 0. For
                                // example, error_code 0 with errcode 5 reports 5.
                                listener.onFailed(publishResult.error_code == 0 ? publishResult.errcode : publishResult.error_code);
                            }
                            return "";
                        }
                    }
                }).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate()).subscribe(new ResultSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        if (stopped) {
                            return;
                        }

                        // Images are uploaded after publishing only when publishing succeeded,
                        // autoPublish is set and retryable is false.
                        if (!TextUtils.isEmpty(s)) {
                            if (publishParams.autoPublish) {
                                if (!retryable) {
                                    sendEmptyMessage(MSG_UPLOAD_SCALED_IMGS);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ERM.getInstance().report(11544361, 3, "publish fail");
                        notifyFailed();
                    }
                });
                break;
            case MSG_INIT_LISTENER:
                listener = (UploadAndPublishListener) msg.obj;
                break;
            case MSG_UPLOAD_SCALED_IMGS:
                if (stopped) {
                    break;
                }

                if (publishParams == null) {
                    break;
                }

                // With nothing to upload, the job goes on to the cover when retryable is set;
                // otherwise it just stops.
                if (!publishParams.autoPublish || CollectionUtils.isEmpty(publishParams.imagePaths)) {
                    if (retryable) {
                        sendEmptyMessage(MSG_UPLOAD_COVER);
                    }
                    break;
                }

                // keyed by the file name the batch upload auth answers with
                Map<String, String> filenames = new HashMap<>();

                // This is the same list object as publishParams.imagePaths, so set() below also
                // changes the paths later sent to requestBatchUploadAuth.
                List<String> scaledImages = publishParams.imagePaths;
                long s = System.currentTimeMillis();
                // Each image is loaded within 256×256 and saved as a JPEG at quality 70 under its
                // index path. The stop flag is checked after each load.
                for (int i = 0; i < scaledImages.size(); i++) {
                    File file = new File(LyricsVideoFiles.getThumbFilePath(i));
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Bitmap bmp = ImageUtils.loadScaledBitmap(scaledImages.get(i), 256, 256, false);
                    if (stopped) {
                        break;
                    }

                    // If saving fails, the list keeps the original path, so the original file is
                    // the one hashed and uploaded.
                    boolean compress = ImageUtil.saveBitmapWithQuality(bmp, LyricsVideoFiles.getThumbFilePath(i), Bitmap.CompressFormat.JPEG, 70);
                    if (compress) {
                        tempFiles.add(LyricsVideoFiles.getThumbFilePath(i));
                        scaledImages.set(i, LyricsVideoFiles.getThumbFilePath(i));
                    }
                    if (!TextUtils.isEmpty(scaledImages.get(i))) {
                        file = new File(scaledImages.get(i));
                        String fileHash = FixMusicManager.lookupHashOfFile(file);
                        // The key is the file's hash, a dot, then the extension; each key maps
                        // back to the local path to upload.
                        filenames.put(fileHash + "." + FileExtUtil.getExtension(file), scaledImages.get(i));
                    }
                }

                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("UploadAndPublishActive", "Compressed Time:" + (System.currentTimeMillis() - s));
                }

                // If the filename and URL lists already have one entry per image, every image is
                // done and the upload is skipped.
                if (retryable && uploadedFilenames != null && uploadedFilenames.size() == scaledImages.size()
                        && uploadedUrls != null && uploadedUrls.size() == scaledImages.size()) {
                    sendEmptyMessage(MSG_UPLOAD_COVER);
                    break;
                }

                long startTime = System.currentTimeMillis();
                LyricsVideoProtocol.requestBatchUploadAuth(imageUploadDir, "POST", publishParams.imagePaths)
                        .map(new Func1<LyricsVideoProtocol.BatchAuthResult, List<String>>() {
                            @Override
                            public List<String> call(LyricsVideoProtocol.BatchAuthResult authResult) {
                                //upload file
                                ImageUploadProtocol2 uploadImageProtocol2 = new ImageUploadProtocol2(60000, 30000);
                                // Both lists can be null after clearTempFiles(), so they are
                                // rebuilt before use.
                                if (uploadedUrls == null) {
                                    uploadedUrls = new ArrayList<>();
                                }
                                if (uploadedFilenames == null) {
                                    uploadedFilenames = new ArrayList<>();
                                }
                                // If the two lists disagree in length, the filenames are cleared
                                // so that no image counts as done; the URLs are kept.
                                if (uploadedFilenames.size() != uploadedUrls.size()) {
                                    uploadedFilenames.clear();
                                }

                                long l = startTime;
                                // Goes through the authorizations in the order the server returns
                                // them. Each item's filename finds its local file through the map,
                                // and names already uploaded are skipped.
                                for (LyricsVideoProtocol.AuthResult item : authResult.data) {
                                    if (uploadedFilenames.contains(item.filename)) {
                                        continue;
                                    }

                                    File imgFile = new File(filenames.get(item.filename));
                                    uploadImageProtocol2.setFileExtension(FileExtUtil.getExtension(imgFile));
                                    SocialState uploadRes = uploadImageProtocol2.uploadFileExtended(imgFile, imageUploadDir,
                                            item.authorization, item.filename, item.authorization);
                                    // A failed status throws, so the Rx chain reaches the error
                                    // handler below; the images uploaded so far stay recorded for
                                    // the next attempt.
                                    if (uploadRes.getStatus() == 1) {
                                        uploadedUrls.add(uploadRes.getDetail().getUrl());
                                        uploadedFilenames.add(item.filename);
                                    } else {
                                        throw new IllegalArgumentException("失败");
                                    }

                                    if (DebugLog.getReportLogEnabled()) {
                                        DebugLog.logDebugPair("UploadAndPublishActive", "upload image Time:" + (System.currentTimeMillis() - l));
                                        l = System.currentTimeMillis();
                                    }
                                }

                                if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logDebugPair("UploadAndPublishActive", "upload total Time:" + (l - startTime));
                                }

                                return uploadedUrls;
                            }
                        })
                        .subscribeOn(Schedulers.immediate())
                        .observeOn(Schedulers.immediate())
                        .subscribe(new Action1<List<String>>() {
                            @Override
                            public void call(List<String> strings) {
                                // On success, a retryable job moves on to the cover. Otherwise the
                                // scaled copies are deleted and the job ends.
                                if (retryable) {
                                    sendEmptyMessage(MSG_UPLOAD_COVER);
                                } else {
                                    for (String s : tempFiles) {
                                        FileUtil.deleteFile(s, 0);
                                    }
                                    tempFiles.clear();
                                    cancel();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // retry twice more before giving up
                                retryCount++;
                                if (retryCount < 3) {
                                    handler.sendEmptyMessageDelayed(MSG_UPLOAD_SCALED_IMGS, 2000);
                                } else {
                                    if (retryable) {
                                        notifyFailed();
                                    } else {
                                        cancel();
                                    }
                                }
                            }
                        });
                break;
        }
        return true;
    }

    /**
     * Later steps see stopped and do nothing. Detaching the upload task keeps a running video
     * upload from calling back, and quit() ends the message loop. Temp files are left for
     * clearTempFiles().
     */
    public void cancel() {
        stopped = true;
        this.listener = null;
        if (uploadTask != null) {
            uploadTask.setListener(null);
        }
        quit();
    }

    @SuppressLint("RxJava subscribe异常处理")
    public void clearTempFiles() {
        videoInfo = null;
        uploadedFilenames = null;
        uploadedUrls = null;
        if (CollectionUtils.isEmpty(tempFiles)) {
            return;
        }
        Observable.from(tempFiles)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        FileUtil.deleteFile(s, 0);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs only after each path has gone through deleteFile, so the set is
                        // emptied once all deletions have been attempted.
                        tempFiles.clear();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
