/*
 * Drives the lyrics video share screen from setup to the final share. applyConfig and onCreate
 * supply the target channel, report parameters and song. Then composeVideo renders and checks the
 * cover, and shareMedia either shares at once or starts UploadAndPublishActiveObject. Its
 * callbacks record the publish id and narration, and onPublished shares only while resumed.
 * Template and effect config loads from a per-type cache and the network. State is shared through
 * static fields here and on LyricsAlbumActivity (uploadCoverResult, isWaitForCheck, saveVideoId),
 * which showPreview and refreshTemplates reset.
 */
package com.zaltatro.android.app.lyrics_video;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.Lifecycle;

import com.zaltatro.android.app.lyrics_video.delegate.ShareCallbackDelegate;
import com.zaltatro.android.app.lyrics_video.upload.UploadAndPublishActiveObject;
import com.zaltatro.android.norrovel.entity.VideoModel;
import com.zaltatro.android.norrovel.helper.VideoModelDownloadHelper;
import com.zaltatro.android.increase.base.ApiLifeCycleUtil;
import com.zaltatro.android.share.ShareTrackHelper;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.BiReportUtils;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.fanxing.delegate.EmptySubscriber;
import com.zaltatro.framework.aik.ShareSwitchConfig;
import com.zaltatro.framework.share.delegateImpl.ShareDelegate;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.welvanix.lyricvideoeffect.ICompoundVideoListener;

import app.sharereport.LyricsVideoParams;
import app.sharereport.ShareReport;
import app.share.apm.ShareItem2;
import app.share.apm.ShareTextHelper;
import app.stats.EasyTraceReporter;
import app.share.wechat2.XhsModel;
import app.share.wechat.WeiXinShareHelper;
import app.share.ui2.ShareToQQ;
import app.share.ui2.QQShareController;
import app.funnel.FunnelDetail;
import app.evlelio.capsule.ShareHelper;
import app.filesystem.ImageUtils;
import app.filesystem.LyricConfigCache;
import app.realtime.ConfigManager2;
import app.account3.SubscriptionUtils;
import statistics2.ShareStatsTask;
import upload.partial.PartialFileEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter for the lyrics video screen: it loads template and effect config, composes and checks
 * the cover, uploads and publishes the video, then shares it to the chosen channel. The upload
 * callbacks post their work through ThreadUtils2 before touching presenter state or the view.
 */
public class LyricsAlbumPresenterImpl implements ILyricsAlbumPresenter, UploadAndPublishActiveObject.UploadAndPublishListener,
        ShareCallbackDelegate.OnShareResultCallback {
    /**
     * activity and view are the same object, both assigned from the constructor argument.
     */
    private LyricsAlbumActivity activity;
    private ILyricsAlbumView view;
    private UploadAndPublishActiveObject uploadActiveObject;
    /**
     * Set by onResume and cleared by onPause; onPublished shares and restarts playback, and
     * onFailed restarts playback, only while this is true.
     */
    private boolean resumed;
    private XhsModel taskHandle;
    private final ShareCallbackDelegate shareDelegate;
    /**
     * Written to and read from the saved-state Bundle under fixed keys in saveState and
     * onRestoreInstanceState.
     */
    private int effectId, filterId;
    /**
     * Report parameters from applyConfig, passed with the channel to ShareTrackHelper on every
     * share event.
     */
    private LyricsVideoParams shareSource;

    /**
     * Static, so the last result outlives this presenter; cancelCompose re-applies it to the view.
     */
    public static LyricsVideoProtocol.SpecialEffectResult specialEffectResult;
    /**
     * Holds the result after fillEffectGifs has reordered its data into pic_id slots 1 to 5.
     */
    public static LyricsVideoProtocol.SpecialEffectResult flashEffectResult;
    private Lifecycle lifecycle;
    /**
     * Template id to preselect; a negative value means none, and processTemplateConfig sets -2
     * when the remembered template has no local file.
     */
    private int lastModelId = -2;

    /**
     * Set by onPublished and cleared by refreshTemplates; while true, shareMedia shares without
     * uploading again.
     */
    private boolean uploadDone;
    private ShareSong shareSong;
    private String shareChannel;
    /**
     * volatile because onThumbUploaded writes it from a posted Runnable while shareToChannel reads
     * it for the share image.
     */
    private volatile String coverUrl;
    /**
     * JPEG written by composeVideo; deleted in refreshTemplates and onDestroy when it exists.
     */
    private String tempImagePath;
    private String publishId;
    /**
     * Narration from onPublished, reused as the share URL in shareMedia and as the report title
     * when no song is set.
     */
    private String fallbackContent;
    /**
     * Guards publishToMusicHub so one publish is synced at most once; refreshTemplates clears it.
     */
    private boolean syncedToMusicZone;
    /**
     * Cover pipeline from composeVideo; unsubscribed before a new compose and in showPreview.
     */
    private Subscription coverSubscription;
    private HashMap<ShareSong, String> songCache = new HashMap<>();
    /**
     * Local video file shared directly by the "wxvideo" channel instead of a URL.
     */
    private String videoLocalPath;
    private ShareDelegate shareHelper;


    private List<ShareSong> recentSongs = new ArrayList<>();

    public LyricsAlbumPresenterImpl(LyricsAlbumActivity activity, boolean isEndScreen) {
        this.activity = activity;
        this.view = activity;
        if (shareHelper == null) {
            shareHelper = new ShareDelegate(activity);
        }
        // The callback delegate wraps the same ShareDelegate that shareToChannel uses for its app
        // helpers, and reports results back to this presenter.
        shareDelegate = new ShareCallbackDelegate(shareHelper);
        shareDelegate.setShareResultCallback(this);
    }


    public ShareCallbackDelegate getShareCallbackDelegate() {
        return shareDelegate;
    }

    /**
     * The result is stored statically even when null or unsuccessful; the view is refreshed only
     * when status is 1 and data is non-empty.
     */
    public void setSpecialEffectResult(LyricsVideoProtocol.SpecialEffectResult specialEffectResult) {
        LyricsAlbumPresenterImpl.specialEffectResult = specialEffectResult;
        if (specialEffectResult != null) {
            if (specialEffectResult.status == 1 && !CollectionUtils.isEmpty(specialEffectResult.data)) {
                ILyricsAlbumView view = this.view;
                if (view != null) {
                    view.onRefreshEffectGifs(specialEffectResult);
                }
            }
        }
    }

    @Override
    @WorkerThread
    public void onThumbUploaded(String url, String id) {
        // Called from the cover check callback in composeVideo; the id argument is not used, and
        // only the URL is kept for later shares.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                coverUrl = url;
            }
        });
    }


    /**
     * Linear scan returning the first entry whose pic_id equals kind, or null when none matches;
     * data must not be null.
     */
    private LyricsVideoProtocol.SpecialEffectGifInfo findGifInfo(List<LyricsVideoProtocol.SpecialEffectGifInfo> data,
                                                                 int kind) {
        for (LyricsVideoProtocol.SpecialEffectGifInfo gifInfo : data) {
            if (gifInfo.pic_id == kind) {
                return gifInfo;
            }
        }
        return null;
    }

    @Override
    public void onReshare() {
        // An empty URL still gets the listen-segment suffix, giving "&listen_segment=1" when the
        // config asks for it.
        shareToChannel("");
    }

    @Override
    public void startCompose() {
        shareToChannel("");
    }


    /**
     * Click and success are reported together at share time, then a funnel record is queued.
     * Levels passed in are 2 for "wechat", 1 for "moments", 4 for "qq" and 5 for "qzone". Kind is
     * 1 or 7 depending on the view's check.
     */
    private void reportShareEvent(int level, String channel) {
        ShareTrackHelper.reportShareClick(channel, shareSong, shareSource);
        ShareTrackHelper.reportShareSuccess(channel, shareSong, shareSource);
        FunnelDetail detail = new FunnelDetail();
        detail.setKind(view.isShareTikTokOrKWai() ? 1 : 7);
        detail.setLevel(level);
        if (shareSong != null) {
            detail.setTimestamp(shareSong.getId());
            // The song id fills both timestamp and count; the (int) cast narrows it for the count.
            detail.setCount((int) shareSong.getId());
            detail.setSubtitle(shareSong.hash);
            detail.setTitle(shareSong.fileName);
        } else {
            detail.setTitle(fallbackContent);
        }
        StatisticsDispatcher.dispatchAsync(new ShareStatsTask(activity, detail));
    }

    /**
     * True only for the "wxvideo" channel with the remote switch at 1, which is also the default
     * when the key is unset; for example "wechat" always yields false.
     */
    private boolean shouldSkipUpload(String channel) {
        return (TextUtils.equals(channel, "wxvideo"))
                && (ConfigManager2.getInstance().getInt(new ConfigKey("listen.switchparam.lyrics_album_skip_upload"), 1) == 1);
    }

    /**
     * With no network only a toast is shown. Otherwise the URL gets a listen-segment suffix when
     * the template config asks for it, so "abc" becomes "abc&listen_segment=1". The title uses a
     * fixed text for enabled songs, or formats in the track name, or a placeholder when no song is
     * set. The channel comes from applyConfig; a channel matching no case goes no further than
     * handleShareItemClick.
     */
    private void shareToChannel(String url) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (view.getLyricVideoConfig() != null && view.getLyricVideoConfig().getListenSegment() == 1) {
                url = url + "&listen_segment=1";
            }
            ShareCustomContent content = new ShareCustomContent();
            content.setCustom(true);
            content.setImageUrl(coverUrl);
            String shareText = shareSong != null && shareSong.isEnabled() ?
                    "🎵哇！这首AI神曲超惊艳！声画同步，太绝了！" :
                    String.format("🎵谁懂？《%s》能免费听，登录领积分还能AI作歌", shareSong != null ? shareSong.trackName : "歌曲");
            content.setTitle(shareText);
            content.setDescription("最动听的声音陪伴最美好的时刻");
            content.setTargetUrl(url);

            ShareHelper.handleShareItemClick(shareChannel, shareSong);

            switch (shareChannel) {
                // Shares the local video file rather than the URL and sends no funnel report.
                case "wxvideo":
                    if (!TextUtils.isEmpty(shareSong.trackName) && !TextUtils.isEmpty(shareSong.artistName)) {
                        String trackName = shareSong.trackName;
                        String artistName = shareSong.artistName;
                    }
                    WeiXinShareHelper helper = shareHelper.getAppHelper();
                    getShareCallbackDelegate().shareToWx(helper);
                    helper.shareByUrl(activity, "lyrics_video", videoLocalPath);
                    break;
                // Both channels share as music; shareMusic gets true for the moments flag only
                // when the channel is "moments", and each channel has its own title text.
                case "wechat":
                case "moments":
                    String title;
                    if ("wechat".equals(shareChannel)) {
                        reportShareEvent(2, "微信好友");
                        title = ShareTextHelper.getVipCommonText("最动听的声音陪伴最美好的时刻");
                    } else {
                        if ("moments".equals(shareChannel)) {
                            reportShareEvent(1, "微信朋友圈");
                        }
                        title = "最动听的声音陪伴最美好的时刻";
                    }
                    WeiXinShareHelper wxHelper = shareHelper.getAppHelper();
                    getShareCallbackDelegate().shareToWx(wxHelper);
                    wxHelper.shareMusic(activity, "lyrics_video",
                            shareChannel.equals("moments"),
                            shareText, title, coverUrl, url, true);
                    break;
                // The entry is looked up with the package name plus ".file.path.share". It shares
                // the custom content built above, then is handed to the callback delegate.
                case "qq":
                    reportShareEvent(4, "QQ好友");
                    ShareToQQ lyricEntry = shareHelper.getLyricEntry(activity.getPackageName() + ".file.path.share");
                    lyricEntry.shareCustomContentNow(content);
                    getShareCallbackDelegate().shareToQq(lyricEntry);
                    break;
                case "qzone":
                    reportShareEvent(5, "QQ空间");
                    // Uses the same package-based key as the "qq" case, but the content is set on
                    // the controller and sent through the delegate's Qzone path.
                    QQShareController qcontroller = shareHelper.getSecondaryEntry(activity.getPackageName() + ".file.path.share");
                    qcontroller.setCustomContent(content);
                    getShareCallbackDelegate().shareToQzone(qcontroller);
                    break;
            }
        } else {
            ToastUtil.showToast(activity, com.zaltatro.common.R.string.comm_no_network);
        }
    }

    @Override
    @WorkerThread
    public void onPublished(final String id, final String narration) {
        // All state writes and view calls are posted through ThreadUtils2. If the screen is
        // paused, the id and narration are only stored; a later shareMedia sees uploadDone and
        // shares with fallbackContent.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // Records that publishing already synced to the music zone, so shareMedia will not
                // call publishToMusicHub again.
                if (view.isSyncToMusicZone()) {
                    syncedToMusicZone = true;
                    view.showSyncedText(true);
                }
                publishId = id;
                fallbackContent = narration;
                uploadDone = true;
                view.hideFullScreenProgress();
                if (resumed) {
                    shareToChannel(narration);
                    view.startPlayback();
                }
            }
        });

    }

    @Override
    public void onFailed(int code) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // Moves the view to state 2 and drops the progress. Code 20028 is handed to
                // BiReportUtils.handleError, and any other code shows a generic error toast.
                view.changeState(2);
                if (resumed) {
                    view.startPlayback();
                }
                view.hideFullScreenProgress();
                if (code == 20028) {
                    BiReportUtils.handleError(activity);
                } else {
                    ToastUtil.showErrorToast(activity, "视频上传失败，请重试");
                }

            }
        });
    }

    /**
     * A previous upload object is cancelled, and its thumb URL, partial file entity, uploaded URLs
     * and file list are carried into the new one. The cover check URL from LyricsAlbumActivity is
     * used only when no thumb URL was carried and that check passed (first is true). bgPaths and
     * syncMusicZone are not read here.
     */
    private void startUploadAndPublish(String content, List<Uri> bgPaths,
                                       boolean hasBg, boolean syncMusicZone) {
        String thumbUrl = null;
        List<String> uploadedUrls = null;
        List<String> uploadFiles = null;
        PartialFileEntity fileEntity = null;
        if (uploadActiveObject != null) {
            uploadActiveObject.cancel();
            thumbUrl = uploadActiveObject.getThumbUrl();
            fileEntity = uploadActiveObject.getFileEntity();
            uploadedUrls = uploadActiveObject.getUploadedUrls();
            uploadFiles = uploadActiveObject.getUploadFiles();
        }
        uploadActiveObject = new UploadAndPublishActiveObject();
        uploadActiveObject.setListener(this);
        uploadActiveObject.setUploadedUrls(uploadedUrls);
        uploadActiveObject.setUploadFiles(uploadFiles);
        if (TextUtils.isEmpty(thumbUrl) && LyricsAlbumActivity.uploadCoverResult != null
                && LyricsAlbumActivity.uploadCoverResult.first) {
            thumbUrl = LyricsAlbumActivity.uploadCoverResult.second;
        }
        ArrayList<String> atUserIds = new ArrayList<>();
        UploadAndPublishActiveObject.PublishParams params = new UploadAndPublishActiveObject.PublishParams(
                content, shareSong, atUserIds, "sharevideo", "coolimg",
                "sharevideoimg", "",
                "",
                7,
                LyricsAlbumActivity.saveVideoId, hasBg, false, thumbUrl, fileEntity
        );
        // The single parameter set is added at index 0 before start(1).
        uploadActiveObject.addParams(0, params);
        uploadActiveObject.start(1);
    }

    @Override
    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }


    @Override
    public void composeVideo(final String cover, final ICompoundVideoListener listener) {
        // Cancels any earlier cover pipeline so only the latest cover's check result lands in the
        // shared static fields.
        SubscriptionUtils.unsubscribeArray(coverSubscription);
        // On an io thread the cover is loaded with Glide at 360x360, and its size is recorded in
        // LyricsVideoProtocol. It is saved as a JPEG at quality 80 and passed to uploadCheckImage.
        // The Pair it returns goes to LyricsAlbumActivity.uploadCoverResult, and its callback
        // feeds onThumbUploaded.
        coverSubscription = Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        Bitmap bitmap;
                        try {
                            bitmap = (Bitmap) com.bumptech.glide.Glide.with(activity).load(cover).asBitmap().into(360, 360).get();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            bitmap = null;
                        }
                        LyricsVideoProtocol.coverWidth = bitmap.getWidth();
                        LyricsVideoProtocol.coverHeight = bitmap.getHeight();
                        tempImagePath = LyricsVideoFiles.getImageFilePath("lyricvideo_");
                        ImageUtil.saveBitmap(bitmap, tempImagePath, Bitmap.CompressFormat.JPEG, 80);
                        LyricsAlbumActivity.uploadCoverResult = ImageUtils.uploadCheckImage(activity, tempImagePath, new CheckImgCallback() {
                            @Override
                            public void onCheckResult(String imgUrl, String result) {
                                onThumbUploaded(imgUrl, result);
                            }
                        }, 1);
                        return null;
                    }
                })
                .w0(new rx.d_2<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any error in the pipeline stores a failed Pair with the choose-fail
                        // text, so startUploadAndPublish will not use a cover URL from it.
                        LyricsAlbumActivity.uploadCoverResult = new Pair<>(false,
                                activity.getString(com.zaltatro.android.R.string.kg_lyric_video_choose_fail));
                        if (listener != null && LyricsAlbumActivity.isWaitForCheck) {
                            listener.onFail(activity.getString(com.zaltatro.android.R.string.kg_lyric_video_choose_fail));
                        } else {
                            activity.finishSave(false);
                        }
                    }

                    @Override
                    public void onNext(Object s) {
                        // When a listener is waiting for the check it is told the outcome.
                        // Otherwise the save is ended only if the stored check result failed; a
                        // passing or absent result leaves it running.
                        if (listener != null && LyricsAlbumActivity.isWaitForCheck) {
                            listener.onSuccess();
                        } else {
                            if (LyricsAlbumActivity.uploadCoverResult != null
                                    && !LyricsAlbumActivity.uploadCoverResult.first) {
                                activity.finishSave(false);  // the cover check failed
                            }
                        }
                    }
                });
        // Ties the subscription to the activity lifecycle rather than to the field set by
        // bindLifecycle.
        ApiLifeCycleUtil.bind(coverSubscription, activity.getLifecycle());
    }

    @Override
    public void bindLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * Returns true when a new upload was started and false when the share went out at once.
     * Sharing at once happens after a finished upload, or when shouldSkipUpload allows it for the
     * channel; in that case the publish is first synced to the music zone once if the view asks
     * for it.
     */
    @Override
    public boolean shareMedia(String content, List<Uri> bgImgs, boolean hasbg) {
        if (uploadDone || shouldSkipUpload(shareChannel)) {
            if (view.isSyncToMusicZone() && !syncedToMusicZone) {
                Log.d("LyricsAlbum", "startUploadAndPublish: sync to music zone :" + publishId);
                // The result is observed on the main thread, and only a successful onNext marks
                // the sync done and shows the synced text; errors go to EmptySubscriber.
                LyricsVideoProtocol.publishToMusicHub(publishId, "sharevideo",
                        "10", "publish")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EmptySubscriber<LyricsVideoProtocol.CommonResult>() {
                            @Override
                            public void onNext(LyricsVideoProtocol.CommonResult result) {
                                super.onNext(result);
                                syncedToMusicZone = true;
                                view.showSyncedText(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
            }
            shareToChannel(fallbackContent);
            return false;
        } else {
            startUploadAndPublish(content, bgImgs, hasbg, true);
            return true;
        }
    }

    /**
     * Reloads template config, then pushes the last stored effect results back to the view; a null
     * flash argument makes applySpecialEffects reuse flashEffectResult.
     */
    @Override
    public void cancelCompose() {
        loadTemplateConfig();
        setSpecialEffectResult(specialEffectResult);
        applySpecialEffects(flashEffectResult);
    }

    @SuppressLint("RxJava subscribe异常处理")
    private void loadTemplateConfig() {
        // Type 0 is used unless the share mark switch is on and a song is set; video mode then
        // gives 2, otherwise an aik song gives 1.
        int shareType = 0; // 1: aik合唱, 2: 视频
        if (shareSong != null && ShareSwitchConfig.INSTANCE.isShareMarkEnabled()) {
            if (shareSong.isVideoMode()) {
                shareType = 2;
            } else if (shareSong.isAikSong()) {
                shareType = 1;
            }
        }
        final int finalShareType = shareType;
        // A cached result for this type is shown at once on a worker thread. Only the network
        // fetch writes the cache, so the first run shows the network result and later runs show
        // the cache first.
        final LyricsVideoProtocol.ResConfigResult cached = LyricConfigCache.readCache(finalShareType);
        if (cached != null) {
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    processTemplateConfig(cached);
                    refreshTemplateView(cached);
                }
            });
        }
        LyricsVideoProtocol.fetchResourceConfig(finalShareType).flatMap(new Func1<LyricsVideoProtocol.ResConfigResult, Observable<LyricsVideoProtocol.ResConfigResult>>() {
            @Override
            public Observable<LyricsVideoProtocol.ResConfigResult> call(LyricsVideoProtocol.ResConfigResult result) {
                // processTemplateConfig runs on the io thread for every network result, so
                // preloading and lastModelId update even when the cache is what is shown.
                processTemplateConfig(result);
                return Observable.just(result);
            }
        }).subscribeOn(Schedulers.io())
                .filter(new Func1<LyricsVideoProtocol.ResConfigResult, Boolean>() {
                    @Override
                    public Boolean call(LyricsVideoProtocol.ResConfigResult resConfigResult) {
                        return resConfigResult != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LyricsVideoProtocol.ResConfigResult>() {
                    @Override
                    public void call(LyricsVideoProtocol.ResConfigResult result) {
                        // The view takes the network result only when nothing was cached for this
                        // type, so a cache already shown is not replaced; the new result is then
                        // cached when it has data.
                        if (!LyricConfigCache.isCached(finalShareType)) {
                            refreshTemplateView(result);
                        }

                        if (result != null && result.data != null) {
                            LyricConfigCache.writeCache(result, finalShareType);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // On a network error the view gets an empty template list with id 0 only
                        // when no cached result could have been shown.
                        if (view != null && !LyricConfigCache.isCached(finalShareType)) {
                            view.onRefreshTemplate(null, 0);
                        }
                    }
                });
    }

    /**
     * Every template with a positive id is preloaded. When the stored id is negative, the first
     * template with a local path is chosen; when the stored template has no local path, the choice
     * is reset to -2. For ids [3 without file, 5 with file], a stored -1 gives 5 and a stored 3
     * gives -2. A stored id not in the list is kept.
     */
    private void processTemplateConfig(LyricsVideoProtocol.ResConfigResult result) {
        if (result.data != null && result.data.list_template != null) {
            List<VideoModel> templatelist = result.data.list_template;
            lastModelId = SpUtils.getInstance("lyrics_video").getInt("sp_share_last_model_lyric_vidio_key");
            int size = templatelist.size();
            // 预加载模版到本地
            for (int i = 0; i < size; i++) {
                VideoModel videoModel = templatelist.get(i);
                if (videoModel != null && videoModel.getTemplate_id() > 0) {
                    VideoModelDownloadHelper.getInstance().preload(videoModel);
                }
            }
            if (lastModelId < 0) {
                for (int i = 0; i < size; i++) {
                    VideoModel videoModel = templatelist.get(i);
                    if (videoModel != null && videoModel.getTemplate_id() > 0) {
                        String localPath = videoModel.getVideoPath();
                        if (lastModelId < 0 && !TextUtils.isEmpty(localPath)) {
                            lastModelId = videoModel.getTemplate_id();
                            break;   //初始模版为第一个下载好的
                        }
                    }
                }
            } else {
                for (int i = 0; i < size; i++) {
                    VideoModel videoModel = templatelist.get(i);
                    if (videoModel != null && videoModel.getTemplate_id() > 0) {
                        String localPath = videoModel.getVideoPath();
                        if (lastModelId == videoModel.getTemplate_id() && TextUtils.isEmpty(localPath)) {
                            lastModelId = -2;   //最后选中的模版没下载好
                            break;
                        }
                    }
                }
            }
        }
    }

    private void refreshTemplateView(LyricsVideoProtocol.ResConfigResult result) {
        // Posted through ThreadUtils2 and skipped once the activity is finishing. Special effects
        // come from list_pic_special and flash effects from list_pic_flash. The function event is
        // reported only when the activity was not opened from the web, using the song id or an
        // empty string.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (LyricsAlbumPresenterImpl.this.view != null) {
                    if (result != null && result.data != null) {
                        LyricsAlbumPresenterImpl.this.view.onRefreshTemplate(result.data.list_template, lastModelId);
                        setSpecialEffectResult(new LyricsVideoProtocol.SpecialEffectResult(result.data.list_pic_special));
                        applySpecialEffects(new LyricsVideoProtocol.SpecialEffectResult(result.data.list_pic_flash));
                        if (!activity.isFromWeb()) {
                            ShareReport.reportFunctionEvent(
                                    LyricsAlbumPresenterImpl.this.view.getVideoModelSortBi(),
                                    getShareSong() != null ? getShareSong().getId() + "" : ""
                            );
                        }
                    } else {
                        LyricsAlbumPresenterImpl.this.view.onRefreshTemplate(null, 0);
                    }
                }
            }
        });
    }


    /**
     * A non-null argument is reordered and replaces the static value; the view is then refreshed
     * from the static value, new or previous, when its status is 1 and data is non-empty.
     */
    private void applySpecialEffects(LyricsVideoProtocol.SpecialEffectResult flash) {
        if (flash != null) {
            fillEffectGifs(flash);
            flashEffectResult = flash;
        }
        if (flashEffectResult != null) {
            if (flashEffectResult.status == 1 && !CollectionUtils.isEmpty(flashEffectResult.data)) {
                ILyricsAlbumView view = this.view;
                if (view != null) {
                    view.onRefreshPhotoEffectGifs(flashEffectResult);
                }
            }
        }
    }

    /**
     * Replaces data with five slots holding the first entry for pic_id 1 to 5 in order, with null
     * where an id is missing; entries with other ids are dropped. For pic_ids [3, 1] the result is
     * [entry 1, null, entry 3, null, null].
     */
    private void fillEffectGifs(LyricsVideoProtocol.SpecialEffectResult result) {
        List<LyricsVideoProtocol.SpecialEffectGifInfo> newData = new ArrayList<>(6);
        newData.add(findGifInfo(result.data, 1));
        newData.add(findGifInfo(result.data, 2));
        newData.add(findGifInfo(result.data, 3));
        newData.add(findGifInfo(result.data, 4));
        newData.add(findGifInfo(result.data, 5));
        result.data = newData;
    }


    @Override
    public void onCreate(@Nullable Bundle state) {
        // A song in the saved state takes priority over the intent extra under the same
        // "share_song" key.
        if (state != null && state.getParcelable("share_song") != null) {
            shareSong = state.getParcelable("share_song");
        } else if (activity.getIntent() != null) {
            shareSong = activity.getIntent().getParcelableExtra("share_song");
        }
    }

    @Override
    public void onResume() {
        this.resumed = true;
    }

    @Override
    public void onPause() {
        this.resumed = false;
    }

    @Override
    public void saveState(Bundle state) {
        state.putInt("key_bundle_effect", effectId);
        state.putInt("key_bundle_filter", filterId);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        // Bundle.getInt yields 0 for a key that was never saved.
        effectId = state.getInt("key_bundle_effect");
        filterId = state.getInt("key_bundle_filter");
    }

    @Override
    public void onDestroy() {
        // Releases the task handle if one was set and the share delegate, then removes the
        // temporary cover JPEG.
        if (taskHandle != null) {
            taskHandle.release();
        }
        if (shareDelegate != null) {
            shareDelegate.release();
        }
        if (FileUtil.isExist(tempImagePath)) {
            FileUtil.deleteFile(tempImagePath);
        }
    }


    @Override
    public void showPreview() {
        // Cancels and drops the upload object, so the next startUploadAndPublish carries no
        // partial progress. It also clears the static cover check state and stops the cover
        // pipeline.
        if (uploadActiveObject != null) {
            uploadActiveObject.cancel();
            uploadActiveObject.release();
            uploadActiveObject = null;
        }
        LyricsAlbumActivity.uploadCoverResult = null;
        LyricsAlbumActivity.isWaitForCheck = false;
        SubscriptionUtils.unsubscribeArray(coverSubscription);
    }

    @Override
    public void refreshTemplates() {
        // Resets publish state so the next shareMedia uploads and syncs again. The upload object
        // is kept, so a later startUploadAndPublish still carries over its thumb URL and partial
        // files.
        if (FileUtil.isExist(tempImagePath)) {
            FileUtil.deleteFile(tempImagePath);
        }
        LyricsAlbumActivity.isWaitForCheck = false;
        LyricsAlbumActivity.uploadCoverResult = null;
        uploadDone = false;
        publishId = null;
        syncedToMusicZone = false;
    }

    @Override
    @WorkerThread
    public void onProgress(@IntRange(from = 0, to = 100) int progress) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // Maps upload progress 0 to 100 onto 5 to 95: 50 gives 50, 33 gives 34.7 truncated
                // to 34, and 100 gives 95.
                view.showFullScreenProgress((int) (5 + progress * 0.90f));
            }
        });
    }


    @Override
    @WorkerThread
    public void showUploadStart(PartialFileEntity entity) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // Holds progress at 95, the top of onProgress's range. The trace with channel and
                // template id is sent only when applyConfig has set a channel.
                view.showFullScreenProgress(95);
                if (!TextUtils.isEmpty(shareChannel)) {
                    FunctionTraceTask task = new WidgetTraceTask(FunctionPart1.ct);
                    task.setSvar1(shareChannel);
                    task.setIvar1(view.getVideoModelId() + "");
                    EasyTraceReporter.reportDefault(task);
                }
            }
        });
    }

    @Override
    public ShareSong getShareSong() {
        return shareSong;
    }

    @Override
    public void onShareResult(ShareItem2 item, boolean isSuccess) {
    }

    @Override
    public void applyConfig(String channel, LyricsVideoParams params) {
        // shareToChannel switches on this channel, and shareMedia checks it in shouldSkipUpload,
        // so this must be called before sharing.
        shareChannel = channel;
        shareSource = params;
    }
}
