/*
 * Lets the user pick an upload cover, either as a frame of the session's clips or as a cropped
 * photo from the gallery, and stores the choice in the shared SyveNorSessionManager session.
 * onViewCreated binds views, reads the held intent (for "NEXT" it builds the session's material
 * and source lists from the "ext" bundle), picks a thumbnail adapter, wires the listeners and then
 * posts player setup. When the player is prepared, the preview is sized and seeks to the stored
 * cover time. Dragging the SlideSelectView seeks the player, and an idle seek hands the frame to
 * frameCapturer. onRightPressed saves that frame and its position back into the session.
 */
package com.zaltatro.publish.cover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.zaltatro.ktv.record.RecordModelManager;
import com.zaltatro.ktv.record.RecordModelParams;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.materialselection.KGMaterialPicker;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.common.BaseFragment;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.crop.CropImageView;
import com.zaltatro.welvanix.crop.SvCropImage;
import com.zaltatro.welvanix.crop.SvCropImageActivity;
import com.zaltatro.welvanix.crop.SvCropImageView;
import com.zaltatro.welvanix.materialselection.callbacks.OverLimitCallback;
import com.zaltatro.welvanix.materialselection.materialUi3.KGMaterialMvCoverPickerActivity;
import com.zaltatro.welvanix.record.ktv.RecordTemplateHelper;
import com.zaltatro.welvanix.statistics.SvStatisticEntity;
import com.zaltatro.welvanix.syvenor.clip.widget.SlideSelectView;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.syvenor.entity.VideoChildFuncEntity;
import com.zaltatro.welvanix.utils.VideoEditUtils;
import com.zaltatro.shortvideo.helper.KGMVUploadStatistics;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;
import com.zaltatro.sveditimpl.R;

import com.zaltatro.common.utils.CollectionUtils;
import util.DisplayUtils2;
import logger.Logger2;
import com.zaltatro.common.utils.ToastUtil;

import java.util.ArrayList;

import materialpicker.MediaType2;

import publishevent.ReturnHomeEvent;

import app.constants2.EditConstants;
import app.timing.PausableStopwatch;
import app.material.beats.FrameExtractor;

import event.CloseActivityEvent;
import svres.ModuleLayoutRes;
import svres.ResIds;
import coverpreview.CoverFrameProvider;
import coverpreview.ImageCoverAdapter;
import coverevent.CoverPickEvent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Notes:上传封面选择
 */

 
public class UploadCoverEditFromVideoFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "UploadCoverEditFromVideoFragment";

    /**
     * Session cover path as it stood when the view was created.
     */
    private String originalCoverPath;
    private EditPlayerView playerView;
    private SlideSelectView slideSelectView;
    private CropImageView cropImageView;
    private RecyclerView recyclerView;

    /**
     * Chosen in setupListeners as either the video-template adapter or the image adapter;
     * setupTimeline later fills it with thumbnails.
     */
    private IUploadCoverAdapter adapter;
    /**
     * Held intent supplied through setIntent, saved in onSaveInstanceState and restored in
     * onViewCreated; getIntent returns this field rather than the activity's intent.
     */
    private Intent intent;

    private CoverFrameProvider frameCapturer;
    private View coverContainer;


    /**
     * Thumbnail file paths, built once on the first setupTimeline run; later runs reuse the array
     * instead of extracting frames again.
     */
    private String[] coverPaths = null;
    private boolean isVideoModel;
    /**
     * Set by onRightPressed once a usable frame exists; setActivityResult turns it into RESULT_OK,
     * and false gives RESULT_CANCELED.
     */
    private boolean hasResult = false;
    /**
     * Runs between onResume and onStop; its elapsed time is returned as SHOW_PAGE_DURATION.
     */
    private PausableStopwatch pageTimer;
    private String handleType;
    /**
     * False while the player prepares and true right after onPrepared. The first idle seek clears
     * it and takes the slower, delayed capture path.
     */
    private boolean playerReady;
    private boolean readyToRender;
    private View pickButton;

    /**
     * Must run after bindViews, because video model resizes cropImageView to a square ratio. An
     * empty mediaList only shows a toast and leaves the session lists as they were.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isVideoModel = intent.getBooleanExtra("USER_VIDEO_MODEL", false);
            handleType = intent.getStringExtra("HANDLE_TYPE");
            Bundle bundleExtra = intent.getBundleExtra("ext");
            if (bundleExtra != null && handleType.equals("NEXT")) {
                ArrayList mediaList = bundleExtra.getParcelableArrayList("mediaList");
                if (!CollectionUtils.isEmpty(mediaList)) {
                    // The same converted list becomes both the current and the original material
                    // list, and its SourceInfo form drives the player and the timeline.
                    ArrayList<MaterialEditPlayerItem> data2 = VideoEditUtils.transToEditPlayMaterial(mediaList);
                    SyveNorSessionManager.getInstance().setMaterialList(data2);
                    SyveNorSessionManager.getInstance().setOriginalMaterialList(data2);
                    ArrayList<SourceInfo> sourceInfoList = buildSourceInfoList(data2);
                    SyveNorSessionManager.getInstance().setSourceInfoList(sourceInfoList);
                } else {
                    ToastUtil.show(getContext(), "素材为空");
                }
            }
            if (isVideoModel) {
                cropImageView.setAspectRatio(1, 1);
                cropImageView.setCustomAspectRatio(1, 1);
            }
        }
    }

    /**
     * Builds one CoverEntity per thumbnail slot at multiples of the interval, with the last slot
     * forced to the total duration. Example: duration 10000, frameCount 4, interval 2500 gives
     * positions 0, 2500, 5000 and 10000. Slots that getCoverEntityByPosition cannot map to a clip
     * return null and are dropped.
     */
    private ArrayList<CoverEntity> buildCoverEntities(@IntRange(from = Integer.MIN_VALUE)  long duration, @IntRange(from = Integer.MIN_VALUE) int frameCount, @IntRange(from = Integer.MIN_VALUE) long frameIntervalDuration) {
        ArrayList<CoverEntity> timestamps = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            long position = frameIntervalDuration * i;
            if (i == frameCount - 1) {
                //最后一帧
                position = duration;
            }
            CoverEntity coverEntity = getCoverEntityByPosition(position);
            if (coverEntity != null) {
                timestamps.add(coverEntity);
            }
        }
        return timestamps;
    }

    /**
     * Defers setup through post and then postDelayed(0), so it runs after onViewCreated returns.
     * By then frameCapturer exists, and onPrepared reads coverContainer's size on a later turn of
     * the main thread. An empty source list leaves the player hidden and unconfigured.
     */
    private void initPlayer() {
        coverContainer.post(new Runnable() {
            @Override
            public void run() {
                coverContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<SourceInfo> sourceInfoList = SyveNorSessionManager.getInstance().getSourceInfoList();
                        if (CollectionUtils.isEmpty(sourceInfoList)) {
                            return;
                        }
                        // Reset here so that onPrepared's true value marks only this fresh
                        // preparation.
                        playerReady = false;
                        playerView.setVisibility(View.VISIBLE);
                        playerView.setDataSource(sourceInfoList);
                        playerView.setOnRenderStartListener(new OnRenderStartListener() {
                            @Override
                            public void onRenderStart(EditPlayer mp) {
                                KtvLogUtil.debug(TAG, "iniPlayerView >>>> onRenderStart");
                            }
                        });
                        playerView.setOnPreparedListener(new OnPreparedListener() {
                            @Override
                            public void onPrepared(EditPlayer mp) {
                                //分辨率+竖版视频剪裁
                                updateResolutionAndLayout();
                                RecordModelManager manager = RecordModelManager.getInstance();
                                // && binds tighter than ||, so the template applies either in
                                // video model with changed params or whenever the selected name is
                                // "46", with params still required non-null.
                                if (isVideoModel && manager.isParamsChanged()
                                        || TextUtils.equals(manager.getSelectName(), "46")) {
                                    final RecordModelParams params = manager.getCurrentParams();
                                    if (params != null) {//使用素材模板
                                        KtvLogUtil.debug(TAG, "iniPlayerView >>>> 使用素材模板");
                                        // The template is set through the player's queueEvent
                                        // rather than called directly from this listener.
                                        playerView.queueEvent(new Runnable() {
                                            @Override
                                            public void run() {
                                                KtvLogUtil.debug(TAG, "iniPlayerView >>>> 加载到模板数据");
                                                RecordTemplateHelper.getInstance().setTemplate(
                                                        playerView.getITemplateAdapter(),
                                                        params.type,
                                                        params.getPath(),
                                                        params.getKrcParams(),
                                                        params.getKrcPath(),
                                                        params.getSelectName());
                                            }
                                        });
                                    }
                                }
                                playerView.renderOnFrame();
                                // Arms the delayed first capture in the seek-complete listener.
                                playerReady = true;
                                SourceInfo sourceInfo = sourceInfoList.get(0);
                                // Converts the session cover time (ms) into a position relative to
                                // the first clip's trim start, clamped at 0. Example: cover time
                                // 3500 with first clip starting at 1.5 s gives 2000; a cover time
                                // of -1, set after a photo pick, gives 0.
                                final float startTime = Math.max(SyveNorSessionManager.getInstance().getCoverStartTime() - sourceInfo.mStartTimeS * 1000, 0);//默认为0
                                if (isVideoModel) {
                                    // In video model the seek waits 100 ms after the video layout
                                    // update made in updateResolutionAndLayout; otherwise it seeks
                                    // at once.
                                    playerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playerView.seekTo((int) startTime);
                                            slideSelectView.setStartTime((long) startTime);
                                            if (DebugLog.anyLogEnabled) {
                                                DebugLog.logDebugPair(TAG, "onPrepared: startTime:" + startTime);
                                            }
                                        }
                                    }, 100);
                                } else {
                                    playerView.seekTo((int) startTime);
                                    slideSelectView.setStartTime((long) startTime);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair(TAG, "onPrepared: startTime:" + startTime);
                                    }
                                }

                            }
                        });
                    }
                }, 0);

            }
        });
    }

    private void setupListeners() {
        RecordModelManager manager = RecordModelManager.getInstance();
        // Same condition as in onPrepared, except the left branch also needs non-null params, so
        // template params that are missing fall back to the image adapter.
        if (isVideoModel && manager.isParamsChanged() && manager.getCurrentParams() != null
                || (manager != null && TextUtils.equals(manager.getSelectName(), "46"))) {
            //视频模板
            adapter = new UploadCoverVideoModelAdapter(getContext(), recyclerView);
        } else {
            adapter = new ImageCoverAdapter(getContext());
        }
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping a thumbnail marks it selected and seeks to its timeline position; the
                // seek-complete listener then captures that frame.
                CoverEntity coverEntity =  adapter.getItem(position);
                adapter.setItemSelected(coverEntity, true);
                playerView.seekTo((int) coverEntity.playerTimestamp);
            }

        });
        // Horizontal scrolling is turned off so each thumbnail stays fixed under its place on the
        // SlideSelectView track.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        /**
         * 拖动seekBar回调，跳转到指定时间后刷新画面
         */
        playerView.setOnSeekCompleteListener(new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(EditPlayer iMediaPlayer) {
                SVLog.d(TAG, "onSeekComplete:"
                        + "" + ",onSeekComplete:" + slideSelectView.getSelectPosition() + ",mPlayerView: " + playerView.getCurrentPosition());
                // Captures only when the slider is idle, so intermediate seeks during a drag don't
                // replace the cover frame.
                if (slideSelectView.getCurrentScrollState() == SlideSelectView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
                    Bitmap currentBitmap = playerView.getBitmap();
                    if (currentBitmap != null) {
                        Logger2.debug(TAG,
                                "setOnSeekCompleteListener  bitmap:"
                                        + " width " + currentBitmap.getWidth() + ", height:" + currentBitmap.getHeight());
                        if (playerReady) {
                            //首次预览延迟截图
                            playerReady = false;
                            // The first capture after preparation waits 50 ms and reads the bitmap
                            // again instead of using currentBitmap.
                            ThreadUtils2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    frameCapturer.setFrame(playerView.getBitmap());
                                    // The player view is hidden only once its state value reaches
                                    // 2 or more; otherwise it stays visible.
                                    if (playerView.getCurrentState() >= 2) {
                                        playerView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }, 50);

                        } else {
                            frameCapturer.setFrame(currentBitmap);
                            if (playerView.getCurrentState() >= 2) {
                                playerView.setVisibility(View.INVISIBLE);
                            }
                        }
                        // cropImageView starts at alpha 0.01 (set in bindViews) and fades to
                        // opaque over 300 ms on the first successful capture.
                        if (cropImageView != null && cropImageView.getAlpha() < 1.0) {
                            cropImageView.animate()
                                    .alpha(1.0F)
                                    .setDuration(300)
                                    .start();
                        }
                    } else {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, "bitmap: null");
                        }
                    }
                }
            }

        });
        /**
         * 滑动选择控件(SlideSelectView)滑动状态回调
         */
        slideSelectView.setOnScrollStateChangedListener(new SlideSelectView.OnScrollStateChangedListener() {
            // Makes tracePageClick fire once per drag rather than on every non-idle state change;
            // it is reset when the slider goes idle.
            boolean pageClickTraced = false;

            @Override
            public void onScrollStateChanged(ScrollState scrollState) {
                SVLog.d(TAG, "scrollState:"
                        + scrollState + ",getSelectPosition:" + slideSelectView.getSelectPosition());
                // Every state change seeks, including the final idle one whose seek completion
                // triggers the capture.
                playerView.seekTo(slideSelectView.getSelectPosition());
                if (scrollState == ScrollState.SCROLL_STATE_IDLE) {
                    pageClickTraced = false;
                } else {
                    if (!pageClickTraced) {
                        KGMVUploadStatistics.getInstance().tracePageClick(2);
                    }
                    pageClickTraced = true;
                    // When a drag starts, the stale captured frame is dropped and the live player
                    // shown again, so the preview follows the slider.
                    frameCapturer.clearFrame();
                    playerView.setVisibility(View.VISIBLE);
                    setReadyToRender(false);
                }
            }
        });
        // Posted because setupTimeline divides slideSelectView's width into thumbnail slots.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                setupTimeline();
            }
        });

    }

    /**
     * Works out an output resolution capped at 1920 on the longer side and stores it in the
     * session, then sizes coverContainer to the session resolution. When the player reports no
     * size, the session's existing resolution is used and ow and oh are 0.
     */
    private void updateResolutionAndLayout() {
        int ow, oh;
        try {
            if (playerView != null && playerView.getVideoWidth() > 0 && playerView.getVideoHeight() > 0) {
                int rotation = playerView.getVideoRotation();
                ow = playerView.getVideoWidth();
                oh = playerView.getVideoHeight();
                // A 90 or 270 degree rotation swaps width and height, so the orientation follows
                // the displayed picture.
                if ((rotation == 90 || rotation == 270)) {
                    ow = playerView.getVideoHeight();
                    oh = playerView.getVideoWidth();
                }
                if (ow >= oh) {
                    if (ow > 1920) {
                        // Example: 3840x2160 becomes 1920x1080; a portrait 1080x2400 becomes
                        // 864x1920.
                        oh = (int) (oh * (1920 * 1.0f / ow));//取整，不精确，可以再优化下
                        ow = 1920;
                    }
                } else {
                    if (oh > 1920) {
                        ow = (int) (ow * (1920 * 1.0f / oh));
                        oh = 1920;
                    }
                }
                Logger2.debug(TAG, "setResolution: " + ow + ", " + oh);
//                将分辨率设置到session里
                SyveNorSessionManager.getInstance().setResolution(new int[]{ow, oh});
            } else {
                ow = 0;
                oh = 0;
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "toCoverEditPage: Exception: " + e);
            ToastUtil.show(getContext(), "正在裁剪视频，请稍等再重试");
            return;
        }

        int[] resolution = SyveNorSessionManager.getInstance().getResolution();
        ViewGroup.LayoutParams layoutParams = coverContainer.getLayoutParams();
        //外部容器大小
        int containerWidth = coverContainer.getWidth();
        int containerHeight = coverContainer.getHeight();
        //视频分辨率
        if (resolution != null && resolution.length == 2 && resolution[0] > 0 && resolution[1] > 0) {
            // Portrait outside video model keeps the container height and derives the width.
            // Everything else keeps the width and derives the height; for example, width 1080 with
            // 1920x1080 gives height 607.
            if (resolution[0] < resolution[1] && !isVideoModel) {
                //竖版视频
                containerHeight = coverContainer.getHeight();
                containerWidth = (int) (containerHeight * 1.0f / resolution[1] * resolution[0]);
            } else {
                //横版视频、正方形视频
                containerWidth = coverContainer.getWidth();
                containerHeight = (int) (containerWidth * 1.0f / resolution[0] * resolution[1]);
            }
        }
        Logger2.debug(TAG, "layoutParams: " + containerWidth + ", " + containerHeight);
        // A portrait result outside video model fails this test, so the container keeps its
        // original layout in that case.
        if (containerWidth >= containerHeight || isVideoModel) {
            //横版视频or视频模板竖版裁剪框和播放器同程度缩放
            layoutParams.height = containerHeight;
            layoutParams.width = containerWidth;
            coverContainer.setLayoutParams(layoutParams);
            if (isVideoModel) {
                //对播放器手动局部放大
                if (ow != 0 && oh != 0) {
                    // In video model the player layout gets the capped video size, or the
                    // container size when no video size was read.
                    playerView.updateVideoLayout(containerWidth, containerHeight, ow, oh);
                } else {
                    playerView.updateVideoLayout(containerWidth, containerHeight, containerWidth, containerHeight);
                }
            }
        }
    }

    private void bindViews() {
        slideSelectView = (SlideSelectView) findViewById(ResIds.slide_select_view);
        coverContainer = findViewById(ResIds.cover_container);
        playerView = (EditPlayerView) findViewById(ResIds.edit_player_view);
        playerView.setOnSeekStartListener(new OnSeekListener() {
            @Override
            public void onSeek(EditPlayer mp) {
                Log.d(TAG, "onSeek:");
            }
        });
        cropImageView = (CropImageView) findViewById(ResIds.crop_image_view);
        // Nearly transparent until the first frame capture fades it in.
        cropImageView.setAlpha(0.01F);
        recyclerView = (RecyclerView) findViewById(ResIds.cover_frame_list);
        pickButton = findViewById(ResIds.pick_photo_btn);
        // The fragment handles the click in onClick, which opens the photo picker.
        pickButton.setOnClickListener(this);
    }

    /**
     * Does nothing for a null or empty list or a missing player; otherwise the same nodes go to
     * both the session and the player's effect wrapper.
     */
    private void applySplitScreenParams(ArrayList<SplitScreenParamNode> params) {
        if (params != null && params.size() > 0) {
            if (playerView != null) {
                SyveNorSessionManager.getInstance().setSplitScreenParamNodes(params);
                playerView.getEditEffectWrapper().setSplitScreenParam(params);
            }
        }
    }

    private void setReadyToRender(boolean readyToRender) {
        this.readyToRender = readyToRender;
    }

    /**
     * Called from finish before super.finish so the host receives the result. pageTimer is null
     * only before onViewCreated, and then no duration extra is attached.
     */
    private void setActivityResult() {
        if (getActivity() == null) {
            return;
        }
        if (pageTimer == null) {//统计页面停留时间
            getActivity().setResult(hasResult ? Activity.RESULT_OK :
                    Activity.RESULT_CANCELED);
            return;
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("SHOW_PAGE_DURATION", pageTimer.getElapsedTime(false));
        getActivity().setResult(hasResult ? Activity.RESULT_OK :
                Activity.RESULT_CANCELED, resultIntent);
    }

    /**
     * Converts each non-null material into a SourceInfo, with clip start and valid duration
     * changed from ms to seconds. Example: 1500 ms and 4000 ms become 1.5 and 4.0. Images (type 1)
     * with zero duration get 2 s, and transitions are always zeroed.
     */
    private ArrayList<SourceInfo> buildSourceInfoList(ArrayList<MaterialEditPlayerItem> materialEditPlayerItems) {
        ArrayList<SourceInfo> sourceInfoArrayList = new ArrayList<>();
        for (MaterialEditPlayerItem item : materialEditPlayerItems) {
            if (item == null) continue;
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.meidaType = item.isImage() ? 1 : 0;
            sourceInfo.mSourcePath = item.getPath();
            sourceInfo.mStartTimeS = item.getClipStartTime() / 1000f;
            sourceInfo.mDurationS = item.getClipValidDuration() / 1000f;
            if (sourceInfo.meidaType != 0) {
                if (sourceInfo.mDurationS == 0) {
                    //默认为2s
                    sourceInfo.mDurationS = 2;
                }
            }
            sourceInfo.mTransitionType = 0;
            sourceInfo.mTransitionDurationS = 0;
            Logger2.debug(TAG, "sourceInfo:" + sourceInfo);
            sourceInfoArrayList.add(sourceInfo);
        }
        return sourceInfoArrayList;
    }

    /**
     * 初始化时间线
     */
    private void setupTimeline() {
        // Returns without touching the strip or split params when the session has no sources.
        final ArrayList<SourceInfo> sourceInfoList = SyveNorSessionManager.getInstance().getSourceInfoList();
        if (CollectionUtils.isEmpty(sourceInfoList)) {
            return;
        }
        long duration = 0;
        for (SourceInfo sourceInfo : sourceInfoList) {
            // Total timeline length in ms, summed over the source durations.
            duration += (long) (sourceInfo.mDurationS * 1000F);
        }
        slideSelectView.setBoardPadding(0);
        slideSelectView.setInnerRectHeight(DisplayUtils2.dip2px(getContext(), 33f));
        slideSelectView.setmInnerRectWidth(DisplayUtils2.dip2px(getContext(), 35f));
        slideSelectView.setMaxDuration((int) duration);
        //帧数与 锚点矩形框相关
        float innerRectWidth = slideSelectView.getWidth() - slideSelectView.getPaddingWidth() * 2;
        float divide = innerRectWidth / DisplayUtils2.dip2px(getContext(), 33f);
        // One thumbnail slot per 33 dp of inner width, rounded up. Example: at 99 px per slot, 990
        // px gives 10 slots and 1000 px gives 11. The interval is then duration / frameCount, such
        // as 30000 / 10 = 3000 ms.
        int frameCount = (int) (innerRectWidth % DisplayUtils2.dip2px(getContext(), 33f) == 0 ? divide : divide + 1);
        long frameIntervalDuration = duration / frameCount;
        Logger2.debug(TAG, "update:fetchClipFrame frameCount=" + frameCount);
        Logger2.debug(TAG, "update:fetchClipFrame frameIntervalDuration=" + frameIntervalDuration);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // Side margins equal the slider padding so the thumbnail strip lines up with the
        // selectable track.
        layoutParams.setMargins((int) slideSelectView.getPaddingWidth(), DisplayUtils2.dip2px(getContext(), 2f), (int) slideSelectView.getPaddingWidth(), 0);
        recyclerView.setLayoutParams(layoutParams);
        final ArrayList<CoverEntity> coverEntities = buildCoverEntities(duration, frameCount, frameIntervalDuration);
        Logger2.log(TAG, "uploadCoverSize = " + coverEntities.size());
        // Clears any previous adapter contents before new thumbnails arrive asynchronously.
        adapter.release();
        adapter.clean();
        adapter.clearData();
        Observable.create(new Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                if (coverPaths == null) {
                    coverPaths = new String[coverEntities.size()];
                    for (int i = 0; i < coverEntities.size(); i++) {
                        CoverEntity coverEntity = coverEntities.get(i);
                        // Runs on an IO thread. Each frame is taken at the entity's in-clip
                        // timestamp and saved as a JPEG named after that timestamp; a file that
                        // already exists is reused without writing.
                        Bitmap bitmap = FrameExtractor.extractFrame(coverEntity.path, 1, coverEntity.materialTimestamp);
                        String coverPath = GlobalEnv.SV_COVER_FRAME_DIR + coverEntity.materialTimestamp + ".jpg";
                        if (!FileUtil.isExist(coverPath)) {
                            ImageUtil.saveBitmap(bitmap, coverPath, Bitmap.CompressFormat.JPEG);
                        }
                        coverPaths[i] = coverPath;
                    }
                }
                subscriber.onNext(coverPaths);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String[]>() {
                    @Override
                    public void call(String[] strings) {
                        // Results are applied on the main thread, and only while recyclerView is
                        // still set. An error in extraction leaves the strip without data.
                        if (recyclerView != null) {
                            adapter.setData(coverEntities, strings);
                            recyclerView.setAdapter(adapter.getAdapterDelegate());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });


        final VideoChildFuncEntity swicthEntity = new VideoChildFuncEntity(
                R.drawable.dk_edit_icon_dqby,R.drawable.dk_edit_icon_dqby_l, "铺满", 1  );

        // Makes sure every source has a split-screen node with partCount set from the "铺满"
        // entity's type (1). Example: 3 sources with 1 stored node updates node 0 and appends two
        // new nodes.
        ArrayList<SplitScreenParamNode> splitScreenParams = SyveNorSessionManager.getInstance().getSplitScreenParams();
        if(splitScreenParams == null){
            splitScreenParams = new ArrayList<>();
        }
        int childSplitParamsSize = splitScreenParams.size();
        for (int i = 0; i < sourceInfoList.size(); i++) {
            boolean create = i >= childSplitParamsSize;
            SplitScreenParamNode node;
            if (create) {
                node = new SplitScreenParamNode();
            } else {
                node = splitScreenParams.get(i);
            }
            node.partCount = swicthEntity.type;
            if (create) {
                splitScreenParams.add(node);
            }
        }
        applySplitScreenParams(splitScreenParams);




    }

    /**
     * Acts only in the "NEXT" flow: it clears the publish session, empties the material list and
     * posts ReturnHomeEvent.
     */
    @Override
    public void onLeftPressed() {
        if (handleType != null && handleType.equals("NEXT")) {
            VideoEditUtils.clearPublishSession();
            SyveNorSessionManager.getInstance().setMaterialList(new ArrayList<MaterialEditPlayerItem>(0));
            //返回首页
            SvEnvInnerManager.getInstance().eventBusPost(new ReturnHomeEvent());
        }
    }



    /**
     * Saves frameCapturer's frame, not a fresh player bitmap, to a new temp path. The player
     * position is clamped to the session's total duration, then the path and position are stored
     * and the host activity is told when it is UploadCoverEditActivity2.
     */
    @Override
    public void onRightPressed() {
        if (playerView != null) {
            final String coverPath = SyveNorSessionManager.generateTempFramePath();
            int currentPosition = playerView.getCurrentPosition();
            Bitmap mBitmap = frameCapturer.getFrame();
            if (mBitmap != null && !mBitmap.isRecycled()) {
                boolean result = FrameExtractor.saveBitmap(mBitmap, coverPath);
                Logger2.log(TAG, "result framePath=" + coverPath);
                if (result) {
                    long playerTotalDuration = SyveNorSessionManager.getInstance().getPlayerVideoTotalTime();
                    if (currentPosition > playerTotalDuration) {
                        //不超过视频总时长
                        currentPosition = (int) playerTotalDuration;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(EditConstants.TAG, getClass().getName() + "-- setVideoCoverPath" + ":"
                                + coverPath + ",currentPosition:" + currentPosition);
                    }
                    SyveNorSessionManager.getInstance().setVideoCoverPath(coverPath);
                    SyveNorSessionManager.getInstance().setCoverStartTime(currentPosition);
                    if (getActivity() instanceof UploadCoverEditActivity2) {
                        ((UploadCoverEditActivity2) getActivity()).sendUploadCoverImgBroadcast();
                    }
                }
                // Reached whenever a usable bitmap existed, whether or not the save above
                // succeeded.
                hasResult = true;
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(EditConstants.TAG, getClass().getName() + "-- " + "onRightPressed" + ":"
                            + "bitmap is null");
                }
            }


        }

    }

    @Override
    public void finish() {
        setActivityResult();
        super.finish();
    }

    /**
     * Walks the clips while adding up their durations and picks the first clip whose end is at or
     * past playPosition. materialTimestamp is the clip's trim start plus the offset into that
     * clip. Example: clips of 4 s (start 1.5 s) and 6 s (start 0) map position 5000 to clip 1 at
     * 1000, and 4000 to clip 0 at 5500. Positions past the total give null.
     */
    public CoverEntity getCoverEntityByPosition(@IntRange(from = Integer.MIN_VALUE) long playPosition) {
        final ArrayList<SourceInfo> sourceInfoList = SyveNorSessionManager.getInstance().getSourceInfoList();
        Logger2.log(TAG, "getCoverEntityByPosition  playPosition=" + playPosition);
        long totalDuration = 0;
        for (int i = 0; i < sourceInfoList.size(); i++) {
            long previousDuration = totalDuration;
            SourceInfo sourceInfo = sourceInfoList.get(i);
            totalDuration += sourceInfo.mDurationS * 1000F;
            if (totalDuration >= playPosition) {
                CoverEntity coverEntity = new CoverEntity();
                coverEntity.path = sourceInfo.mSourcePath;
                coverEntity.playerTimestamp = playPosition;
                coverEntity.materialTimestamp = (long) (sourceInfo.mStartTimeS * 1000 + playPosition - previousDuration);
                Logger2.log(TAG, "getCoverEntityByPosition  materialTimestamp=" + coverEntity.materialTimestamp + "    index=" + i);
                return coverEntity;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(final @IntRange(from = Integer.MIN_VALUE) int requestCode, @IntRange(from = Integer.MIN_VALUE)  int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request 1 is the photo picker started in onClick; the chosen image goes to a 16:9
            // crop at 640x360.
            if (requestCode == 1) {
                if (this.intent != null) {
                    String framePath = SyveNorSessionManager.getInstance().getVideoCoverPath();
                    if (!TextUtils.isEmpty(framePath)) {
                        TextUtils.equals(originalCoverPath, framePath);
                    }
                }
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                SvCropImage.activity(uri)
                        .setGuidelines(SvCropImageView.GuideMode.ON)
                        .setActivityTitle("裁剪")
                        .setCropShape(SvCropImageView.CropShape.RECTANGLE)
                        .setCropMenuCropButtonTitle("完成")
                        .setAspectRatio(16, 9)
                        .setRequestedSize(640, 360)
                        .start(getActivity(), SvCropImageActivity.class);
            } else if (requestCode == 2) {
                String cropFilePath = data.getStringExtra("data");
                TextUtils.isEmpty(cropFilePath);
            } else if (requestCode == 203) {
                String uri = data.getStringExtra("COVER_PATH");
                if (resultCode == Activity.RESULT_OK && uri != null) {
                    //清除时间戳
                    SyveNorSessionManager.getInstance().setCoverStartTime(-1);
                    SyveNorSessionManager.getInstance().setVideoCoverPath(uri);
                    SyveNorSessionManager.getInstance().setSelectCoverEntity(null);
                    Log.i("crop", "imgPath:" + uri);
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResIds.left_btn) {
            onLeftPressed();
        } else if (id == ResIds.right_btn) {
            onRightPressed();
        }  else if (id == ResIds.pick_photo_btn) {
            SvEnvInnerManager.getInstance().eventBusPost(new CoverPickEvent());
            // Opens a single-image picker for one photo, with business_type taken from the held
            // intent; its result arrives as request 1.
            KGMaterialPicker.from(UploadCoverEditFromVideoFragment.this)
                    .choose(MediaType2.imageTypes())
                    .setMaxSelectCount(1)
                    .setMaxSelectCount(1)
                    .setSpanCount(3)
                    .showSingleMediaType()
                    .setBusinessType2(getIntent().getStringExtra("business_type"))
                    .setOverLimitCallback(new OverLimitCallback() {
                        @Override
                        public void onOverLimit(Context context, int requestLimit) {

                        }

                        public void onOverMaxSize(Context context, int requestLimit) {

                        }
                    })
                    .setTitle("照片")
                    .setTargetClass(KGMaterialMvCoverPickerActivity.class)
                    .startForResult(1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ModuleLayoutRes.fragment_upload_cover_edit, null);
    }

    /**
     * Releases thumbnails and stops the player, then unregisters from the event bus registered in
     * onViewCreated.
     */
    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.release();
            adapter.clean();
        }
        if (playerView != null) {
            playerView.stop();
        }
        super.onDestroy();
        SvEnvInnerManager.getInstance().eventBusUnregister(this);
    }

    /**
     * Finishes the host activity when a CloseActivityEvent arrives through the bus registered in
     * onViewCreated.
     */
    public void onEventMainThread(CloseActivityEvent event) {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageTimer != null) {
            pageTimer.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("intent", this.intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pageTimer != null) {
            pageTimer.pause();
        }
    }

    /**
     * The order matters: the intent is restored before initData reads it, views are bound before
     * data and listeners use them, and the adapter exists before posted player and timeline work
     * runs. frameCapturer is created last but before any posted callback or user input can use it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            Parcelable p = savedInstanceState.getParcelable("intent");
            if (p instanceof Intent) {
                setIntent((Intent) p);
            }
        }
        pageTimer = new PausableStopwatch();
        originalCoverPath = SyveNorSessionManager.getInstance().getVideoCoverPath();
        bindViews();
        initData();
        setupListeners();
        initPlayer();

        frameCapturer = new CoverFrameProvider(view);
        //数据上报
        SvEnvInnerManager.getInstance().trace(new SvStatisticEntity("type_exposure", getIntent().getStringExtra("business_type"), "UploadCoverEditForAlveTixActivity"));
        SvEnvInnerManager.getInstance().eventBusRegister(this);
    }

    /**
     * Null until the host calls setIntent or a saved state restores it; initData skips all intent
     * handling then.
     */
    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
