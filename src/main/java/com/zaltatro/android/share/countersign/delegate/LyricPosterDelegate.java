/*
 * Loads a song's lyric and cover for a lyric-poster share and fetches the share link for it.
 * loadCover starts loadLyric and loadCoverBitmap side by side; both do their work on the IO
 * scheduler and report to the CallBack on the main thread. The lyric result fills lyric,
 * lyricLines and lyricReady, which getMiddleRowIndex, openSelectLyric and fetchShareLink read, so
 * those calls depend on the lyric load having finished with more than one row. cancelLoads
 * releases the lyric loader and unsubscribes every stored subscription.
 */
package com.zaltatro.android.share.countersign.delegate;

import app.artist.CollectionUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.player.utils.LyricUtils;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.lyric.utils.AsyncLyricLoader;
import com.zaltatro.android.share.countersign.utils.ShareRedSongConfigUtil;
import com.zaltatro.android.syvavo.SelectLyricActivity;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.FileUtil;
import java.io.File;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.avatar.AvatarImageLoader;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.LyricAuditStatusFetcher;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.protocol.LyricInfo2;
import com.zaltatro.framework.lyric.protocol.LyricProtocolRequest;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.delegateImpl.ShareListenSongDelegate;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;
import com.zaltatro.framework.share.protocol.ShareSongLinkProtocol;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.account3.SubscriptionUtils;

import app.context2.AppState;
import app.ranklist.ChartItem;
import lyric.ui.BitmapState;
import app.dynamic.share.LyricParser;
import app.evlelio.capsule.AlbumCoverShare;
import app.evlelio.capsule.ShareHelper;
import app.share.apm.LyricPosterConfig2;
import app.share.apm.ShareResultHelper;
import app.util8.StringUtils2;
import app.url.UrlParamAppender;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description: 从分享面板打开歌词选择页面功能所需数据
 */

public class LyricPosterDelegate {
    /**
     * Used as the context for blurring the cover in loadCoverBitmap.
     */
    private Activity activity;
    /**
     * Set only when a loaded lyric has more than one row, so it stays null when no usable lyric
     * arrived; openSelectLyric dereferences it.
     */
    private LyricHolder lyric;
    /**
     * One string per lyric row, made by joining that row's word segments in onLyricLoaded.
     */
    private String[] lyricLines;
    /**
     * Comes from the local lyric record's id text, or from the downloaded candidate's title once
     * loading succeeds; passed on to the lyric selection page.
     */
    private String lyricId;
    /**
     * Holds the local record's offset or the downloaded candidate's score, and is handed to
     * onLyricReady.
     */
    private long lyricDuration;
    /**
     * Created lazily on the IO thread in loadLyric and released in cancelLoads.
     */
    private AsyncLyricLoader loader;
    private ShareSong song;
    /**
     * Key used for the local lyric lookup, the lyric request and the playing-song check on the
     * cover; chosen in the constructor.
     */
    private String hashValue;

    private Subscription pendingSubscription;
    private Subscription lyricSubscription;
    private Subscription linkSubscription;
    private Subscription coverSubscription;
    private CallBack callBack;
    private boolean busy = false;
    /**
     * Becomes true after every lyric outcome, including none and errors; fetchShareLink refuses to
     * run before that.
     */
    private boolean lyricReady = false;

    /**
     * Concatenates each row's segments into one string at the same index, e.g.
     * {{"Hel","lo"},{"Wor","ld"}} gives {"Hello","World"}; the target must already have one slot
     * per source row or it throws.
     */
    private void joinRows(String[] targer, String[][] src) {
        if (targer.length != src.length) {
            throw new IllegalStateException("目标数组与源数组长度要相同！");
        }
        for (int i = 0; i < src.length; i++) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < src[i].length; j++) {
                sb.append(src[i][j]);
            }
            targer[i] = sb.toString();
        }
    }


    /**
     * All methods are invoked on the main thread by the calls in this class; onCoverDecoded gets
     * the raw decoded cover, which may be null, while onPosterReady gets the small blurred
     * version.
     */
    public interface CallBack {
        void onCoverDecoded(Bitmap bitmap);

        void onLyricReady(LyricHolder lyric, long lyricDuration);

        void onPosterReady(Bitmap bitmap);

        void onLinkStart();

        void onLinkResult(int errCode, boolean saveFile, String path);
    }

    /**
     * The song and callback are kept for the later load and link calls; nothing starts until
     * loadCover or loadLyric is called.
     */
    public LyricPosterDelegate(Activity activity, ShareSong song, CallBack callBack) {
        this.activity = activity;
        this.song = song;
        this.callBack = callBack;
        // A non-empty shareDesc wins as the hash; with shareDesc empty, song.hashValue is used.
        hashValue = TextUtils.isEmpty(song.shareDesc) ? song.hashValue : song.shareDesc;
    }

    /**
     * Returns 0 for a null, failed or wordless holder, otherwise the number of rows; callers treat
     * more than one row as having a lyric, so a single row counts as none.
     */
    public static int getRowCount(LyricHolder lyric) {
        if (lyric == null || lyric.failed || lyric.lyricData == null || lyric.lyricData.getWords() == null) return 0;
        return lyric.lyricData.getWords().length;
    }

    /**
     * Returns null without work when activity is null; otherwise decodes one cover on the IO
     * scheduler and returns the subscription so it can be cancelled. Decode errors are only
     * logged, and then onPosterReady is not called.
     */
    public static Subscription loadCoverBitmap(final ShareSong song, final Activity activity, final String realImgePath,
                                               final String hashValue, final CallBack callBack) {
        if (activity == null) return null;
        return Observable.just(realImgePath)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String realImgePath) {
                        Bitmap bitmap = null;
                        // An explicit path wins; otherwise the sources are tried in order: the
                        // player's avatar, the album cover or the image-url avatar, then the
                        // default background drawable, each decoded within 720 by 720.
                        if (!TextUtils.isEmpty(realImgePath)) {
                            bitmap = BitmapUtil.decodeFile(realImgePath, 720, 720);
                        } else {
                            // 能取到歌词播放面板里的圆形封面
                            String circlePath = LyrAvatarOperatorClient.getAvatarPath();
                            // The player's avatar is used only when the current playback hash or
                            // hash value equals this song's hash, so another song's cover is not
                            // shown.
                            if (circlePath != null &&
                                    (TextUtils.equals(PlaybackServiceUtil.getCurrentHashValue(), hashValue) || TextUtils.equals(PlaybackServiceUtil.getCurrentHash(), hashValue))) {
                                if (song != null) {
                                    // The chosen file path is stored in shareText so
                                    // openSelectLyric and fetchShareLink can pass the same picture
                                    // on.
                                    song.shareText = circlePath;
                                }
                                bitmap = BitmapUtil.decodeFile(circlePath, 720, 720);
                            } else {
                                // Starting from the avatar path means that with no song the avatar
                                // file is still decoded if it exists.
                                String avatarUri = circlePath;
                                // A song that is cached gets its album cover fetched at size 720;
                                // one that is not uses the avatar file for its image url.
                                if (song != null && !song.isNotCached()) {
									//专辑封面
                                    avatarUri = AlbumCoverShare.fetchShareCover(song.resolvedMixId, song.hashValue, song.fileName, ShareNetworkConfig.getNetworkType(), "720");
	                            } else if (song != null && song.isNotCached()) {
                                    avatarUri = AvatarImageLoader.getAvatarPath(song.imgUrl);
                                }
	                            // A missing or empty path falls back to the bundled background
	                            // drawable.
	                            if (TextUtils.isEmpty(avatarUri) || !FileUtil.isExist(avatarUri)) { //没找到使用默认头像
                                    bitmap = BitmapUtil.decodeResource(AppState.getContext().getResources(), com.zaltatro.common.R.drawable.skin_player_bg,
                                            720, 720);
	                            } else {
                                    if (song != null) {
                                        song.shareText = avatarUri;
                                    }
	                                bitmap = BitmapUtil.decodeFile(avatarUri, 720, 720);
                                }
                            }

                        }
                        final Bitmap bitmap1 = bitmap;
                        // Posted before the blur runs, so onCoverDecoded reaches the caller ahead
                        // of onPosterReady.
                        ThreadUtils2.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.onCoverDecoded(bitmap1);
                                }
                            }
                        });

                        BitmapState state = new BitmapState();
                        state.ready = true;
                        state.bitmap = bitmap;
                        // An invalid bitmap is swapped for a 2 by 2 gray one so the scaling below
                        // always has a source.
                        if(!BitmapUtil.isValid(bitmap)) {
                            state.bitmap = ImageUtil.createSolidBitmap(Color.GRAY, 2, 2);
                        }
                        // Shrinks to a sixteenth plus one pixel per side before blurring; a 720 by
                        // 720 cover becomes 46 by 46, and the 2 by 2 fallback becomes 1 by 1.
                        final Bitmap resizeBitmap = Bitmap.createScaledBitmap(state.bitmap,
                                state.bitmap.getWidth() / 16 + 1, state.bitmap.getHeight() / 16 + 1, true);
                        state.thumbnail = BlurUtil.blurSafe(activity, resizeBitmap, 10);
                        state.dirty = true;

                        return state.thumbnail;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        if (callBack != null) {
                            callBack.onPosterReady(bitmap);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DebugLog.logError(throwable.getMessage());
                    }
                });
    }

    /**
     * Runs on the main thread; a holder with one row or fewer leaves lyric and lyricLines as they
     * were, but the raw holder is still passed to onLyricReady.
     */
    private void onLyricLoaded(LyricHolder lyricHolder) {
        if (getRowCount(lyricHolder) <= 1) {
            //没歌词
        } else {
            //有歌词
            lyric = lyricHolder;
            String[][] words = lyricHolder.lyricData.getWords();
            lyricLines = new String[words.length];
            joinRows(lyricLines, words);
        }
        // Marked ready even for an empty result so fetchShareLink stops showing the waiting toast.
        lyricReady = true;
        if (callBack != null) {
            callBack.onLyricReady(lyricHolder, lyricDuration);
        }
    }

    /**
     * Safe to call before any load, since the loader is checked for null and each subscription is
     * passed to the unsubscribe helper.
     */
    public void cancelLoads() {
        if (loader != null) {
            loader.release();//释放访问
        }
        SubscriptionUtils.unsubscribeArray(lyricSubscription);
        SubscriptionUtils.unsubscribeArray(pendingSubscription);
        SubscriptionUtils.unsubscribeArray(linkSubscription);
        SubscriptionUtils.unsubscribeArray(coverSubscription);
    }

    /**
     * Returns -1 unless a lyric with at least two lines is held; otherwise floor(n/2)-1, so 5
     * lines give 1 and 2 lines give 0.
     */
    public int getMiddleRowIndex() {
        int i = -1;
        if (lyric != null && lyricLines != null && getRowCount(lyric) > 1 && CollectionUtils.isNotEmpty(lyricLines)) {
            if (lyricLines.length < 2) {
                return i;
            }
            int f = (int) Math.floor(lyricLines.length / 2.0f) - 1;//中间一行
            if (f < 0) {
                f = 0;
            }
            return f;
        } else {
            return i;
        }
    }

    public LyricHolder getLyric() {
        return lyric;
    }

    public String[] getLyricLines() {
        return lyricLines;
    }

    /**
     * Needs a loaded lyric and the song; the caller's data is copied first, so the fixed keys
     * written below replace any entries of the same name.
     */
    public void openSelectLyric(String shortPath, Bundle data) {
        Bundle bundle = new Bundle();
        bundle.putAll(data);
        bundle.putInt("currentRow", 0);
        bundle.putString("shortPath", shortPath);
        bundle.putBoolean("sharelrc", true);
        bundle.putBoolean("curLanguageIsOrigin", true);
        bundle.putParcelable("lyricData", lyric.lyricData);
        bundle.putString("curLyricPath", lyric.lyricPath);
        bundle.putInt("curLanguage", 0);
        bundle.putBoolean("fromPoster", true);
        String singerName = song.artistName;
        String songName = song.trackName;
        String fileName = song.fileName;
        bundle.putString("SingerName", singerName);
        bundle.putString("SongName", songName);
        bundle.putString("Filename", fileName);
        bundle.putString("HashValue", hashValue);
        bundle.putString("playingHashValue", song.shareDesc);
        bundle.putLong("duration", song.duration);
        bundle.putString("lyricId", lyricId);
        bundle.putString("pathFo", "分享面板/歌词海报");
        bundle.putString("albumAudioId", String.valueOf(song.mixId));
        int songType = 0;
        // Video mode is checked first, so a song that is both video and the other kind gets type
        // 2.
        if (song.isVideoMode()) {
            songType = 2;
        } else if (song.isAikSong()) {
            songType = 1;
        }
        bundle.putInt("prireTroType", songType);
        // Uses the cover path stored by loadCoverBitmap unless this song is the current playback
        // mix, in which case the live player avatar is sent.
        String SingerPicture = song.shareText;
        if (song.mixId == PlaybackServiceUtil.getCurrentMixId()) {
            SingerPicture = LyrAvatarOperatorClient.getAvatarPath();
        }
        bundle.putString("SingerPicture", SingerPicture);

        TopFragmentProvider.startFragmentActivity(SelectLyricActivity.class, bundle, true, false, false);
    }

    /**
     * Starts the lyric load and the cover decode together; the empty path makes loadCoverBitmap
     * pick the cover through its fallback chain.
     */
    public void loadCover() {
        loadLyric();

        coverSubscription = loadCoverBitmap(song, activity, "", hashValue, callBack);
    }

    /**
     * True only for a holder with more than one row, matching the check in onLyricLoaded.
     */
    public boolean hasLyric(LyricHolder lyric) {
        return getRowCount(lyric) > 1;
    }

    /**
     * Shows a toast and returns while the lyric is still loading, and returns silently when no
     * lyric was found; only then is onLinkStart sent and the fetch started on the IO scheduler.
     */
    public void fetchShareLink(final int resultCode, final ShareSong shareSong) {
        if (!lyricReady) {
            ToastUtil.show(AppState.getContext(), "歌词下载中，请稍候...");
            return;
        }

        if (!hasLyric(lyric)) {//无歌词
            return;
        }

        if (callBack != null) {
            callBack.onLinkStart();
        }

        linkSubscription = Observable.just(null)
                .map(new Func1<Object, WeiXinLinkFetcher.FetchResult>() {
                    @Override
                    public WeiXinLinkFetcher.FetchResult call(Object o) {
                        Map<String, String> map = new HashMap<>();
                        map.put("chl2", "lyric_poster");
                        map.put("bussiness", "lyric"); //分享业务名--指定为歌词海报
                        if (song.isAik) {
                            StringBuilder str = new StringBuilder();
                            LyricPosterConfig2.appendShareUrl(str, song, "wechat");
                            ShareUtils.buildShareSongLink(song, str);
                            map.put("url", UrlParamAppender.appendParams(str.toString().replaceAll(" ", "")));
                        }

                        // The link is fetched from the song's share text and resolved mix id; the
                        // returned text is saved as the pending message before the result moves
                        // on.
                        final String shareText = LyricPosterConfig2.getShareSongText(song);
                        WeiXinLinkFetcher.FetchResult fetchResult = new ShareSongLinkProtocol()
                                .fetchShareLinkByUrl(shareText, song.resolvedMixId);
                        ShareResultHelper.setPendingMessage(fetchResult.shareText);
                        return fetchResult;
                    }
                })
                .map(new Func1<WeiXinLinkFetcher.FetchResult, Pair<WeiXinLinkFetcher.FetchResult, Boolean>>() {
                    @Override
                    public Pair<WeiXinLinkFetcher.FetchResult, Boolean> call(WeiXinLinkFetcher.FetchResult fetchResult) {
                        // When the share song's picture file is missing, it is replaced by the
                        // album cover path at size 720; an album id that does not parse becomes
                        // -1.
                        if (shareSong != null && !FileUtil.isExist(shareSong.shareText)) {
                            shareSong.shareText = AlbumCoverShare.getAlbumCoverPathWithSize(song.fileName,
                                    StringUtils2.parseIntOrLogged(song.albumId, -1),
                                    ShareNetworkConfig.getNetworkType(), "720");
                        }
                        // A red song, or a non-red song that ShareHelper shares directly, ends
                        // with true in the pair; only the remaining case carries the fetch result
                        // to the subscriber.
                        Boolean check = ShareRedSongConfigUtil.isRedSong(3, song);
                        if (!check && ShareHelper.shareSongLink(AppState.getContext(), shareSong)) {
                            return new Pair<>(null, true);
                        }
                        return new Pair<>(fetchResult, check);
                    }
                })
                //切换分享方式到IO并设置主线程为结果消费线程
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<WeiXinLinkFetcher.FetchResult, Boolean>>() {
                    @Override
                    public void call(Pair<WeiXinLinkFetcher.FetchResult, Boolean> result) {
                        // True in the second slot reports -1 with no file and an empty path,
                        // covering both the red-song case and the direct share.
                        boolean safeCheck = result.second;
                        if (safeCheck) {
                            if (callBack != null) {
                                callBack.onLinkResult(-1, false, "");
                            }
                            return;
                        }

                        WeiXinLinkFetcher.FetchResult fetchResult = result.first;
                        // Success means a result with error code 0; its short path is passed even
                        // when that code is not 0.
                        boolean success = fetchResult != null && fetchResult.errCode == 0;
                        if (callBack != null) {
                            callBack.onLinkResult(resultCode, success, fetchResult != null ? fetchResult.shortPath : "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error in either map step reports the caller's result code as a
                        // failure with an empty path.
                        if (callBack != null) {
                            callBack.onLinkResult(resultCode, false, "");
                        }
                    }
                });
    }

    /**
     * Emits exactly one holder or null: a local record is preferred, and a download is used only
     * when no usable local file exists; every failure path emits null so onLyricLoaded always
     * runs.
     */
    public void loadLyric() {
        lyricSubscription = Observable.create(new Observable.OnSubscribe<LyricHolder>() {

            @Override
            public void call(final Subscriber<? super LyricHolder> emitter) {
                //查找本地歌词
                LyricListBean lyricListBean = LyricListDao.getByHash(hashValue);
                // A local record counts only if its file exists and the user did not close it; a
                // record whose lyric is marked missing emits null without trying the network.
                if (lyricListBean != null && FileUtil.isExist(lyricListBean.getFileName()) && !lyricListBean.isUserClosed()) {
                    // The local file is parsed only when its lyric is not missing. Otherwise null
                    // is emitted.
                    if (!LyricUtils.isLyricMissing(lyricListBean.getFileName())) {
                        lyricDuration = lyricListBean.getOffSet();
                        lyricId = lyricListBean.getLyricIdText();
                        LyricHolder lyricHolder = LyricParser.parse(lyricListBean.getFileName());

                        emitter.onNext(lyricHolder);
                        emitter.onCompleted();
                        return;
                    }
                    emitter.onNext(null);
                    emitter.onCompleted();
                    return;
                }

                //没本地歌词，下载
                LyricProtocolRequest protocol = null;
                // The request searches by "artist - track", the song duration and the hash; only
                // the first candidate returned is used.
                protocol =
                        new LyricProtocolRequest(song.artistName + " - " + song.trackName, song.duration, hashValue, 0L);
                ArrayList<LyricInfo2> lyricInfo2s = protocol.requestLyrics(false);
                if (protocol.hasError()) {
                    emitter.onNext(null);
                    emitter.onCompleted();
                    return;
                }

                if (lyricInfo2s.size() == 0) {
                    emitter.onNext(null);
                    emitter.onCompleted();
                    return;
                }

                final LyricInfo2 mLyricInfo = lyricInfo2s.get(0);
                if (mLyricInfo == null) {
                    emitter.onNext(null);
                    emitter.onCompleted();
                    return;
                }

                // A successful audit lookup that reports the candidate as invalid discards it,
                // while a failed or null lookup still lets the download go ahead.
                LyricAuditStatusFetcher.AuditStatus auditStatus = new LyricAuditStatusFetcher().queryAuditStatus(mLyricInfo.getTitle());
                if (auditStatus != null && auditStatus.isSuccess() && !auditStatus.isChStateValid()) {
                    emitter.onNext(null);
                    emitter.onCompleted();
                    return;
                }

                // A temporary song carries the identity the loader needs; the audio id is narrowed
                // to int.
                KGSong tmpKGSong = new KGSong("");
                tmpKGSong.setAudioId((int) song.audioId);
                tmpKGSong.setFileName(song.fileName);
                tmpKGSong.setHashValue(hashValue);
                tmpKGSong.setDuration(song.duration);

                if (loader == null) {
                    loader = new AsyncLyricLoader();
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LyricPosterDelegate", "run: loadLyric");
                }

                // The score is stored before the asynchronous load starts, so lyricDuration is set
                // even if the load then fails.
                lyricDuration = mLyricInfo.getScore();
                // The emitter is completed from the loader's callbacks after this method returns,
                // so the chain waits for one of onNoLyric, onLoaded or onLoadFailed.
                loader.loadLyric(
                        mLyricInfo.getRemark(),
                        mLyricInfo.getSingerName(),
                        mLyricInfo.getFileName(),
                        mLyricInfo.getTitle() + "",
                        mLyricInfo.getAccessKey(),
                        mLyricInfo.getLyricType(),
                        mLyricInfo.getScore(),
                        tmpKGSong,
                        false,
                        new AsyncLyricLoader.LyricCallback() {

                            @Override
                            public void onNoLyric(ChartItem item) {
                                emitter.onNext(null);
                                emitter.onCompleted();
                            }

                            @Override
                            public void onLoaded(LyricHolder lyric, LyricInfo2 info) {
                                if (lyric == null || lyric.failed) {
                                    emitter.onNext(null);
                                    emitter.onCompleted();
                                    return;
                                }

                                // The lyric id is taken from the candidate title only once a lyric
                                // actually loaded.
                                lyricId = mLyricInfo.getTitle();
                                emitter.onNext(lyric);
                                emitter.onCompleted();
                            }

                            @Override
                            public void onProgress(LyricHolder lyric, LyricInfo2 info) {

                            }

                            @Override
                            public void onLoadFailed(Exception ex, ChartItem item) {
                                emitter.onNext(null);
                                emitter.onCompleted();
                            }
                        }
                );
            }

        }).map(new Func1<LyricHolder, LyricHolder>() {

            @Override
            public LyricHolder call(LyricHolder lyric) {
                // Runs for null results too, where saveLyricFile returns false; the file name
                // joins the song id and its own hash value, and with no song the path is empty.
                saveLyricFile(lyric, song != null ? (GlobalEnv.SHARE_LYRIC_DIR + song.getId() + "-" + song.hashValue + ".lrc") : "", null);//保存歌词文件
                return lyric;
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LyricHolder>() {
                    @Override
                    public void call(LyricHolder lyricHolder) {
                        onLyricLoaded(lyricHolder);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error still calls onLyricLoaded with null so lyricReady becomes true
                        // and the caller is told.
                        onLyricLoaded(null);
                    }
                });
    }


    /**
     * 如果配置中shareTransLrc设置为开启，则对lyric进行判断并转换
     *
     * @param lyric lrc或者krc文件
     * @param path  输出文件路径
     * @return 是否转换完成
     */
    public static boolean saveLyricFile(LyricHolder lyric, final String path, StringBuilder lyricBuff) {
        //如果配置中shareTransLrc设置为开启，则转换
        if (!ConfigManager2.getInstance().getBoolean(KGConfigKeys.share_trans_lrc, true)) {
            // With the share_trans_lrc switch off nothing is written; its default is on.
            return false;
        }

        // A lyric with no rows, or a target file that already exists, returns false, so an earlier
        // file at that path is never overwritten; one row is enough here.
        if (getRowCount(lyric) < 1 || FileUtil.isExist(path)) {
            return false;
        }

        // A krc lyric is rebuilt as lrc text from each row's begin time and joined segments; rows
        // beyond the shorter of the two arrays are dropped.
        if (lyric.lyricPath.endsWith(".krc")) {
            // A caller-supplied buffer is appended to, so any text it already holds ends up in the
            // written file too.
            if (lyricBuff == null) {
                lyricBuff = new StringBuilder();
            }
            long[] rowBeginTime = lyric.lyricData.getRowBeginTime();
            String[][] textRows = lyric.lyricData.getWords();
            if (textRows != null && textRows.length > 0 && rowBeginTime != null && rowBeginTime.length > 0) {
                for (int i = 0; i < rowBeginTime.length && i < textRows.length; i++) {
                    long time = rowBeginTime[i] + 0;
                    String[] textSegments = textRows[i];
                    StringBuilder row = new StringBuilder();
                    for (String text : textSegments) {
                        row.append(text);
                    }
                    // A row starting at 0 ms gets the fixed stamp [00:00.00].
                    if (time == 0) {
                        lyricBuff.append("[00:00.00]");
                        lyricBuff.append(row);
                        lyricBuff.append("\n");
                    } else {
                        // The time is split into minutes, seconds and hundredths: 83456 ms gives 1
                        // minute, 23 seconds and (83456-83000)/10 = 45, written as [01:23.45].
                        long minute = TimeUnit.MILLISECONDS.toMinutes(time);
                        long minutesToMillis = TimeUnit.MINUTES.toMillis(minute);
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(time - minutesToMillis);
                        long secondsToMillis = TimeUnit.SECONDS.toMillis(seconds);
                        long milis = (time - (minutesToMillis + secondsToMillis)) / 10;
                        lyricBuff.append("[").append(String.format("%02d:%02d.%02d", minute, seconds, milis)).append("]");
                        lyricBuff.append(row);
                        lyricBuff.append("\n");
                    }
                }
                // Nothing is written when no row produced text, and the method then falls through
                // to return false.
                if (lyricBuff.length() > 0) {
                    FileUtil.writeStringToFile(path, lyricBuff.toString());
                    return true;
                }
            }

        } else if (lyric.lyricPath.endsWith(".lrc")) {
            // An lrc lyric is copied to the target unless it already lives there; the method
            // returns true after the copy.
            if (!TextUtils.equals(lyric.lyricPath, path)) {
                FileUtil.copyFile(new File(lyric.lyricPath), new File(path), true);
            }
            // The buffer, when given, receives the original file's bytes decoded with the platform
            // default charset.
            if (lyricBuff != null) {
                byte[] bt = FileUtil.readBytes(lyric.lyricPath);
                lyricBuff.append(new String(bt));
            }
            return true;
        }
        // Reached for krc input without usable rows and for any other file type; it logs the time
        // since the share started.
        if (DebugLog.isLogEnabled()) {
            DebugLog.logInfo("WeiXinEntry", "点击到转换歌词耗时：" +
                    (System.currentTimeMillis() - ShareListenSongDelegate.lastShareStartTime));
        }
        return false;
    }
}
