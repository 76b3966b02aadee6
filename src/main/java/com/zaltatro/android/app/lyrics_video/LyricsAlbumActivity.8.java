package com.zaltatro.android.app.lyrics_video;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.context2.AppState;
import beats.BeatMap;
import com.zaltatro.android.R;
import com.zaltatro.android.app.lyrics_video.recycler_view.AlbumSpecialEffectAdapter;
import com.zaltatro.android.app.lyrics_video.recycler_view.HighlightItemAdapter;
import com.zaltatro.android.app.lyrics_video.recycler_view.VideoModelAdapter;
import com.zaltatro.android.app.lyrics_video.view.AudioWaveView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampView;
import com.zaltatro.android.norrovel.entity.VideoModel;
import com.zaltatro.android.norrovel.helper.VideoModelDownloadHelper;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.share.ShareTrackHelper;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.aik.ShareSwitchConfig;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.welvanix.lyricvideoeffect.ICompoundVideoListener;
import com.zaltatro.welvanix.lyricvideoeffect.IShareVideo;
import com.zaltatro.welvanix.lyricvideoeffect.ShareVideoCallback;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import ui.decor.ItemSpacingDecoration;
import app.filesystem.EditItemPathResolver;
import app.filesystem.LyricConfigCache;
import app.filesystem.MediaUtils2;
import app.filesystem.VideoFileUtils;
import java.util.ArrayList;
import java.util.List;
import app.sharereport.ShareReport;
import stats.StatisticsManager;

@PageInfoAnnotation(id = 739393873)
public class LyricsAlbumActivity extends AbsBaseActivity implements View.OnClickListener, KrcLyricsTimestampView.LineChangedListener, ILyricsAlbumView, AudioWaveView.Consumer {

    private List<String> mPelnoNoPaths;
    private View waterLayout;
    private List<Uri> displayUris;
    private String mOutputPath;
    private long audioStartTime;//子音频开始时间
    /**
     * Until a narrower range is chosen, the sub-audio window runs from audioStartTime up to
     * MAX_AUDIO_DURATION.
     */
    private long audioEndTime = MAX_AUDIO_DURATION;
    private ArrayList<MaterialEditPlayerItem> videoSourceList;
    /**
     * These are static, so they are shared by every instance of this screen. They are volatile
     * because worker-thread callbacks read them.
     */
    public static volatile boolean isWaitForCheck = false;
    public static volatile Pair<Boolean, String> uploadCoverResult = null;

    private AlbumSpecialEffectAdapter mPhotoEffectAdapter;
    /**
     * Order matters: mPhotoEffectPosition indexes into this list, and the adapter highlights that
     * index on setup.
     */
    private final ArrayList<BaseLyricsStyle> mPhotoEffects = new ArrayList<BaseLyricsStyle>(5) {{
        add(new RandomStyle());
        add(new FlashStyle());
        add(new RotationStyle());
        add(new SlideLyricsEffect());
        add(new SimpleStyle());
    }};
    private int mPhotoEffectPosition;
    private VideoModelAdapter videoModelAdapter;
    private final BeatMap beatsController = new BeatMap();
    private long outputStartTime;
    private Bitmap waterBitmap = null;
    private LyricsVideoConfig mLyricsVideoConfig;
    private IShareVideo videoMvPlayDelegate;
    private ILyricsAlbumPresenter mPresenter;

    public String shareVideoOutputPath;


    private void setupModelTab() {
        RecyclerView rvVideoModelList = findViewById(R.id.demo_video_rv);
        rvVideoModelList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvVideoModelList.addItemDecoration(new ItemSpacingDecoration(SystemUtils.dipToPx(15), SystemUtils.dipToPx(8)));
        // Mark level is 2 for a primary mark, 1 for a secondary one, and 0 when there is no share
        // song or the mark switch is off. The cache is read with it before the adapter is built.
        int shareMark = 0;
        if (mLyricsVideoConfig.getShareSong() != null && ShareSwitchConfig.INSTANCE.isShareMarkEnabled()) {
            if (mLyricsVideoConfig.getShareSong().hasPrimaryMark()) {
                shareMark = 2;
            } else if (mLyricsVideoConfig.getShareSong().hasSecondaryMark()) {
                shareMark = 1;
            }
        }
        LyricConfigCache.readCache(shareMark);
        videoModelAdapter = new VideoModelAdapter(this, mPelnoNoPaths, mLyricsVideoConfig);
        videoModelAdapter.setListener(new VideoModelAdapter.VideoModelListener() {
            @Override
            public void onItemClick(VideoModel videoModel, int position) {
                if (isFromWeb() && getPresenter() != null) {
                    ShareReport.reportShareSong(getPresenter().getShareSong(), "模板", videoModel.getName());
                }
                ShareTrackHelper.reportBeatSyncSelect("背景", videoModel.getName());
                // The report calls above still fire when the current item is tapped again. Only
                // the reselect itself is skipped.
                if (getSelectModelPosition() == position) {
                    return;
                }
                // A template that is not on disk needs the network. A download is queued unless a
                // job for it already has status 1. This click never selects the item;
                // onDownloadComplete does that later.
                if (!FileUtil.exists(videoModel.getVideoPath()) && videoModel.getTemplate_id() > 0) {//没下载过
                    if (!SystemUtils.checkNetworkState(LyricsAlbumActivity.this)) {
                        return;
                    }
                    VideoModel jobModel = VideoModelDownloadHelper.getInstance().findJobModel(videoModel, null);
                    if (jobModel == null || jobModel.getDownloadStatus() != 1) {
                        videoModelAdapter.setDownloadingPosition(position);
                        VideoModelDownloadHelper.getInstance().download(videoModel, false);
                    }
                    FunctionTraceTask wid = new WidgetTraceTask(Function2Part1.LYRIC_VIDEO_TEMPLATE_DOWNLOAD);
                    wid.setIvar1("" + videoModel.getTemplate_id());
                    if (!isFromWeb()) {
                        StatisticsManager.reportDefault(wid);
                    }
                    return;
                } else if (videoModel.getViewType() == 2 && getLoadMvModelStatus() != 2) {  //没下载过的MV
                    videoModelAdapter.setDownloadingPosition(position);
                    callLoadVideoMv(false);
                    return;
                }
                // This is read before setSelectModelPosition, so it reflects the state from before
                // this selection.
                final boolean isResetSetVideoModel = !checkUseVideoMvModel();
                setSelectModelPosition(position);
                videoModelAdapter.setSelectedIndex(position);
                // The duration is filled in on a worker thread, and callDoRestart does not wait
                // for it. The restart can still see a duration of 0 or less.
                if (videoModel.getDurationMs() <= 0) {
                    ThreadUtils2.runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            videoModel.setDurationMs(MediaUtils2.getAudioDurationMs(videoModel.getVideoPath()));
                        }
                    });
                }
                callDoRestart(isResetSetVideoModel);
            }

            @Override
            public void onCropClick() {
                stopPlayerView();
            }

            @Override
            public void onDownloadComplete(int position) {
                // Completions that arrive while state is not 0 are dropped, and no selection is
                // made.
                if (getState() != 0) {
                    return;
                }
                setSelectModelPosition(position);
                getVideoModelAdapter().selectIndex(position, isAutoDownloadVideoModel());
                restart();
                getSaveBtnBottom().setEnabled(true);
            }

            @Override
            public void onDownloadFail(int position) {
                // Failures are only dispatched for automatic downloads. A download the user
                // started fails silently here.
                if (!isAutoDownloadVideoModel()) {
                    return;
                }
                dispatchVideoModelDownloadFail();
            }
        });
        rvVideoModelList.setAdapter(videoModelAdapter);
    }

    private void setupPhotoEffectAdapter() {
        mPhotoEffectAdapter = new AlbumSpecialEffectAdapter();
        mPhotoEffectAdapter.setData(mPhotoEffects);
        mPhotoEffectAdapter.setSelectedPosition(mPhotoEffectPosition);
        mPhotoEffectAdapter.setOnSelectListener(new HighlightItemAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position, HighlightItemAdapter.Highlight highlight) {
                // The position is stored even when the highlight is not a BaseLyricsStyle. restart
                // always runs.
                setPhotoEffectPosition(position);
                if (highlight instanceof BaseLyricsStyle) {
                    if (isFromWeb() && getPresenter() != null) {
                        ShareReport.reportShareSong(getPresenter().getShareSong(), "动效", highlight.getName());
                    }
                    invokeApplyPhotoEffect((BaseLyricsStyle) highlight);
                    ShareTrackHelper.reportBeatSyncSelect("动效", highlight.getName());
                }
                restart();
            }
        });
    }

    private void startOutput() {
        // Cleared so a public path from an earlier save is not reported again. Only the MediaStore
        // success branch sets it.
        shareVideoOutputPath = "";
        outputStartTime = System.currentTimeMillis();
        // The old cache is destroyed first, so the watermark bitmap reflects the layout as it is
        // now. The bitmap is the view's own drawing cache.
        if (waterLayout != null) {
            waterLayout.destroyDrawingCache();
            waterLayout.setDrawingCacheEnabled(true);
            waterLayout.buildDrawingCache();
            waterBitmap = waterLayout.getDrawingCache();
        }
        // Any previous output file is removed before a new save begins.
        if (FileUtil.exists(mOutputPath)) {
            FileUtil.deleteFile(new PathFile(mOutputPath));
        }
        mPresenter.refreshTemplates();
        showSyncedText(false);
        if (isUseVideoMvModel()) {
            if (videoMvPlayDelegate != null) {
                videoMvPlayDelegate.realSaveVideo(new ShareVideoCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                        invokeBorderViewProgressUpdate(progress);
                    }

                    @Override
                    public void onSuccess(String s) {
                        ThreadUtils2.runOnWorkerThread(new Runnable() {
                            @Override
                            public void run() {
                                String filePath = LyricsVideoFiles.createVideoFilePath();
                                int rename = FileUtil.renameFile(s, filePath);
                                // renameFile returns 0 on success. Any other value fails the save.
                                if (rename == 0) {
                                    setOutputPath(filePath);
                                    if (invokeCanWritePublicVideo()) {
                                        finishSave(VideoFileUtils.insertVideoToCamera(getActivity(), s));
                                    } else {
                                        finishSave(FileUtil.isValidFile(s));
                                    }
                                } else {
                                    finishSave(false);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFail(int code, String s) {
                        if (DebugLog.anyLogEnabled) {
                            Log.i("cwf_debug", "onFail  s: " + s);
                        }
                        finishSave(false);
                    }
                });
            }
        } else {
            // Every non-MV save writes to a freshly created file path.
            mOutputPath = LyricsVideoFiles.createVideoFilePath();
            final ICompoundVideoListener compoundListener = new ICompoundVideoListener() {

                @Override
                public void onFail(String s) {
                    if (DebugLog.anyLogEnabled) {
                        Log.i("cwf_debug", "onFail  s: " + s);
                    }
                    finishSave(false);
                }

                @Override
                public void onSuccess() {
                    // Model id -2 also depends on the cover upload. If no result has arrived yet,
                    // isWaitForCheck is set and the save is left open without finishSave. A failed
                    // upload fails the save.
                    if (getVideoModelId() == -2) {

                        if (uploadCoverResult == null) {
                            isWaitForCheck = true;
                            return;
                        } else if (!uploadCoverResult.first) {
                            finishSave(false);
                            return;
                        }
                    }
                    // The fake-progress trickle is stopped before 100 is shown, so it cannot push
                    // the bar back below 100 afterwards.
                    getBorderView().removeCallbacks(getAddFakeProgress());
                    getBorderView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (getBorderView() != null) {
                                invokeBorderViewProgressUpdate(100);
                            }
                        }
                    });

                    if (invokeCanWritePublicVideo()) {
                        // The public file is named "kg_" plus the current millis plus ".mp4". It
                        // only counts as saved if the returned path is non-empty and exists.
                        String pubVideoPath = VideoFileUtils.insertVideoToMediaStore(AppState.getContext(), getOutputPath(), "kg_" + System.currentTimeMillis() + ".mp4");
                        if (!TextUtils.isEmpty(pubVideoPath) && FileUtil.exists(pubVideoPath)) {
                            shareVideoOutputPath = pubVideoPath;
                            finishSave(true);
                        } else {
                            finishSave(false);
                        }
                    } else {
                        finishSave(FileUtil.isValidFile(getOutputPath()));
                    }

                    getBorderView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (getBorderView() != null) {
                                callBorderViewHide();
                            }
                        }
                    });

                }

                @Override
                public void updateProgress(final int to, final int progress) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stage 0 is scaled into 0–90, so 50 shows as 45. In stage 1 the bar
                            // holds at 98 until onSuccess sets 100.
                            if (to == 0) {
                                invokeBorderViewProgressUpdate((int) (progress * 0.9));
                            } else if (to == 1) {
                                if (progress >= 98) {
                                    getBorderView().removeCallbacks(getAddFakeProgress());
                                    invokeBorderViewProgressUpdate(98);
                                    return;
                                }
                                // One trickle runnable is created and then reused. removeCallbacks
                                // before each post keeps at most one of them pending, restarted 80
                                // ms after every update.
                                if (getAddFakeProgress() == null) {
                                    setAddFakeProgress(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getBorderView() != null) {
                                                // It steps by 2 every 60 ms. For example 90, 92 …
                                                // 98, and then 100 > 98 stops the trickle.
                                                int t = getBorderView().getProgress() + 2;
                                                if (t > 98) {
                                                    return;
                                                } else {
                                                    invokeBorderViewProgressUpdate(t);
                                                    getBorderView().postDelayed(getAddFakeProgress(), 60);
                                                }
                                            }
                                        }
                                    });
                                }

                                getBorderView().removeCallbacks(getAddFakeProgress());
                                getBorderView().postDelayed(getAddFakeProgress(), 80);
                            }
                        }
                    });
                }
            };
            if (!isUseVideoModel()) {
                List<Uri> displayUris = getDisplayUris();
                int size = displayUris.size();
                // One heavy-beat entry is asked for per displayed image, limited to the
                // audioStartTime–audioEndTime window.
                int[] heavyBeats = beatsController.getHeavyBeats(size, audioStartTime, audioEndTime);
                ArrayList<String> listPath = new ArrayList<>();
                // Paths are resolved on the calling thread, before the worker starts. The worker
                // and composeVideo share the same list.
                for (Uri item : displayUris) {
                    listPath.add(getUriPathString(item));
                }
                ThreadUtils2.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getEditPlayerView() != null) {
                            getEditPlayerView().output(mContext,
                                    getAudioFilePath(), (int) readAudioStartTime(), getMaterialEditPlayerItems(), listPath, heavyBeats, getWaterBitmap(), LyricsVideoFiles.videoQuality.width, LyricsVideoFiles.videoQuality.height, getOutputPath(), compoundListener);
                        }
                    }
                });
                // For model id -2 the first image is also composed through the same listener. With
                // no images this step is skipped.
                if (getVideoModelId() == -2) {
                    if (!CollectionUtils.isEmpty(listPath)) {
                        mPresenter.composeVideo(listPath.get(0), compoundListener);
                    }
                }
            } else {
                // Invalid video source data abandons the save here with only a log entry.
                if (!initVideoSourceData()) {
                    DebugLog.logErrorPair("LyricsAlbumActivity", "videoModel info error");
                    return;
                }
                ThreadUtils2.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getEditPlayerView() != null) {
                            getEditPlayerView().output(mContext,
                                    getAudioFilePath(), (int) readAudioStartTime(), getVideoSourceList(), null, null, getWaterBitmap(), LyricsVideoFiles.videoQuality.width, LyricsVideoFiles.videoQuality.height, getOutputPath(), compoundListener);
                        }
                    }
                });
                if (getVideoModelId() == -2) {
                    // Composition uses the first video source, resolved to a file path. It is
                    // skipped when the list is empty.
                    if (!CollectionUtils.isEmpty(videoSourceList)) {
                        mPresenter.composeVideo(EditItemPathResolver.resolvePath(videoSourceList.get(0)), compoundListener);
                    }
                }
            }
        }

    }

    private void startPlayTimeRunnable() {
        // The runnable runs once as soon as possible on the main thread and is posted again after
        // 50 ms.
        ThreadUtils2.postOnMainThread(playTimeRunnable);
        postDelayRunnable(playTimeRunnable, 50);
    }

    private final Runnable playTimeRunnable;

}
