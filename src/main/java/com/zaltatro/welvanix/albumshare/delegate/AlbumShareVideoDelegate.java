/*
 * Turns an album's video into a watermarked 720x1280 clip, then shares it or saves it to the
 * camera album. Constructing the delegate registers a download listener at once; the caller then
 * calls share with a type and a ShareVideoCallback. share checks storage permission and loads the
 * short-video plugin within 20 seconds. prepareVideo then either exports an existing local file or
 * starts a download whose success state triggers the export. Export renders two watermark bitmaps
 * to PNG files and runs them with the source video through MediaProcessApi, reporting progress and
 * outcome to the callback; release tears everything down.
 */
package com.zaltatro.welvanix.albumshare.delegate;

import album.share.BaseShareDelegate;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IntRange;

import app.account3.SubscriptionUtils;
import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.filesystem.VideoFileUtils;
import app.share4.AlbumSharePaths;
import svres.DrawableRes2;

import com.zaltatro.android.sv.SVPluginUtil;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.welvanix.albumshare.entity.AlbumShareInfo;
import com.zaltatro.welvanix.albumshare.view.AlbumShareWatermark;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.effect.NozoomWatermarkParam;
import com.zaltatro.shortvideo.media.effect.animation.AnimationCtrl;
import com.zaltatro.shortvideo.media.process.api.MediaProcessApi;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import toast.ToastHelper;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AlbumShareVideoDelegate extends BaseShareDelegate {
    private Context context;
    private AlbumShareInfo shareInfo;
    private AlbumSharePaths shareParam;
    /**
     * One holder object is used both for the holder report in registerDownloadListener and for the
     * job in downloadVideo, so both go through the same FANXING holder.
     */
    private FileHolder fileHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_FANXING.getType(), FileHolderType.FILE_HOLDER_TYPE_FANXING.getName());
    private IDownloadListener.DownloadListenerBase downloadListener;
    /**
     * Set either from an existing download record in downloadVideo or by the listener once a
     * download succeeds; createSourceList reads it as the transcoding input.
     */
    private String videoPath = "";
    private String videoUrl = "";
    private Initiator initiator;
    /**
     * Holds the type passed to share; the export result handler compares it with 6 to pick saving
     * over sharing.
     */
    private int shareType = 0;
    /**
     * Output frame size handed to the processor, also used to place both watermarks in
     * createEffectParam.
     */
    private int targetWidth = 720;
    private int targetHeight = 1280;
    /**
     * Filled on the export worker just before createEffectParam, which needs watermarkWidth to
     * place the logo.
     */
    private int watermarkHeight=0,watermarkWidth=0;
    private Subscription subscription;
    private ShareVideoCallback callback;
    private MediaProcessApi mediaProcessApi;

    public AlbumShareVideoDelegate(Context context, AlbumShareInfo shareInfo, AlbumSharePaths shareParam, Initiator initiator) {
        this.context = context;
        this.shareInfo = shareInfo;
        this.shareParam = shareParam;
        this.initiator = initiator;

        init();
    }

    private void init() {
        // Only the succeeded state matters here; progress callbacks are ignored and other states
        // change nothing.
        this.downloadListener = new IDownloadListener.DownloadListenerBase() {//视频下载监听
            @Override
            public void onProgressChanged(long songHashValue, KGDownloadingInfo song) throws RemoteException {

            }

            @Override
            public void onStateChanged(long songHashValue, KGDownloadingInfo info, int priState) throws RemoteException {
                if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                    // The export starts only if the reported path really exists on disk, so a
                    // success report without a file does nothing.
                    videoPath = info.getAvailablePath();
                    if (FileUtil.exists(videoPath)) {
                        exportVideo();
                    }
                }
            }
        };
        this.videoUrl = shareInfo.getVideoUrl();
        // Runs from the constructor, so the listener is in place before share can start any
        // download.
        registerDownloadListener();
    }


    /**
     * 拉svPlugin
     */
    private Observable<Boolean> loadSvPlugin() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> emitter) {
                SVPluginUtil.ISVPluginLoadCompleteListener listener = new SVPluginUtil.ISVPluginLoadCompleteListener() {
                    @Override
                    public void onRegistered() {
                        emitter.onNext(true);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onFailed2(String errorMsg) {
                        // A failed load is emitted as false rather than as an error, so the filter
                        // in checkPrerequisites can report it through the callback.
                        emitter.onNext(false);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onPluginLoaded() {

                    }
                };

                // When the plugin is already ready the listener is called directly on the
                // subscribing io thread, so the stream emits true at once without a load.
                if (SVPluginUtil.getInstance().isReady()) {
                    listener.onRegistered();
                } else {
                    SVPluginUtil.getInstance().loadPlugin(listener);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 准备视频
     */
    private void prepareVideo() {
        // A file already at videoPath goes straight to export; otherwise a download job is created
        // and the listener starts the export when it finishes.
        if (FileUtil.exists(videoPath)) {
            exportVideo();
        } else {
            downloadVideo();
        }
    }

    private void registerDownloadListener() {
        FileManagerFacade.startDownload(FileHolderType.FILE_HOLDER_TYPE_FANXING.getType(), downloadListener, true);
        FileManagerFacade.setTaskName(FileHolderType.FILE_HOLDER_TYPE_FANXING.getType(), shareParam.getVideoDir());
        FileManagerFacade.reportHolder(1, fileHolder);
    }

    private void unregisterDownloadListener() {
        FileManagerFacade.registerListener(FileHolderType.FILE_HOLDER_TYPE_FANXING.getType(), downloadListener);
    }

    private void downloadVideo() {
        // With no network only a toast is shown; the ShareVideoCallback gets no onFail here.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtil.show(AppState.getContext(), com.zaltatro.common.R.string.kg_no_available_network);
            return;
        }

        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        KGFile kgFile = new KGFile();
        // The URL serves as download URL, user key and, through its MD5, the file name, so the
        // same URL maps to the same job and file.
        kgFile.setUserDownloadUrls(new String[]{videoUrl});
        kgFile.setFileUserKey(videoUrl);
        kgFile.setMusicName(Md5Hasher.md5(videoUrl));
        kgFile.setExtname("mp4");

        KGDownloadJob job = FileManagerFacade.createDownloadJob(kgFile, fileHolder, true);
        // A result code of 0 marks a created job; if a download record already exists its path is
        // taken now, but the export still waits for the listener.
        if (job != null && job.getResultCode() == 0) {// 任务创建成功！
            KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(kgFile.getUserDownloadUrl());
            if (downloadInfo != null) {
                videoPath = downloadInfo.getAvailablePath();
            }
        }
    }

    private Observable<Boolean> checkPrerequisites(final Activity activity){
        // Permission, then plugin: each filter drops a false value after reporting onFail, so the
        // subscriber in share only sees true, and a dropped value just completes the stream.
        return Observable.just("").flatMap(new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(String s) {
                return requestStoragePermission(activity);
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean granted) {
                if(!granted){
                    if(callback!=null){
                        callback.onFail(0,"\u65e0\u5b58\u50a8\u6743\u9650");
                    }
                }
                return granted;
            }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean granted) {
                return loadSvPlugin();
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean success) {
                if(!success){
                    if(callback!=null){
                        callback.onFail(0,"\u63d2\u4ef6\u52a0\u8f7d\u5931\u8d25");
                    }
                }
                return success;
            }
        });
    }

    /**
     * Renders the info watermark view at its natural size into a bitmap and writes it as a PNG to
     * the watermark path, which the processor reads later; the returned height is stored in
     * watermarkHeight.
     */
    private int measureWatermarkHeight() {
        AlbumShareWatermark watermark = new AlbumShareWatermark(context);
        watermark.bindInfo(shareInfo);

        watermark.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        watermark.layout(0, 0, watermark.getMeasuredWidth(), watermark.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(watermark.getMeasuredWidth(), watermark.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        watermark.draw(canvas);
        saveBitmap(bitmap, shareParam.getWatermarkPath());
        return bitmap.getHeight();
    }

    /**
     * Same as the height measurement but for the logo image; its width is used in
     * createEffectParam to keep the logo clear of the right edge.
     */
    private int measureWatermarkWidth(){
        ImageView watermarkLogo = new ImageView(context);
        watermarkLogo.setImageResource(DrawableRes2.watermark_logo);

        watermarkLogo.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        watermarkLogo.layout(0, 0, watermarkLogo.getMeasuredWidth(), watermarkLogo.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(watermarkLogo.getMeasuredWidth(), watermarkLogo.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        watermarkLogo.draw(canvas);
        saveBitmap(bitmap, shareParam.getWatermarkLogoPath());
        return bitmap.getWidth();
    }

    private void exportVideo() {
        // The path is checked on an io thread; an existing share video is reused as is, emitting
        // true at once without onStart, progress or onSuccess.
        Observable.just(shareParam.getShareVideoPath()).subscribeOn(Schedulers.io()).flatMap(new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(String s) {
                if (FileUtil.isExist(s)) {
                    return Observable.just(true);
                }
                if(callback!=null){
                    callback.onStart();
                }
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(final Subscriber<? super Boolean> emitter) {

                        // Both PNG files must be written and watermarkWidth set before
                        // createEffectParam and start, because the effect params point at those
                        // files and use that width.
                        watermarkHeight = measureWatermarkHeight();
                        watermarkWidth = measureWatermarkWidth();

                        TranscodingEffectParam effectParam = createEffectParam();
                        ArrayList<SourceInfo> sourceList = createSourceList();
                        VideoProcessParam processParam = createProcessParam();
                        mediaProcessApi = new MediaProcessApi(sourceList
                                , shareParam.getShareVideoPath(), null);
                        mediaProcessApi.setBusiness(String.valueOf(21));
                        mediaProcessApi.init(effectParam, processParam, null);
                        // The callback is set before start so no progress or result from the
                        // processor can be missed.
                        mediaProcessApi.setCallback(new IProcessCallback() {
                            @Override
                            public void onProgress(int i) {
                                if (callback != null) {
                                    callback.onProgressUpdate(i);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                // The stream gets its result first; the caller's onSuccess then
                                // receives the output path, while the save or share step runs
                                // later on the main thread.
                                emitter.onNext(true);
                                emitter.onCompleted();
                                if (callback != null) {
                                    callback.onSuccess(shareParam.getShareVideoPath());
                                }
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onFail() {
                                emitter.onNext(false);
                                emitter.onCompleted();
                                if (callback != null) {
                                    callback.onFail(0, "\u5408\u6210\u5931\u8d25");
                                }
                            }
                        });
                        mediaProcessApi.start();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                if (result) {
                    // 6: save to the camera album instead of sharing
                    if (shareType == 6) {
                        boolean insertSuccess = VideoFileUtils.insertVideoToCamera(context, shareParam.getShareVideoPath());
                        if (insertSuccess) {
                            ToastHelper.show(context, "\u6210\u529f\u4fdd\u5b58\u5230\u76f8\u518c", 0);
                        } else {
                            ToastHelper.show(context, "\u4fdd\u5b58\u76f8\u518c\u5931\u8d25", 0);
                        }
                    } else {
                        // Any type other than 6 hands the finished file to the base class share
                        // logic with the stored initiator.
                        shareAlbumImage(shareParam.getShareVideoPath(), shareType, false, context, initiator);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(0, "\u5408\u6210\u5931\u8d25");
                    }
                }
            }
        });
    }

    private TranscodingEffectParam createEffectParam(){
        TranscodingEffectParam effectParam = new TranscodingEffectParam();
        NozoomWatermarkParam.NozoomWatermarkParamInternal param = new NozoomWatermarkParam.NozoomWatermarkParamInternal();
        param.watermarkFilePath = shareParam.getWatermarkPath();
        // The second argument is 22 percent of the target height, 281.6 with the default 1280.
        param.animationCtrl = new AnimationCtrl(0, targetHeight*0.22f, 0, 10000, -300, 1000);

        NozoomWatermarkParam.NozoomWatermarkParamInternal param2 = new NozoomWatermarkParam.NozoomWatermarkParamInternal();
        param2.watermarkFilePath = shareParam.getWatermarkLogoPath();
        // The first argument subtracts the logo width and 8 percent of the target width from the
        // target width; with a 100-pixel logo that is 720 - 100 - 57.6 = 562.4, and the second
        // argument is 0.9 x 1280 = 1152.
        param2.animationCtrl = new AnimationCtrl(targetWidth - watermarkWidth - targetWidth * 0.08f, 0.9f*targetHeight, 3000, 10000, 0, 1000);

        NozoomWatermarkParam nozoomWatermarkParam = new NozoomWatermarkParam();
        // Both watermarks go into one list, the info watermark first and the logo second.
        nozoomWatermarkParam.mNozoomWatermarkParamInternalList.add(param);
        nozoomWatermarkParam.mNozoomWatermarkParamInternalList.add(param2);
        effectParam.nozoomWatermarkParam = nozoomWatermarkParam;
        return effectParam;
    }

    private VideoProcessParam createProcessParam(){
        VideoProcessParam processParam = new VideoProcessParam();
        processParam.targetVideoWidth = targetWidth;
        processParam.targetVideoHeight = targetHeight;
        return processParam;
    }

    private ArrayList<SourceInfo> createSourceList(){
        // The whole source is used: start time 0 and the duration probed from the file, cast to
        // float.
        double duration = getVideoDuration(videoPath);
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.mStartTimeS = 0;
        sourceInfo.mDurationS = (float) duration;
        sourceInfo.meidaType = 0;
        sourceInfo.mSourcePath = videoPath;
        sourceInfo.mTransitionType = 0;

        ArrayList<SourceInfo> sourceInfoList = new ArrayList<>();
        sourceInfoList.add(sourceInfo);
        return sourceInfoList;
    }

    /**
     * 获取视频时长
     */
    double getVideoDuration(final String inVideoPath) {
        // Probes the file with FfprobeApi and returns its video duration as the source length.
        return FfprobeApi.getMediaInfo(inVideoPath).video_duration;
    }

    public void release() {
        if (subscription != null) {
            // Cancels the permission and plugin chain started in share if it is still running.
            SubscriptionUtils.unsubscribeArray(subscription);
        }
        // With the callback cleared, any later result from a download or an export is no longer
        // passed to the caller.
        callback = null;
        unregisterDownloadListener();
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The album directory is deleted off the main thread because removing a directory
                // tree does file I/O.
                FileUtil.deleteDirectory(shareParam.getAlbumDir());
            }
        });
    }

    boolean saveBitmap(Bitmap mBitmap, String path) {
        FileOutputStream fOutputStream = null;
        try {
            // Any old file at the path is removed before writing, so the PNG is always freshly
            // created.
            File dirForImage = new PathFile(path);
            FileUtil.ensureParentDir(path);
            if (dirForImage.exists()) {
                FileUtil.deleteFile(dirForImage, 0);
            }
            fOutputStream = new FileOutputStream(path);

            // PNG is lossless, so the quality value of 100 has no effect on the output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);

            // The bitmap is recycled after writing, so callers must not draw with it again.
            mBitmap.recycle();

        } catch (Throwable e) {
            DebugLog.logException(e);
            return false;
        } finally {
            IoCloseUtils.closeStream(fOutputStream);
        }

        return true;
    }

    /**
     * The context passed to the constructor must be an Activity, as it is cast for the permission
     * request; a new call replaces the stored callback and type.
     */
    public void share(final @IntRange(from = 0) int type, final ShareVideoCallback callback) {
        this.callback =callback;
        this.shareType = type;
        subscription = checkPrerequisites((Activity) context)
                .timeout(20, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // Reached only when both permission and plugin load succeeded, because the
                        // filters drop false values.
                        prepareVideo();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(AlbumShareVideoDelegate.this.callback!=null){
                            AlbumShareVideoDelegate.this.callback.onFail(0,"\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }
                    }
                });
    }

    /**
     * Receives progress and outcome of a share; onStart and onProgressUpdate only come when a new
     * video is processed, and calls may arrive off the main thread.
     */
    public interface ShareVideoCallback {
        void onStart();

        void onProgressUpdate(int percent);

        void onSuccess(String path);

        void onFail(int errorCode, String msg);
    }

}
