/*
 * Custom view for a shared song card: when constructed it inflates its layout, shows a default
 * bitmap as the blurred background and album, starts an endless spin of the small album group,
 * registers for avatar-change broadcasts and requests a cover bitmap. Lyrics and the playback
 * position arrive separately, through setLyrics and the async climax lookup in
 * setupAudioClimaxAsync, in either order. Each path re-renders the two-line lyric text, but the
 * climax path only does so once lyrics have been set. currentPosition, hasLyrics, hasAlbum and
 * lyrics are the state these callbacks share.
 */
package com.zaltatro.android.share.cdmode.widget;

import app.artist.CollectionUtils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.climax.presenter.AudioClimaxPresenter;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.share.countersign.delegate.ShareCdModeDelegate;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.ktv.android.common.widget.SquareRoundedImageView;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.layout.constraintLayout.KGUIConstraintLayout;

import climax2.ClimaxKey;

import java.util.ArrayList;

import app.broadcast.BroadcastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareCdModeView extends FrameLayout {
    private KGUIConstraintLayout container;
    private RelativeLayout rlContainer;
    private SquareRoundedImageView roundAlbumView;
    private SquareRoundedImageView rectAlbumView;

    private RoundedImageView blurringView;
    private RoundedImageView blurringMaskView;
    private KGUIImageView bgImageView;

    private RelativeLayout smallAlbumGroup;
    private SquareRoundedImageView albumCoverView;
    private RelativeLayout albumGroup;
    private LinearLayout albumTextGroup;

    private RoundedImageView maskView;
    private KG11MessageLoadingView loadingView;

    private ObjectAnimator rotateAnimator;


    /**
     * -1 means no position is known yet, so refreshLyricsText starts from the first line; the
     * climax callback always replaces it with 0 or a timestamp.
     */
    private long currentPosition = -1;
    private boolean hasLyrics = false;
    /**
     * Set once a non-null cover bitmap is applied; while it is false, each avatar-changed
     * broadcast fetches the cover again.
     */
    private boolean hasAlbum = false;
    private LyricHolder lyrics = null;
    private TextView lyricTextView = null;


    private BroadcastReceiver avatarChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            // Refetch only while no real cover has been applied, so a loaded cover is not reloaded
            // on later avatar changes.
            if ("com.zaltatro.android.music.avatarchanged".equals(action) && !hasAlbum) {
                fetchAlbumCover();
            }

        }
    };

    public ShareCdModeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareCdModeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        // Registration happens in the constructor, so every instance listens through the local
        // broadcast utility from creation on.
        registerAvatarReceiver();
    }

    /**
     * Fills lines in place with each row's words joined without separators, e.g. {{"a","b"},{"c"}}
     * gives {"ab","c"}; arrays of different length leave lines untouched.
     */
    private void joinWords(@NonNull String[] lines, @NonNull String[][] words) {
        if (lines.length != words.length) {
            return;
        }
        for (int index = 0; index < words.length; index++) {
            StringBuilder wordBuilder = new StringBuilder();
            for (int wordIndex = 0; wordIndex < words[index].length; wordIndex++) {
                wordBuilder.append(words[index][wordIndex]);
            }
            lines[index] = wordBuilder.toString();
        }
    }

    private void initRotateAnimator() {
        if (rotateAnimator == null) {
            // Needs smallAlbumGroup already looked up, which is why initViews calls this after the
            // findViewById calls; the null check keeps one animator per view.
            rotateAnimator = ObjectAnimator.ofFloat(smallAlbumGroup, "rotation", 0, 360);
            // One full turn every 10 seconds at constant speed, repeating without end.
            rotateAnimator.setDuration(10 * 1000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
    }

    private void registerAvatarReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.music.avatarchanged");
        BroadcastUtils.registerLocalReceiver(avatarChangeReceiver, filter);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.comm_share_music_cd_mode_layout, this, true);

        container = findViewById(R.ViewIdResources.container);
        lyricTextView = findViewById(R.ViewIdResources.tv_lyric);
        rlContainer = findViewById(R.ViewIdResources.rl_container);
        roundAlbumView = findViewById(R.ViewIdResources.riv_round_album);
        rectAlbumView = findViewById(R.ViewIdResources.riv_rect_album);
        blurringView = findViewById(R.ViewIdResources.riv_blurring_view);
        blurringMaskView = findViewById(R.ViewIdResources.riv_blurring_view_mask);
        bgImageView = findViewById(R.ViewIdResources.iv_bg);

        smallAlbumGroup = findViewById(R.ViewIdResources.rl_small_round_album_group);
        albumCoverView = findViewById(R.ViewIdResources.riv_round_album_cover);
        albumGroup = findViewById(R.ViewIdResources.rl_album_group);
        albumTextGroup = findViewById(R.ViewIdResources.ll_album_text_group);

        loadingView = findViewById(R.ViewIdResources.share_cd_mode_common_loading);
        if (loadingView != null) {
            loadingView.setNoUseSkin(true, false);
        }

        maskView = findViewById(R.ViewIdResources.v_mask);

        // Start with the default music bitmap so both images show something before the cover load
        // finishes.
        setBlurringBg(PlayerCachePool.getDefaultMusicBitmap(getContext()));
        setAlbum(PlayerCachePool.getDefaultMusicBitmap(getContext()));

        initRotateAnimator();
        rotateAnimator.start();


        fetchAlbumCover();

    }

    private void fetchAlbumCover() {
        //获取用户头像
        ShareCdModeDelegate.loadCdCover(getContext(), "", new ShareCdModeDelegate.CallBack() {
            @Override
            public void onCoverLoaded(Bitmap bitmap) {
                setAlbum(bitmap);
                // The callback may deliver null; hasAlbum only becomes true for a real bitmap, so
                // a failed load leaves the avatar receiver able to retry.
                if (bitmap != null) {
                    hasAlbum = true;
                }
            }
        });
    }

    /**
     * Renders two consecutive lyric lines joined by a newline, starting at the row for
     * currentPosition; with no holder or fewer than two rows it falls back to resetLyricLayout.
     */
    private void refreshLyricsText() {
        if (lyrics == null) {
            resetLyricLayout();
            return;
        }
        String[][] words = lyrics.lyricData.getWords();
        String[] lines = new String[words.length];
        joinWords(lines, words);
        if (CollectionUtils.isNotEmpty(lines) && lines.length >= 2) {
            int line = 0;
            if (currentPosition > -1) {
                line = findLineIndex(currentPosition);
            }
            // findLineIndex returns -1 when no row qualifies, and that is mapped to the first
            // line.
            if (line < 0) {
                line = 0;
            }
            int nextLine = line + 1;
            if (line >= lines.length || nextLine >= lines.length) {
                line = 0;
                nextLine = 1;
            }
            String firstLine = lines[line];
            String secondLine = lines[nextLine];
            lyricTextView.setText(firstLine + "\n" + secondLine);
        } else {
            resetLyricLayout();
        }
    }

    /**
     * Hides the lyric text and centers the album text group in its parent with no top margin; the
     * rule change only happens when the group's params are RelativeLayout params.
     */
    private void resetLyricLayout() {
        if (albumTextGroup.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) albumTextGroup.getLayoutParams();
            lp.topMargin = 0;
            lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        lyricTextView.setVisibility(GONE);
    }

    private void refreshLyricsIfReady() {
        // Guards the climax callback so it does not render before setLyrics has supplied a holder.
        if (hasLyrics) {
            refreshLyricsText();
        }
    }

    private void setAlbum(@Nullable Bitmap albumCover) {
    }

    /**
     * Scans row start times from the second row and returns the row before the first one whose
     * start lies more than 4/5 of its gap after time. With starts {0, 1000, 3000} and time 500:
     * row 1 needs 1000 > 500 + 800, which is false; row 2 needs 3000 > 500 + 1600, which is true,
     * so 1 is returned. Returns -1 with no lyrics, fewer than two rows, no qualifying row, or any
     * exception.
     */
    public int findLineIndex(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long time) {
        try {
            if (lyrics == null || lyrics.lyricData == null) {
                return -1;
            }

            LyricData lyricData = lyrics.lyricData;
            int row = -1;
            for (int i = 1; i < lyricData.getRowBeginTime().length; i++) {
                // a row counts as current until 4/5 of the gap to the next row has passed
                if (lyricData.getRowBeginTime()[i] > time + ((lyricData.getRowBeginTime()[i] - lyricData.getRowBeginTime()[i - 1]) * 4 / 5)) {
                    row = i - 1;
                    break;
                }
            }
            return row;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void setAlbumIfAvatarNull(@Nullable Bitmap albumCover) {
        // Applies the given cover only when no avatar path is set and the bitmap is non-null, then
        // marks the album as present so avatar broadcasts stop refetching.
        if (TextUtils.isEmpty(LyrAvatarOperatorClient.getAvatarPath())
                && albumCover != null) {
            setAlbum(albumCover);
            hasAlbum = true;
        }
    }

    public void setBlurringBg(@Nullable Bitmap blurringBg) {
        blurringView.setImageBitmap(blurringBg);
    }


    public void setLyrics(@NonNull LyricHolder lyrics) {
        hasLyrics = true;
        this.lyrics = lyrics;
        refreshLyricsText();
    }

    /**
     * Applies the same radius to the container and both blur layers; views missing from the layout
     * are skipped.
     */
    public void setViewCorner(@FloatRange(from = -Float.MAX_VALUE, to = Float.MAX_VALUE) float corner) {
        if (container != null) {
            container.setCorner(corner);
        }

        if (blurringView != null) {
            blurringView.setCornerRadius(corner);
        }

        if (blurringMaskView != null) {
            blurringMaskView.setCornerRadius(corner);
        }
    }

    /**
     * Builds a one-key climax request from the song's mix id and hash, runs it on the io scheduler
     * and handles the result on the main thread, where touching views is allowed.
     */
    public void setupAudioClimaxAsync(ShareSong song) {
        AudioClimaxPresenter presenter = new AudioClimaxPresenter();

        KGMusic currentKGMusic = KGMusic.fromShareSong(song);
        ArrayList<ClimaxKey> climaxKeysList = new ArrayList<>(1);
        ClimaxKey key = new ClimaxKey(
                currentKGMusic.getMixId(),
                currentKGMusic.getHashValue()
        );
        climaxKeysList.add(key);
        presenter.loadClimax(key, climaxKeysList).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<long[]>() {
            @Override
            public void call(long[] timeStamps) {
                // Null or empty results become position 0, which still counts as known (above -1)
                // and goes through findLineIndex; otherwise the first timestamp is used.
                if (timeStamps == null) {
                    currentPosition = 0;
                } else if (timeStamps.length == 0) {
                    currentPosition = 0;
                }
                else {
                    currentPosition = timeStamps[0];
                }

                refreshLyricsIfReady();
            }
        });
    }
}
