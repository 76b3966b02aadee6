/*
 * Drives one page of a full-screen share template: it grows the background from a source rectangle
 * to full size, shrinks it back and hides it, switches between two button sets by selection, and
 * handles a seek bar. Bus events arrive on the main thread. A matching IndexedBounds event runs
 * the grow animation (showPage, applyCollapse). ExpandEvent, BackPressedEvent or a tap on the mask
 * runs the shrink-and-hide animation (expand, applyExpand). FlaggedIndex and IndexedBounds events
 * that arrive before bindData gives a position are held and replayed later. Both animations share
 * one animator from 0 to 1.2, using ratios computed once in initBounds.
 */
package app.share.fullscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.context2.AppState;
import shareevent.BackPressedEvent;
import shareevent.ExpandEvent;
import shareevent.OpenShareEvent;
import app.model11.FlaggedIndex;
import app.model11.ImageHolder;
import app.model11.IndexHolder;
import app.model11.IndexedBounds;
import app.model11.IndexedFlag;
import app.model11.Measure2;
import solrafen.SolraFenManager;
import cyrolix.TemplateEffect;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenCardView;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGSeekBar;
import com.zaltatro.framework.valrenix.ChannelHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import de.greenrobot.event.EventBus;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 全屏分享模板页，负责展开/收起动画与进度条拖动
 */

public class FullscreenSharePage extends SolraFenCardBase implements SeekBar.OnSeekBarChangeListener {



    //动画中
    private boolean animating;


    //顶部蒙层
    private View topGuideMask;

    /**
     * Replayed and cleared in bindData once a position exists; only the latest event is kept,
     * because a newer one overwrites it.
     */
    private FlaggedIndex pendingStateEvent;//暂存的状态事件

    /**
     * Like pendingStateEvent, this is replayed in bindData, and it is replayed before the state
     * event.
     */
    private IndexedBounds pendingPageEvent;//暂存的展开事件

    /**
     * Makes initBounds run once, so the start ratios come from the first Rect passed in.
     */
    private boolean initialized;

    /**
     * Ratios of the source rectangle to the full area; scale values move between 1 and these.
     */
    private float startScaleX;
    private float startScaleY;
    /**
     * Vertical offset that lines up the centers of the full area and the source rectangle; both
     * animations apply it as a negative translation.
     */
    private float startTranslateY;

    /**
     * Looked up in bindCardView; null until then, which release checks for.
     */
    View shareButton;
    ImageView favButton;

    /**
     * Unlocks the progress first, so the bar can be moved here even if a drag left it locked.
     */
    public void onEventMainThread(ChannelHelper event) {
        progressLocked=false;
        // Type -1 leaves the bar alone and publishes nothing; any type other than -1, 0 or 1 keeps
        // the current progress but still publishes it.
        if (event.getType() == -1) {
            return;
        } else if (event.getType() == 0) {
            seekBar.setProgress(seekBar.getMinProgress());
        } else if (event.getType() == 1) {
            seekBar.setProgress(seekBar.getMaxProgress());
        }
        // Reuses the end-of-drag path, so the jump is clamped, labeled and posted like a user
        // seek.
        onStopTrackingTouch(seekBar);
    }

    @Override
    public void onEventMainThread(IndexedFlag event) {
        // Events whose flag is off are dropped here and never reach the base handler.
        if (!event.isFlagged())
            return;
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(FlaggedIndex event) {
        // Recorded before the flag check, so even unflagged events decide which page later reacts
        // to ExpandEvent.
        currentPosition = event.getIndex();
        if (!event.isFlagged())
            return;
        if (position==-1){//数据未绑定
            pendingStateEvent=event;
            return;
        }
        super.onEventMainThread(event);
    }

    /**
     * Only the page whose position matches runs the grow animation; other pages just become
     * visible with comment and download at half alpha, the same cap that setOverlayAlpha uses.
     */
    public void onEventMainThread(IndexedBounds event) {
        if (position == -1) {//数据未绑定
            pendingPageEvent = event;
            return;
        }
        if (position == event.getIndex()) {
            showPage();
        } else {
            cardView.setVisibility(View.VISIBLE);
            commentButton.setAlpha(0.5f);
            downloadButton.setAlpha(0.5f);
        }
    }

    public void onEventMainThread(ExpandEvent event) {
        // Several pages can be subscribed, so only the one at the last index from FlaggedIndex
        // reacts.
        if (position == currentPosition) {
            expand();
        }
    }

    /** Back on the embedded full-screen activity (it only posts this): shrink back as ExpandEvent does. */
    public void onEventMainThread(BackPressedEvent event) {
        // The event object is not read by that handler, so null is enough.
        onEventMainThread((ExpandEvent) null);
    }

    public FullscreenSharePage(Context con, Rect viewBounds) {
        super(con);
        initBounds(viewBounds);
    }

    /**
     * 根据传入视图的位置，计算展开动画的初始缩放和平移量
     */
    private void initBounds(Rect rect) {
        if (initialized)
            return;
        initialized = true;
        // Full area is screen width by screen height less 76dp. Example: 1080x1800 full area and a
        // 540x900 rect at top 300 give both scales 0.5 and startTranslateY = (1800-900)/2-300 =
        // 150.
        int fullWidth = context.getResources().getDisplayMetrics().widthPixels;
        //高度为屏幕高减去 76dp
        int fullHeight = context.getResources().getDisplayMetrics().heightPixels - SystemUtils.dipToPxWith(context, 76f);
        startScaleX = (float) rect.width() / fullWidth;
        startScaleY = (float) rect.height() / fullHeight;
        // With views scaled about their center, moving up by this amount puts the full-area center
        // (900 in the example) on the rect center (300+450 = 750).
        startTranslateY = (fullHeight - rect.height()) / 2f - rect.top;
    }

    /**
     * 计算展开动画帧
     */
    private void applyExpand(float f) {
        // For f from 0 to 0.2, controls stay shown while their alpha falls from 1 to 0. For
        // example, f = 0.1 gives 0.5.
        if (f <= 0.2) {
            setControlsVisible(true);
            setOverlayAlpha((0.2f - f) / 0.2f);
        } else {
            setControlsVisible(false);
            // For f from 0.2 to 1.2, (f-0.2) runs from 0 to 1, so the scale runs from 1 to the
            // start ratio. With startScaleX 0.5 and f 0.7, scaleX = 1-0.5*0.5 = 0.75, and
            // translateY reaches -150 at f = 1.2.
            float scaleX = 1f - (1f - startScaleX) * (f - 0.2f);
            float scaleY = 1f - (1f - startScaleY) * (f - 0.2f);
            float translateY = -startTranslateY * (f - 0.2f);

            backgroundImage.setScaleX(scaleX);
            backgroundImage.setScaleY(scaleY);
            backgroundImage.setTranslationY(translateY);
            maskView.setScaleX(scaleX);
            maskView.setScaleY(scaleY);
            maskView.setTranslationY(translateY);
            guideMask.setScaleX(scaleX);
            guideMask.setScaleY(scaleY);
            guideMask.setTranslationY(translateY);
        }
    }

    /**
     * 展开动画
     */
    private void expand() {
        // Ignores taps and events while either animation runs; the flag is cleared only by
        // resetState after showPage's animation.
        if (animating)
            return;
        animating = true;
        cardView.setVisibility(View.VISIBLE);
        setControlsVisible(false);
        // Stops the GIF before frames change; playGif also returns early while animating is true,
        // so no new GIF starts mid-animation.
        pauseGif();
        startAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                applyExpand(value);
            }
        }, new AnimatorListenerAdapter() {

            // Cancel, end and pause all hide the card and post the same IndexHolder, so the page
            // finishes hidden however the animator stops.
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                hideLayout();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideLayout();
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                hideLayout();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Setting paused keeps any GIF loaded later stopped instead of started.
                paused = true;
                backgroundImage.setShowRound(true);
            }
        });
    }

    /**
     * 计算收起动画帧
     */
    private void applyCollapse(float f) {
        // Mirrors applyExpand in reverse: for f from 0 to 1, (1-f) runs from 1 to 0, so the scale
        // grows from the start ratio to 1 and the offset shrinks from -startTranslateY to 0.
        if (f <= 1d) {
            float scaleY = 1f - (1f - startScaleY) * (1f - f);
            float scaleX = 1f - (1f - startScaleX) * (1f - f);
            float translateY = -startTranslateY * (1f - f);

            backgroundImage.setTranslationY(translateY);
            backgroundImage.setScaleX(scaleX);
            backgroundImage.setScaleY(scaleY);

            maskView.setScaleX(scaleX);
            maskView.setScaleY(scaleY);
            maskView.setTranslationY(translateY);
        } else {
            backgroundImage.setScaleX(1f);
            backgroundImage.setScaleY(1f);
            backgroundImage.setTranslationY(0);
            maskView.setScaleX(1f);
            maskView.setScaleY(1f);
            maskView.setTranslationY(0);
            setControlsVisible(true);
            setOverlayAlpha((f - 1f) / 0.2f);
        }
    }

    /**
     * Runs when the grow animation ends or is cancelled; it clears both flags so expand and GIF
     * playback work again.
     */
    private void resetState() {
        paused = false;
        animating = false;
        refreshPlayState();
        backgroundImage.setShowRound(false);
        postShareEvent();
    }


    /**
     * Ends the shrink path: the card is removed from layout (GONE), not just made transparent.
     */
    private void hideLayout() {
        cardView.setVisibility(View.GONE);
        EventBus.getDefault().post(new IndexHolder(1));
    }

    /**
     * 根据选中状态切换按钮显示
     */
    private void updateViewVisibility() {
        // Selected pages offer share and favorite; unselected pages offer comment and download.
        if (selected) {
            shareButton.setVisibility(View.VISIBLE);
            favButton.setVisibility(View.VISIBLE);
            commentButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.GONE);
            favButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 展示，隐藏视图
     *
     * @param show true 展示，false 隐藏
     */
    private void setControlsVisible(boolean show) {
        // The show branch leaves out topGuideMask; its alpha is still set by setOverlayAlpha.
        if (show) {
            if (selected) {
                PlayerUtils.showViews( lyricView, fullScreenButton, favButton, shareButton, playButton, avatarView, seekLayout);
            } else {
                PlayerUtils.showViews( lyricView, fullScreenButton, commentButton, downloadButton, playButton, avatarView, seekLayout);
            }
        } else {
            if (selected) {
                PlayerUtils.hideViews(topGuideMask , lyricView, fullScreenButton, favButton, shareButton, playButton, avatarView, seekLayout);
            } else {
                PlayerUtils.hideViews(topGuideMask, lyricView, fullScreenButton, commentButton, downloadButton, playButton, avatarView, seekLayout);
            }
        }
        //选中时不显示全屏按钮
        if (selected) {
            PlayerUtils.hideViews(fullScreenButton);
        }
    }

    @Override
    public void release() {
        super.release();
        if (shareButton != null) {
            shareButton.setOnClickListener(null);
        }
        if (favButton != null) {
            favButton.setOnClickListener(null);
        }

        // Logs with a stack trace only when debug logging is on.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("SolraFenDataMgr", "页面 destory");
        }
        // Detaches this page from the seek bar so it gets no more callbacks after release.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setAudioClimaxPointClickListener(null);
    }

    private void setOverlayAlpha(float f) {
        // Comment and download are capped at half of the given alpha; the other controls use it as
        // is.
        commentButton.setAlpha(0.5f * f);
        downloadButton.setAlpha(0.5f * f);
        playButton.setAlpha(f);
        avatarView.setAlpha(f);
        seekLayout.setAlpha(f);
        fullScreenButton.setAlpha(f);
        lyricView.setAlpha(f);
        topGuideMask.setAlpha(f);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.kg_dynamic_share_template_fullscreen_page;
    }

    @Override
    public void bindCardView(SolraFenCardView view) {
        super.bindCardView(view);
        // Must run after super.bindCardView, because cardView is read here.
        shareButton = cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_share);
        favButton = (ImageView) cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_fav);
        shareButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        // The tag starts as false for not favorited; the bus handler for ImageHolder receives the
        // button itself.
        favButton.setTag(false);//初始没有收藏
        updateViewVisibility();
        topGuideMask = view.findViewById(R.ViewIdResources.kg_dynamic_share_item_top_guide_mask_layout);
        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        backgroundImage.setShowRound(false);
        // Starts paused, so a GIF loaded before the play state is refreshed stays stopped.
        paused = true;
        seekBar.setAudioClimaxPointClickListener(new KGSeekBar.onAudioClimaxPointClickListener() {
            @Override
            public void onClimaxPointClick(int stime, float progress) {
                // Locks the progress and resumes the lyric as a drag start does, then posts the
                // point's progress and time with a trailing 0.
                onStartTrackingTouch(seekBar);
                EventBus.getDefault().post(new Measure2(progress, stime, 0));
            }

            @Override
            public void onClimaxDragChanged(boolean isInClimax) {
            }

            @Override
            public void onClimaxDragEnd() {

            }

            @Override
            public void onClimaxDragStart() {
            }
        });
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void bindData(TemplateEffect effect, int position) {
        // super.bindData is expected to set position, so the buffered handlers below no longer
        // take their position == -1 branch.
        super.bindData(effect, position);
        if (pendingPageEvent != null) {
            onEventMainThread(pendingPageEvent);
            pendingPageEvent = null;
        }
        // Replayed after the page event, so a pending grow animation starts before the state is
        // applied.
        if (pendingStateEvent != null) {
            onEventMainThread(pendingStateEvent);
            pendingStateEvent = null;
        }
        // Runs again because binding may change selection after bindCardView.
        updateViewVisibility();
    }

    @Override
    public void setSelected(boolean s) {
        super.setSelected(s);
        // Overrides whatever the base class did, so the full-screen button stays hidden while the
        // page is selected.
        if (selected) {
            PlayerUtils.hideViews(fullScreenButton);
        }
    }


    //----------------------//----------------------//----------------------
    //----------------------监听----------------------//----------------------
    //----------------------//----------------------//----------------------

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view, including playButton, which has no branch here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.ViewIdResources.kg_dynamic_share_item_mask_bg
                || id == R.ViewIdResources.kg_dynamic_share_item_full_screen) {
            //          模板遮罩也可以点击展开
            if (!selected)
                expand();
            return;
        } else if (id == R.ViewIdResources.kg_dynamic_share_item_share) {
            // The full-screen activity opens the share screen for the current song on OpenShareEvent.
            EventBus.getDefault().post(new OpenShareEvent());

        } else if (id == R.ViewIdResources.kg_dynamic_share_item_fav) {
            // Passes the button itself, so the receiver can read and change its tag and image.
            EventBus.getDefault().post(new ImageHolder(favButton));
        }
    }


    /**
     * 切换歌曲
     */
    @Override
    public void setSong(KGSong data1) {
        // Delegates only; song changes need nothing specific to this page.
        super.setSong(data1);
    }



    @Override
    void playGif(String path) {
        // No GIF is loaded while an animation runs; it is set only on a later call.
        if (animating)
            return;
        try {

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("SolraFenDataMgr", shareData.getName() + ":准备加载 gif 图");
            }
            GifDrawable drawable = new GifDrawable(path);
            // A loop count of 0 makes the drawable loop without end.
            drawable.setLoopCount(0);
            SolraFenManager.getInstance().addGif(true, drawable);
            backgroundImage.setImageDrawable(drawable);
            loadingDefault = false;
            // The drawable is always shown, but it animates only when playback is not paused.
            if (!paused) {
                drawable.start();
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("SolraFenDataMgr", "设置gif 图-" + drawable.hashCode());
            } else {
                drawable.stop();
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("SolraFenDataMgr", "动画中， 不播放" + drawable.hashCode());
            }
        } catch (Exception e) {
        }

    }

    private void startAnimator(ValueAnimator.AnimatorUpdateListener listener, AnimatorListenerAdapter adapter) {
        // One animator serves both directions: 0 to 0.2 is the fade range and 0.2 to 1.2 is the
        // scale range, or the reverse for the grow animation, over 350 ms.
        ObjectAnimator collapseAnim = ObjectAnimator.ofFloat(FullscreenSharePage.this, "fullscreen", 0f, 1.2f);
        collapseAnim.addUpdateListener(listener);
        collapseAnim.addListener(adapter);
        collapseAnim.setDuration(350);
        collapseAnim.start();
    }


    /**
     * Makes the card visible with controls hidden before the first frame, so the grow starts from
     * the source rectangle.
     */
    private void showPage() {
        cardView.setVisibility(View.VISIBLE);
        setControlsVisible(false);
        startAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                applyCollapse(value);
            }
        }, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                resetState();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Sets animating at start, so expand and playGif stay blocked until resetState.
                paused = true;
                animating = true;
                backgroundImage.setShowRound(true);
            }
        });
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags refresh the label, using the clamped value, while a drag is in progress.
        if (fromUser) {
            updateTimeText(getClampedProgress());
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The lock is released in onStopTrackingTouch or the ChannelHelper handler.
        progressLocked = true;
        SolraFenManager.getInstance().resumeLyric();
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressLocked=false;
        float currentProgress = getClampedProgress();
        // The bar is snapped only when it is more than 5 units off. Example: max 1000, progress
        // 950 and offsetY 0.9 clamp to 0.9, so seekProgress is 900, a gap of 50, and the bar moves
        // to 900.
        int seekProgress = (int) (seekBar.getMax() * currentProgress);
        if (Math.abs(seekProgress - seekBar.getProgress()) > 5) {
            seekBar.setProgress(seekProgress);
        }
        updateTimeText(currentProgress);
        // Posts the clamped fraction with 1 when selected and 0 otherwise.
        EventBus.getDefault().post(new Measure2(currentProgress, isSelected() ? 1 : 0));
    }

    private float getClampedProgress() {
        // The result is a 0 to 1 fraction. When offsetY > 0 it is held between offsetX and
        // offsetY; when offsetY is 0 or less it is not clamped.
        float currentProgress = (float) seekBar.getProgress() / seekBar.getMax();
        if (offsetY > 0) {
            if (currentProgress <= offsetX) {
                currentProgress = offsetX;
            }
            if (currentProgress >= offsetY) {
                currentProgress = offsetY;
            }
        }
        return currentProgress;
    }

    /**
     * 根据进度更新时间文本
     *
     * @param currentProgress 0-1
     */
    private void updateTimeText(float currentProgress) {
        long sum = 0;
        // With audio focus the total comes from the remote player state, otherwise from the
        // current song's duration.
        if (PlaybackServiceUtil.isAudioFocused()) {
            sum = PlaybackServiceUtil.getRemotePlayerState();
        } else {
            sum = PlaybackServiceUtil.getCurrentSong().getDuration();
        }
        // A total of 0 or less leaves the label unchanged. Example: total 240000 and progress 0.5
        // give 120, which is passed to formatDuration.
        if (sum > 0) {
            long current = (long) (currentProgress * sum / 1000f);
            String string = DateUtils2
                    .formatDuration(AppState.getContext(), current);
            currentTimeView.setText(string);
        }
    }


}
