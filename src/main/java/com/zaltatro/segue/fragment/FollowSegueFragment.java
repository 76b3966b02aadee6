/*
 * Runs the page where a user sings the follow-up part of someone else's opus, reading that opus
 * from the fragment arguments and recording against it. onViewCreated checks the arguments, builds
 * the lyric presenter and then calls loadSegmentInfo, which parses the segment JSON, starts
 * downloads and sets whether accompaniment is used. When recording is to begin, onSegueHidden
 * calls ensureSongReady, which either shows the download dialog or runs the recording callback.
 * Download callbacks drive that dialog's progress bar. EventBus events and ensureSongReady both
 * write the presenter's songKey and subtitle, which every later readiness check reads.
 */
package com.zaltatro.segue.fragment;

import app.ktv.segue.SegueLyricDelegate2;
import app.ktv.segue.SegueLyricFragment;
import app.ktv.segue.SegueRecordDelegate;
import app.ktv.ui.SegueDownloadDialog;
import app.util8.StringUtils2;
import app.task3.PlayerEvent;
import app.download6.DownloadState;
import songevent.SongBanEvent;
import ktvevent.FinishEvent;
import app.apm3.ApmReporter;
import app.stats.EasyTraceReporter;
import app.context2.AppState;
import app.config8.AppPaths;
import app.filecache.StorageUtils;
import app.lorlarix.KtvDownloadManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SOpusStatus;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.segue.entity.SegmentEntity;

import de.greenrobot.event.EventBus;

@PageInfoAnnotation(id = 323687797)
public class FollowSegueFragment extends SegueBaseFragment implements View.OnClickListener {
    /**
     * Stays null when onViewCreated exits early on bad arguments, which is why handlers and
     * callbacks test it before use.
     */
    private SegueLyricFragment presenter;
    private OpusBaseInfo opusInfo;
    /**
     * Supplies the vocal opus hash and URL and the segment JSON; the download callback compares
     * its hash to tell vocal downloads from song downloads.
     */
    private SOpusStatus opusStatus;
    private TextView sendButton;
    private View loadingView;
    /**
     * Created lazily by ensureSongReady or the download callback, and shared by both, so whichever
     * runs first builds it.
     */
    private SegueDownloadDialog downloadDialog;
    /**
     * 0是IM 1是H5
     */
    private int pageSource;

    /**
     * Only type 2 hides the overlay and closes the page; every other type is ignored.
     */
    public void onEventMainThread(FinishEvent event) {
        if (event.type == 2) {
            loadingView.setVisibility(View.GONE);
            finish();
        }
    }

    /**
     * State is copied only while the page is alive and the event's songId matches the presenter's
     * song, so events for other songs leave songKey and subtitle unchanged.
     */
    public void onEventMainThread(SongBanEvent event) {
        SegueLyricDelegate2 lyricFragment = presenter;
        if (lyricFragment != null && event != null && lyricFragment.getSongInfo() != null && this.isAlive()) {
            if (presenter.getSongInfo().getSongId() == event.songId) {
                presenter.isPlaying = event.isPlaying;
                presenter.songKey = event.songKey;
                presenter.subtitle = event.subtitle;

                // The off-shelf toast and dialog dismissal apply only in accompaniment mode, where
                // the song file is required.
                if (event.isOffShelf && segueController.accEnabled) {
                    ToastUtil.postToast(AppState.getContext(), "该伴奏已下架");
                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                }
            }
        }
    }

    public void onEventMainThread(PlayerEvent event) {
        // Only event code 308 reaches onSkinChanged, and only while the page is alive.
        if (this.isAlive() && event.event == 308) {
            onSkinChanged(event);
        }
    }


    /**
     * findLocalFiles fills a two-slot array: slot 0 becomes songKey and slot 1 becomes subtitle,
     * and an empty slot sends control to one of the download branches below.
     */
    private void ensureSongReady() {
        String[] files = new String[2];
        recordHelper.findLocalFiles(files, presenter.getSongInfo().getBestHash(), opusStatus.getVocalOpusHash());
        presenter.songKey = files[0];
        presenter.subtitle = files[1];

        // Only accompaniment mode needs the song file, so without accompaniment an empty songKey
        // falls through to the subtitle check.
        if (TextUtils.isEmpty(presenter.songKey) && segueController.accEnabled) {
            if (downloadDialog == null) {
                downloadDialog = new SegueDownloadDialog(activity, this);
            }

            if (!downloadDialog.isShowing()) {
                downloadDialog.setCurrentProgress(0);
                downloadDialog.show();
            }

            // If presenter.downloadInfo already tracks this song's hash (compared ignoring case),
            // a retry dialog replaces a fresh status check.
            if (presenter.downloadInfo != null && StringUtils2.isSameIgnoreCase(presenter.getSongInfo().getBestHash(), presenter.downloadInfo.getDownloadingInfo().getHash())) {
                downloadDialog.showRetryDialog();
            } else {
                recordHelper.checkSongStatus(presenter.getSongInfo());
            }

        } else if (TextUtils.isEmpty(presenter.subtitle)) {
            if (downloadDialog == null) {
                downloadDialog = new SegueDownloadDialog(activity, this);
            }

            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }

            // Unlike the branch above, this one leaves the dialog's progress where it was before
            // starting the vocal download.
            KtvDownloadManager.getInstance(this.activity).downloadAccompanyWithPermission(opusStatus.getVocalOpusHash(), opusStatus.getVocalOpusUrl());
        } else {
            // When the presenter is inactive nothing happens here, although onSegueHidden has
            // already returned in that case.
            if (presenter.active) {
                // The lyric view is reset before recording starts, so recording begins from
                // baseOffset on a clean view.
                Runnable callback = new Runnable() {
                    @Override
                    public void run() {
                        prepareSegue();
                        segueController.startRecording(presenter.songKey, presenter.baseOffset);
                    }
                };
                // Accompaniment mode first rechecks the song's status; without accompaniment only
                // record permission gates the callback.
                if (segueController.accEnabled) {
                    presenter.checkSongStatus(presenter.getSongInfo(), callback);
                } else {
                    presenter.requestRecordPermission(callback);
                }
            }
        }
    }

    private void prepareSegue() {
        presenter.resetLyricView();
    }


    @Override
    public SegueLyricDelegate2 getSegueCallback() {
        return presenter;
    }

    /**
     * The take's record is copied to its name with the audio extension before anything else, even
     * when presenter is null. A non-zero copy result or missing song info returns null instead of
     * a bundle.
     */
    @Override
    public Bundle getSegueArguments() {
        Bundle bundle = new Bundle();
        String extension = StorageUtils.getAudioExtension();
        // The copy target is the record path with the audio extension appended, and that new name
        // is what the bundle passes on as recordFile.
        String recordFile = AppPaths.SEGUE_RECORD_PATH + extension;
        int deleteRet = FileUtil.copyFile(AppPaths.SEGUE_RECORD_PATH, recordFile);
        if (presenter == null || presenter.getSongInfo() == null || deleteRet != 0) {
            return null;
        }

        SongInfo songInfo = presenter.getSongInfo();

        bundle.putBoolean("hasUploaded", false);
        bundle.putString("recordFile", recordFile);
        bundle.putInt("id", songInfo.getId());
        bundle.putLong("opusid", 0);
        bundle.putInt("page_source", pageSource);
        bundle.putInt(KtvIntent.KEY_SONG_ID, songInfo.getSongId());
        bundle.putString("songHash", songInfo.getBestHash());
        bundle.putString("songName", songInfo.getSongName());
        bundle.putString("songNameWithTag", songInfo.getSongNameWithTag());
        bundle.putParcelable("songInfo", songInfo);
        bundle.putInt("audioeffect", 2);
        bundle.putInt("audio_voice_change", 0);
        bundle.putInt("audio_record_volume", 0);
        bundle.putInt("audio_play_volume", 0);
        bundle.putFloat("audio_play_record_volume_rate", 1.0f);
        bundle.putFloat("audio_play_play_volume_rate", 1.0f);
        bundle.putString("lyricId", presenter.title);
        bundle.putInt("adjust", presenter.timeOffset);
        bundle.putLong("recordStart", presenter.introStart);
        bundle.putLong("recordEnd", presenter.outroEnd);
        bundle.putInt(KtvIntent.KEY_RECORD_TYPE, 14);
        bundle.putDouble("chorus_voice_ratio", 1.0);
        bundle.putInt("versionCode", DeviceInfoUtils.getVersionCode(activity));
        bundle.putString("singer_name", songInfo.getSingerName());
        // The segment JSON and with_acc depend on accEnabled, so they reflect what loadSegmentInfo
        // set from the segment data.
        bundle.putString("SEGUE_SEGMENT", presenter.buildSegmentJson(segueController.accEnabled));
        // The first lyric line is the one at introStart, the same time passed as recordStart.
        bundle.putString("SEGUE_FIRST_ROW_LYRIC", presenter.getLyricLineAt(presenter.introStart));
        bundle.putString("hashKey", songInfo.getHashKey());
        // This assumes opusInfo and its player are non-null, which holds once onViewCreated has
        // passed its argument checks.
        bundle.putLong("opusParentId", opusInfo.getOpusId());
        bundle.putString(KtvIntent.KEY_PARENT_NICKNAME, opusInfo.getPlayer().getNickname());
        bundle.putBoolean("with_acc", segueController.accEnabled);
        bundle.putLong(KtvIntent.KEY_SOURCE_SONG_ID, songId);

        return bundle;
    }


    /**
     * Returns quietly when there is no status, the segment JSON is empty, or Gson yields null;
     * nothing catches malformed JSON, so a parse exception propagates to the caller.
     */
    public void loadSegmentInfo() {
        if (opusStatus == null || TextUtils.isEmpty(opusStatus.getLeadFollowSegmentInfo())) {
            return;
        }
        SegmentEntity entity = new Gson().fromJson(opusStatus.getLeadFollowSegmentInfo(), SegmentEntity.class);
        if (entity == null || presenter == null) {
            return;
        }

        // A parsed entity with no segments is treated as invalid: the user sees a toast and the
        // page closes.
        if (CollectionUtil.isEmpty(entity.getSegment())) {
            ToastUtil.showToast(activity, "分段信息错误");
            finish();
            return;
        }

        // Segments are set before opus info is bound, and both happen before any download starts.
        presenter.setSegment(entity.getSegment());

        presenter.bindOpusInfo(opusInfo, opusStatus);

        if (segueController != null) {
            // The download uses the entity's withAcc flag directly, because accEnabled is only
            // updated on the next line; refreshMode then applies the new mode.
            recordHelper.downloadSong(presenter.getSongInfo(), opusStatus.getVocalOpusHash(), opusStatus.getVocalOpusUrl(), entity.isWithAcc());

            segueController.accEnabled = entity.isWithAcc();
            segueController.refreshMode();

        }
    }


    public void setTitle(String title) {
        if (getTitleDelegate() != null) {
            getTitleDelegate().setTitleText(title);
        }
    }


    @Override
    public void onSegueReset() {
        // The overlay swallows every touch, so the page stays blocked until a type 2 FinishEvent
        // hides it.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSegueHidden() {
        // Playback is paused first, even when a guard below returns early.
        PlaybackServiceUtil.pausePlayback();
        if (presenter == null || !this.isAlive()) {
            return;
        }

        // In accompaniment mode no song info means there is nothing to prepare, so the method
        // returns without a message.
        if (segueController.accEnabled && presenter.getSongInfo() == null) {
            return;
        }

        // An inactive presenter shows its tip text instead of preparing the song.
        if (!presenter.active) {
            ToastUtil.showToast(activity, presenter.getTipText());
            return;
        }

        ensureSongReady();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ktv_common_title_back) {
            // A non-zero segueMode routes the back button through the controller's exit
            // confirmation; mode 0 closes the page at once.
            if (segueController != null && segueController.segueMode != 0) {
                segueController.confirmExit();
            } else {
                finish();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the fragment machinery attaches the view
        // itself.
        return inflater.inflate(R.layout.ktv_segue_follow_layout, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only pageSource 1 posts a FinishEvent here; in both cases playback is then paused.
        if (pageSource == 1) {
            EventBus.getDefault().post(FinishEvent.create(false));
        }
        PlaybackServiceUtil.pausePlayback();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        PlaybackServiceUtil.pausePlayback();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The common title delegate is only there when enabled; this page's KTV title bar has its own.
        if (getTitleDelegate() != null) {
            getTitleDelegate().setTitleVisible(false);
        }
        Bundle params = getArguments();
        // Missing arguments or opus data end the page after a delay and leave presenter null,
        // which every later guard relies on.
        if (params == null) {
            ToastUtil.showToast(activity, "参数错误");
            finishDelayed();
            return;
        }

        pageSource = params.getInt("page_source");
        opusInfo = params.getParcelable(KtvIntent.KEY_OPUS_INFO);
        opusStatus = params.getParcelable(KtvIntent.KEY_OPUS_STATUS);

        if (opusInfo == null || opusStatus == null) {
            ToastUtil.showToast(activity, "参数错误");
            finishDelayed();
            return;
        }

        if (getTitleDelegate() != null) {
            getTitleDelegate().setTitleText("接唱");
        }
        view.findViewById(R.id.ktv_common_title_back).setOnClickListener(this);
        loadingView = view.findViewById(R.id.loading);
        // Returning true consumes every touch, so views under the visible overlay get no input.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        sendButton = (TextView) view.findViewById(R.id.ktv_complete_tv);
        sendButton.setText("发送");

        // The presenter must exist and be registered as a delegate before loadSegmentInfo, which
        // returns early when it is null.
        presenter = new SegueLyricFragment(this);
        presenter.attachView(view);
        addDelegate(presenter);

        if (recordHelper != null) {
            recordHelper.setPreferSingleHash(false);
        }

        loadSegmentInfo();

        FunctionTraceTask utility = new WidgetTraceTask(Function2Part1.FOLLOW_SEGUE_ENTER);
        // pageSource 0 gets the private-chat label; every other value is reported as h5.
        utility.setSvar2(pageSource == 0 ? "私聊" : "h5");
        EasyTraceReporter.reportDefault(utility);
    }


    @Override
    protected void initSegueController(View view) {
        // The controller is attached to the view and initialised before it is registered as a
        // delegate.
        segueController = new SegueRecordDelegate(this, true);
        segueController.attachView(view);
        segueController.init();
        addDelegate(segueController);
    }

    @Override
    public void onDownloadStateChanged(KtvDownloadInfo downloadInfo) {
        // Updates are ignored until the presenter has song info, so downloads finishing before
        // loadSegmentInfo are dropped.
        if (downloadInfo == null || presenter == null || presenter.getSongInfo() == null) {
            return;
        }

        String bestHash = downloadInfo.getDownloadingInfo().getHash();
        boolean isVoice = false;
        // A hash matching the song (case-insensitive) is an accompaniment download, and one
        // matching the vocal opus sets isVoice; any other hash is ignored.
        if (!StringUtils2.isSameIgnoreCase(presenter.getSongInfo().getBestHash(), bestHash)) {
            if (opusStatus == null || !StringUtils2.isSameIgnoreCase(opusStatus.getVocalOpusHash(), bestHash)) {
                return;
            } else {
                isVoice = true;
            }
        }

        if (!this.isAlive()) {
            return;
        }

        DownloadState state = downloadInfo.getDownloadingInfo().getDownloadState2();
        switch (state) {
            case FILE_DOWNLOAD_STATE_DOWNLOADING:
                KGFileDownloadInfo fileDownloadInfo = downloadInfo.getFileInfo();
                if (fileDownloadInfo != null && fileDownloadInfo.getFileSize() > 0) {

                    long fileSize = fileDownloadInfo.getFileSize();
                    long downloadSize = fileDownloadInfo.getDownloadSize();
                    // The multiplication is done in long before dividing, so large byte counts do
                    // not overflow int. For example, 3,000,000 of 6,000,000 bytes gives 50.
                    int percent = (int) ((downloadSize * 100) / fileSize);

                    // With accompaniment the song takes the first 90% of the progress, the vocal the last 10%
                    if (segueController.accEnabled) {
                        if (isVoice) {
                            percent = (int) (90 + (downloadSize * 10 / fileSize));
                        } else {
                            if (TextUtils.isEmpty(presenter.subtitle)) {
                                percent = (int) (downloadSize * 90 / fileSize);
                            }
                        }
                    }

                    final int finalPercent = percent;

                    // Progress is applied through runOnUiThread and only while the dialog is
                    // showing, so updates for a hidden dialog are dropped.
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadDialog != null && downloadDialog.isShowing()) {
                                downloadDialog.setCurrentProgress(finalPercent);
                            }
                        }
                    });


                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("FILE_DOWNLOAD_STATE_DOWNLOADING", fileDownloadInfo.getDownloadUrl() + percent + "%");
                    }

                }
                break;
            case FILE_DOWNLOAD_STATE_FAILED:
                // A failed song download always shows a toast but is reported to APM only when
                // ensureReadyToDownload returns true; a failed vocal download shows a toast only
                // when there is no network.
                if (!isVoice) {
                    ToastUtil.showToast(this.activity, "下载失败");

                    if (recordHelper.ensureReadyToDownload(presenter.getSongInfo())) {
                        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.SEGUE_DOWNLOAD, "para1", "error:" + downloadInfo.getProgress() + " hash: " + downloadInfo.getDownloadingInfo().getHash());
                        ApmReporter.report(ApmDataEnum.SEGUE_DOWNLOAD, "03", 2, true);
                    }
                } else {
                    if (!NetworkUtils.isNetworkAvailable(this.activity)) {
                        ToastUtil.showToast(activity, activity.getString(R.string.ktv_no_network));
                    }
                }
                break;
            case FILE_DOWNLOAD_STATE_SUCCEEDED:
                // On success the dialog decides what comes next, receiving the vocal hash and URL,
                // or empty strings when opusStatus is null.
                if (downloadDialog == null) {
                    downloadDialog = new SegueDownloadDialog(this.activity, this);
                }
                downloadDialog.handleDownloadInfo(downloadInfo, opusStatus == null ? "" : opusStatus.getVocalOpusHash(), opusStatus == null ? "" : opusStatus.getVocalOpusUrl(), isVoice);
                break;

        }
    }

    @Override
    public boolean isErrorReportEnabled() {
        // Always enables error reporting for this page.
        return true;
    }
}
