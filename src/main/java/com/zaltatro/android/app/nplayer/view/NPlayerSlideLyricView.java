/*
 * Player lyric panel: a FrameLayout that stacks a centered message TextView under a full-size
 * MultiLineLyricView and switches between them by setting their visibility. The constructor builds
 * both children and styles the lyric view, which also creates the two alpha animators that
 * setSlideLyricVisibility later plays. Callers then feed lyric data, playback time, skin color and
 * listeners, and this class forwards them to the lyric view. The pure-music flag and the stored
 * skin color are shared by setIsPureMusic and setSkinColor, so a change to either one re-applies
 * the text colors. Scheduled auto-scroll re-enabling keeps its pending Runnable in a field, so a
 * new schedule or cancelDelayedTask can remove it.
 */
package com.zaltatro.android.app.nplayer.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.nplayer.skin.ISkinBottomView;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ColorUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.avatar.PlayerConstants;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric4.LyricDisplayConfig;
import com.zaltatro.framework.lyric4.MultipleLineLyricView;
import com.zaltatro.framework.lyricanim.MultiLineLyricView;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import resids.ColorRes2;
import app.lyric.render.ClimaxBadge;
import app.assistant.LyricLabelCell;
import app.lyric.LyricLanguage;
import app.resources3.DrawableResources;
import app.user.GlobalVariableAccess;

public class NPlayerSlideLyricView extends FrameLayout implements ISkinBottomView {

    /**
     * Inner lyric view; nested helpers reach it through getLyricViewOf because it is private.
     */
    private final MultiLineLyricView lyricView;
    /**
     * Shown in place of the lyrics for the loading, no-lyric, load-failed and unsupported states.
     */
    private final TextView messageView;
    /**
     * Last value passed to setSkinColor, kept so setIsPureMusic can re-apply colors.
     */
    private int skinColor;
    /**
     * True makes the normal line colors fully opaque instead of half alpha in setSkinColor.
     */
    private boolean pureMusic;
    /**
     * Built by initAlphaAnimators; setSlideLyricVisibility assumes both are non-null.
     */
    private ObjectAnimator fadeInAnimator, fadeOutAnimator;
    /**
     * Pending auto-scroll re-enable task; replaced by every scheduleDisableAutoScroll that posts a
     * new one.
     */
    private Runnable delayedTask;
    private ClimaxBadge skinView;
    private final float baseFadeRatio = 2.2f;
    /**
     * Ratio passed to applyFade by adjustBottomMargin; it starts at the base value of 2.2.
     */
    private float currentFadeRatio = baseFadeRatio;

    public NPlayerSlideLyricView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The message view is added first, so the lyric view, added later, is drawn above it. Only one
     * of the two is made VISIBLE at a time.
     */
    public NPlayerSlideLyricView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //文案
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PlayerUtils.dpToPx(context, PlayerConstants.avatarOffset));
        messageView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(messageView, lp);
        //歌词
        lyricView = new MultiLineLyricView(context);
        // Asks the lyric view's animation cell to free its GL texture when the view is detached.
        lyricView.getAnimationCell().setGLTextureReleaseWhenDetached(true);
        addView(lyricView, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        applyLyricStyle();
    }

    /**
     * Package-private static accessor so BlankClickBinder and BlankAreaClickAdapter can reach the
     * private lyricView field.
     */
    static MultiLineLyricView getLyricViewOf(NPlayerSlideLyricView view) {
        return view.lyricView;
    }


    /**
     * Sets the full static look of the lyric view and then rebuilds the alpha animators. Calling
     * this again replaces both animator references, so any animator that is running keeps running
     * but is no longer tracked.
     */
    public void applyLyricStyle() {
        int color_50white = getResources().getColor(R.color.white_50alpha);
        int colorPrimary = getResources().getColor(ColorRes2.playerHighlight);

        final int cellRowMargin = DeviceInfoUtils.dpToPx(getContext(), 22);
        lyricView.setTxtLyricNotAutoScroll(true);
        lyricView.setBreakFactor(0.65f);
        lyricView.getFadingLyricView().setCellAlignMode(1);
        lyricView.setDefaultMsg(getResources().getString(R.string.kugou_slogan));

        //普通样式
        lyricView.setTextColor(color_50white);
        //普通样式长词换行时 不扩大字号
        lyricView.setLineTextColor(color_50white, true);
        //高亮
        lyricView.setSelectedLineColor(colorPrimary);
        lyricView.setTextHighLightColor(colorPrimary);
        //翻译
        lyricView.setTranslationStyle(color_50white, DeviceInfoUtils.dpToPx(getContext(), 12));
        //按压色
        lyricView.setPressColor(getResources().getColor(R.color.share_lyric_selected_item_color));
        lyricView.setCellRowMargin(cellRowMargin);
        //逐字高亮
        lyricView.setBoldHighLightWord(true);
        //罗马音
        lyricView.setRomanizationStyle(color_50white, DeviceInfoUtils.dpToPx(getContext(), 12));

        lyricView.setCellClickEnable(false);
        // This second setDefaultMsg call comes after the one above, so the loading string is the
        // default message the view keeps.
        lyricView.setDefaultMsg(getResources().getString(R.string.kg_playingbar_default_loading_lrc));
        lyricView.setDefaultMessageStyle(colorPrimary);
        lyricView.setEnableFadingEdge(true);
        lyricView.setClimaxBadge(getSkinView());
        lyricView.setTextSize((int) PlayerUtils.dpToPx(getContext(), PlayerConstants.avatarOffset));
        lyricView.setLineZoomWithoutBounceAnim(1.2941177f);

        // The lyric view gets 20dp of side padding, and its inner fading view gets the same amount
        // as negative padding.
        int offset = SystemUtils.dipToPx(20);
        lyricView.setPadding(offset, 0, offset, 0);
        lyricView.getFadingLyricView().setPadding(-offset, 0, -offset, 0);
        //从顶端开始显示
        lyricView.getFadingLyricView().setPinTopMode(true);

        // Must stay after the view is built, because the animators target lyricView's alpha.
        initAlphaAnimators();
    }

    private void initAlphaAnimators() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14491219872269L).isSupported) {
            return;
        }
        // Fade-in runs from fully transparent to opaque. setSlideLyricVisibility may change its
        // delay and duration before each start.
        fadeInAnimator = ObjectAnimator.ofFloat(lyricView, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(500L);
        // Fade-out steps through keyframes 1, 0.5, 0.3, 0.1 and 0 over 500ms.
        fadeOutAnimator = ObjectAnimator.ofFloat(lyricView, "alpha",
                1f, 0.5f, 0.3f, 0.1f, 0f);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair("PlayerMusicLricViewDelegate", "onAnimationUpdate: animatedValue=" + value + " alpha=" + lyricView.getAlpha() + " lyricType=" + PlayerCachePool.getLyricType());
                }
                // Both branches set GONE, so from the first frame whose value is under 0.8 the
                // view is hidden. A value of 0 falls under that too.
                if (value == 0) {
                    lyricView.setVisibility(GONE);
                } else if (value < 0.8) {
                    lyricView.setVisibility(GONE);
                }
            }
        });
        fadeOutAnimator.setDuration(500L);
    }

    /**
     * Lazily creates the badge once and decodes its bitmap once; later calls return the cached
     * instance.
     */
    private ClimaxBadge getSkinView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 14486924904972L);
            if (result.isSupported) {
                return (ClimaxBadge) result.result;
            }
        }
        if (skinView == null) {
            skinView = new LyricLabelCell(getContext());
            skinView.setBitmap(BitmapFactory.decodeResource(getResources(), DrawableResources.lyricLabelIcon));
        }
        return skinView;
    }

    /**
     * Fades the lyric view in or out. Any value other than VISIBLE counts as hidden, so a call
     * with INVISIBLE while the view is GONE returns without change.
     */
    public void setSlideLyricVisibility(int visibility) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visibility, this, 14508399741961L).isSupported) {
            return;
        }
        // Example: target GONE while the view is VISIBLE gives false and true, so neither
        // same-state case matches and the fade-out branch runs.
        boolean isTargetVisible = visibility == VISIBLE;
        boolean isCurrentVisible = lyricView.getVisibility() == VISIBLE;
        if ((isTargetVisible && isCurrentVisible) || (!isTargetVisible && !isCurrentVisible)) {
            return;
        }
        if (visibility == VISIBLE) {
            lyricView.setVisibility(VISIBLE);
            // Cancelling the opposite animator first keeps the two from fighting over alpha.
            if (fadeOutAnimator.isRunning()) {
                fadeOutAnimator.cancel();
            }
            if (!fadeInAnimator.isRunning()) {
                // Lyric type three waits 150ms and fades in over 300ms; other types fade in over
                // 500ms with no delay.
                if (PlayerCachePool.isLyricTypeThree()) {
                    fadeInAnimator.setStartDelay(150L);
                    fadeInAnimator.setDuration(300L);
                } else {
                    fadeInAnimator.setStartDelay(0);
                    fadeInAnimator.setDuration(500L);
                }
                fadeInAnimator.start();
            }
        } else {
            // The view is hidden at once. The fade-out still runs on its alpha, so the next
            // fade-in starts from whatever alpha is left.
            lyricView.setVisibility(GONE);
            if (fadeInAnimator.isRunning()) {
                fadeInAnimator.cancel();
            }
            if (!fadeOutAnimator.isRunning()) {
                fadeOutAnimator.start();
            }
        }
    }

    /**
     * The caller's ratio is used only when the fading view supports fade and the lyric type is not
     * three; otherwise a fixed 2.0 is used. Example: adjustBottomMargin passes 2.2, which becomes
     * 2.0 for type three.
     */
    private void applyFade(boolean fadeEnable, @FloatRange(from = 0.0) float alphaRatio) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fadeEnable, alphaRatio, this, 14516989676555L).isSupported) {
            return;
        }
        if (lyricView != null && lyricView.getFadingLyricView() != null) {
            if (lyricView.getFadingLyricView().isFadeSupported() && !PlayerCachePool.isLyricTypeThree()) {
                lyricView.setFadeRatio(alphaRatio, fadeEnable);
            } else {
                lyricView.setFadeRatio(2.0f, fadeEnable);
            }
        }
    }


    /**
     * The message view is shown only when the playback queue is not empty, so an empty queue
     * leaves both children hidden.
     */
    public void showLoading() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14555644382732L).isSupported) {
            return;
        }
        messageView.setText(getContext().getString(R.string.kg_playingbar_default_loading_lrc));
        lyricView.setVisibility(GONE);
        if (PlaybackServiceUtil.isQueueEmpty()) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
        }
    }

    public void showNoLyric() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14559939350029L).isSupported) {
            return;
        }
        messageView.setText("暂无歌词");
        messageView.setVisibility(VISIBLE);
        lyricView.setVisibility(GONE);
    }


    public void showLoadFailed() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14572824252424L).isSupported) {
            return;
        }
        messageView.setText("歌词加载失败");
        lyricView.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
    }

    /**
     * The unsupported-lyric text is set before the check, so it is the text that shows when there
     * is no data.
     */
    public void setLyricData(LyricHolder data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 14564234317326L).isSupported) {
            return;
        }
        messageView.setText(getContext().getString(R.string.kg_tv_lyric_no_support));
        if (!hasLyricData(data)) {
            lyricView.setVisibility(GONE);
            messageView.setVisibility(VISIBLE);
        } else {
            lyricView.setVisibility(VISIBLE);
            lyricView.setLyricData(data.lyricData);
            messageView.setVisibility(GONE);
            // Global string value 67, with a default of "0", is passed to
            // LyricHelper2.isSpecialSong to decide the pure-music mode. That mode also re-applies
            // the colors.
            String floatWindowAdTag = GlobalVariableAccess.getInstance().
                    getStringOrDefault(67, "0");
            setIsPureMusic(LyricHelper2.isSpecialSong(floatWindowAdTag));
        }
    }

    /**
     * True only when both the holder and its lyricData are non-null.
     */
    private boolean hasLyricData(LyricHolder data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 14577119219721L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (data != null && data.lyricData != null);
    }

    /**
     * Stores the color, but the text colors come from the player highlight resource. Normal,
     * translation and romanization text use alpha 1.0 in pure-music mode and 0.5 otherwise, while
     * highlight and message text stay at full color.
     */
    public void setSkinColor(int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 14538464513544L).isSupported) {
            return;
        }
        skinColor = color;
        float alph = 1.0f;
        if (!pureMusic) {
            alph = 0.50f;
        }
        int colorPrimary = getResources().getColor(ColorRes2.playerHighlight);
        int color50 = ColorUtils2.withAlpha(colorPrimary, alph);
        //普通样式
        lyricView.setTextColor(color50);
        //长词换行时 不扩大字号
        lyricView.setLineTextColor(color50, true);
        //高亮
        lyricView.setSelectedLineColor(colorPrimary);
        lyricView.setTextHighLightColor(colorPrimary);
        //翻译
        lyricView.setTranslationStyle(color50, DeviceInfoUtils.dpToPx(getContext(), 12));
        //罗马音
        lyricView.setRomanizationStyle(color50, DeviceInfoUtils.dpToPx(getContext(), 12));

        lyricView.setDefaultMessageStyle(colorPrimary);
        messageView.setTextColor(colorPrimary);
    }

    /**
     * Removes the pending re-enable task, if one is posted, so auto-scroll stays as it is.
     */
    public void cancelDelayedTask() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14534169545743L).isSupported) {
            return;
        }
        ThreadUtils2.removeCallbacks(delayedTask);
    }

    /**
     * Any earlier pending task is removed first. A delay of 0 applies the flag now. If the flag is
     * true, it also schedules re-enabling after 550ms. If it is false, nothing is scheduled. A
     * positive delay does not apply the flag now; it only schedules re-enabling after that delay.
     */
    public void scheduleDisableAutoScroll(final boolean disableAutoScroll, @IntRange(from = 0) long delay, final boolean needScroll) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(disableAutoScroll, delay, needScroll, this, 14529874578446L).isSupported) {
            return;
        }
        ThreadUtils2.removeCallbacks(delayedTask);
        if (delay == 0) {
            lyricView.setDisableAutoScroll(disableAutoScroll);
            // Example: (true, 0, x) disables auto-scroll now and re-enables it after 550ms, while
            // (false, 0, x) enables it and posts nothing.
            delay = disableAutoScroll ? 550 : delay;
        }
        if (delay > 0) {
            delayedTask = new Runnable() {
                @Override
                public void run() {
                    // The task always re-enables auto-scroll. It also scrolls to the current line
                    // when needScroll is set.
                    lyricView.setDisableAutoScroll(false);
                    if (needScroll) {
                        lyricView.getFadingLyricView().scrollToCurrentLine();
                    }
                }
            };
            ThreadUtils2.postDelayed(delayedTask, delay);
        }
    }

    /**
     * Sets a 24dp bottom margin on the lyric view and turns clipping off for its padding and
     * children. When the lyric view has no layout params, fresh full-size MarginLayoutParams are
     * used. The fade ratio is applied before the new params are set.
     */
    public void adjustBottomMargin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14512694709258L).isSupported) {
            return;
        }
        MarginLayoutParams layoutParams = (MarginLayoutParams) lyricView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        int bottomMargin = SystemUtils.dipToPx(24);
        layoutParams.bottomMargin = bottomMargin;
        applyFade(true, currentFadeRatio);
        lyricView.setClipToPadding(false);
        lyricView.setClipChildren(false);
        lyricView.setLayoutParams(layoutParams);
    }

    /**
     * Forwards the playback time to the lyric view.
     */
    public void syncLyricTime(@IntRange(from = 0) final long time) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(time, this, 14525579611149L).isSupported) {
            return;
        }
        lyricView.syncLyric2(time);
    }

    public MultiLineLyricView getSlideLyricView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 14521284643852L);
            if (result.isSupported) {
                return (MultiLineLyricView) result.result;
            }
        }
        return lyricView;
    }

    public MultipleLineLyricView getFadingLyricView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 14551349415435L);
            if (result.isSupported) {
                return (MultipleLineLyricView) result.result;
            }
        }
        return lyricView.getFadingLyricView();
    }

    /**
     * Null or empty titles are ignored, as is a lyric view without attach info. Otherwise the
     * title becomes the single default text-lyric title.
     */
    public void setDefaultTxtLyricTitle(String title) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(title, this, 14482629937675L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(title) && lyricView != null) {
            LyricDisplayConfig lyricDisplayConfig = lyricView.getAttachInfo();
            if (lyricDisplayConfig != null) {
                lyricDisplayConfig.setDefaultTxtLyricTitles(new String[]{title});
            }
        }
    }

    /**
     * Pure-music lyrics cannot be slid. The stored skinColor is passed back through setSkinColor
     * so the alpha matches the new flag.
     */
    public void setIsPureMusic(boolean isPureMusic) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isPureMusic, this, 14568529284623L).isSupported) {
            return;
        }
        lyricView.setCanSlide(!isPureMusic);
        this.pureMusic = isPureMusic;
        setSkinColor(skinColor);
    }

    public void setLyricLanguage(LyricLanguage lyricLanguage) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(lyricLanguage, this, 14542759480841L).isSupported) {
            return;
        }
        lyricView.setLanguage(lyricLanguage);
    }

    /**
     * The blank-area listener is attached later, through BlankClickBinder, after the double-tap
     * timeout plus 200ms. Line clicks, message clicks and clicks on this container are wired at
     * once, and all three reach the same listener. Each call posts another binder.
     */
    public void setOnLyricClickListener(BaseLyricView.OnLyricViewClickListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 14499809806863L).isSupported) {
            return;
        }
        ThreadUtils2.postDelayed(new BlankClickBinder(this, listener), ViewConfiguration.getDoubleTapTimeout() + 200);
        lyricView.setOnLyricViewClickListener(listener);
        messageView.setOnClickListener(v -> notifyMessageClick(listener, v));
        setOnClickListener(v -> notifySelfClick(listener, v));
    }

    /**
     * Ignores the click when no listener was given.
     */
    private static void notifyMessageClick(BaseLyricView.OnLyricViewClickListener listener, View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(listener, view, null, 14585709154315L).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Same null check as notifyMessageClick, for clicks on the container itself.
     */
    private static void notifySelfClick(BaseLyricView.OnLyricViewClickListener listener, View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(listener, view, null, 14581414187018L).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public void setOnNewCellClickListener(BaseLyricView.OnNewCellClickListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 14504104774664L).isSupported) {
            return;
        }
        lyricView.setOnNewCellClickListener(listener);
    }

    /**
     * Returns the lyric languages the lyric view reports as available.
     */
    public List<LyricLanguage> getLyricCanUseType() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 14547054448138L);
            if (result.isSupported) {
                return (List<LyricLanguage>) result.result;
            }
        }
        return lyricView.getCanUseType();
    }

    /**
     * The listener is only set when lyricView is non-null.
     */
    public void setSlidingListener(MultipleLineLyricView.OnLyricSlideListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 14495514839566L).isSupported) {
            return;
        }
        if (lyricView != null) {
            lyricView.setOnLyricSlideListener(listener);
        }
    }
}
