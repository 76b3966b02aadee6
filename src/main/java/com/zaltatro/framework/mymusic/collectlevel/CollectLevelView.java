/*
 * A horizontal row of three level icons that the user sets by tapping or by dragging across it.
 * Each item is a FrameLayout holding two Lottie animations around a static icon. updateLevel draws
 * icons at or below the chosen index as active and the rest dimmed, optionally plays a selection
 * animation, and reports the 1-based level to a CollectLevelChangeListener. dispatchTouchEvent
 * turns horizontal drags into index changes without animation and commits them with animation on
 * release, while onClick handles taps using the index stored in each item's tag.
 * LevelAnimatorListener swaps the visibility of icon and animation around each playback.
 */
package com.zaltatro.framework.mymusic.collectlevel;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;

import eventtrace.EasyTraceReporter;

import com.airbnb.lottie.LottieAnimationView;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.util.ClickDebounceUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import nightmode.NightModeUtils;
import skin.custom.SkinManager;

public class CollectLevelView extends LinearLayout implements View.OnClickListener {

    /**
     * Zero-based index of the selected item, kept within 0 to 2 by clampLevel; listeners receive
     * it plus one.
     */
    private int currentLevel = 0;
    private int itemSize;
    private float downX;
    private int touchSlop;
    private boolean isDragging;
    private CollectLevelChangeListener changeListener;

    public CollectLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The index is stored as the item's tag so that onClick can read which level was tapped; the
     * fixed child order inside the frame is relied on by resetAnimations and updateLevel.
     */
    private void addLevelItem(@IntRange(from = Integer.MIN_VALUE) int index) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(index, this, 324506254276642L).isSupported) {
            return;
        }
        FrameLayout frameLayout = new FrameLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);
        layoutParams.gravity = Gravity.CENTER;
        KGImageView levelIcon = new KGImageView(getContext());
        FrameLayout.LayoutParams levelIconParams = new FrameLayout.LayoutParams(SystemUtils.dipToPx(30), SystemUtils.dipToPx(30));
        levelIcon.setImageResource(R.drawable.kg12_icon_collect_level_fav);
        frameLayout.setTag(index);
        frameLayout.setOnClickListener(this);
        levelIconParams.gravity = Gravity.CENTER;

        LottieAnimationView lottieAnimationViewBig = new LottieAnimationView(getContext());
        lottieAnimationViewBig.setVisibility(GONE);
        lottieAnimationViewBig.setAnimation("svgfile/my_favor_like_degree_animation_v20.json");
        LottieAnimationView lottieAnimationViewLow = new LottieAnimationView(getContext());
        lottieAnimationViewLow.setVisibility(GONE);
        lottieAnimationViewLow.setAnimation("svgfile/my_favor_like_degree_gereral_v20.json");

        // 子 View 顺序：0 为最高等级动画，1 为图标，2 为普通动画
        frameLayout.addView(lottieAnimationViewBig);
        frameLayout.addView(levelIcon, levelIconParams);
        frameLayout.addView(lottieAnimationViewLow);

        addView(frameLayout, layoutParams);
    }

    private void cancelViewAnimation(LottieAnimationView child) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(child, this, 324519139178533L).isSupported) {
            return;
        }
        if (child != null && child.isAnimating()) {
            child.cancelAnimation();
        }
    }

    /**
     * Keeps the index in 0 to 2; for example setLevel(-2) or updateLevel(-1) ends with index 0, so
     * the first icon is still drawn active and the listener receives 1.
     */
    private void clampLevel() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 324532024080928L).isSupported) {
            return;
        }
        if (currentLevel > 2) {
            currentLevel = 2;
        }
        if (currentLevel < 0) {
            currentLevel = 0;
        }
    }

    /**
     * The paging touch slop is the distance a finger must move horizontally before it counts as a
     * drag; the three items are created here so getChildAt(0..2) is valid afterwards.
     */
    private void initView() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
        itemSize = SystemUtils.dipToPx(55);
        setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            addLevelItem(i);
        }
    }

    /**
     * Stops any running animations so their cancel callbacks restore icon visibility before
     * updateLevel redraws.
     */
    private void resetAnimations() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 324514844211236L).isSupported) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            FrameLayout frameLayout = (FrameLayout) getChildAt(i);
            if (frameLayout != null) {
                LottieAnimationView lottieAnimationViewBig = (LottieAnimationView) frameLayout.getChildAt(0);
                LottieAnimationView lottieAnimationViewLow = (LottieAnimationView) frameLayout.getChildAt(2);
                cancelViewAnimation(lottieAnimationViewBig);
                cancelViewAnimation(lottieAnimationViewLow);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 324536319048225L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Children receive the event first, so item clicks still work, and the drag handling below
        // is added on top.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Returning true for the down event keeps the move and up events coming to this
                // view even when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                if (Math.abs(moveX - downX) > touchSlop) {
                    isDragging = true;
                    if (moveX > 0 && moveX < getWidth()) {
                        // 按横向滑动位置换算出对应的等级
                        int newIndex = Math.round(moveX / itemSize) - 1;
                        if (newIndex != currentLevel) {
                            // During the drag, icons update without animation and the listener is
                            // told needAnim false.
                            updateLevel(newIndex, false);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // Releasing after a drag re-applies the reached index with animation and
                    // reports it once, instead of once per move.
                    setLevel(currentLevel);
                    String source = changeListener != null ? changeListener.getSource() : "单曲图标";
                    EasyTraceReporter.reportLevel(source, currentLevel);
                }
                isDragging = false;
                break;
        }
        return dispatchTouchEvent;
    }

    public void setLevel(@IntRange(from = -2) int index) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(index, this, 324523434145830L).isSupported) {
            return;
        }
        updateLevel(index, true);
    }

    /**
     * Sets and clamps the index, then rebuilds all three items so no earlier state lingers;
     * needAnim false is used during drags to avoid restarting animations on every move.
     */
    public void updateLevel(@IntRange(from = -2) int index, boolean needAnim) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(index, needAnim, this, 324510549243939L).isSupported) {
            return;
        }
        currentLevel = index;
        clampLevel();

        resetAnimations();

        for (int i = 0; i < 3; ++i) {
            FrameLayout frameLayout = (FrameLayout) getChildAt(i);
            LottieAnimationView lottieAnimationViewBig = (LottieAnimationView) frameLayout.getChildAt(0);
            KGImageView levelIcon = (KGImageView) frameLayout.getChildAt(1);
            LottieAnimationView lottieAnimationViewLow = (LottieAnimationView) frameLayout.getChildAt(2);
            // Items above the selection get a mutated copy of the icon so that tinting it does not
            // change the shared drawable used by the active items.
            if (i > currentLevel) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.kg12_icon_collect_level_fav).mutate();
                boolean b = NightModeUtils.isNightMode();
                if (!b) {
                    drawable.setColorFilter(SkinManager.getColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET)));
                    // In day mode the skin color filter is applied together with alpha 0x21 out of
                    // 255 to dim the icon; night mode uses a fixed color filter instead.
                    drawable.setAlpha(0x21);
                } else {
                    drawable.setColorFilter(SkinManager.createColorFilter(Color.parseColor("#296277C0")));
                }
                levelIcon.setImageDrawable(drawable);
            } else {
                levelIcon.setImageResource(R.drawable.kg12_icon_collect_level_fav);
                if (!needAnim) {
                    continue;
                }
                // At the top level every active item plays the big animation; otherwise the active
                // items play the general one.
                if (currentLevel == 2) {
                    lottieAnimationViewBig.setVisibility(VISIBLE);
                    lottieAnimationViewBig.addAnimatorListener(new LevelAnimatorListener(lottieAnimationViewBig, levelIcon, changeListener));
                    lottieAnimationViewBig.playAnimation();
                } else {
                    lottieAnimationViewLow.setVisibility(VISIBLE);
                    lottieAnimationViewLow.addAnimatorListener(new LevelAnimatorListener(lottieAnimationViewLow, levelIcon, changeListener));
                    lottieAnimationViewLow.playAnimation();
                }
            }
        }
        if (changeListener != null) {
            // Converts to the 1-based level; the second argument carries needAnim, which the
            // listener receives as needToast.
            changeListener.onLevelChanged(currentLevel + 1, needAnim);
        }
    }

    @Override
    public void onClick(View v) {
        // When ClickDebounceUtils.isRapidFirst(100) returns true the tap is ignored, so repeated
        // fast taps do not restart the update.
        if (ClickDebounceUtils.isRapidFirst(100)) {
            return;
        }
        int oldIndex = currentLevel;
        currentLevel = (int) v.getTag();
        setLevel(currentLevel);

        // Reports both new and old selections as 1-based strings together with the listener's
        // source.
        EasyTraceReporter.reportIfChanged(((currentLevel + 1) + "心"), ((oldIndex + 1) + "心"), changeListener.getSource());
    }

    public void setLevelChangeListener(CollectLevelChangeListener changeListener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(changeListener, this, 324527729113127L).isSupported) {
            return;
        }
        this.changeListener = changeListener;
    }

    /**
     * Hides the static icon while its animation plays and shows it again on end or cancel; only a
     * normal end notifies the listener.
     */
    private static class LevelAnimatorListener implements Animator.AnimatorListener {
        private final LottieAnimationView animView;
        private final KGImageView iconView;
        private CollectLevelChangeListener listener;

        public LevelAnimatorListener(LottieAnimationView animView, KGImageView icon, CollectLevelChangeListener changeListener) {
            this.animView = animView;
            iconView = icon;
            this.listener = changeListener;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(animation, this, 324763952317990L).isSupported) {
                return;
            }
            iconView.setVisibility(GONE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(animation, this, 324768247285287L).isSupported) {
                return;
            }
            iconView.setVisibility(VISIBLE);
            animView.setVisibility(GONE);
            if (listener != null) {
                listener.onSelectionAnimationEnd();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(animation, this, 324772542253088L).isSupported) {
                return;
            }
            iconView.setVisibility(VISIBLE);
            animView.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(animation, this, 324776837220385L).isSupported) {
                return;
            }
        }
    }

    /**
     * Implemented by the owner of the view to receive the 1-based level, supply the trace source
     * and learn when a selection animation has finished.
     */
    public interface CollectLevelChangeListener {
        void onLevelChanged(int level, boolean needToast);

        String getSource();

        void onSelectionAnimationEnd();
    }

}
