package com.zaltatro.android.app.lyrics_video;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.lyrics_video.recycler_view.HighlightItemAdapter;
import com.zaltatro.android.app.lyrics_video.view.AudioWaveView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampViewForCDMode;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.share.ShareTrackHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.welvanix.api.materialselection.KGMaterialPicker;
import com.zaltatro.welvanix.lyricvideoeffect.ILyricVideoNewView;
import com.zaltatro.welvanix.lyricvideoeffect.IVideoFilterHelp;
import com.zaltatro.welvanix.materialselection.materialuibase.KGMaterialPickerActivity;
import stats.StatisticsManager;
import app.sharereport.ShareReport;
import usertask.UserTaskReporter;
import app.lyrics.effect.EffectItem;
import media.selection.MaterialDurationFilter;
import normevo.ViewClickObservable;
import materialpicker.MediaType2;
import user.UserSession;
import material.selection.hint.OverLimitToast;
import app.filesystem.MediaUtils2;
import resids.ColorRes2;
import resids.StringRes2;
import java.util.List;
import java.util.concurrent.TimeUnit;
import rx.functions.Action1;

/**
 * 歌词相册
 */
@PageInfoAnnotation(id = 739393873)
public class LyricsAlbumActivity extends AbsBaseActivity implements View.OnClickListener, KrcLyricsTimestampView.LineChangedListener, ILyricsAlbumView, AudioWaveView.Consumer {

    private TextView musicVideoPlayTimeTv;
    private FrameLayout framePlayerLayout;
    private ImageView musicVideoFullPlayIv;
    private ImageView musicVideoFullPlayIv2;
    private ImageView mMusicZoneIv;
    private TextView mMusicZoneTv;
    /**
     * Sync starts checked. refreshMusicZoneCheckBox must run after every change so the icon and
     * text colour match.
     */
    private boolean mSyncToMusicZone = true;//音乐相册打钩
    private KGCommonButton mSaveBtnBottomFull;
    private KGCommonButton mSaveBtnBottom;
    private IVideoFilterHelp videoFilterHelp;
    private int mFilterPosition = 0;
    private RecyclerView.Adapter mFilterAdapter;
    private int from = 1;

    private TextView titleTv;

    private ILyricVideoNewView editPlayerView;

    private TextView singerView;
    private KrcLyricsTimestampViewForCDMode mKrcView;
    private LyricsSyncTracker mLyricsProvider;
    private int mEffectPosition;
    private com.zaltatro.android.app.lyrics_video.recycler_view.SpecialEffectAdapter mEffectAdapter;
    private ILyricsAlbumPresenter mPresenter;

    private LyricsVideoConfig mLyricsVideoConfig;
    /**
     * Upper bound in milliseconds (30000 ms, 30 s) for the player's max video duration. It is
     * public and static, so changing it affects every instance.
     */
    public static int MAX_AUDIO_DURATION = 30000;

    private void pickPhoto() {
        // Launches from the web skip this statistic.
        if (!isFromWeb())
            StatisticsManager.trace(FunctionPart1.LYRIC_ALBUM_PICK_PHOTO);

        KGPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .rationale(new KGCommonRational.Builder(this).setTitleResId(StringRes2.permissionTitle).setContentResId(StringRes2.permissionContent).setLocationResId(StringRes2.permissionLocation).build())
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // 拒绝授权时不做处理
                    }
                }).onGranted(new GrantAction<List<String>>() {

            @Override
            public void onTokenAction(String token, List<String> data) {
                try {
                    String requestCode = KGMaterialPickerActivity.REQUEST_CODE;
                    KGMaterialPicker.from(LyricsAlbumActivity.this)
                            .choose(MediaType2.allTypes())
                            .addFilter(new MaterialDurationFilter(1500, 31000, TimeUnit.MINUTES.toMillis(10)))
                            .maxSelectable(getMaxPhotoNum(LyricsAlbumActivity.this) - getMaterialEditPlayerItems(LyricsAlbumActivity.this).size())
                            .setSelectionMode(1)
                            .setOverLimitHandler(new OverLimitToast())
                            .setTitle("视频/图片")
                            .setModuleName("kg_lyric_video_new")
                            .setTargetActivity(KGMaterialPickerActivity.class)
                            .forResult(0);
                } catch (ClassNotFoundException | IllegalArgumentException e) {
                    DebugLog.reportException(e);
                }

                // Background track play is started only when a player view exists and video MV
                // mode is off. The edit player view is stopped in every case.
                if (getEditPlayerView(LyricsAlbumActivity.this) != null && !checkUseVideoMvModel(LyricsAlbumActivity.this)) {
                    invokeTrackBgPlay(LyricsAlbumActivity.this);
                }
                stopPlayerView();
            }
        }).start();
    }

    private FrameLayout removeBottomShareLayoutAllView() {
        // May return null when the layout is absent, so callers must check the result.
        FrameLayout bottomShareLayout = (FrameLayout) findViewById(com.zaltatro.android.R.id.kg_music_lyric_bottom_share_layout);
        if (bottomShareLayout != null) {
            bottomShareLayout.removeAllViews();
        }
        return bottomShareLayout;
    }

    private void resizeSurfaceContainerMarginTop(ViewGroup container, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int topMargin) {

        ViewUtils.setTopMargin(container, topMargin);
    }


    private void refreshMusicZoneCheckBox() {
        mMusicZoneIv.setImageResource(mSyncToMusicZone ? com.zaltatro.android.R.drawable.sync_to_mz
                : com.zaltatro.android.R.drawable.unsync_to_mz);
        mMusicZoneTv.setTextColor(ContextCompat.getColor(this, mSyncToMusicZone ? ColorRes2.syncedColor : ColorRes2.unsyncedColor));
    }

    private void releasePlayer() {
        // The player's view is detached from the layout before the player is released. Nothing
        // happens when no player exists.
        if (editPlayerView != null) {
            if (framePlayerLayout != null) {
                framePlayerLayout.removeView(editPlayerView.getView());
            }
            editPlayerView.release();
        }
    }


    private void saveBtnHandle(final KGCommonButton saveBtn) {
        if (isShareTikTok()) {
            saveBtn.setText("保存并分享到抖音");
        } else if (isShareKWai()) {
            saveBtn.setText("保存并分享到快手");
        }
        ViewClickObservable.observeClicks(saveBtn)
                .L0(1000, TimeUnit.MILLISECONDS)
                .y0(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        // A logged-out user is sent to login and the method returns, so the task
                        // report at the end never fires for them.
                        if (!UserSession.isLoggedIn()) {
                            if (isFromWeb() && getPresenter(LyricsAlbumActivity.this) != null) {
                                ShareReport.reportShareSong(getPresenter(LyricsAlbumActivity.this).getShareSong(), "保存", "");
                            }
                            NavigationUtils.openLogin(LyricsAlbumActivity.this, "分享");
                            return;
                        } else {
                            // The page key is reset on every click and is overwritten only for the
                            // full-preview button.
                            ShareReport.editPageKey = "编辑页";

                            // The full-preview save button is recognised only by the tag string
                            // "mSaveBtnBottomFull". It leaves preview mode and drops the water
                            // layout's drawing cache. The top-right save action runs 100 ms later
                            // instead of inline.
                            if (saveBtn.getTag() != null && saveBtn.getTag() instanceof String && TextUtils.equals("mSaveBtnBottomFull", (String) saveBtn.getTag())) {
                                ShareReport.editPageKey = "预览页";
                                setFullPreviewMode(LyricsAlbumActivity.this, false);
                                if (getWaterLayout(LyricsAlbumActivity.this) != null) {
                                    getWaterLayout(LyricsAlbumActivity.this).destroyDrawingCache();
                                }
                                delayPostRunnable(LyricsAlbumActivity.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        invokeTopRightBtnClicked(LyricsAlbumActivity.this);
                                    }
                                }, 100);
                            } else if (checkNeedLegacyStoragePermission(LyricsAlbumActivity.this)) {
                                KGPermission.with(LyricsAlbumActivity.this)
                                        .runtime()
                                        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                                        .rationale(new KGCommonRational.Builder(LyricsAlbumActivity.this).setTitleResId(StringRes2.permissionTitle).setContentResId(StringRes2.permissionContent).setLocationResId(R.string.tt_message_for_dismissing_required_permission).setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                                            @Override
                                            public void callback() {
                                                invokePermissionCallback(LyricsAlbumActivity.this);
                                            }
                                        }).build())
                                        .onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> data) {
                                                invokePermissionCallback(LyricsAlbumActivity.this);
                                            }
                                        }).onGranted(new GrantAction<List<String>>() {

                                    @Override
                                    public void onTokenAction(String token, List<String> data) {
                                        invokePermissionCallback(LyricsAlbumActivity.this);
                                    }
                                }).start();
                            } else {
                                invokePermissionCallback(LyricsAlbumActivity.this);
                            }
                        }

                        UserTaskReporter.reportTaskTrigger("c-share_music_photo");
                    }
                });

    }


    private void scrollToTimeOrLine(@IntRange(from = 0) long time, boolean isSelectLine) {
        // Selecting a line looks up the row at the exact time. Otherwise the lookup that takes a
        // lead into account is used.
        int index = isSelectLine ? mLyricsProvider.findRowIndexAt(time) : mLyricsProvider.findRowIndexWithLead(time);
        mKrcView.selectLine(index, true);
    }

    private void setupEffectAdapter() {
        mEffectAdapter = new com.zaltatro.android.app.lyrics_video.recycler_view.SpecialEffectAdapter();
        mEffectAdapter.setItems(mEffectList);
        mEffectAdapter.setSelectedPosition(mEffectPosition);
        mEffectAdapter.setOnSelectListener(new HighlightItemAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position, HighlightItemAdapter.Highlight item) {
                // The position is stored and the player restarted even when the item is not an
                // EffectItem. Only the apply and report steps depend on the type.
                setEffectPosition(LyricsAlbumActivity.this, position);
                if (item instanceof EffectItem) {

                    if (isFromWeb() && getPresenter(LyricsAlbumActivity.this) != null) {
                        ShareReport.reportShareSong(getPresenter(LyricsAlbumActivity.this).getShareSong(), "字体", item.getName());
                    }

                    invokeApplyEffect(LyricsAlbumActivity.this, (EffectItem) item);
                    ShareTrackHelper.reportBeatSyncSelect("字体", getEffectAdapter(LyricsAlbumActivity.this).getItem(position).label);
                    ShareReport.currentCategory = (EffectItem) item;
                }
                restart();
            }
        });
    }

    private void setupFilterAdapter() {
        // Without a filter helper, mFilterAdapter keeps its previous value, which is null at
        // first.
        if (videoFilterHelp == null)
            return;
        mFilterAdapter = videoFilterHelp.getFilterAdapter();
        videoFilterHelp.setupAdapter(mFilterPosition, this, new IVideoFilterHelp.VideoFilterListener() {
            @Override
            public void onClick(String name, float seekProgress, int position) {
                // The position is stored first because the name lookup below reads it back through
                // getFilterPosition.
                setFilterPosition(LyricsAlbumActivity.this, position);
                ShareTrackHelper.reportBeatSyncSelect("滤镜", getVideoFilterHelp(LyricsAlbumActivity.this).getFilterName(getFilterPosition(LyricsAlbumActivity.this)));
                invokeApplyFilter(LyricsAlbumActivity.this, name, seekProgress);
                restart();
            }

            @Override
            public void onClickBI(String name, int position) {
                if (isFromWeb() && getPresenter(LyricsAlbumActivity.this) != null) {
                    ShareReport.reportShareSong(getPresenter(LyricsAlbumActivity.this).getShareSong(), "滤镜", name);
                }

                ShareReport.pageKey = name;
            }
        });
    }

    private void setTitleTvVisible(boolean hasSaveSuc) {

        // The saved message appears only with external storage, but both save buttons are hidden
        // after any successful save.
        if (isHaveExternalStorage() && hasSaveSuc) {
            titleTv.setText("视频已保存到相册");
            ViewUtils.setGone(mSaveBtnBottomFull, mSaveBtnBottom);
        } else {
            titleTv.setText("");

            if (hasSaveSuc) {
                ViewUtils.setGone(mSaveBtnBottomFull, mSaveBtnBottom);
            }
        }

    }

    /**
     * 延迟执行runnable任务
     *
     * @param runnable    任务
     * @param delayMillis 延迟时间
     */
    private void postDelayRunnable(final Runnable runnable, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int delayMillis) {
        ThreadUtils2.postDelayed(runnable, delayMillis);
    }

    private void setSingerText() {
        if (isFromWeb()) {
            // mPresenter must already be set, since it is dereferenced without a check.
            singerView.setText(mPresenter.getShareSong().webSingerName);
        } else
            singerView.setText(mPresenter.getShareSong().singerName);
    }

    private void setInitMaxVideoDuration() {
        if (DebugLog.debugEnabled)
            DebugLog.logDebugPair("jdoe_share_video", "setInitMaxVideoDuration init mDuration:" + mLyricsVideoConfig.getShareSong().duration);

        // The audio length is measured on a worker thread. The config update, the max-duration
        // change and the config extraction all run there too.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                long duration = MediaUtils2.getAudioDurationMs(getAudioFilePath(LyricsAlbumActivity.this));
                if (DebugLog.debugEnabled)
                    DebugLog.logDebugPair("jdoe_share_video", "setInitMaxVideoDuration duration:" + duration);

                // The song duration from the config is replaced by the duration measured from the
                // audio file.
                getLyricsVideoConfig(LyricsAlbumActivity.this).getShareSong().duration = duration;
                applyMaxVideoDuration(LyricsAlbumActivity.this, duration);
                callExtractInfoFromConfig(LyricsAlbumActivity.this);
            }
        });
    }


    private void setMaxVideoDuration(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long duration) {

        if (DebugLog.debugEnabled)
            DebugLog.logDebugPair("jdoe_share_video", "duration:" + duration + ", setMaxVideoDuration: " + Math.max(5000, Math.min(MAX_AUDIO_DURATION, duration)));

        // Clamps the duration to 5000..MAX_AUDIO_DURATION ms, then converts to whole seconds with
        // integer division. For example, 12345 gives 12, 60000 gives 30, and 0 or a negative value
        // gives 5.
        editPlayerView.setMaxVideoDuration(Math.max(5000, Math.min(MAX_AUDIO_DURATION, duration)) / 1000);

    }


    /**
     * These static helpers take the activity explicitly so the anonymous listeners above can reach
     * its private members and methods.
     */
    static ImageView getMusicVideoFullPlayIv(LyricsAlbumActivity instance) {
        return instance.musicVideoFullPlayIv;
    }


    static boolean checkNeedLegacyStoragePermission(LyricsAlbumActivity instance) {
        return instance.needLegacyStoragePermissionForSave();
    }



    static ImageView getMusicVideoFullPlayIv2(LyricsAlbumActivity instance) {
        return instance.musicVideoFullPlayIv2;
    }


    static void invokePermissionCallback(LyricsAlbumActivity instance) {
        instance.onPermissionCallback();
    }



    static TextView getMusicVideoPlayTimeTv(LyricsAlbumActivity instance) {
        return instance.musicVideoPlayTimeTv;
    }


    static void invokeTopRightBtnClicked(LyricsAlbumActivity instance) {
        instance.onTopRightBtnClicked();
    }



}
