/*
 * Shows a playing-bar strip for an AI "magic" variant of the track from ThirdPlaybackServiceUtil.
 * It holds the song name, a one-line lyric, a buffering indicator and exit/apply buttons, and it
 * reports trace events on exposure and clicks. setSong stores the track and its magic key.
 * loadLyric resolves the lyric off the main thread, then either shows it with a 100 ms progress
 * timer or falls back to the "AI音乐试听" label. Becoming visible triggers loadLyric, and any other
 * visibility stops the timer and resets the lyric. updateSkin recolors everything for night,
 * dark-skin and elder modes.
 */
package com.zaltatro.android.app.playbar;

import app.stats.EasyTraceReporter;
import app.elder.ElderModeUtils;
import app.lyric.LyricLanguage;
import app.skin2.SkinColorUtil;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.android.app.additionalui.playingbar.KG12PlayingBarBackgroundV2;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBarSingleLineLyricView;
import com.zaltatro.android.app.eq.EqEffectTraceEvents;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicManager;
import com.zaltatro.android.app.player.view.KGMarqueeTextView3;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.LoadingImageView;
import com.zaltatro.framework.database.MediaProviderDao;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.framework.lyric.LyricPathHelper;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.thirdplayer.ThirdPlaybackServiceUtil;

import java.util.Timer;
import java.util.TimerTask;

import nightmode.NightModeUtils;

import resids.ColorRes;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

import lyric.state.LyricTextChecker;

import track.SongInfo2;
import track.TrackExtra;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlayingBarPrireTroView extends FrameLayout implements View.OnClickListener, ISkinViewUpdate {

    /**
     * Shared LyricManager instance, set in setupLyricView; lyricView is registered with it on
     * attach and removed on detach.
     */
    private LyricManager lyricManager;

    private KG12PlayingBarBackgroundV2 backgroundLayout;

    private KGMarqueeTextView3 songNameView;

    private TextView aiNameView;

    private Button applyButton;

    private ImageView exitButton;

    /**
     * Recreated on each startProgressTimer, because a cancelled java.util.Timer cannot schedule
     * again.
     */
    private Timer timer;

    private TimerTask timerTask;

    /**
     * Last known playback position in ms, used by the timer task; 0 or less means not yet known,
     * so the task polls the service instead of advancing it.
     */
    private int playPosition;

    private KGTalleRel currentSong;

    private LoadingImageView bufferingView;

    private PlayingBarSingleLineLyricView lyricView;

    /**
     * Copied from the current song's source name in setSong; it selects the AudioQuality from
     * MusicMagicManager and the name prefix.
     */
    private String magicKey;

    /**
     * Record found by lyric path in loadLyric; its getSize() is added to every position sent to
     * the lyric manager, and null means an offset of 0.
     */
    private TrackExtra offsetProvider;

    public PlayingBarPrireTroView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayingBarPrireTroView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Elder mode forces black song text; otherwise the skin's primary playing-bar text color
     * applies.
     */
    private int getSongTextColor() {

        if (ElderModeUtils.isElderModeEnabled()) {
            return Color.BLACK;
        } else {
            return SkinManager.getInstance().getColor(SkinColorKey.PLAYINGBAR_PRIMARY_TEXT);
        }
    }

    /**
     * A prefix is added only when magicKey is non-empty, its quality matches the song's
     * user-selected quality, and the key is in the switch. With "piano" and a matching quality,
     * "Song" becomes "钢琴版:Song"; an unlisted key returns the plain track name.
     */
    private String getDisplayTrackName(KGTalleRel music, String magicKey) {
        if (TextUtils.isEmpty(magicKey)) {
            return music.getTrackName();
        }

        AudioQuality audioQuality = MusicMagicManager.getQuality(magicKey);

        if (music.getUserSelQuality() != audioQuality) {
            return music.getTrackName();
        }

        String displayFlag = null;
        switch (magicKey) {
            case "surnay":
                displayFlag = "唢呐版";
                break;
            case "ancient":
                displayFlag = "尤克里里版";
                break;
            case "piano":
                displayFlag = "钢琴版";
                break;
            case "flute":
                displayFlag = "骨笛版";
                break;
            case "club_style":
                displayFlag = "DJ版";
                break;
            case "voice":
                displayFlag = "纯清唱版";
                break;
            case "accompaniment":
                displayFlag = "纯伴奏版";
                break;
        }

        if (TextUtils.isEmpty(displayFlag)) {
            return music.getTrackName();
        }

        return displayFlag + ":" + music.getTrackName();
    }

    /**
     * Left-aligned, 11sp, original-language lyric with played-part coloring; the default message
     * shows while no lyric data is set.
     */
    private void setupLyricView() {

        lyricView.setGravity(Gravity.LEFT);
        lyricView.setFadeMode(false);
        lyricView.setNeedRender(true);
        lyricView.setTextSize(SystemUtils.sp2px(getContext(), 11));
        lyricView.setShowPlayedColor(true);
        lyricView.setLanguage(LyricLanguage.Origin);
        lyricView.setDefaultMsg("AI音乐试听");

        lyricManager = LyricManager.getInstance();
        lyricManager.addLyricView(lyricView);
    }

    /**
     * Runs from the constructor: it inflates the layout into this view and looks up the child
     * views before updateSkin, so the colors reach them. refreshBackground does nothing while this
     * view isn't visible.
     */
    private void initView(Context context) {

        setClickable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.kg_playing_bar_priretro_view, this);

        backgroundLayout = view.findViewById(R.ViewIdResources.priretro_playing_bar_queue_tip_shadow_layout);
        backgroundLayout.updateSkin();

        exitButton = view.findViewById(R.ViewIdResources.priretro_btn_exit);
        exitButton.setOnClickListener(this);

        applyButton = view.findViewById(R.ViewIdResources.priretro_btn_apply);
        applyButton.setOnClickListener(this);

        songNameView = view.findViewById(R.ViewIdResources.priretro_playing_bar_song_name);
        aiNameView = view.findViewById(R.ViewIdResources.priretro_playing_bar_ai_name);
        bufferingView = view.findViewById(R.ViewIdResources.priretro_playing_bar_buffering);

        lyricView = view.findViewById(R.ViewIdResources.priretro_playing_bar_lyric);
        setupLyricView();

        updateSkin();

        refreshBackground();
    }

    /**
     * Returns to the label state: lyric position 0, timer stopped, lyric hidden and AI name shown.
     */
    private void resetLyricView() {
        setProgress(0);
        stopProgressTimer();
        lyricView.setDefaultMsg("AI音乐试听");
        lyricView.setVisibility(GONE);
        aiNameView.setVisibility(VISIBLE);
    }

    /**
     * The task runs every 100 ms on the Timer's own thread, so setProgress is called off the main
     * thread.
     */
    private void startProgressTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Until a position is known, the service is polled and the first positive value is
                // adopted. After that, 100 ms is added per tick without asking the service: with a
                // seed of 5000, ticks give 5100, 5200 and so on.
                if (playPosition <= 0) {
                    int position = ThirdPlaybackServiceUtil.getPosition();
                    setProgress(position);
                    if (position > 0) {
                        playPosition = position;
                    }
                } else {
                    playPosition = playPosition + 100;
                    setProgress(playPosition);
                }
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 100);
    }

    /**
     * Hands the data to the manager and swaps the AI name for the lyric line; in debug builds it
     * also logs the call stack.
     */
    private void setLyricData(LyricData lyricData) {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PlayingBarPrireTroView", "setLyricData: magicKey=" + magicKey + ", log=" + Log.getStackTraceString(new RuntimeException()));
        }
        lyricManager.setLyricData(lyricData);
        lyricView.setVisibility(VISIBLE);
        aiNameView.setVisibility(GONE);
    }

    /**
     * Adds the lyric record's offset: progress 5000 with offset 300 seeks to 5300. It does nothing
     * while lyricManager is unset.
     */
    private void setProgress(@IntRange(from = Integer.MIN_VALUE) long progress) {
        long offset = offsetProvider != null ? offsetProvider.getSize() : 0L;
        if (lyricManager != null) {
            lyricManager.seekTo(progress + offset);
            lyricManager.refresh();
        }
    }

    /**
     * Night mode or a dark skin gives white played text and unplayed white at factor 0.6, unless
     * elder mode keeps the skin colors. Light skins use the progress color for played text and
     * primary text for unplayed. The front and played colors always match.
     */
    private void updateLyricColors() {

        if (lyricView == null) {
            return;
        }

        int playedColor;
        int notPlayColor;

        if (NightModeUtils.isNightMode() || NightModeUtils.isDarkBackgroundSkin()) {
            if (ElderModeUtils.isElderModeEnabled()) {
                playedColor = SkinManager.getInstance().getColor(SkinColorKey.PLAYINGBAR_PROGRESS);
                notPlayColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
            } else {
                playedColor = Color.WHITE;
                notPlayColor = SkinColorUtil.replaceAlpha(Color.WHITE, 0.6f);
            }
        } else {
            notPlayColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
            playedColor = SkinManager.getInstance().getColor(SkinColorKey.PLAYINGBAR_PROGRESS);
        }

        lyricView.setPlayFrontColor(playedColor);
        lyricView.setNotPlayColor(notPlayColor);
        lyricView.setPlayedColor(playedColor);
    }

    public KGTalleRel getCurrentMusic() {
        return currentSong;
    }

    /**
     * The fields are kept after cancelling; the next startProgressTimer cancels them again, which
     * has no further effect.
     */
    public void stopProgressTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }

        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers the lyric view, pairing with the removal in onDetachedFromWindow.
        lyricManager.addLyricView(lyricView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIdResources.priretro_btn_exit) {
            if (currentSong != null) {
                String quality = null;
                AudioQuality audioQuality = MusicMagicManager.getQuality(magicKey);
                if (audioQuality != null) {
                    quality = String.valueOf(audioQuality.getType());
                }

                FunctionTraceTask task = new WidgetTraceTask(EqEffectTraceEvents.AIMusicBarCloseClick)
                        .setSvar1(String.valueOf(currentSong.getMixId())).setSvar2(quality != null ? quality : "");

                EasyTraceReporter.reportDefault(task);
            }
        } else if (id == R.ViewIdResources.priretro_btn_apply) {

            if (currentSong != null) {
                String quality = null;
                AudioQuality audioQuality = MusicMagicManager.getQuality(magicKey);
                if (audioQuality != null) {
                    quality = String.valueOf(audioQuality.getType());
                }

                FunctionTraceTask task = new WidgetTraceTask(EqEffectTraceEvents.AIMusicBarClick)
                        .setSvar1(String.valueOf(currentSong.getMixId())).setSvar2(quality != null ? quality : "");

                EasyTraceReporter.reportDefault(task);
            }

            if (currentSong != null) {
                if (currentSong.getMusic() != null) {
                    TopFragmentProvider.getCurrentDelegate();
                }
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Colors depend on night mode and skin state, so they are recomputed here.
        updateSkin();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters and stops the timer, so the task stops seeking after the view is gone.
        lyricManager.removeLyricView(lyricView);
        stopProgressTimer();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, @IntRange(from = Integer.MIN_VALUE) int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Fires for this view or an ancestor. INVISIBLE and GONE both stop and reset, while
        // VISIBLE reloads with an empty source, so the download-only empty-lyric check is skipped.
        if (visibility != VISIBLE) {
            stopProgressTimer();
            resetPlayback();
        } else if (visibility == VISIBLE) {
            loadLyric("");
        }
    }

    /**
     * Recolors the lyric, seeks to 0 and clears the manager's state.
     */
    public void resetPlayback() {
        updateLyricColors();
        setProgress(0);
        if (lyricManager != null) {
            lyricManager.reset();
        }
    }

    public void loadLyric(String source) {

        // The map step runs on the IO scheduler and copies the current song into a SongInfo2. A
        // lyric path, offset record and lyric holder are resolved only when LyricTextChecker
        // reports lyric text; otherwise, or with no current song, null is passed on.
        Observable.just(0).map(new Func1<Integer, LyricHolder>() {
            @Override
            public LyricHolder call(Integer trigger) {
                KGTalleRel music = ThirdPlaybackServiceUtil.getCurrentSong();
                if (music == null) {
                    return null;
                }
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair("PlayingBarPrireTroView", "update: from=" + source + ", song=" + music);
                }
                SongInfo2 songInfo = new SongInfo2();
                songInfo.setId(music.getAudioId());
                songInfo.setHash(music.getArtistName());
                songInfo.setFileName(music.getTrackName());
                songInfo.setRawName(music.getSongDisplayName());
                songInfo.setAlbumName(music.getHashValue2());
                songInfo.setAlbum(music.getFileTitle());
                songInfo.setFileSize(music.getFileDuration());
                songInfo.setOffline(false);
                songInfo.setMixId(music.getMixId());
                songInfo.setRemark(music.getExtraId());

                boolean hasLyric = LyricTextChecker.getInstance().hasLyricText(songInfo);
                if (hasLyric) {
                    String path = LyricPathHelper.getLyricPath(songInfo, true);
                    offsetProvider = MediaProviderDao.getByPath(path);
                    DebugLog.logDebugPair("PlayingBarPrireTroView", "getExistLyricFilePath: path=" + path);

                    LyricHolder lyricHolder = lyricManager.loadLyric(path);
                    return lyricHolder;
                } else {
                    DebugLog.logDebugPair("PlayingBarPrireTroView", "getExistLyricFilePath null");
                    return null;
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LyricHolder>() {
            @Override
            public void call(LyricHolder lyricHolder) {

                String lyricFilePath = lyricHolder != null ? lyricHolder.lyricPath : null;
                // Rendering is on when there is no lyric file or the file ends in .krc.
                boolean isNeedRender = TextUtils.isEmpty(lyricFilePath) || lyricFilePath
                        .endsWith(".krc");
                lyricView.setNeedRender(isNeedRender);
                int currentPosition = ThirdPlaybackServiceUtil.getPosition();
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair("PlayingBarPrireTroView", "update : " + "isNeedRender=" + lyricView
                            .isNeedRender() + ", lyricInfo=" + lyricHolder + ", currentPosition=" + currentPosition);
                }

                // With source "download", a missing or empty lyric resets the view before any
                // quality check.
                if (TextUtils.equals("download", source)) {
                    if (lyricHolder == null || lyricHolder.isEmpty) {
                        resetLyricView();
                        return;
                    }
                }

                // A key with no quality, or a lossless one, keeps the label. The lyric is shown
                // only for a non-lossless magic quality whose holder has lyric data.
                AudioQuality audioQuality = MusicMagicManager.getQuality(magicKey);
                if (audioQuality == null) {
                    resetLyricView();
                    return;
                }
                if (AudioQuality.isLossless(audioQuality.getType())) {
                    resetLyricView();
                    return;
                }

                if (lyricHolder != null) {

                    LyricData lyricData = lyricHolder.lyricData;

                    if (lyricData != null) {
                        setLyricData(lyricData);
                        // Seeks to the current position and seeds playPosition with it, so the
                        // timer advances from there.
                        setProgress(currentPosition);
                        playPosition = currentPosition;
                        startProgressTimer();
                        return;
                    }
                }

                resetLyricView();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On error the timer stops, but the views keep their state.
                DebugLog.logThrowable(throwable);
                stopProgressTimer();
            }
        });

    }

    public void refreshBackground() {
        if (backgroundLayout == null) {
            return;
        }
        // Skipped while hidden; becoming visible does not call this method.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        backgroundLayout.refreshAll();
    }

    public void setBufferLoading(boolean active) {
        bufferingView.setVisibility(active ? VISIBLE : GONE);
    }

    public void setSong(KGTalleRel kgTalleRel) {

        if (kgTalleRel == null) {
            return;
        }

        long mixId = kgTalleRel.getMixId();
        String sourceName = kgTalleRel.getSourceName();

        // Exposure is reported for a first song, a new mixId, or a set magicKey that differs from
        // the new source name. Keeping the mixId while switching "piano" to "flute" reports;
        // keeping both does not.
        if (currentSong == null || currentSong.getMixId() != mixId || (!TextUtils.isEmpty(magicKey) && !magicKey
                .equals(sourceName))) {

            String quality = null;

            AudioQuality audioQuality = MusicMagicManager.getQuality(sourceName);
            if (audioQuality != null) {
                quality = String.valueOf(audioQuality.getType());
            }

            FunctionTraceTask task = new WidgetTraceTask(EqEffectTraceEvents.AIMusicBarExposure)
                    .setSvar1(String.valueOf(mixId)).setSvar2(quality != null ? quality : "");

            EasyTraceReporter.reportDefault(task);
        }

        currentSong = kgTalleRel;

        magicKey = currentSong.getSourceName();

        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PlayingBarPrireTroView", "setSong: musicName=" + kgTalleRel
                    .getSongDisplayName() + ", quality=" + kgTalleRel.getUserSelQuality() + ", magicKey=" +
                    magicKey);
        }

        songNameView.setText(getDisplayTrackName(kgTalleRel, magicKey));

        // The apply button is hidden while playback buffers or prepares, or while
        // WelbeRexController is playing.
        if (PlaybackServiceUtil.isBuffering3() || WelbeRexController.getInstance().isPlaying() ||
                PlaybackServiceUtil.isPreparing2()) {
            applyButton.setVisibility(GONE);
        } else {
            applyButton.setVisibility(VISIBLE);
        }

        updateSkin();
    }

    @Override
    public void updateSkin() {

        int songTextColor = getSongTextColor();
        // The AI-name color is the song color passed through hybridAlphaColor with factor 0.7; the
        // null checks skip views that are not yet found.
        if (songNameView != null && aiNameView != null) {
            songNameView.setTextColor(songTextColor);
            int prireTroTextColor = SkinColorUtil.hybridAlphaColor(songTextColor, 0.7f);
            aiNameView.setTextColor(prireTroTextColor);
        }
        if (bufferingView != null) {
            ColorFilter colorFilter = SkinManager.createColorFilter(songTextColor);
            bufferingView.setColorFilter(colorFilter);
            bufferingView.setNormalColorFilter(colorFilter);
        }

        if (exitButton != null && applyButton != null) {

            int strokeColor;
            int textColor;

            // Night mode or a dark skin gives white text with a stroke color from resources. Light
            // skins derive the stroke from primary text with factor 0.06.
            if (NightModeUtils.isNightMode() || NightModeUtils.isDarkBackgroundSkin()) {
                textColor = Color.WHITE;
                strokeColor = getResources().getColor(ColorRes.playingBarButtonBackground);
            } else {
                textColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
                strokeColor = SkinColorUtil.hybridAlphaColor(textColor, 0.06f);
            }

            exitButton.setColorFilter(textColor);

            float stroke = SystemUtils.dip2px(0.5f);

            // Each button gets its own GradientDrawable: a 0.5dp stroke and fill in the stroke
            // color with an 11.5dp corner radius.
            GradientDrawable d = new GradientDrawable();
            d.setStroke((int) stroke, strokeColor);
            d.setColor(strokeColor);
            d.setCornerRadius(SystemUtils.dip2px(11.5f));
            exitButton.setBackground(d);

            GradientDrawable d1 = new GradientDrawable();
            d1.setStroke((int) (stroke), strokeColor);
            d1.setColor(strokeColor);
            d1.setCornerRadius(SystemUtils.dip2px(11.5f));
            applyButton.setBackground(d1);

            applyButton.setTextColor(textColor);
        }

        updateLyricColors();
    }
}
