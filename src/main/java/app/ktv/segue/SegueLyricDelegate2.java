/*
 * Drives the lyric panel of a segue singing screen. attachView looks up the tip, loading, lyric
 * and three-point countdown views and registers the lyric view with the shared LyricManager; the
 * show methods then switch which of them is visible. setSegment parses intro and outro time
 * bounds, which seekLyric uses to clamp where the lyric is moved and to decide when the countdown
 * shows. attachView must run before the show and seek methods, and onDestroy nulls the loading
 * view, which turns the show methods into no-ops. The class also checks a song's status before
 * asking for the record-audio permission, and builds segment JSON and lyric text for a time range.
 */
package app.ktv.segue;

import app.filecache.CommentListError;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.R;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.widget.KtvThreePointView;
import com.zaltatro.ktv.android.protocol.newsonds.GetSongStatusProtocol;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.segue.entity.SegmentEntity;
import com.zaltatro.segue.entity.SegueRecommendSong;
import com.zaltatro.segue.widget.KtvSegueLyricView;

import de.greenrobot.event.EventBus;

import java.util.List;

import app.recordplay.DownloadSongHelper;

import app.util8.SongInfoUtils;

import app.audio3.PlaybackServiceFacade;

import app.lyric.LyricLanguage;

import app.textdisplay.ItemPosition;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

import lyric.LyricTimeUtil;

import songevent.SongBanEvent;

/**
 * Most state lives in public fields that other code reads and sets; within this class the four
 * segment bounds change only in setSegment.
 */
public class SegueLyricDelegate2 extends KtvBaseDelegate {
    public int introStart;
    public int introEnd;
    public int outroStart;
    public int outroEnd;
    /**
     * The first four entries of the last list setSegment accepted, serialized by buildSegmentJson;
     * null until a list is accepted.
     */
    private List<Integer> segment;

    private Gson gson;
    public KtvDownloadInfo downloadInfo;
    protected KtvSegueLyricView lyricView;
    protected LyricManager lyricManager;
    protected SongInfo songInfo;
    private TextView tipView;
    private View loadingView;

    private KtvThreePointView threePointView;

    private View lyricLayout;
    public String segueId;
    public int pendingIndex;
    public String sourceName;
    /**
     * Added to the playback time in seekLyric and passed to every row lookup, so lyric rows are
     * matched against the shifted time.
     */
    public int timeOffset;
    /**
     * Gates seekLyric: true from showLyricLayout until the next showTip.
     */
    public boolean lyricReady = false;
    public boolean prepared = false;
    /** The lyric is loaded and shown (segment/record actions need it). */
    public boolean active;
    /** The lyric id of the loaded lyric. */
    public String title;
    /** The accompaniment's file key for recording (empty when none). */
    public String songKey;
    /** The segue song is playing (set from the song's ban/state events). */
    public boolean isPlaying;

    /** The last accompaniment download failed (SegueDownloadDialog offers a retry). */
    public boolean accompanyFailed;
    /**
     * The second file of a follow segue (the vocal opus file), beside songKey; set from
     * SongBanEvent, the local file lookup, or SegueDownloadDialog's last-time download.
     */
    public String subtitle;

    public String reportExtra;
    /**
     * baseOffset plus the lead-in gives the start time that seekLyric clamps to and counts down
     * toward.
     */
    public int baseOffset;
    /**
     * introStart capped at 500 by setSegment; seekLyric uses it as the lead-in while hasFixedDelay
     * is false.
     */
    public int offsetCap;
    /** The merge type passed to the segment-range merge (no writer seen; 0 by default). */
    public int mergeType;

    private boolean hasPlayableOriginal() {
        boolean has = false;
        // A missing song, or a song id at or above this bound, never counts as having an original,
        // whatever the playback state.
        if (this.songInfo == null || this.songInfo.getSongId() >= 1000000000) {
            return false;
        }
        // Otherwise, a playback state of 2 or more counts as playable even when the song itself
        // reports no original.
        if (PlaybackServiceFacade.getCurrentState() >= 2) {
            has = true;
        }
        if (this.songInfo.hasOriginal() || has) {
            return true;
        }
        return false;
    }

    protected void showLoading() {
        // The loadingView null check also covers the time before attachView and after onDestroy,
        // so no view is touched then.
        if (this.isAlive && this.loadingView != null) {
            this.tipView.setVisibility(4);
            this.lyricLayout.setVisibility(4);
            this.loadingView.setVisibility(0);
        }
    }

    public SegueLyricDelegate2(KtvBaseFragment fragment) {
        super(fragment);
        // The lyric manager is a shared singleton; initLyricView adds this delegate's view to it.
        this.lyricManager = LyricManager.getInstance();
    }

    protected void showLyricLayout() {
        if (this.isAlive && this.loadingView != null) {
            // The lyric is shown: seekLyric may move it from now on (showTip clears this).
            this.lyricReady = true;
            this.tipView.setVisibility(4);
            this.lyricLayout.setVisibility(0);
            this.loadingView.setVisibility(4);
        }
    }

    public SegueRecommendSong createRecommendSong(SongInfo songInfo2) {
        SegueRecommendSong song = new SegueRecommendSong();
        // A null song still yields a recommend entry, just with no song info set.
        if (songInfo2 == null) {
            return song;
        }
        song.setSongInfo(songInfo2);
        return song;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        this.tipView = (TextView) view.findViewById(R.id.ktv_segue_tip);
        this.loadingView = view.findViewById(R.id.ktv_segue_loading);
        this.lyricLayout = view.findViewById(R.id.ktv_lyric_layout);
        this.threePointView = (KtvThreePointView) view.findViewById(R.id.ktv_three_point_view);
        // The countdown dots get a fixed translucent background and the skin's headline text
        // color.
        this.threePointView.config(Color.parseColor("#66000000"), SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
        initLyricView(view);
    }

    public boolean isBestHashAvailable() {
        if (this.songInfo == null) {
            return false;
        }
        // Both conditions must hold: the song's best-hash privilege and a playable original.
        return this.songInfo.hasBestHashPrivilege() && hasPlayableOriginal();
    }

    public void requestRecordPermission(Runnable runnable) {
        PermissionHandler.requestPermission(this.mActivity, "android.permission.RECORD_AUDIO", "启动录音失败，请在系统的权限管理开启录音权限", runnable, runnable);
    }

    public void checkSongStatus(SongInfo songInfo2, Runnable runnable) {
        if (songInfo2 != null && runnable != null) {
            // With a null song or runnable nothing is requested and the runnable never runs.
            new GetSongStatusProtocol(this.mActivity).getSongStatus(songInfo2.getRealHashKey(), songInfo2.getSongId(), songInfo2.getBitRate(), new GetSongStatusProtocol.Callback() {
                @Override
                public void onSuccess(RespSongStatus respSongStatus) {
                    if (SegueLyricDelegate2.this.isAlive && respSongStatus != null) {
                        // Status 0 deletes the local song file and posts a ban event instead of
                        // running the runnable; any other status copies onto the song and
                        // continues to the permission request.
                        if (respSongStatus.getStatus() == 0) {
                            FileUtil.deleteFile(DownloadSongHelper.findLocalFile(songInfo2, true));
                            EventBus.getDefault().post(new SongBanEvent(true, false, songInfo2.getSongId(), "", ""));
                            return;
                        }
                        SongInfoUtils.copyStatusToSongInfo(respSongStatus, songInfo2);
                        SegueLyricDelegate2.this.requestRecordPermission(runnable);
                    }
                }

                @Override
                public void onFailure(int i, String str, CommentListError commentListError) {
                    // A failed status query still continues to the permission request, so the
                    // runnable can run without a status check.
                    SegueLyricDelegate2.this.requestRecordPermission(runnable);
                }
            });
        }
    }

    public LyricData getLyricData() {
        if (this.lyricManager != null) {
            return this.lyricManager.getLyricData();
        }
        return null;
    }

    public String getLyricTextBetween(int i, int i2) {
        LyricData d = this.lyricManager.getLyricData();
        StringBuilder sb = new StringBuilder();
        // Both times go through the same row lookup with timeOffset; for example, times falling in
        // rows 2 and 4 join rows 2, 3 and 4.
        int a = LyricTimeUtil.findRowIndex(d, i, null, null, this.timeOffset);
        int a2 = LyricTimeUtil.findRowIndex(d, i2, null, null, this.timeOffset);
        String[][] words = d.getWords();
        // Rows are joined with newlines and no trailing newline; if the end row is before the
        // start row, the result is empty.
        while (a <= a2) {
            for (String append : words[a]) {
                sb.append(append);
            }
            if (a != a2) {
                sb.append("\n");
            }
            a++;
        }
        return sb.toString();
    }

    public String buildSegmentJson(boolean z) {
        // The Gson instance is created on first use and reused afterwards.
        if (this.gson == null) {
            this.gson = new Gson();
        }
        SegmentEntity segmentEntity = new SegmentEntity();
        segmentEntity.setSegment(this.segment);
        segmentEntity.setWithAcc(z);
        try {
            return this.gson.toJson(segmentEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public SongInfo getSongInfo() {
        return this.songInfo;
    }

    public String getLyricLineAt(int i) {
        LyricData d = this.lyricManager.getLyricData();
        StringBuilder sb = new StringBuilder();
        // Only the one row containing the time is returned, with its words concatenated and no
        // separator.
        int a = LyricTimeUtil.findRowIndex(d, i, null, null, this.timeOffset);
        for (String append : d.getWords()[a]) {
            sb.append(append);
        }
        return sb.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling this makes showLoading, showLyricLayout and showTip do nothing after
        // destruction.
        this.loadingView = null;
    }

    public String getTipText() {
        // When there is no tip view or its text is empty, a fixed fallback message is returned.
        if (this.tipView == null || TextUtils.isEmpty(this.tipView.getText())) {
            return "歌词未加载";
        }
        return this.tipView.getText().toString();
    }

    protected void initLyricView(View view) {
        this.lyricView = (KtvSegueLyricView) view.findViewById(R.id.ktv_lyric_view);
        this.lyricView.setTextSize(SystemUtils.dipToPxWith(this.mActivity, 18.0f));
        this.lyricView.setCellMargin(SystemUtils.dipToPxWith(this.mActivity, 9.0f));
        this.lyricView.setStartOffsetMode(ItemPosition.FIRST);
        this.lyricView.setCellRowMargin(6.0f);
        this.lyricView.setPlayFrontColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
        this.lyricView.setPlayCellBig(false);
        this.lyricView.setLanguage(LyricLanguage.Origin);
        this.lyricView.setNotPlayColor(Color.parseColor("#FFFFFFFF"));
        this.lyricView.setFadeMode(true);
        this.lyricView.setCanSlide(true);
        this.lyricView.setMaxCellLine(3);
        this.lyricView.setDefaultMsg("");
        this.lyricView.setTopAndBottomScrollRange(0, 0);
        this.lyricView.setVerticalFadingEdgeEnabled(true);
        this.lyricView.setFadingEdgeLength(SystemUtils.dipToPx(20.0f));
        // The lyric view must be registered here before LyricManager seeks and refreshes can move
        // it.
        this.lyricManager.addLyricView(this.lyricView);
    }

    public boolean hasFixedDelay() {
        // Returning false makes seekLyric use offsetCap as its lead-in; returning true would fix
        // the lead-in at 500.
        return false;
    }

    public void setSegment(List<Integer> list) {
        // A list is accepted only with at least four entries and a nonzero fourth; otherwise all
        // bounds stay unchanged.
        if (list != null && list.size() >= 4 && list.get(3).intValue() != 0) {
            this.segment = list.subList(0, 4);
            this.introStart = list.get(0).intValue();
            int i = this.introStart;
            // Example: for [800, 700, -5, 30000], introStart is 800, offsetCap becomes 500,
            // introEnd becomes 801, outroStart becomes 0 and outroEnd stays 30000.
            if (i > 500) {
                i = 500;
            }
            this.offsetCap = i;
            this.introEnd = list.get(1).intValue();
            int i2 = this.introEnd;
            int i3 = this.introStart;
            // Each end is forced at least one past its start, so both ranges are non-empty.
            if (i2 <= i3) {
                this.introEnd = i3 + 1;
            }
            this.outroStart = list.get(2).intValue();
            int i4 = this.outroStart;
            // Only outroStart is raised to 0; a negative introStart is kept as given.
            if (i4 < 0) {
                this.outroStart = 0;
            }
            this.outroEnd = list.get(3).intValue();
            int i5 = this.outroEnd;
            int i6 = this.outroStart;
            if (i5 <= i6) {
                this.outroEnd = i6 + 1;
            }
        }
    }

    // Moves the lyric to the given playback time; the three-point countdown is shown only while state is 1.
    public void seekLyric(long j, int i) {
        if (!this.lyricReady) {
            return;
        }
        // The lead-in is 500 when hasFixedDelay is true, otherwise offsetCap from setSegment.
        int leadIn = hasFixedDelay() ? 500 : this.offsetCap;
        long playTime = j + ((long) this.timeOffset);
        long startTime = (long) (this.baseOffset + leadIn);
        // Example: with baseOffset 1000, lead-in 500 and timeOffset 0, j = 1000 gives startTime
        // 1500 and countdown 2500, so while i is 1 the dots show and the lyric is held at 1500.
        long countdown = 3000L + playTime - startTime;
        if (countdown >= 0 && i == 1) {
            this.threePointView.refresh(countdown);
        } else {
            this.threePointView.refresh(-1L);
        }
        // In state 1 the lyric is never moved before startTime; in any other state it is never
        // moved before introStart; a negative time always goes to 0.
        if (playTime < startTime && i == 1) {
            this.lyricManager.seekTo(startTime);
        } else if (playTime < 0) {
            this.lyricManager.seekTo(0L);
        } else if (i != 1) {
            if (playTime < ((long) this.introStart)) {
                this.lyricManager.seekTo((long) this.introStart);
            } else {
                this.lyricManager.seekTo(playTime);
            }
        } else {
            this.lyricManager.seekTo(playTime);
        }
        // Every call that passes the lyricReady gate ends with a refresh, so the view redraws at
        // the new position.
        this.lyricManager.refresh();
    }

    public void setLyricCanSlide(boolean z) {
        if (this.lyricView != null) {
            this.lyricView.setCanSlide(z);
        }
    }

    public void setLyricNeedRender(boolean z) {
        if (this.lyricView != null) {
            this.lyricView.setNeedRender(z);
        }
    }

    public void setSongInfo(SongInfo songInfo2) {
        this.songInfo = songInfo2;
    }

    public void setTipText(String str) {
        if (this.tipView != null) {
            this.tipView.setText(str);
        }
    }

    protected void showTip(String str) {
        if (this.isAlive && this.loadingView != null) {
            // Clearing the flag makes seekLyric return early while the tip is shown.
            this.lyricReady = false;
            this.tipView.setText(str);
            this.tipView.setVisibility(0);
            this.loadingView.setVisibility(4);
            this.lyricLayout.setVisibility(4);
        }
    }
}
