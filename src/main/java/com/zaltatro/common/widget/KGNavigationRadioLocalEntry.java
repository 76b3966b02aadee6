/*
 * A navigation entry view that tints three Lottie animations from the current skin and can play a
 * label slide animation over its icon. Construction calls initViews, which finds the label and
 * then calls setupViews, and setupViews applies the Lottie colours. getLayoutId supplies the
 * radio-specific layout. LabelAnimationRunnable builds the shared animatorSet that slides the
 * label in and back out. onDetachedFromWindow cancels that set, and its cancel listener calls
 * resetLabelPosition. Most methods first check SwordSwitches.switches4 and return early when the
 * SwordProxy call reports isSupported.
 */
package com.zaltatro.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.zaltatro.android.app.player.utils.PlayerViewUtils;
import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import color.ColorUtil;
import skin.XmResourceManager;
import skincolor.SkinColorKey;
import skinstate.SkinState;

public class KGNavigationRadioLocalEntry extends KGNavigationLocalEntry {
    /**
     * Assigned from the inflated layout in initViews; the slide animation moves it, shows it and
     * hides it.
     */
    public TextView label = null;
    /**
     * Horizontal slide distance in pixels. It is set to the icon's measured width each time
     * LabelAnimationRunnable runs, and resetLabelPosition reuses it to park the label to the side.
     */
    private int translationOffset;
    /**
     * Holds the most recent label slide sequence so onDetachedFromWindow can cancel it; each run
     * of LabelAnimationRunnable replaces it.
     */
    private AnimatorSet animatorSet;
    private FrameLayout iconLottieLayout;
    private LottieAnimationView gradientLottieView, localTextLottieView, tabLottieView;

    public KGNavigationRadioLocalEntry(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGNavigationRadioLocalEntry(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        label = findViewById(R.id.kg_navigation_local_entry_label1);
        setupViews();
        // Clipping is turned off so the translated icon and label can still be drawn outside this
        // view's bounds and padding.
        setClipToPadding(false);
        setClipChildren(false);
    }

    /**
     * Adds COLOR_FILTER callbacks to three Lottie views. Light and solid skins use the skin
     * gradient colour as it is and black for the tab. Other skins use the gradient colour at 0.34
     * alpha and the skin's TAB_COLOR. The text view uses LOCAL_TEXT in every skin.
     */
    private void applyLottieColors() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342785635360802L).isSupported) {
            return;
        }
        // Nothing is tinted while the icon layout is null.
        if (iconLottieLayout == null) {
            return;
        }
        LottieValueCallback<ColorFilter> gradientColorFilterCallback;
        if (SkinState.isLightSkin() || SkinState.isSolidSkin()) {
            final int gradientColor = XmResourceManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR);
            ColorFilter colorFilter = new SimpleColorFilter(gradientColor);
            gradientColorFilterCallback = new LottieValueCallback<>(colorFilter);
        } else {
            ColorFilter gradientColorFilter = XmResourceManager.createColorFilter(ColorUtil.applyAlpha(XmResourceManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR), 0.34f));
            gradientColorFilterCallback = new LottieValueCallback<>(gradientColorFilter);
        }
        // The wildcard key path is shared by all three callbacks, so each filter reaches every
        // layer of its animation.
        KeyPath keyPath = new KeyPath("**");
        gradientLottieView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, gradientColorFilterCallback);

        final int textColor = XmResourceManager.getInstance().getColor(SkinColorKey.LOCAL_TEXT);
        ColorFilter textColorFilter = new SimpleColorFilter(textColor);
        LottieValueCallback<ColorFilter> createLottieColorCallback = new LottieValueCallback<>(textColorFilter);
        localTextLottieView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, createLottieColorCallback);

        final int tabColor = SkinState.isLightSkin() || SkinState.isSolidSkin() ? Color.BLACK : XmResourceManager.getInstance().getColor(SkinColorKey.TAB_COLOR);
        ColorFilter tabColorFilter = new SimpleColorFilter(tabColor);
        LottieValueCallback<ColorFilter> tabColorCallback = new LottieValueCallback<>(tabColorFilter);
        tabLottieView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, tabColorCallback);
    }


    @Override
    public int getLayoutId() {
        // When the switch is present and the proxy reports support, the proxy's result is returned
        // as the layout id instead of the default.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 342781340393505L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return R.layout.kg_navigation_radio_local_entry_item;
    }

    @Override
    public void setupViews() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342807110197287L).isSupported) {
            return;
        }
        // The base setup runs before tinting, and the colours are applied again on every
        // setupViews call.
        super.setupViews();
        applyLottieColors();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling a running set fires the cancel listener, which calls resetLabelPosition so
        // the views do not stay translated after detach.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon layout also gives up its space; the call is
     * ignored while the layout is null.
     */
    public void setIconLottieLyVisibility(boolean visible) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(visible, this, 342789930328099L).isSupported) {
            return;
        }
        if (iconLottieLayout != null) {
            iconLottieLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the local background while an animation plays, and on end or cancel hides the icon
     * layout and shows the background again. entry must be set before the listener fires.
     */
    static class VisibilityAnimatorListener extends AnimatorListenerAdapter {
        KGNavigationRadioLocalEntry entry;

        @Override
        public void onAnimationStart(Animator animation) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(animation, this, 350422087326756L).isSupported) {
                return;
            }
            super.onAnimationStart(animation);
            entry.setBgLocalVisibility(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(animation, this, 350430677261350L).isSupported) {
                return;
            }
            super.onAnimationEnd(animation);
            entry.setIconLottieLyVisibility(false);
            entry.setBgLocalVisibility(true);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(animation, this, 350426382294053L).isSupported) {
                return;
            }
            super.onAnimationCancel(animation);
            entry.setIconLottieLyVisibility(false);
            entry.setBgLocalVisibility(true);
        }
    }

    /**
     * Restores the resting state used after a cancel: the icon goes back to 0, and the label is
     * pushed right by translationOffset, its start point in the slide, and hidden.
     */
    private void resetLabelPosition() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342802815229990L).isSupported) {
            return;
        }
        iconView.setTranslationX(0);
        label.setTranslationX(translationOffset);
        PlayerViewUtils.hideView(label);
    }

    // Slides the label in over the icon, then back out after a pause.
    static class LabelAnimationRunnable implements Runnable {
        KGNavigationRadioLocalEntry entry;

        @Override
        public void run() {
            // The offset is read at run time, so the icon must already be measured; a width of 0
            // means neither view moves. With a width of 48, the first phase moves the icon from 0
            // to -48 and the label from 48 to 0 over 660 ms.
            entry.translationOffset = entry.iconView.getMeasuredWidth();
            PlayerViewUtils.showView(entry.label);

            ObjectAnimator iconViewAnimation1 = ObjectAnimator.ofFloat(
                    entry.iconView, "translationX",
                    0, -entry.translationOffset);
            ObjectAnimator labelAnimation1 = ObjectAnimator.ofFloat(
                    entry.label, "translationX",
                    entry.translationOffset, 0);
            AnimatorSet set1 = new AnimatorSet();
            set1.play(labelAnimation1).with(iconViewAnimation1);
            set1.setDuration(660);

            // The second phase starts 2000 ms after the first ends and moves the icon from 48 to 0
            // and the label from 0 to -48 over 660 ms, so the whole sequence lasts about 3320 ms.
            ObjectAnimator iconViewAnimation2 = ObjectAnimator.ofFloat(
                    entry.iconView, "translationX",
                    entry.translationOffset, 0);
            ObjectAnimator labelAnimation2 = ObjectAnimator.ofFloat(
                    entry.label, "translationX",
                    0, -entry.translationOffset);
            AnimatorSet set2 = new AnimatorSet();
            set2.play(iconViewAnimation2).with(labelAnimation2);
            set2.setDuration(660);
            set2.setStartDelay(2000);

            // Stored on the entry so onDetachedFromWindow can cancel it.
            entry.animatorSet = new AnimatorSet();
            entry.animatorSet
                    .play(set2).after(set1);
            // Only a cancel resets the views; a normal end leaves them at their final
            // translations.
            entry.animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy1Arg(animation, this, 346930278862887L).isSupported) {
                        return;
                    }
                    super.onAnimationCancel(animation);
                    entry.resetLabelPosition();
                }
            });
            entry.animatorSet.start();
        }
    }
}
