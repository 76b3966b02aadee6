/*
 * Wraps an ISVPlayer (a KGSVPlayer over the SVPlayerView surface) in a full-screen preview with a
 * cover image, title bar, seek bar, play button, elapsed and total time labels and a thin progress
 * bar. Callers give a path, with an optional cover URL or a start and end window in milliseconds.
 * The player then reports numbered states to onStateChange, which mostly posts UI work to this
 * view. The seek bar and labels show positions relative to mStartOffset, while player calls take
 * absolute positions. While attached, the view sits in MaterialPlayerView.mControlMember, and
 * detaching stops and releases the player.
 */
package com.zaltatro.shortvideo.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.playcontrol.PlayControlProtocol;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.fanxing.util.StringCodecUtils;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.shortvideo.widget.SVResizeImageView;
import com.zaltatro.shortvideo.widget.ViewResizeHelper;
import com.zaltatro.svplayer.api.SVPlayerView;

import app.sv.util.TimeFormatter;

import app.context2.AppState;

public class SimplePlayerView extends FrameLayout implements ISVPlayer.OnDemoPlayStateListener, PlayControlProtocol {
    private static final String TAG = "SimplePlayerView";
    private View bottomBar;
    private View bottomMask;
    private View flSeekBar;
    private View.OnClickListener listener;
    private View loadingView;
    private ISVPlayer<String, SVPlayerView> player;
    private SVPlayerView sfv;
    private ImageView mPlayBtn;
    private ProgressBar mPb;
    private String mPath;
    /**
     * Absolute position in milliseconds where the playable window starts; seek bar progress is
     * measured from here.
     */
    private int mStartOffset;
    /**
     * Absolute end of the window in milliseconds; any value of 0 or less, such as the default -1,
     * means no end check in updateProgressRunnable.
     */
    private int mEndOffset = -1;
    private SeekBar sb;
    private View titleView;
    private TextView titleTextView;
    private View topMask;
    /**
     * Handed to sfv.setVolume each time the player reports the prepared state, so setVolume only
     * takes effect on the next prepare.
     */
    private int volume = 5;
    private boolean isSupportEdit = true;
    /**
     * Set when a seek-bar drag begins, which makes render-progress states skip their update; it is
     * cleared only by setDataSource and state 8.
     */
    private boolean isStartTrackingTouch = false;
    /**
     * Whether the overlay controls are showing; tapping the video surface flips it.
     */
    private boolean isCtl = true;
    private SVResizeImageView mCover;
    private long mDurationMs;
    private TextView mTvDuration;
    private TextView mTvCurDuration;
    /**
     * Kept only by the one- and two-argument setDataSource, so checkReload reloads without the
     * start and end window.
     */
    private String path;

    public SimplePlayerView(Context context) {
        this(context, null);
    }

    public SimplePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Starts the cover load before loading the video, then plays the whole file from 0 with no end
     * limit.
     */
    public void setDataSource(String path, String cover) {
        this.path = path;
        loadCover(cover);
        setDataSource(path, 0, -1);
    }

    public void setDataSource(String path) {
        this.path = path;
        setDataSource(path, 0, -1);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.sv_simple_player_layout, this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = findViewById(R.id.common_title_bar);
        titleTextView = findViewById(R.id.mv_filename);
        SystemUtils.setTitleBarLayoutParams(titleView, getContext(), titleView.getParent());
        findViewById(R.id.common_title_bar_btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
            }
        });
        sfv = findViewById(R.id.sv_upload_media_preview);
        loadingView = findViewById(R.id.sv_small_loading);
        topMask = findViewById(R.id.v_bg_top);
        bottomMask = findViewById(R.id.v_bg_bottom);
        sb = (SeekBar) findViewById(R.id.sv_upload_seek_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        // Temporary range until setDuration replaces the maximum with the real duration in
        // milliseconds.
        sb.setMax(100000);
        flSeekBar = findViewById(R.id.sv_upload_fl_seek_bar);
        mPlayBtn = (ImageView) findViewById(R.id.sv_upload_iv_play_button);
        mPb = (ProgressBar) findViewById(R.id.kg_flow_moment_video_progress_bottom);
        mTvDuration = findViewById(R.id.sv_upload_tv_duration);
        mTvCurDuration = findViewById(R.id.sv_upload_tv_cur_duration);
        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tgPlay();
            }
        });
        sfv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isCtl = !isCtl;
                showCtl(isCtl);
            }
        });
        player = new KGSVPlayer(sfv);
        // Touches near the seek bar are forwarded to it, clamped to its bounds
        flSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isSupportEdit)
                    return false;
                Rect outRect = new Rect();
                sb.getHitRect(outRect);
                // Only touches within 500 px above or below the bar's hit rect are taken; anything
                // further passes through.
                if (!(event.getY() >= (outRect.top - 500) && event.getY() <= (outRect.bottom + 500))) {
                    return false;
                }
                outRect.top -= 500;
                outRect.bottom += 500;
                float y = outRect.top + outRect.height() / 2.0F;
                float x;
                if (event.getX() < outRect.left) {
                    x = outRect.left;
                } else if (event.getX() > outRect.right) {
                    x = outRect.right;
                } else {
                    x = event.getX();
                }
                // Example: with a hit rect from left 40 to right 1040, a touch at x 1100 clamps to
                // 1040 and becomes 1000 in bar-local coordinates; y is fixed at the centre of the
                // widened rect.
                x = x - outRect.left;
                MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                        event.getAction(), x, y, event.getMetaState());
                return sb.onTouchEvent(me);
            }
        });
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DebugLog.logDebugPair(TAG, "SeekBarChange onProgressChanged " + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isStartTrackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player == null) return;
                // Progress is relative to mStartOffset, so it is added back to get the absolute
                // seek target.
                int ms = seekBar.getProgress();
                // Clearing completion lets render updates move the bar again after a drag that
                // follows the end of playback.
                isCompletion = false;
                seekTo(mStartOffset + ms);
                DebugLog.logDebugPair(TAG, "SeekBarChange onStopTrackingTouch " + ms);
            }
        });
    }

    /**
     * Offsets are absolute milliseconds. Marking the player not alive makes the coming prepared
     * state seek to startOffset even when it is 0.
     */
    public void setDataSource(String path, int startOffset, int endOffset) {
        mPath = path;
        mStartOffset = startOffset;
        mEndOffset = endOffset;
        isStartTrackingTouch = false;
        player.setIsEnable(true);
        player.setOnDemoPlayStateListener(this);
        player.setIsAlive(false);
        loadDataSource();
    }

    /**
     * Does nothing until a path has been set; otherwise it hands the path to the player and starts
     * the load, which later reports preparing and prepared states.
     */
    private synchronized void loadDataSource() {
        if (mPath == null) {
            return;
        }
        player.setData(mPath);
        player.loadDataSource();
    }

    private void release() {
        stop();
        if (player != null)
            player.release();

    }

    /**
     * Stops the player, which resets the bar to the start, then loads the same path again.
     */
    private void replay() {
        if (player != null) {
            stop();
            loadDataSource();
        }
    }

    /**
     * Takes an absolute position and moves the bar to the matching relative one. If the player
     * throws IllegalStateException, the bar and labels are left unchanged.
     */
    private void seekTo(int ms) {
        if (player != null) {
            try {
                player.seekTo(ms);
                sb.setProgress(ms - mStartOffset);
                updateDurationText(ms);
                DebugLog.logDebugPair(TAG, " seekTo " + ms);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void setProgress(int ms) {
        // Example: with mStartOffset 2000 and ms 5300, the bar is set to 3300.
        int d = ms - mStartOffset;
        DebugLog.logDebugPair(TAG, " Progress =" + ms + "  d =" + d);
        updateDurationText(ms);
        sb.setProgress(d);
    }

    private void showCtl(boolean show) {
        if (show) {
            PlayerUtils.showViews(bottomBar, titleView, topMask, bottomMask);
            // The play button stays hidden while the loading indicator is visible;
            // showLoading(false) brings it back.
            if (!loadingView.isShown())
                PlayerUtils.showViews(mPlayBtn);
            // The thin bottom progress bar is shown only while the full controls are hidden.
            PlayerUtils.setViewsInvisible(mPb);
        } else {
            PlayerUtils.setViewsInvisible(mPlayBtn, bottomBar, titleView, topMask, bottomMask);
            PlayerUtils.showViews(mPb);
        }
    }

    private void showLoading(boolean b) {
        loadingView.setVisibility(b ? VISIBLE : INVISIBLE);
        if (!b && isCtl) {
            PlayerUtils.showViews(mPlayBtn);
        }
    }

    private void tgPlay() {
        // When editing is off, a toast is shown and playback state is not changed.
        if (!isSupportEdit()) {
            ToastUtil.showToast(getContext(), "暂时不支持该媒体类型");
            return;
        }
        if (!isPlaying()) {
            play();
        } else {
            pause();
        }
    }

    private void updateDurationText(int ms) {
        ms -= mStartOffset;
        // Example: mStartOffset 2000 and ms 5300 give 3300 relative and second 3. The text is only
        // posted when that whole second changes and the label has been laid out (non-zero width).
        int tempSecond = ms / 1000;
        if (mTvCurDuration != null && curTime != tempSecond && mTvCurDuration.getWidth() != 0) {
            curTime = tempSecond;
            final int n = ms;
            mTvCurDuration.post(new Runnable() {
                @Override
                public void run() {
                    if (mTvCurDuration != null) {
                        // The 200 ms added here matches the 200 added to the total in setDuration.
                        int displayMs = n + 200;
                        mTvCurDuration.setText(TimeFormatter.formatTime(displayMs, false));
                        mPb.setProgress(n);
                        setDuration(player.getPlayerDuration());
                    }
                }
            });
        }
    }

    @Override
    public void askPauseVolume() {

    }

    @Override
    public void askResumeVolume() {

    }

    @Override
    public void askStop() {
        // The pause is posted to the main thread rather than run inline.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                pause();
            }
        });
    }

    /**
     * Reloads only when the KGSVPlayer marks itself as needing it, and restarts from 0 with no end
     * limit using the stored path.
     */
    public void checkReload() {
        if (player == null)
            return;
        if (((KGSVPlayer) player).isNeedReload)
            setDataSource(path);
    }

    public SVPlayerView getPlayerView() {
        return sfv;
    }

    /**
     * Any exception from the player is treated as not playing.
     */
    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isSupportEdit() {
        return isSupportEdit;
    }

    /**
     * Last whole relative second written to the elapsed label. Because it starts at 0, the first
     * label update happens when playback reaches second 1.
     */
    int curTime = 0;

    public void loadCover(String path) {
        mCover = (SVResizeImageView) findViewById(R.id.sv_upload_album_video_preview_cover);
        final int[] deviceWidthAndHeight = SystemUtils.getScreenSize(AppState.getContext());
        final int screenW = deviceWidthAndHeight[0];
        final int screenH = deviceWidthAndHeight[1];
        // The tag path plus screen width marks a cover already requested for this screen size, so
        // repeating a call with the same path does not reload it.
        if (!ViewUtils.hasTag(mCover, path + screenW)) {
            mCover.setVisibility(View.VISIBLE);
            mCover.resize(1, screenW, screenH, screenW, screenH);
            mCover.setTag(path + screenW);
            Glide.with(getContext())
                    .load(StringCodecUtils.completeUrl(path))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Drops the bitmap if the tag has since changed, for example after
                            // resetCover or a load for another path.
                            if (!ViewUtils.hasTag(mCover, path + screenW)) {
                                return;
                            }
                            mCover.resize(1, screenW, screenH,
                                    resource.getWidth(), resource.getHeight());
                            mCover.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // Clearing the tag lets a later loadCover with the same path try
                            // again.
                            resetCover();
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                            resetCover();
                        }
                    });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Joins the shared control group that play registers with PlayControlHelper.
        MaterialPlayerView.mControlMember.add(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MaterialPlayerView.mControlMember.remove(this);
        // Pending progress updates are removed before release so none run after the player is
        // released.
        removeCallbacks(updateProgressRunnable);
        release();
    }

    @Override
    public boolean onStateChange(int state) {
        DebugLog.logDebug("onStateChange  --> " + state);
        switch (state) {
            // playback completed
            case 7:
                // Stops render-progress states from moving the bar until start or a seek-bar drag
                // clears this flag.
                isCompletion = true;
                removeCallbacks(updateProgressRunnable);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            // First fills the bar to the full duration, then 50 ms later reads the
                            // real position and rewinds to the window start in paused state.
                            setProgress((int) mDurationMs);
                        }
                    }
                });
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            removeCallbacks(updateProgressRunnable);
                            DebugLog.logDebug("STATE_COMPLETION " + this + "    ms=" + player.getCurPlayPosition());
                            setProgress((int) player.getCurPlayPosition());
                            resetToFirst();
                        }
                    }
                }, 50);
                break;
            case 8:
                isStartTrackingTouch = false;
                break;
            // playback error
            case 4:
                // Shows a playback-failed toast, then stops on the view's thread, which resets the
                // bar to the start.
                ToastUtil.showToast(AppState.getContext(), "播放失败");
                post(new Runnable() {
                    @Override
                    public void run() {
                        stop();
                    }
                });
                break;
            // first frame rendered
            case 5:
                post(updateProgressRunnable);
                if (mCover != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The cover is hidden only once a frame has been rendered, so it
                            // covers the surface until then.
                            mCover.setVisibility(View.GONE);
                        }
                    });
                }
                break;
            // preparing
            case 1:
                post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(true);
                    }
                });

                break;
            // prepared
            case 3:
                if (sfv != null) {
                    this.sfv.setVolume(volume);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        setDuration(player.getPlayerDuration());
                        showLoading(false);
                    }
                });

                // A player not yet started (setDataSource or stop marked it not alive) always
                // seeks to mStartOffset; a started one seeks only if the window does not begin at
                // 0.
                if (!player.isAlive()) {
                    this.seekTo(this.mStartOffset);
                } else if (this.mStartOffset != 0) {
                    this.seekTo(this.mStartOffset);
                }
                break;
            // render progress update
            case 9:
                if (isStartTrackingTouch) {
                    break;
                }
                // Updates are skipped while dragging, while paused and after completion.
                if (!isPlaying() || isCompletion) {
                    break;
                }
                post(updateProgressRunnable);
                break;
        }
        // Returns false for every state.
        return false;
    }

    Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Positions before the window start are clamped to it, so the relative bar never goes
            // below 0.
            int ms = player != null ? (int) player.getCurPlayPosition() : 0;
            if (ms < mStartOffset) {
                ms = mStartOffset;
            }
            DebugLog.logDebug("STATE_RENDER_UPDATE " + this + "    ms=" + ms);

            // Example: with an end of 5000, a position of 5020 pauses and rewinds to mStartOffset
            // instead of updating the bar.
            if (mEndOffset > 0 && ms >= mEndOffset) {
                resetToFirst();
            } else {
                setProgress(ms);
            }
        }
    };

    public void pause() {
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The icon switches to play even if the player threw during pause.
        updatePlayState(false);
    }

    public void play() {
        PlayControlHelper.registerMember(MaterialPlayerView.mControlMember);
        start();
    }

    public void resetCover() {
        if (mCover != null)
            mCover.setTag(null);
    }

    /**
     * Pauses, seeks to the window start, sets the bar and labels to match, and shows the play
     * icon.
     */
    public void resetToFirst() {
        DebugLog.logDebugPair(TAG, " resetToFirst ");
        player.pause();
        seekTo(mStartOffset);
        setProgress(mStartOffset);
        updatePlayState(false);
    }

    public void setBackClickListener(OnClickListener listener) {
        this.listener = listener;

    }

    boolean isCompletion = false;

    /**
     * The seek bar maximum is the raw duration, while the thin bar and total label use duration
     * plus 200. Example: 15000 gives a bar max of 15000 and a label and progress max of 15200. The
     * label is rewritten only when that value changes.
     */
    public void setDuration(long duration) {
        if (mTvDuration != null) {
            mDurationMs = duration;
            sb.setMax((int) mDurationMs);
            duration += 200;
            if (mPb.getMax() != duration) {
                mPb.setMax((int) duration);
                mTvDuration.setText(TimeFormatter.formatTime(duration, false));
            }
        }
    }

    public void setFixSize(double orientationHint, int videoWidth, int videoHeight) {
        int[] wAndH = SystemUtils.getScreenSize(AppState.getContext());
        boolean flag = false;
        // A rotation of 90 or 270 degrees swaps width and height. Example: a 1920x1080 stream with
        // hint 90 is sized as 1080x1920 against the screen.
        if (orientationHint != 90.0D && orientationHint != 270.0D) {
            flag = false;
        } else {
            flag = true;
        }
        int w = flag ? videoHeight : videoWidth;
        int h = flag ? videoWidth : videoHeight;
        ViewResizeHelper resizeHelper = new ViewResizeHelper();
        resizeHelper.resize((View) sfv, 1, wAndH[0], wAndH[1], w, h);
    }

    public void setSupportEdit(boolean supportEdit) {
        // Besides dimming to 30% alpha and disabling these views, turning this off makes the
        // seek-bar touch forwarding ignore touches and makes the play button show a toast.
        isSupportEdit = supportEdit;
        sb.setAlpha(supportEdit ? 1.0F : 0.3F);
        sb.setEnabled(supportEdit);
        mPlayBtn.setAlpha(supportEdit ? 1.0F : 0.3F);
        mPlayBtn.setEnabled(supportEdit);

        mTvDuration.setAlpha(supportEdit ? 1.0F : 0.3F);
        mTvDuration.setEnabled(supportEdit);
        mTvCurDuration.setAlpha(supportEdit ? 1.0F : 0.3F);
        mTvCurDuration.setEnabled(supportEdit);
    }

    public void setTitle(String name) {
        // Empty or null names leave the title as it was.
        if (!TextUtils.isEmpty(name)) {
            titleTextView.setText(name);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void start() {
        isCompletion = false;
        try {
            // Returning here when already playing skips updatePlayState, so the icon is left as it
            // is; after an exception the icon still shows pause.
            if (player == null || isPlaying()) {
                return;
            }
            player.setIsAlive(true);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePlayState(true);
    }

    public void stop() {
        try {
            if (player != null) {
                // Marking the player not alive makes the next prepared state seek back to
                // mStartOffset.
                player.setIsAlive(false);
                player.stop();
                setProgress(mStartOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePlayState(false);
    }

    public void updatePlayState(boolean isPlaying) {
        if (mPlayBtn == null) {
            return;
        }
        if (isPlaying) {
            mPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.kg_x_mv_pause_icon));
        } else {
            mPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.kg_x_mv_play_icon));
        }
    }

    /**
     * Reads a frame from the file with MediaMetadataRetriever, with no time given; this does not
     * involve the player.
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        return media.getFrameAtTime();
    }
}
