/*
 * Drives a segue lyric screen: a chosen recommended song is loaded, its climax fetched, its lyric
 * id resolved, and the lyric view cut to a segment. startSegue stores the song and calls
 * prepareRecording, which requests the climax and then calls fetchLyric on success or failure.
 * fetchLyric resolves a lyric id into timeSubject and, for a song without a krc id, calls
 * loadLyric. loadLyric subscribes to that id, loads the lyric file, picks a segment and calls
 * seekToSegment, which fires readyCallback. When video support is ready, initViews also wires a
 * photo/camera switch, with photo mode as the default.
 */
package app.ktv.segue;

import app.filecache.CommentListError;
import app.apm3.ApmReporter;
import app.context2.AppState;
import app.effect2.EffectEnvironment;
import app.effect2.VideoFilterAssets;
import app.events.MaterialChangeEvent;
import app.oblelio.AlphaFadeMode;
import app.recordplay.LyricConverter;
import app.util8.StringUtils2;
import click.DebouncedClickListener;
import ktv.host.KtvModule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.sv.SVPluginUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.callback.OnVoidCallback;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.protocol.GetSongClimaxProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.zaltatro.ktv.delegate.IKtvLyricHelper;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.plugin.IKtvVideoRecordPreviewView;
import com.zaltatro.ktv.record.RecordEffectDownloadManager;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.zaltatro.segue.entity.SegueRecommendSong;
import com.zaltatro.segue.utils.SegueLyricHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class SegueLyricDelegate extends SegueLyricDelegate2 implements View.OnClickListener {

    private SegueRecommendSong song;
    private Subscription subscription;
    private boolean songReady;

    private AsyncSubject<List<Integer>> lyricRowsSubject;
    /**
     * Carries one lyric id, or an error, from fetchLyric to loadLyric's subscriber. An
     * AsyncSubject emits only its last value and only on completion, so each success path calls
     * onNext and then onCompleted. It is replaced on every fetch and nulled by releaseSubjects.
     */
    private AsyncSubject<Integer> timeSubject;

    /**
     * Assigned only when the server returns a valid segment. When it is null, loadLyric uses the
     * whole lyric.
     */
    private GetSongClimaxProtocol.GetSongClimaxBean.ClimaxSegment climax;
    private LyricData lyricData;


    private TextView songTitleView;
    private TextView singerTitleView;
    public boolean effectEnabled = false;
    /**
     * 0 means photo mode and 1 means camera mode. It is written by photoSwitchClick and
     * RecordButtonListener and broadcast in MaterialChangeEvent.
     */
    private int mode = 0;


    /**
     * 是否已创建视频预览
     */
    private boolean previewOnResume = false;


    public void setRecordingActive(boolean active) {

    }


    public int getCurrentMode() {
        return this.mode;
    }


    private IKtvTargetManager targetManager;
    /**
     * Created by RecordButtonListener on its first camera-mode click with a plugin present. It is
     * null before that, or when the plugin returns none, so every use checks it.
     */
    private IKtvVideoRecordPreviewView previewView;


    public SegueLyricDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    // 供同包的监听器类访问私有状态
    static boolean isPreviewOnResume(SegueLyricDelegate delegate) {
        return delegate.previewOnResume;
    }

    static void setPreviewOnResume(SegueLyricDelegate delegate, boolean value) {
        delegate.previewOnResume = value;
    }

    static int getMode(SegueLyricDelegate delegate) {
        return delegate.mode;
    }

    static void setMode(SegueLyricDelegate delegate, int value) {
        delegate.mode = value;
    }

    static IKtvVideoRecordPreviewView getPreviewView(SegueLyricDelegate delegate) {
        return delegate.previewView;
    }

    static void setPreviewView(SegueLyricDelegate delegate, IKtvVideoRecordPreviewView view) {
        delegate.previewView = view;
    }

    /**
     * Null unless initViews found video support ready and wired the camera switch.
     */
    static DebouncedClickListener getRecordClickListener(SegueLyricDelegate delegate) {
        return delegate.recordEffectClick;
    }

    static TextView getSongTitleView(SegueLyricDelegate delegate) {
        return delegate.songTitleView;
    }


    /**
     * Guards the download listener so only the first result is acted on, whatever its code.
     */
    private boolean effectDownloaded = false;

    private void downloadRecordEffect() {
        String zipUrl = "http://effects.example/dbf15e7d72421569886479fd32f60334.zip";
        // The listener ignores the result code and message. The first result of any kind loads the
        // SV plugin if needed and then replays the camera-mode click through recordEffectClick.
        RecordEffectDownloadManager.getInstance().checkAndDownload(zipUrl, new RecordEffectDownloadManager.onDownloadListener() {
            @Override
            public void onDownloadResult(int i, String s) {
                if (effectDownloaded) {
                    return;
                }
                effectDownloaded = true;
                // If the plugin is not ready, the click is replayed from onRegistered; a failed
                // load shows a toast instead.
                if (!SVPluginUtil.getInstance().isReady()) {
                    SVPluginUtil.getInstance().loadPlugin(new SVPluginUtil.ISVPluginLoadCompleteListener() {
                        @Override
                        public void onPluginLoaded() {

                        }

                        @Override
                        public void onRegistered() {
                            DebugLog.logInfoWithStack("testsv", "onSoLoadComplete ");
                            ThreadUtils2.runOnIoThread(new Runnable() {
                                @Override
                                public void run() {
                                    // downloadRecordEffect is called before initViews assigns
                                    // recordEffectClick. The null check therefore skips the replay
                                    // when the result arrives first, or when the fragment is gone.
                                    if (getFragment().isAlive() && recordEffectClick != null) {
                                        DebugLog.logInfoWithStack("testsv", "mOnRecordVideoClick ");
                                        recordEffectClick.onClick(songTitleView);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed2(String s) {
                            ToastUtil.toast(AppState.getContext(), "插件加载中，请稍候");
                        }

                    });
                } else {
                    DebugLog.logInfoWithStack("testsv", "isLoaded sv mOnRecordVideoClick ");
                    ThreadUtils2.runOnIoThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getFragment().isAlive() && recordEffectClick != null) {
                                DebugLog.logInfoWithStack("testsv", "isLoaded sv mOnRecordVideoClick start");
                                recordEffectClick.onClick(songTitleView);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Debounced wrapper around RecordButtonListener. It is set as the camera switch's click
     * listener and is also clicked from code by ShowRecordTask and the download listener.
     */
    private DebouncedClickListener recordEffectClick;

    @Override
    public void attachView(View delegateView) {
        super.attachView(delegateView);
        initViews(delegateView);
        // Loading stays shown until loadLyric shows the lyric layout or a tip.
        showLoading();
    }


    private void initViews(View delegateView) {

        this.songTitleView = (TextView) delegateView.findViewById(R.id.ktv_song_title);
        this.singerTitleView = (TextView) delegateView.findViewById(R.id.ktv_singer_title);
        setHeaderVisible(true);

        View switchLayout = delegateView.findViewById(R.id.ktv_acc_switch_mode_layout);
        // 能够录视频的时候才去使用貌美功能
        if (VideoFilterAssets.INSTANCE.isReady() && EffectEnvironment.isEffectSupported() && SVPluginUtil.getInstance().isReady()) {
            downloadRecordEffect();
            switchLayout.setVisibility(View.VISIBLE);
            ViewGroup groupView = (ViewGroup) delegateView.findViewById(R.id.encounter_video_record_group);
            View recordEffectView = delegateView.findViewById(R.id.player_encounter_record_effect);
            View recordToggleCameraView = delegateView.findViewById(R.id.player_encounter_record_toggle_camera);
            View addPhotoView = delegateView.findViewById(R.id.player_encounter_bottom_add_photo);
            AbsBaseActivity mContext = getFragment().getContext();
            // The cover is created here but added to the layout only when RecordButtonListener
            // first builds the preview.
            ImageView imageView = new ImageView(mContext);
            TextView photoSwitchOn = (TextView) delegateView.findViewById(R.id.ktv_photo_switch_on);
            TextView cameraSwitchOn = (TextView) delegateView.findViewById(R.id.ktv_camera_switch_on);

            // The toggle-camera button calls startPreview through a 1500 debounce, and does
            // nothing before a preview exists.
            DebouncedClickListener clickListener = new DebouncedClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (previewView != null) {
                        previewView.startPreview();
                    }
                }
            }, 1500);

            recordToggleCameraView.setOnClickListener(clickListener);


            // Undoes what RecordButtonListener sets: mode 0, swapped button styles, recording
            // views hidden and add-photo shown. The lyric view gets AlphaFadeMode, no translation
            // and no row limit (-1). An existing preview is covered and disabled rather than
            // removed, so the camera click can re-enable it.
            View.OnClickListener photoSwitchClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mode = 0;
                    EventBus.getDefault().post(new MaterialChangeEvent(mode));
                    photoSwitchOn.setBackgroundResource(R.drawable.ktv_segue_white_btn_bg);
                    photoSwitchOn.setTextColor(0xffffffff);
                    cameraSwitchOn.setBackgroundColor(0x0);
                    cameraSwitchOn.setTextColor(0x80ffffff);
                    groupView.setVisibility(View.GONE);
                    recordEffectView.setVisibility(View.GONE);
                    recordToggleCameraView.setVisibility(View.GONE);
                    addPhotoView.setVisibility(View.VISIBLE);
                    lyricView.setTranslationY(0);
                    lyricView.setFadeModeImpl(new AlphaFadeMode());
                    lyricView.setMaxRow(-1);
                    lyricView.refresh();
                    if (previewOnResume && previewView != null) {
                        imageView.setVisibility(View.VISIBLE);
                        previewView.setNeedPreviewOnResume(false);
                        previewView.setPreviewEnabled(false);
                    }

                }
            };

            DebouncedClickListener photoSwitchOnClick = new DebouncedClickListener(photoSwitchClick);

            // The listener receives the views it toggles and the cover image. Its debounced
            // wrapper is kept in a field so other code can replay a camera click.
            RecordButtonListener recordButtonListener = new RecordButtonListener(this, cameraSwitchOn, photoSwitchOn, groupView, recordEffectView, recordToggleCameraView, addPhotoView, imageView);
            recordEffectClick = new DebouncedClickListener(recordButtonListener);

            photoSwitchOn.setOnClickListener(new DebouncedClickListener(photoSwitchOnClick));
            // Because the camera switch uses recordEffectClick directly, clicks replayed from code
            // pass through the same debounce as taps.
            cameraSwitchOn.setOnClickListener(recordEffectClick);
            // 我们默认选中拍照片走
            photoSwitchOnClick.onClick(photoSwitchOn);

        } else {
            switchLayout.setVisibility(View.INVISIBLE);
        }


    }


    public void setHeaderVisible(boolean b) {

    }

    /**
     * recommendSong must not be null, because its song info is read here before prepareRecording's
     * null checks. The song key is cleared and the playback flags reset before loading.
     */
    public void startSegue(SegueRecommendSong recommendSong) {
        this.songReady = true;
        this.songKey = "";
        this.isPlaying = false;
        this.active = false;
        this.song = recommendSong;
        setSongInfo(song.getSongInfo());
        prepareRecording();
    }

    /**
     * Without song info it shows a tip and stops. Otherwise it ends the previous fetch, fills in
     * the title and singer, and requests the climax. Both outcomes continue to fetchLyric, so a
     * missing climax only loses the segment choice.
     */
    private void prepareRecording() {
        // 界面初始化
        showLoading();

        if (song == null || song.getSongInfo() == null) {
            showTip("选择伴奏后点击录制");
            return;
        }

        releaseSubjects();
        this.songTitleView.setText(this.song.getSongName());
        this.singerTitleView.setText(this.song.getSingerName());
        // The callbacks read the song field when the response arrives, so fetchLyric gets the song
        // current at that moment, not at request time.
        new GetSongClimaxProtocol().requestSongClimax(song.getSongId(), new ProtocolCallback<GetSongClimaxProtocol.GetSongClimaxBean>() {
            @Override
            public void onSuccess(GetSongClimaxProtocol.GetSongClimaxBean bean) {
                if (bean.songClimax != null && bean.songClimax.isValid()) {
                    climax = bean.songClimax;
                }
                fetchLyric(song, false);
            }

            @Override
            public void onFailure(int i, String s, CommentListError u2FileError) {
                fetchLyric(song, false);
            }
        });
    }


    /**
     * Completes both subjects and drops them. A late callback from an earlier fetch then stops at
     * the timeSubject null check, or, once a new fetch has created a new subject, at the song id
     * comparison. It runs before each new song and on destroy.
     */
    private void releaseSubjects() {

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        if (lyricRowsSubject != null) {
            lyricRowsSubject.onCompleted();
            lyricRowsSubject = null;
        }

        if (timeSubject != null) {
            timeSubject.onCompleted();
            timeSubject = null;
        }
    }

    /**
     * Creates a fresh timeSubject and resolves the song's lyric id into it. Every callback first
     * checks that the subject exists, the delegate is alive and the current song still has this
     * song's id, so results for a replaced song are dropped.
     */
    private void fetchLyric(SegueRecommendSong newSong, boolean isOffline) {
        if (newSong == null || newSong.getSongInfo() == null) {
            return;
        }
        setTipText(mActivity.getResources().getString(R.string.ktv_segue_loading_lyric_tip));
        timeSubject = AsyncSubject.create();
        if (isOffline) {
            SegueLyricHelper.requestLyric(mActivity, SegueLyricHelper.createLyricInfo(newSong.getHashKey(), newSong.getSongId(), String.valueOf(newSong.getKrcId()), newSong.getAdjust()), newSong.getToken(), new SegueLyricHelper.OnSongLyricListener() {
                @Override
                public void onLyricReady(String krcPath, String lyricId) {
                    if (timeSubject != null && isAlive && song != null && song.getSongId() == newSong.getSongId()) {
                        timeOffset = newSong.getAdjust();
                        timeSubject.onNext(StringUtils2.parseIntOrLogged(lyricId, 0));
                        timeSubject.onCompleted();
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("LeadingSingDelegate", "getLyricFail:" + errorCode);
                    }
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        ToastUtil.showToast(mActivity, mActivity.getString(R.string.ktv_no_network));
                    }
                    if (timeSubject != null && isAlive && song != null && song.getSongId() == newSong.getSongId()) {
                        // 加载歌词出现异常时，上报
                        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.v7, "para1", "error:" + errorCode);
                        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.v7, "para2", newSong.getKrcId() + "");
                        ApmReporter.report(ApmDataEnum.v7, "01", 3, true);
                        Throwable throwable = new Throwable(mActivity.getString(R.string.ktv_segue_not_found_lyric_tip));
                        timeSubject.onError(throwable);
                        timeSubject.onCompleted();
                    }
                }
            });

        } else {
            // The lyric info is fetched with subscription on the io scheduler and delivered on the
            // Android main thread. The manager is kept in targetManager for the offset lookup
            // below.
            KtvModule.observeManagerOnMain("LeadSingDelegate.java#getLyric")
                    .flatMap(new Func1<IKtvTargetManager, Observable<IKtvLyricHelper.LyricInfo>>() {
                        @Override
                        public Observable<IKtvLyricHelper.LyricInfo> call(IKtvTargetManager manager) {
                            targetManager = manager;
                            return targetManager.getLyricHelper().fetchLyricInfo(AppState.getContext(), newSong.getSongId(), newSong.getSingerName(), newSong.getSongName(), newSong.getPlayTime(), newSong.getHashKey(), -1);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<IKtvLyricHelper.LyricInfo>() {
                        @Override
                        public void call(IKtvLyricHelper.LyricInfo lyricInfo) {
                            // RxJava routes an exception thrown in this action to the error action
                            // below, so null info ends up as a not-found error.
                            if (lyricInfo == null) {
                                throw new IllegalArgumentException("lyricInfo == null");
                            }
                            lyricInfo.getKrcFilePath();
                            String lyricID = lyricInfo.getLyricId();
                            if (timeSubject != null && isAlive && song != null && song.getSongId() == newSong.getSongId()) {
                                int lrcId = StringUtils2.parseIntOrLogged(lyricID, 0);
                                // An id that parses to 0 counts as no lyric. The subject errors,
                                // and loadLyric's error action then shows the not-found tip.
                                if (lrcId == 0) {
                                    ApmReporter.report(ApmDataEnum.v7, "01", 1, true);
                                    Throwable throwable = new Throwable(mActivity.getString(R.string.ktv_segue_not_found_lyric_tip));
                                    timeSubject.onError(throwable);
                                    timeSubject.onCompleted();
                                    if (newSong.getKrcId() == 0) {
                                        loadLyric();
                                    }
                                    return;
                                }
                                if (targetManager != null) {
                                    timeOffset = (int) targetManager.getLyricHelper().getLyricId(newSong.getHashKey(), newSong.getSongId());
                                }
                                // On the first load for this song, the resolved id and offset are
                                // stored back into the song before loadLyric subscribes. Because
                                // onNext and onCompleted follow, the new subscriber still receives
                                // the id.
                                if (newSong.getKrcId() == 0) {
                                    newSong.setKrcId(lrcId);
                                    newSong.setAdjust(timeOffset);
                                    DebugLog.logDebugPair("心动模式", "LeadSingDelegate::onSongLyricSuccess() called with: adjust = [" + timeOffset + "]");
                                    loadLyric();
                                }
                                timeSubject.onNext(lrcId);
                                timeSubject.onCompleted();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.ktv_no_network));
                            }
                            if (timeSubject != null && isAlive && song != null && song.getSongId() == newSong.getSongId()) {
                                // Any failure, network or not, is replaced with the not-found
                                // message, which loadLyric then shows as a tip.
                                throwable = new Throwable(mActivity.getString(R.string.ktv_segue_not_found_lyric_tip));
                                timeSubject.onError(throwable);
                                timeSubject.onCompleted();
                                if (newSong.getKrcId() == 0) {
                                    loadLyric();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Subscribes once to timeSubject. An AsyncSubject passes its final value or error even to late
     * subscribers, so this works whether it is called before or after the fetch completes.
     */
    private void loadLyric() {
        if (lyricRowsSubject == null) {
            lyricRowsSubject = AsyncSubject.create();
        }
        if (timeSubject == null) {
            timeSubject = AsyncSubject.create();
        }

        timeSubject.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                title = String.valueOf(integer);
                final String lyricFullPath = SegueLyricHelper.getLyricPath(String.valueOf(title));
                final LyricHolder holder = lyricManager.loadLyric(lyricFullPath);
                // There are three outcomes: no holder means a report and a tip, a failed holder
                // means its file is deleted and a tip shown, and otherwise the lyric is shown and
                // cut to a segment.
                if (holder == null) {
                    // 加载歌词出现异常时，上报
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.v7, "para2", "" + title);
                    ApmReporter.report(ApmDataEnum.v7, "01", 2, true);
                    showTip("加载歌词失败");

                } else if (!holder.failed) {
                    active = true;
                    if (holder.lyricData != null) {
                        lyricData = LyricConverter.convert(holder.lyricData);
                        lyricManager.setLyricData(lyricData);
                    }
                    showLyricLayout();
                    long start = 0;
                    long end = 0;

                    // 歌词高潮
                    long[] rowBeginTime = lyricData.getRowBeginTime();
                    long[] rowDelayTime = lyricData.getRowDelayTime();

                    // start is the begin time of the first row whose end (begin + delay) reaches
                    // climax.startTime. end is the end of the row before the first row that ends
                    // after climax.endTime. For example, rows beginning at 0, 5000, 12000 and
                    // 20000 ms, each lasting 4000 ms, end at 4000, 9000, 16000 and 24000. With a
                    // climax of 6000–21000 this gives start = 5000 and end = 16000.
                    if (climax != null) {

                        for (int i = 0; i < rowBeginTime.length && i < rowDelayTime.length; i++) {
                            if (rowBeginTime[i] + rowDelayTime[i] >= climax.startTime) {
                                start = rowBeginTime[i];
                                break;
                            }
                        }

                        for (int i = 0; i < rowBeginTime.length && i < rowDelayTime.length; i++) {
                            if (rowBeginTime[i] + rowDelayTime[i] > climax.endTime) {
                                end = rowBeginTime[i - 1] + rowDelayTime[i - 1];
                                break;
                            }
                        }
                    }

                    // A segment of 10 s or less falls back to the whole lyric, from the first
                    // row's begin to the last row's end. This includes having no climax, or no row
                    // ending after the climax, both of which leave end at 0.
                    if (end - start > 10 * 1000) {
                        seekToSegment((int) start, (int) end);
                    } else { // 时长不足
                        long firstBegin = rowBeginTime[0];
                        long lastEnd = rowBeginTime[rowBeginTime.length - 1] + rowDelayTime[rowBeginTime.length - 1];
                        seekToSegment((int) firstBegin, (int) lastEnd);
                    }
                } else {
                    FileUtil.deleteFile(lyricFullPath);
                    showTip("加载歌词失败");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error's message becomes the tip text, including the not-found message set in
                // fetchLyric.
                throwable.printStackTrace();
                showTip(throwable.getMessage());
            }
        });
    }


    @Override
    public void onClick(View v) {
        boolean fastDoubleClick = CommonUtil.isWithinInterval(700);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Completing the subjects here means pending lyric callbacks do nothing after destroy.
        releaseSubjects();
    }

    public SegueRecommendSong getCurrentSong() {
        return this.song;
    }

    /**
     * Called at the end of seekToSegment, once the lyric view has its cut range and position.
     */
    public OnVoidCallback readyCallback;

    /**
     * Adds a lead-in of up to 500 ms: offsetCap is the smaller of beginTime and 500, and
     * baseOffset is introStart minus offsetCap. pendingIndex is endTime plus 500, while introEnd
     * keeps the unpadded end because it is copied first. For example, 5000–16000 gives offsetCap
     * 500, baseOffset 4500 and pendingIndex 16500, and a begin of 300 gives offsetCap 300 and
     * baseOffset 0.
     */
    public void seekToSegment(int beginTime, int endTime) {
        DebugLog.logDebugPair("心动模式", "LeadSingDelegate::readSegment() called with: beginTime = [" + beginTime + "], endTime = [" + endTime + "]");
        introStart = beginTime;
        introEnd = endTime;
        this.offsetCap = beginTime > 500 ? 500 : beginTime;
        this.baseOffset = introStart - offsetCap;
        pendingIndex = endTime += 500;
        lyricView.setCutTime(introStart, introEnd);
        this.lyricManager.seekTo(introStart);
        lyricManager.refresh();
        if (readyCallback != null) {
            readyCallback.call();
        }
    }


    @Override
    public boolean hasFixedDelay() {
        return false;
    }
}
