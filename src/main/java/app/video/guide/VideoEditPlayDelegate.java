/*
 * Drives an edit preview that plays a sequence of clips over background music and keeps the rest
 * of the screen in sync through the event bus. bindViews must run first, because nearly every step
 * dereferences playerView. reloadDataSource and applyDataSource turn the material list into
 * SourceInfo entries trimmed to the music and upload limits. Once the player is prepared,
 * setupBackgroundAudio attaches the music and startPlayback may begin playing. Starting or
 * stopping goes through setPlaybackState, which posts the state and runs a 20 ms progress loop on
 * PlaybackHandler. The autoPlay flag, cleared in onPause and set in onResume, gates every
 * automatic start.
 */
package app.video.guide;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.playcontrol.PlayControlProtocol;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMemberProvider;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.mvcontribut.MvContributeUtil;
import com.zaltatro.welvanix.mvcontribut.activity.KGAlveTixActivity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BackgroundMusicPlayEntity;
import com.zaltatro.welvanix.syvenor.delegate.ISyveNorDelegate;
import com.zaltatro.welvanix.syvenor.delegate.IVideoEditPlayDelegate;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.syvenor.util.SyveNorUtil;
import com.zaltatro.shortvideo.helper.KGCCUploadStatistics;
import com.zaltatro.shortvideo.media.api.effect.PictureParamInternalNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.utils.asyn.ITaskHost;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import welvanix.holder.ShortPayload;
import welvanix.holder.ShortPayloadText;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CollectionUtils;
import app.realtime.ConfigManager2;
import res.ResIds;
import res.DrawableRes2;
import player.control.PlayControlMemberAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoEditPlayDelegate implements ISyveNorDelegate, IVideoEditPlayDelegate, ITaskHost, View.OnClickListener {


    /**
     * Found in bindViews; stays null until bindViews runs, so methods that skip the null check
     * rely on that call having happened.
     */
    private EditPlayerView playerView;
    private TextView mRedundantMaterialText;
    /**
     * Source of the per-clip durations that the seek-to-clip event adds up; replaced on each
     * applyDataSource call.
     */
    private ArrayList<MaterialEditPlayerItem> materialList;
    private ImageView coverView;
    /**
     * Index of the clip being previewed, set from seek-to-clip events and from the player in
     * refreshMaterialIndex.
     */
    private int materialIndex = 0;
    private TextView titleText;
    private ImageView defaultCoverIv;
    private PlayerListener playerListener;
    /**
     * Gate for every automatic start: startPlayback returns at once while it is false, and so do
     * the restarts in onPrepared and onCompletion.
     */
    boolean autoPlay = true;

    /**
     * Registered with PlayControlHelper on each start and unregistered and nulled in onDestroy, so
     * a later startPlayback cannot register it again.
     */
    public PlayControlMember playControlMember = new PlayControlMember();
    /**
     * Created in the constructor with the no-argument Handler constructor, so it runs on the
     * looper of the constructing thread.
     */
    private PlaybackHandler playerHandler;
    private KGAlveTixActivity activity;

    public void onEventMainThread(ShortPayloadText event) {
        // When SwordSwitches.switches2 is set and SwordProxy reports the call as supported, the
        // method returns at once (or returns the proxy's result); most methods below open with the
        // same guard.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 116449448495632L).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        short eventCode = event.code;
        switch (eventCode) {
            case 0:
                // Jump to a clip: the offset is the sum of the valid durations of all earlier
                // clips; e.g. durations 3000 and 2500 ms with index 2 give 5500, and the seek goes
                // to 5501. materialList must hold at least index items.
                int index = (int) event.payload;
                long duration = 0;
                for (int i = 0; i < index; i++) {
                    duration += materialList.get(i).getClipValidDuration();
                }
                materialIndex = index;
                boolean isRedundant = SyveNorSessionManager.getInstance().isRedundantMaterialByIndex(index);
                // Clips past the song length cannot be shown, so playback is paused and the
                // over-length notice is displayed instead of seeking.
                if (isRedundant) {
                    playerView.pause();
                    mRedundantMaterialText.setText("超出歌曲时长 不可展示");
                    mRedundantMaterialText.setVisibility(View.VISIBLE);
                    setPlaybackState(false);
                } else {
                    mRedundantMaterialText.setVisibility(View.INVISIBLE);
                    // Seeks one millisecond past the summed offset, so the position lands after
                    // the end of the earlier clips.
                    playerView.seekTo((int) duration + 1);
                    if (!playerView.isPlaying() && autoPlay) {
                        startPlayback();
                    }
                }
                break;
            case 1:
                // Play/pause request: 0 always pauses, 2 (sent by onClick on the player view)
                // toggles, and any other value starts playback.
                int state = (int) event.payload;
                if (state == 2) {//点击本身
                    // Reports the tap before the toggle, passing 2 while still playing and 1 while
                    // paused.
                    MvContributeUtil.handleUploadAction(isPlaying() ? 2 : 1);
                }
                if (state == 0 || (isPlaying() && state == 2)) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                break;
            case 50:
                // Resets the output resolution and rebuilds from the session's material list, then
                // clears any notice left over from the previous list.
                MvContributeUtil.initOutResolution();
                reloadDataSource(SyveNorSessionManager.getInstance().getMaterialList());
                mRedundantMaterialText.setVisibility(View.INVISIBLE);
                break;
            case 48:
                int progress = (int) event.payload;
                setVolume(progress);
                break;
            case 49:
                // Payload is a Pair of background audio path and volume; the casts fail if another
                // type is posted with this code.
                Pair pair = (Pair) event.payload;
                String path = (String) pair.first;
                Integer srcVolume = (Integer) pair.second;
                setBackgroundAudioVolume(path, srcVolume);
                break;
            case 3:
                int seekPosition = (int) event.payload;
                playerView.seekTo(seekPosition);
                break;
            case 80:
            case 81:
                // Same rebuild as code 50, but uses the list carried by the event instead of the
                // session's list.
                reloadDataSource((ArrayList<MaterialEditPlayerItem>) event.payload);
                break;
            case 99:
                int frameRate = (int) event.payload;
                playerView.getEditEffectWrapper().setTimeEffect(frameRate);
                break;
        }
    }

    public void onEventMainThread(ShortPayload event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 116458038430226L).isSupported) {
            return;
        }
        if (event == null) return;
        switch (event.code) {
            case 5:
                // A non-Boolean payload shows the processing notice; in both cases the cover is
                // made visible, and the null bitmap leaves its current image untouched.
                if (!(event.payload instanceof Boolean)) {
                    mRedundantMaterialText.setText("视频处理中，暂不支持预览");
                    mRedundantMaterialText.setVisibility(View.VISIBLE);
                }
                showCover(coverView, null);
                break;
        }
    }


    /**
     * Registers with the event bus before any view is bound, so events that arrive before
     * bindViews run against null views.
     */
    public VideoEditPlayDelegate(KGAlveTixActivity activity) {
        this.activity = activity;
        playerHandler = new PlaybackHandler(this);
        SvEnvInnerManager.getInstance().eventBusRegister(this);
        PlayControlHelper.updateMember(playControlMember);
    }


    /**
     * Single place where the playing flag changes: it posts ShortPayload code 0 with the flag,
     * then starts or ends the progress loop.
     */
    private void setPlaybackState(boolean playing) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(playing, this, 116526757907986L).isSupported) {
            return;
        }
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayload((short) 0, playing));
        if (playerHandler != null) {
            if (playing) {
                // 开始播放时启动进度更新
                playerHandler.sendEmptyMessage(PlaybackHandler.MSG_PROGRESS);
                // Sending MSG_PROGRESS right away gives listeners a position at once; the handler
                // keeps rescheduling it while the player plays.
                playerHandler.sendEmptyMessage(PlaybackHandler.MSG_START);
            } else {
                // Dropping the queued progress message ends the loop, because the loop only
                // reschedules itself from inside its own handling.
                playerHandler.removeMessages(PlaybackHandler.MSG_PROGRESS);
            }
        }
        // MSG_STATE is sent whether playback starts or stops.
        if (playerHandler != null) playerHandler.sendEmptyMessage(PlaybackHandler.MSG_STATE);
    }

    /**
     * 注销监听器
     */
    private void releaseListeners() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116427973658643L).isSupported) {
            return;
        }
        // Detaches all six callbacks so a stopped or destroyed player can no longer call into this
        // delegate.
        if (playerView != null) {
            playerView.setOnPreparedListener(null);
            playerView.setOnCompletionListener(null);
            playerView.setOnSeekCompleteListener(null);
            playerView.setOnErrorListener(null);
            playerView.setOnRenderStartListener(null);
            playerView.setOnInfoListener(null);
        }
        if (playerListener != null) {
            playerListener = null;
        }
    }

    /**
     * 构建视频资源列表
     */
    public static ArrayList<SourceInfo> buildSourceInfos(ArrayList<MaterialEditPlayerItem> materialItems, BackgroundMusicPlayEntity backMusicParams

    ) {
        // Turns materials into player sources without exceeding the song length or the upload
        // limit. backMusicParams and its kadian.audio must be non-null; applyDataSource checks
        // this first.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(materialItems, backMusicParams, null, 116402203854357L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<SourceInfo> arrayList = new ArrayList<>();
        float totalDurationS = 0;
        // Limit in seconds: the smaller of the song time and the upload limit in milliseconds,
        // divided by 1000; e.g. 30000 and 15000 give 15.
        float maxDurationS = (float) Math.min(backMusicParams.kadian.audio.time, MvContributeUtil.getUploadTimeLimitMs()) / (float) 1000;
        for (MaterialEditPlayerItem multiPlayerItem : materialItems) {
            // Null items are skipped and produce no source entry.
            if (multiPlayerItem == null) {
                continue;
            }
            SourceInfo sourceInfo = new SourceInfo();
            // Images get type 1 and videos type 0; times in milliseconds become seconds.
            int mediaType = multiPlayerItem.isImage() ? 1 : 0;
            sourceInfo.meidaType = mediaType;
            sourceInfo.mSourcePath = multiPlayerItem.getPath();
            sourceInfo.mStartTimeS = (float) multiPlayerItem.getClipStartTime() / (float) 1000;
            sourceInfo.mDurationS = (float) multiPlayerItem.getClipValidDuration() / (float) 1000;
            // An image with no valid duration is shown for 2 seconds.
            if (sourceInfo.meidaType != 0 && sourceInfo.mDurationS == 0f) {
                sourceInfo.mDurationS = 2;
            }
            sourceInfo.mTransitionType = 0;
            sourceInfo.mTransitionDurationS = 0;
            // The clip that would pass the limit is cut to exactly fill it and ends the list. E.g.
            // limit 15 s with clips of 10 s and 8 s: the second is cut to 5 s and the total
            // becomes 15.
            if (totalDurationS + sourceInfo.mDurationS > maxDurationS) {
                sourceInfo.mDurationS = maxDurationS - totalDurationS;
                totalDurationS += sourceInfo.mDurationS;
                DebugLog.print("setEditPlayerDataSource totalDurationS =" + totalDurationS);
                arrayList.add(sourceInfo);
                // End of the cut within the source clip, in ms; a clip starting at 1 s and cut to
                // 5 s ends at 6000.
                long curIntervalMs = (int) ((sourceInfo.mStartTimeS + sourceInfo.mDurationS) * 1000);
                //被截断素材剩余的时长，不超过配置的上限
                long restPlayTime = multiPlayerItem.getOriginDuration() - curIntervalMs;
                if (restPlayTime > 0) {
                    // Caps the leftover at the configured maximum; e.g. an original of 12000 ms
                    // cut at 6000 leaves 6000, which the default maximum reduces to 5000 before
                    // setOdd stores it.
                    if (restPlayTime > VideoEditPlayDelegate.getMaxDurationMs()) {
                        restPlayTime = VideoEditPlayDelegate.getMaxDurationMs();
                    }
                    SyveNorSessionManager.getInstance().setOdd(restPlayTime);
                }
                break;
            }
            totalDurationS += sourceInfo.mDurationS;
            DebugLog.print("setEditPlayerDataSource totalDurationS =" + totalDurationS);
            arrayList.add(sourceInfo);
        }
        // An empty result is only logged; the empty list is still returned and handed to the
        // player.
        if (arrayList.size() == 0) {
            DebugLog.debug("VideoEditPlayDelegate", "setEditPlayerDataSource: 编辑预览的素材不能为空");
        }
        return arrayList;
    }

    private static int getMaxDurationMs() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 116406498821654L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Upper bound in milliseconds for the leftover stored by buildSourceInfos, read from
        // config with 5000 as the fallback.
        return ConfigManager2.getInstance().getInt(KGConfigKeys.listenOtherparamCcContributeAddTime, 5000);
    }

    /**
     * 发送播放进度事件
     */
    private void postProgress() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116496693136403L).isSupported) {
            return;
        }
        // Posts ShortPayload code 1 with a Pair of position and duration; a negative position is
        // reported as 0.
        if (playerView != null) {
            int nowProgress = playerView.getCurrentPosition();
            if (nowProgress < 0) {
                nowProgress = 0;
            }
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayload(
                    (short) 1, new Pair<>(nowProgress, playerView.getDuration())));
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the player view is sent through the bus as ShortPayloadText code 1 with state
        // 2, so it takes the same toggle path as any other play/pause request.
        if (playerView.getId() == v.getId()) {
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, 2));
        }
    }


    /**
     * 重新加载视频资源列表
     */
    private void reloadDataSource(ArrayList<MaterialEditPlayerItem> materialItems) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(materialItems, this, 116423678691346L).isSupported) {
            return;
        }
        // With no player view nothing is reloaded, and the material list is left as it was.
        if (playerView == null) {
            DebugLog.warn("VideoEditPlayDelegate", "reloadDataSource: mEditPlayerView is null");
            return;
        } else {
            // Listeners are detached before stop and re-attached afterwards, so callbacks from
            // stopping the old sources do not reach this delegate, while the new sources still
            // report prepare and completion.
            releaseListeners();
            playerView.stop();
            attachPlayerListeners();
        }
        applyDataSource(materialItems);
    }

    /**
     * Sets background audio volume.
     */
    private void setBackgroundAudioVolume(String audioPath, int backgroundAudioVolume) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(audioPath, backgroundAudioVolume, this, 116415088756752L).isSupported) {
            return;
        }
        DebugLog.debug("VideoEditPlayDelegate", "setBackgroundAudioVolume: backgroundAudioVolume=" + backgroundAudioVolume);
        int volume = backgroundAudioVolume;
        // When background audio is switched off in the session, volume 0 is sent whatever value
        // was asked for; the value then passes through SyveNorUtil.convertVolume.
        if (!SyveNorSessionManager.getInstance().getBackgroundAudioVolumeEnable()) {
            volume = 0;
        }

        playerView.setBackgroundAudioVolume(audioPath, SyveNorUtil.convertVolume(volume));
    }

    /**
     * Sets video volume.
     */
    public void setVolume(int voiceTrackVolume) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(voiceTrackVolume, this, 116419383724049L).isSupported) {
            return;
        }
        DebugLog.debug("VideoEditPlayDelegate", "setVolume: voiceTrackVolume=" + voiceTrackVolume);
        int volume = voiceTrackVolume;
        // Same rule as for background audio: a disabled video track is set to volume 0 before
        // conversion.
        if (!SyveNorSessionManager.getInstance().getVideoVolumeEnable()) {
            volume = 0;
        }
        playerView.setVolume(SyveNorUtil.convertVolume(volume));
    }

    /**
     * Message loop for progress and time effects; MSG_PROGRESS is 0 and MSG_EFFECT is 2. The
     * delegate is held through a WeakReference, so queued messages do not keep it reachable.
     */
    public static class PlaybackHandler extends Handler {
        static int MSG_PROGRESS;
        static int MSG_START = 1;
        static int MSG_EFFECT = 1 << 1;
        static int MSG_STATE = 3;
        private WeakReference<VideoEditPlayDelegate> delegateRef;

        public PlaybackHandler(VideoEditPlayDelegate delegate) {
            this.delegateRef = new WeakReference<>(delegate);
        }


        @Override
        public void handleMessage(Message msg) {
            VideoEditPlayDelegate activity = delegateRef.get();
            super.handleMessage(msg);
            // Posts one progress update, drops any duplicate queued updates, and schedules the
            // next one in 20 ms only while the player is playing, so pausing ends the loop on its
            // own.
            if (MSG_PROGRESS == msg.what) {
                activity.postProgress();
                removeMessages(MSG_PROGRESS);
                if (activity.playerView != null && activity.playerView.isPlaying()) {
                    sendEmptyMessageDelayed(MSG_PROGRESS, 20);
                }
            } else if (MSG_EFFECT == msg.what) {
                //预览特技开始
                try {
                    DebugLog.debug("VideoEditPlayDelegate", "handleMessage: taskId->" + msg.arg1 + " flag->" + msg.arg2 + " .intent to setEffect to " + msg.obj + " now PlayPosition is :" + activity.getCurrentPosition());

                    // A time effect is applied only when the edit effect state is not 1, arg1
                    // equals arg2, and the preview is playing; any exception is printed rather
                    // than thrown.
                    if (SyveNorSessionManager.getInstance().getCurEditEffectState() != 1)
                        if (msg.arg1 == msg.arg2 && activity.isPlaying()) {
                            activity.playerView.getEditEffectWrapper().setTimeEffect((Integer) msg.obj);
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置封面图
     */
    public static void setCoverBitmap(ImageView imageView, Bitmap bitmap) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(imageView, bitmap, null, 116466628364820L).isSupported) {
            return;
        }
        // Null view, null bitmap or recycled bitmap leave the view unchanged.
        if (bitmap != null && !bitmap.isRecycled() && imageView != null) {
            // FIT_CENTER is used only for a landscape bitmap when the session cover file exists;
            // everything else is center-cropped.
            if (FileUtil.isFileExist(SyveNorSessionManager.getInstance().getVideoCoverPath()) && bitmap.getWidth() > bitmap.getHeight()) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageView.setImageBitmap(bitmap);
        }
    }


    /**
     * 加载视频，设置视频资源列表
     */
    private void applyDataSource(ArrayList<MaterialEditPlayerItem> materialItems) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(materialItems, this, 116397908887060L).isSupported) {
            return;
        }
        // The list is stored before the null check, so a null argument also clears materialList.
        this.materialList = materialItems;
        if (materialList == null) return;

        //校验歌曲可播放性
        BackgroundMusicPlayEntity backMusicParams = SyveNorSessionManager.getInstance().getBackgroundMusicPlayEntity();
        // Without song timing data the sources cannot be trimmed, so the activity is closed
        // instead of loading anything.
        if (backMusicParams == null || backMusicParams.kadian == null || backMusicParams.kadian.audio == null) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }

        ArrayList<SourceInfo> sourceInfoList = buildSourceInfos(materialList, backMusicParams);
        SyveNorSessionManager.getInstance().setSourceInfoList(sourceInfoList);
        // Hardware decoding is used unless SystemUtils asks for the soft decoder.
        playerView.setUseMediacodecForVideo(!SystemUtils.shouldUseSoftDecoder());
        playerView.setDataSource(sourceInfoList);

        ArrayList<MaterialEditPlayerItem> curSessionTempList = SyveNorSessionManager.getInstance().getMaterialList();
        int tempCount = curSessionTempList.size();

        // When clip mode is shown and the list differs in size from the session list, one picture
        // parameter node is built for the first item alone: effect mode 2, show mode 0, with the
        // session's gaussRgba.
        if (activity.isShowClip() && materialItems.size() != tempCount) {
            PictureParamNode pictureParamNode = SyveNorSessionManager.getInstance().getPictureParamNode();
            PictureParamNode temptNode = new PictureParamNode();
            temptNode.pictureEffectMode = 2;
            temptNode.pictureShowMode = 0;
            temptNode.pictureParamInternalNode = new PictureParamInternalNode();
            temptNode.pictureParamInternalNode.gaussRgba = pictureParamNode.pictureParamInternalNode.gaussRgba;
            MaterialEditPlayerItem first = CollectionUtils.safeGet(materialItems, 0);
            // Finds the first item in the session list by path and takes its diffYRatios entry at
            // that index; with several matches the last one wins, and with none the ratios stay
            // unset.
            for (int i = 0; i < tempCount; i++) {
                if (TextUtils.equals(curSessionTempList.get(i).getPath(), first.getPath())) {
                    temptNode.pictureParamInternalNode.diffYRatios = new float[]{pictureParamNode.pictureParamInternalNode.diffYRatios[i]};
                }
            }
            playerView.getEditEffectWrapper().setPictureParam(temptNode);
        } else {
            // In the normal case the session's picture parameters are used, or no-picture
            // parameters when the original ratio is selected.
            PictureParamNode pictureParamNode = MvContributeUtil.isOrgRatio() ? MvContributeUtil.getNoPictureParams(true) :
                    SyveNorSessionManager.getInstance().getPictureParamNode();
            playerView.getEditEffectWrapper().setPictureParam(pictureParamNode);
        }
    }

    /**
     * 注册监听器
     */
    private void attachPlayerListeners() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116432268625940L).isSupported) {
            return;
        }
        if (playerView != null) {

            // One new PlayerListener instance receives all six callbacks; releaseListeners drops
            // it again.
            playerListener = new PlayerListener();
            playerView.setOnPreparedListener(playerListener);
            playerView.setOnCompletionListener(playerListener);
            playerView.setOnSeekCompleteListener(playerListener);
            playerView.setOnErrorListener(playerListener);
            playerView.setOnRenderStartListener(playerListener);
            playerView.setOnInfoListener(playerListener);
        }
    }

    /**
     * Sets background audio params.
     */
    private void setupBackgroundAudio() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116410793788951L).isSupported) {
            return;
        }
        //准备好背景音乐
        BackgroundMusicPlayEntity backgroundMusicPlayEntity = SyveNorSessionManager.getInstance().getBackgroundMusicPlayEntity();
        // Runs from onPrepared, once the player is ready. It relies on kadian.audio being
        // non-null, which applyDataSource checks before loading.
        if (backgroundMusicPlayEntity != null) {
            String backgroundAudioPath = SyveNorSessionManager.getInstance().getBackgroundAudioPath();
            long playDuration = backgroundMusicPlayEntity.kadian.audio.getDuration();
            DebugLog.debug("VideoEditPlayDelegate", "setParams: start=" + backgroundMusicPlayEntity.kadian.audio.start + " end=" + playDuration + " audioPath=" + backgroundAudioPath);
            // The music is added from its start offset for the audio's duration; the stored
            // background and video volumes are applied afterwards so they act on the newly added
            // track.
            playerView.addBackgroundAudioPath(backgroundAudioPath, backgroundMusicPlayEntity.kadian.audio.start,
                    playDuration, true);
            setBackgroundAudioVolume(backgroundAudioPath,
                    SyveNorSessionManager.getInstance().getBackgroundAudioVolume());
            setVolume(SyveNorSessionManager.getInstance().getVideoVolume());
            // Posts progress code 1 with position 0 and the new duration, so listeners reset to
            // the start of the preview.
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayload((short) 1,
                    new Pair<>(0, playerView.getDuration())));
        }
    }


    public static void showCover(ImageView coverImageView, Bitmap coverBitmap) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(coverImageView, coverBitmap, null, 116462333397523L).isSupported) {
            return;
        }
        // Always makes the cover visible; the bitmap is only set when setCoverBitmap accepts it.
        if (coverImageView != null) {
            coverImageView.setVisibility(View.VISIBLE);
            setCoverBitmap(coverImageView, coverBitmap);
        }
    }

    public void stopPlayer() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116513873005591L).isSupported) {
            return;
        }
        if (playerView != null) {
            playerView.stop();
        }
    }


    @Override
    public int getVideoWidth() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116492398169106L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return materialIndex;
    }

    @Override
    public int getVideoHeight() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116488103201809L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 when no player view is bound.
        return playerView != null ? playerView.getCurrentState() : 0;

    }

    @Override
    public int getCurrentPosition() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116479513266711L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 when no player view is bound.
        return playerView != null ? playerView.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116483808234512L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 when no player view is bound.
        return playerView != null ? playerView.getDuration() : 0;
    }

    /**
     * Must run before any data is loaded or any event arrives, because it supplies playerView and
     * the notice text view used throughout.
     */
    public void bindViews(View rootView) {
        this.playerView = rootView.findViewById(ResIds.edit_player_view);
        this.mRedundantMaterialText = rootView.findViewById(ResIds.redundant_material_text);
        this.coverView = rootView.findViewById(ResIds.cover_view);
        this.defaultCoverIv = rootView.findViewById(ResIds.default_cover_view);
        this.titleText = rootView.findViewById(ResIds.title_text);
        // Swaps in a fixed default cover image when KGCCUploadStatistics reports isEvbeVik.
        if (KGCCUploadStatistics.getInstance().isEvbeVik())
            defaultCoverIv.setImageResource(DrawableRes2.long_audio_cover);

        materialList = SyveNorSessionManager.getInstance().getMaterialList();
        //预览
        playerView.setOnClickListener(this);
    }

    @Override
    public boolean isAlive() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116505283070997L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Counts as alive while the activity exists and is not finishing.
        return activity != null && !activity.isFinishing();
    }

    @Override
    public boolean isPlaying() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116475218299414L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return playerView != null && playerView.isPlaying();
    }

    @Override
    public void onEditStateChanged(int curEditEffectState) {
        if (SwordSwitches.switches2 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(curEditEffectState, this, 116518167973392L).isSupported;
        }
    }


    /**
     * 当前播放状态停止，特技暂停播放
     */
    public void pausePlayback() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116445153527831L).isSupported) {
            return;
        }
        // setPlaybackState(false) after the pause ends the progress loop and posts the stopped
        // state.
        if (playerView != null) {
            playerView.pause();
            setPlaybackState(false);
        }
    }


    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116509578038294L).isSupported) {
            return;
        }
        // Stops the player before detaching listeners, then drops queued progress messages so the
        // handler makes no further calls.
        if (playerView != null) {
            playerView.stop();
            releaseListeners();
        }
        if (playerHandler != null) {
            playerHandler.removeMessages(PlaybackHandler.MSG_PROGRESS);
        }
        SvEnvInnerManager.getInstance().eventBusUnregister(this);
        // Nulling the member makes the later checks in startPlayback skip registration after
        // destroy.
        if (playControlMember != null) {
            PlayControlHelper.unregisterMember(playControlMember);
            playControlMember = null;
        }
    }

    /**
     * Recorded in onPause and read in onResume to decide whether playback restarts.
     */
    boolean resumeOnReturn = false;

    @Override
    public void onPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116440858560534L).isSupported) {
            return;
        }
        // Playback restarts on return if it was playing or clip mode is shown. Clearing autoPlay
        // after pausing blocks starts from prepare or completion callbacks while in the
        // background.
        resumeOnReturn = (isPlaying() || activity.isShowClip());
        pausePlayback();
        autoPlay = false;
    }

    @Override
    public void onResume() {
        // autoPlay must be set before startPlayback, which returns at once while it is false.
        autoPlay = true;
        if (resumeOnReturn) {
            startPlayback();
        }

    }

    public void refreshMaterialIndex() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116500988103700L).isSupported) {
            return;
        }
        // Runs only once the player state is at least 2; it then reads the playing clip, posts
        // code 2 with its index, and shows or hides the over-length notice for that clip.
        if (playerView != null && playerView.getCurrentState() >= 2) {
            materialIndex = playerView.getCurrentVideoIndex();
            DebugLog.debug("VideoEditPlayDelegate", "refreshPlayMaterialIndex: mCurPlayMaterialIndex=" + materialIndex);
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayload((short) 2, materialIndex));
            boolean isRedundant = SyveNorSessionManager.getInstance().isRedundantMaterialByIndex(materialIndex);
            if (isRedundant) {
                mRedundantMaterialText.setText("超出歌曲时长 不可展示");
                mRedundantMaterialText.setVisibility(View.VISIBLE);            } else {
                mRedundantMaterialText.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Single handler for all six player callbacks, attached by attachPlayerListeners.
     */
    public class PlayerListener implements OnPreparedListener, OnCompletionListener, OnSeekCompleteListener,
            OnErrorListener, OnRenderStartListener, OnInfoListener {
        @Override
        public void onCompletion(EditPlayer player) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(player, this, 116586887451152L).isSupported) {
                return;
            }
            DebugLog.debug("VideoEditPlayDelegate", "onCompletion: ");

            int curEditEffectState = SyveNorSessionManager.getInstance().getCurEditEffectState();
            // In edit effect states 1 and 2 the end is posted as code 3 and the preview rewinds
            // without restarting; otherwise it rewinds and restarts when autoPlay allows.
            if (1 == curEditEffectState || 2 == curEditEffectState) {
                SvEnvInnerManager.getInstance().eventBusPost(new ShortPayload((short) 3));
                playerView.seekTo(0);
            } else {
                playerView.seekTo(0);
                if (autoPlay && !playerView.isPlaying()) {
                    startPlayback();
                }
            }

        }

        @Override
        public boolean onError(EditPlayer player, int what, int extra) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(player, what, extra, this, 116591182418449L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            DebugLog.debug("VideoEditPlayDelegate", "onError: var2=" + what + " var3=" + extra);
            // Marks playback stopped and returns false.
            setPlaybackState(false);
            return false;
        }

        @Override
        public boolean onInfo(EditPlayer player, int what, int extra) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(player, what, extra, this, 116574002548757L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            DebugLog.debug("VideoEditPlayDelegate", "onInfo: var2=" + what + " var3=" + extra);
            // Info codes 3 and 4 trigger a refresh of the playing clip index and its notice.
            if (what == 4 || what == 3) {
                refreshMaterialIndex();
            }
            return false;
        }

        @Override
        public void onPrepared(EditPlayer player) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(player, this, 116578297516054L).isSupported) {
                return;
            }
            DebugLog.debug("VideoEditPlayDelegate", "onPrepared: ");
            //播放器准备就绪才加载背景音乐
            setupBackgroundAudio();
            // Before the guide has been shown in edit mode, the preview stays idle.
            if (!CoverGuideAnimator.guideShown && activity.isEditMode) {
                return;
            }
            // When autoPlay is off, the cover selection is updated instead of starting.
            if (autoPlay)
                startPlayback();
            else if (activity != null) {
                activity.updateSelectCover(true);
            }
        }

        @Override
        public void onRenderStart(EditPlayer player) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(player, this, 116569707581460L).isSupported) {
                return;
            }
            DebugLog.debug("VideoEditPlayDelegate", "onRenderStart: ");
            // The cover stays up until the first frame renders, then it is hidden.
            if (coverView != null)
                coverView.setVisibility(View.GONE);
        }

        @Override
        public void onSeekComplete(EditPlayer player) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(player, this, 116582592483351L).isSupported) {
                return;
            }
            DebugLog.debug("VideoEditPlayDelegate", "onSeekComplete: ");
            if (coverView != null)
                coverView.setVisibility(View.GONE);
            // Posts code 4 and refreshes the clip index after each seek, whether it came from an
            // event or from onCompletion.
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayload((short) 4));
            refreshMaterialIndex();
        }

    }


    public void startPlayback() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116436563593237L).isSupported) {
            return;
        }
        if (playerView != null) {
            // Starts only when autoPlay is set and the upload bar allows playing; otherwise it
            // returns without posting any state.
            if (autoPlay) {
                if (activity.getVideoUploadBarDelegate().canPlay)
                    playerView.start();
                else return;
            } else return;

            // After start: update the clip index, register for play control, then post the playing
            // state and start the progress loop.
            refreshMaterialIndex();
            if (playControlMember != null) {
                PlayControlHelper.registerMember(playControlMember);
            }
            setPlaybackState(true);

        }

    }

    /**
     * Play control participant; askStop posts ShortPayloadText code 1 with state 0, which the
     * delegate's handler turns into a pause.
     */
    static class PlayControlMember extends PlayControlMemberAdapter implements IPlayControlMemberProvider {

        public PlayControlMember() {
            super(new PlayControlProtocol() {
                @Override
                public void askPauseVolume() {
                    if (SwordSwitches.switches2 != null) {
                        boolean isSupported = SwordProxy.proxy0Arg(this, 116900420068369L).isSupported;
                    }
                }

                @Override
                public void askResumeVolume() {
                    if (SwordSwitches.switches2 != null) {
                        boolean isSupported = SwordProxy.proxy0Arg(this, 116904715035666L).isSupported;
                    }
                }

                @Override
                public void askStop() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116896125101072L).isSupported) {
                        return;
                    }
                    SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, 0));
                }
            });
        }

        @Override
        public String myMark() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 116539642809877L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Uses the default toString, so each member has its own mark.
            return toString();
        }

        @Override
        public boolean pardon(String s) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 116543937777174L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Returns true for its own mark and defers to the adapter for any other.
            if (TextUtils.equals(s, myMark())) {
                return true;
            }
            return super.pardon(s);
        }
    }
}
