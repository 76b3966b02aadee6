/*
 * Base for one card in a paged share view: it binds a card layout's views, loads the template's
 * static image through Glide into a weakly held target, lets subclasses swap in a GIF, and reacts
 * to EventBus events for pause and resume, page changes, lyric lines and playback progress. The
 * card counts as current when the pager-reported currentPosition equals its own bound position,
 * and most handlers act only then. The constructor registers with EventBus and release
 * unregisters. bindCardView fills the view fields that bindData and the event handlers use, so it
 * runs before bindData.
 */
package app.share.fullscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.app.playbar.KGPlayingBarAvatarImageView;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.share.dynamic.ui.lyric.SolraFenLyricView;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenCardView;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenRoundImageView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.widget.KGSeekBar;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.entity.ShareSong;

import app.context2.AppState;
import app.dynamic.share.SolraFenHelper;
import app.model11.Counter;
import app.model11.FlaggedIndex;
import app.model11.GifPlayedEvent;
import app.model11.IndexedFlag;
import app.model11.ItemData;
import app.model11.Measure2;
import app.model11.ModelWrapper;
import app.model11.NamePair;
import app.model11.PlayStateRefreshEvent;
import app.model11.SizeHolder;
import app.model11.TimestampedFlag;
import solrafen.SolraFenManager;
import cyrolix.TagKey;
import cyrolix.TemplateEffect;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Each instance drives one card view; subclasses supply the layout, the GIF playback and how
 * currentPosition gets updated.
 */
public abstract class SolraFenCardBase implements View.OnClickListener {

    /**
     * Glide target that holds the card only weakly, so a pending load does not keep a released
     * card reachable; callbacks are dropped once the card is gone.
     */
    private static class ImageTarget extends SimpleTarget<Bitmap> {
        private WeakReference<SolraFenCardBase> activityRef;
        /**
         * Set on each load by loadImage; when false, onLoadStarted ignores Glide's placeholder so
         * whatever the card already shows stays up until the bitmap arrives.
         */
        private boolean placeholderEnabled;

        private ImageTarget(SolraFenCardBase page) {
            activityRef = new WeakReference<>(page);
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            SolraFenCardBase page = activityRef.get();
            if (page != null) {
                pushBitmap(page, bitmap);
            }
        }

        public void setPlaceholderEnabled(boolean placeholderEnabled) {
            this.placeholderEnabled = placeholderEnabled;
        }

        /**
         * Glide passes the placeholder drawable here; it is pushed to the card only when loadImage
         * asked for the default image.
         */
        @Override
        public void onLoadStarted(Drawable errorDrawable) {
            if (!placeholderEnabled) {
                return;
            }
            SolraFenCardBase page = activityRef.get();
            if (page != null) {
                pushDrawable(page, errorDrawable);
            }
        }
    }

    private Subscription loadSubscription;
    /**
     * currentPosition is the page the pager reports as current, position is this card's index from
     * bindData; the two start at different values so an unbound card never counts as current.
     */
    int currentPosition = -2, position = -1;
    KGSong song;
    TemplateEffect shareData;
    Context context;
    /**
     * paused blocks lyric and progress updates; loadingDefault is true while a static image is
     * being loaded or shown and is cleared when a GIF takes over, which makes showBitmap and
     * showDrawable drop late static results.
     */
    boolean selected, paused, stopped, loadingDefault;
    float offsetX, offsetY;
    SolraFenCardView cardView;
    ImageView playButton, fullScreenButton;
    KGPlayingBarAvatarImageView avatarView;
    SolraFenRoundImageView backgroundImage;
    TextView totalTimeView, currentTimeView;
    private TextView songNameView;
    KGSeekBar seekBar;
    SolraFenLyricView lyricView;
    /**
     * While true, updateProgress leaves the time labels and seek bar untouched.
     */
    boolean progressLocked;
    View downloadButton, commentButton, maskView, seekLayout, guideMask;
    private ImageTarget imageTarget;

    /**
     * Index 1 pauses without recycling, so the same GIF can resume; index 0 clears the pause,
     * restarts the GIF and refreshes play state. Any other index is ignored.
     */
    public void onEventMainThread(IndexedFlag bitmapPathEvent) {
        if (bitmapPathEvent.getIndex() == 1) {
            paused = true;
            pauseGif();
        } else if (bitmapPathEvent.getIndex() == 0) {
            paused = false;
            startGif();
            refreshPlayState();
        }
    }

    /**
     * After refreshing play state, a card that is not current reloads its static image without a
     * placeholder; stopGif(false) only stops the GIF, which stays visible until the bitmap
     * arrives. The current card posts its template data instead.
     */
    public void onEventMainThread(FlaggedIndex bitmapPositionEvent) {
        refreshPlayState();
        if (currentPosition != position) {
            loadImage(false);
        } else {
            postShareEvent();
        }
    }

    /**
     * Only the current card whose template matches the event's URL plays the GIF at the event's
     * path.
     */
    public void onEventMainThread(NamePair gifLoadPathEvent) {
        if (currentPosition == position && SolraFenHelper.isSameDynamicUrl(this.shareData, gifLoadPathEvent.getSecond())) {
            playGif(gifLoadPathEvent.getFirst());
        }
    }

    public void onEventMainThread(GifPlayedEvent gifPlayedEvent) {
        guideMask.setVisibility(View.GONE);
    }

    /**
     * Events without an item are ignored; otherwise only the card whose template matches the
     * item's key rechecks its guide mask.
     */
    public void onEventMainThread(ModelWrapper gifGuideStatusEvent) {
        if (gifGuideStatusEvent.getItem() == null) {
            return;
        }
        if (SolraFenHelper.isSameDynamicUrl(this.shareData, gifGuideStatusEvent.getItem().getKey()))
            updateGuideVisibility(shareData);
    }

    /**
     * Lyrics move only on the current, unpaused card and only for enabled events; the card's
     * selected state is passed along.
     */
    public void onEventMainThread(TimestampedFlag lyricPlayEvent) {
        if (position == currentPosition && !paused && lyricPlayEvent.isEnabled()) {
            lyricView.updateLyricPosition(lyricPlayEvent.getTimestamp(), selected);
        }
    }

    /**
     * Kind 1 carries progress: width and height become the primary and secondary seek progress,
     * name and label the two time texts. Kind 0 toggles the play icon, kind 2 sets the seek range,
     * and any other kind is ignored.
     */
    public void onEventMainThread(ItemData lyricPlayBarEvent) {
        if (lyricPlayBarEvent.getKind() == 1)
            updateProgress(lyricPlayBarEvent.getWidth(), lyricPlayBarEvent.getHeight(), lyricPlayBarEvent.getName(), lyricPlayBarEvent.getLabel());
        else if (lyricPlayBarEvent.getKind() == 0)
            updatePlayIcon(lyricPlayBarEvent.isVisible());
        else if (lyricPlayBarEvent.getKind() == 2)
            updateSeekOffset(lyricPlayBarEvent.getX(), lyricPlayBarEvent.getY());
    }

    /**
     * Registers right away; release is the matching unregister.
     */
    SolraFenCardBase(Context context) {
        this.context = context;
        imageTarget = new ImageTarget(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Route ImageTarget callbacks into the card's private display methods.
     */
    static void pushBitmap(final SolraFenCardBase page, Bitmap bitmap) {
        page.showBitmap(bitmap);
    }

    static void pushDrawable(SolraFenCardBase page, Drawable drawable) {
        page.showDrawable(drawable);
    }

    private void updatePlayIcon(boolean playing) {
        playButton.setImageResource(playing ? com.zaltatro.common.R.drawable.svg_kg_common_ic_pause_shadow : com.zaltatro.common.R.drawable.svg_kg_common_ic_play_shadow);
    }

    /**
     * Applied only while loadingDefault is set: once playGif has shown a GIF, a static bitmap that
     * arrives late is dropped rather than covering it. Any GIF still attached is recycled first.
     */
    private void showBitmap(Bitmap bitmap) {
        if (loadingDefault) {
            stopGif(true);
            backgroundImage.setImageBitmap(bitmap);

        }
    }

    /**
     * Same gate as showBitmap; when a GIF has already taken over, the placeholder is only logged.
     */
    private void showDrawable(Drawable drawable) {
        if (loadingDefault) {
            stopGif(true);
            backgroundImage.setImageDrawable(drawable);
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("SolraFenDataMgr", "同步加载默认图:" + shareData.getName());
            }
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logNetworkError("SolraFenDataMgr", "异步加载默认图:" + shareData.getName());
            }
        }
    }

    /**
     * Cancels any earlier check, computes the download state on the IO scheduler, then applies it
     * on the main thread. The mask shows only if the result's key still matches the card's current
     * template (bindData may have replaced it meanwhile), sharing is not available, and the state
     * id is 0 or 3; every other case hides it. Errors are swallowed, so the mask keeps its
     * previous visibility.
     */
    private void updateGuideVisibility(TemplateEffect shareData) {
        cancelLoad();
        loadSubscription = Observable.just(shareData).observeOn(Schedulers.io()).map(new Func1<TemplateEffect, TagKey>() {
            @Override
            public TagKey call(TemplateEffect gifShareData) {
                return SolraFenHelper.buildDownloadState(gifShareData);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TagKey>() {
            @Override
            public void call(TagKey gifDownloadState) {
                if (SolraFenHelper.isSameDynamicUrl(SolraFenCardBase.this.shareData, gifDownloadState.getKey()) && !SolraFenHelper.isShareAvailable()) {
                    if (gifDownloadState.getId() == 0 || gifDownloadState.getId() == 3) {
                        guideMask.setVisibility(View.VISIBLE);
                    } else {
                        guideMask.setVisibility(View.GONE);
                    }
                } else {
                    guideMask.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Offsets are stored on the card before the seek bar applies them, with false as the third
     * argument.
     */
    private void updateSeekOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        seekBar.setProgressRange(offsetX, offsetY, false);
    }

    /**
     * second and secondCnt feed the primary and secondary progress; the strings are already
     * formatted for display.
     */
    private void updateProgress(int second, int secondCnt, String progress, String duration) {
        if (currentPosition == position && !paused && !progressLocked) {
            currentTimeView.setText(progress);
            totalTimeView.setText(duration);
            seekBar.setProgress(second);
            seekBar.setSecondaryProgress(secondCnt);
        }
    }

    /**
     * Stops and recycles the GIF, cancels the guide check, and nulls the image target so any later
     * loadImage returns early. It then clears the click listeners and unregisters from EventBus.
     */
    public void release() {
        stopGif(true);
        cancelLoad();
        imageTarget = null;
        commentButton.setOnClickListener(null);
        downloadButton.setOnClickListener(null);
        avatarView.setOnClickListener(null);
        seekLayout.setOnClickListener(null);
        maskView.setOnClickListener(null);
        playButton.setOnClickListener(null);
        fullScreenButton.setOnClickListener(null);
        EventBus.getDefault().unregister(this);
    }

    public abstract int getLayoutRes();

    /**
     * The current time resets to 0:00; the duration is divided by 1000 before formatting, so
     * 215000 is passed as 215.
     */
    public void bindSongInfo(ShareSong song) {
        songNameView.setText(song.fileName);
        currentTimeView.setText("0:00");
        totalTimeView.setText(DateUtils2.formatDuration(AppState.getContext(), song.duration / 1000L));
    }

    /**
     * Looks up every view the card uses and makes the card their click listener; the comment and
     * download buttons start at half opacity.
     */
    public void bindCardView(SolraFenCardView cardView) {
        this.cardView = cardView;
        backgroundImage = (SolraFenRoundImageView) cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_bg);
        maskView = this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_mask_bg);
        commentButton = this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_comment);
        downloadButton = this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_down);
        playButton = (ImageView) this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_paly);
        avatarView = (KGPlayingBarAvatarImageView) this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_album_icon);
        songNameView = (TextView) this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_seek_song_name);
        currentTimeView = (TextView) this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_seek_cur);
        totalTimeView = (TextView) this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_seek_sum);
        seekBar = (KGSeekBar) this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_seek);
        seekLayout = this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_seek_layout);
        fullScreenButton = (ImageView) this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_full_screen);
        lyricView = (SolraFenLyricView) this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_lyric_view);
        guideMask = this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_top_guide_mask);
        guideMask.setOnClickListener(this);
        this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_top_download_gif).setOnClickListener(this);
        seekBar.refreshProgressClip();
        commentButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        commentButton.setAlpha(0.5F);
        downloadButton.setAlpha(0.5F);
        avatarView.setOnClickListener(this);
        seekLayout.setOnClickListener(this);
        maskView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns early without template data or after release. It sets loadingDefault so the result
     * is shown. With openDefaultImage, the default card background is used as placeholder and any
     * GIF is recycled; otherwise the GIF is only stopped.
     */
    void loadImage(boolean openDefaultImage) {
        if (shareData == null) {
            return;
        }
        if (imageTarget == null) {
            return;
        }
        imageTarget.setPlaceholderEnabled(openDefaultImage);
        loadingDefault = true;
        stopGif(openDefaultImage);
        Glide.with(context).load(shareData.getStaticPicUrl()).asBitmap().placeholder(openDefaultImage ? R.drawable.kg_dynamic_share_card_default_bg : -1).into(imageTarget);
    }

    /**
     * Posts a SizeHolder carrying the current template; the current card uses this in place of a
     * static reload, and startGif uses it when its GIF has been recycled.
     */
    void postShareEvent() {
        EventBus.getDefault().post(new SizeHolder(shareData));
    }

    /**
     * position and shareData are set first because loadImage and the guide check read them. The
     * shared avatar bitmap is shown if one exists. The guide mask is hidden until the async check
     * decides.
     */
    public void bindData(TemplateEffect shareData, int position) {
        this.position = position;
        this.shareData = shareData;
        Bitmap bitmap = SolraFenManager.getInstance().getBitmap();
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("SolraFenDataMgr", "refresh " + shareData.getName() + ", index:" + position);
        }
        loadImage(true);
        guideMask.setVisibility(View.GONE);
        updateGuideVisibility(shareData);
    }

    public void onAlphaChanged(float alpha) {
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The guide mask and the download-GIF button start a network-checked share; the cast requires
     * the context to be a DelegateActivity. For the play button, a selected card whose player is
     * not prepared does nothing without network; on a device the utility flags as unsupported it
     * shows a tip whose continue button posts the play request. Otherwise the request is posted at
     * once, with 1 when selected and 0 otherwise.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIdResources.kg_dynamic_share_item_top_guide_mask || id == R.ViewIdResources.kg_dynamic_share_item_top_download_gif) {
            SolraFenHelper.shareWithNetworkCheck(shareData, (DelegateActivity) context);
        } else if (id == R.ViewIdResources.kg_dynamic_share_item_paly) {
            if (selected && !PlaybackServiceUtil.isPlayerPrepared()) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    return;
                }
                if (SystemUtils.isUnsupportedDevice(context)) {
                    SystemUtils.showFlowTipsWithListener(context, "继续播放", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new Measure2(selected ? 1 : 0));
                        }
                    });
                    return;
                }
            }
            EventBus.getDefault().post(new Measure2(selected ? 1 : 0));
        }
    }

    /**
     * onEvent runs on the posting thread, so the avatar update is posted to the view's thread;
     * only count 0 triggers it, and a null shared bitmap leaves the current avatar.
     */
    public void onEvent(Counter solraFenSongAvatarChangeEvent) {
        if (solraFenSongAvatarChangeEvent.getCount() == 0) {
            avatarView.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = SolraFenManager.getInstance().getBitmap();
                    if (bitmap != null) {
                        avatarView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    public void setSong(KGSong song) {
        this.song = song;
    }

    /**
     * Subclasses decode and show the GIF stored at loadPath.
     */
    abstract void playGif(String loadPath);

    /**
     * Acts only for the current card showing a GIF. A recycled GIF cannot restart, so the card
     * posts its template again instead.
     */
    void startGif() {
        if (position == currentPosition && backgroundImage.getDrawable() instanceof GifDrawable) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("SolraFenDataMgr", "startGifDrawable");
            }
            GifDrawable gifDrawable = (GifDrawable) backgroundImage.getDrawable();
            if (gifDrawable.isRecycled()) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("SolraFenDataMgr", "loadGifFrame");
                }
                postShareEvent();
            } else {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("SolraFenDataMgr", "start");
                }
                gifDrawable.start();
            }
        }
    }

    void pauseGif() {
        stopGif(false);
    }

    /**
     * Always stops the GIF. With recycle, the drawable is detached from the image view before it
     * is recycled, so the view never draws a recycled drawable; without it the frame stays on
     * screen for a later start.
     */
    void stopGif(boolean recycle) {
        if (backgroundImage.getDrawable() instanceof GifDrawable) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("SolraFenDataMgr", "停止播放gif--recycle：" + recycle);
            }
            GifDrawable gifDrawable = (GifDrawable) backgroundImage.getDrawable();
            gifDrawable.stop();
            if (!gifDrawable.isRecycled() && recycle) {
                backgroundImage.setImageDrawable(null);
                gifDrawable.recycle();
            }
        }
    }

    /**
     * Covers only the guide-visibility subscription; Glide loads are not cancelled here.
     */
    void cancelLoad() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    /**
     * For the current card, a lyric event is built from PlaybackServiceUtil.getSongCount() and fed
     * to the lyric handler, which still needs the card unpaused. A PlayStateRefreshEvent is posted
     * in every case.
     */
    void refreshPlayState() {
        if (currentPosition == position) {
            onEventMainThread(new TimestampedFlag(true, PlaybackServiceUtil.getSongCount()));
        }
        EventBus.getDefault().post(new PlayStateRefreshEvent());
    }
}
