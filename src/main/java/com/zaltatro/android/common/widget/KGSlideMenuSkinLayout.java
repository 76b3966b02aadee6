/*
 * Shows an on/off toggle built from a background track and a thumb child, which sits left when
 * unchecked and right when checked. setChecked only records the state. refresh or
 * refreshWithAnimation then builds and caches skin-tinted track drawables and moves the thumb by
 * changing its layout gravity. In new style it plays an open or off animation before applying the
 * final look. updateSkin drops the cached drawables so the next refresh re-tints them, and
 * subclasses swap resources through the four drawable getters.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.uilib.widget.button.switchbtn.KGUISwitch;
import nightmode.NightModeUtils;
import versions.VersionUtils;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;
import player.hevc.RepeatIgnoringAnimationListener;

import java.util.ArrayList;

public class KGSlideMenuSkinLayout extends FrameLayout implements ISkinViewUpdate {
    /**
     * This is the requested state, which is drawn only on the next refresh.
     */
    private boolean checked = false;
    /**
     * Taken from the first child by the first refresh that finds one, then kept.
     */
    private View contentView = null;
    private boolean specialPagePalette = false;
    private boolean specialPagePaletteForLyricMenu = false;
    public boolean skinEnable = true;
    private Drawable normalDrawable;
    private Drawable checkedDrawable;
    private boolean newStyle;
    private Animation offAnimation;
    private Animation openAnimation;
    private boolean useAlphaBg = true;
    private boolean useSwitchView = false;
    private boolean hasAnimation = true;
    /**
     * Stays true until a refresh applies a state without animation, so the first visible state
     * never animates.
     */
    private boolean firstRefresh = true;
    private boolean disableClick = false;
    KGUISwitch switchView;
    /**
     * -1 means unset for both fields. As a colour, -1 is opaque white (0xFFFFFFFF), so it cannot
     * be used as a custom checked colour.
     */
    private int customCheckedColor = -1;
    private int customNormalAlpha = -1;

    public KGSlideMenuSkinLayout(Context context) {
        super(context);
        initSwitch();
    }

    public KGSlideMenuSkinLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSwitch();
    }

    public KGSlideMenuSkinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSwitch();
    }

    private void initSwitch() {
        if (VersionUtils.isSwitchStyleEnabled() && useSwitchView) {
            addView(switchView = new KGUISwitch(getContext()));
            switchView.setClickable(false);
            switchView.setShowText(false);
        }
    }

    /**
     * lp is the thumb's own params object, changed in place. Setting it back is what moves the
     * thumb to the right.
     */
    private void applyChecked(Drawable db, View v, FrameLayout.LayoutParams lp) {
        setBackgroundDrawable(db);
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        if (v instanceof ImageView) {
            if (newStyle) {
                ImageView iv = (ImageView) v;
                iv.setImageResource(R.drawable.kg_listen_slide_switch_thumb);
            }
        }

        setContentDescription(getContext().getString(R.string.accessibility_check));

        v.setLayoutParams(lp);
    }

    /**
     * The track always comes from the normalDrawable field; callers pass that same drawable as db.
     */
    private void applyUnchecked(Drawable db, View v, FrameLayout.LayoutParams lp) {

        setBackgroundDrawable(normalDrawable);
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        if (v instanceof ImageView) {
            if (newStyle) {
                ImageView iv = (ImageView) v;
                iv.setImageResource(R.drawable.kg_listen_slide_switch_thumb);
            }
        }

        setContentDescription(getContext().getString(R.string.accessibility_uncheck));

        v.setLayoutParams(lp);
    }

    /**
     * Called after refresh builds a new normalDrawable, but not for one supplied through
     * setNormalDb.
     */
    protected void onNormalDrawableReady(Drawable normalDrawable) {
        // EMPTY
    }

    /**
     * refresh reads these resource hooks only while the matching cached drawable is null.
     */
    protected int getCheckedBg() {
        return R.drawable.kg_listen_slide_menu_switch_checked_bg;
    }

    protected int getSwitchUncheckBg() {
        return R.drawable.kg_listen_slide_menu_switch_uncheck_bg;
    }

    protected int getUncheckLightBg() {

        return R.drawable.kg_listen_lyric_menu_switch_uncheck_light_bg;

    }

    protected int getUncheckedBgNew() {
        return R.drawable.kg_listen_slide_menu_switch_unchecked_bg_new;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isNewStyle() {
        return newStyle;
    }

    /**
     * Runs at the end of each refresh that gets past the early returns. If an animation was
     * started, the final look is applied later, in onAnimationEnd.
     */
    protected void onCheckedRefreshed(boolean checked) {
        // EMPTY
    }

    public void refresh() {
        refreshWithAnimation(true);
    }

    /**
     * A state change animates only when both this argument and the hasAnimation field are true.
     */
    public void refreshWithAnimation(boolean hasAnimation) {
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("zkzhou", "begin refresh");

        if (VersionUtils.isSwitchStyleEnabled() && useSwitchView) {
            ArrayList<View> removes = new ArrayList<View>();
            for (int i = 0; i < getChildCount(); i++) {
                View ch = getChildAt(i);
                if (!(ch instanceof KGUISwitch))
                    removes.add(ch);
            }
            for (View v : removes) {
                removeView(v);
            }
            return;
        }

        if (contentView == null)
            contentView = getChildAt(0);

        // With no child or no layout params, nothing is drawn and firstRefresh stays true.
        if (contentView == null || contentView.getLayoutParams() == null)
            return;

        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // Drawables are built only when missing, so later refreshes reuse old tints until
        // updateSkin clears them. specialPagePalette takes precedence over the lyric-menu palette;
        // with neither set, the plain background is used untinted.
        if (normalDrawable == null) {
            if (specialPagePalette) {
                if (NightModeUtils.isNightMode() && useAlphaBg) {
                    normalDrawable = getResources().getDrawable(getSwitchUncheckBg());
                } else {
                    normalDrawable = getResources().getDrawable(getUncheckedBgNew());
                    normalDrawable.setColorFilter(SkinManager.getInstance().getColorFilter(SkinManager.getInstance().getColor(SkinColorKey.SWITCH_BTN), 0.16f));

                    // An alpha in 0..255 replaces the tint: the filter is cleared and only the
                    // alpha is applied. The default -1 fails the range check.
                    if (customNormalAlpha != -1 && customNormalAlpha >= 0 && customNormalAlpha <= 255) {
                        normalDrawable.clearColorFilter();
                        normalDrawable.setAlpha(customNormalAlpha);
                    }
                }

            } else if (specialPagePaletteForLyricMenu) {
                normalDrawable = getResources().getDrawable(getUncheckLightBg());
                normalDrawable.setColorFilter(SkinManager.getInstance().createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.SWITCH_BTN)));
            } else {
                normalDrawable = getResources().getDrawable(getSwitchUncheckBg());
            }
            onNormalDrawableReady(normalDrawable);
        }
        if (checkedDrawable == null) {
            checkedDrawable = getResources().getDrawable(getCheckedBg());
            // With skinEnable false, a fixed resource colour is used instead of the skin colour. A
            // custom checked colour then overrides either choice.
            checkedDrawable.setColorFilter(SkinManager.getInstance().createColorFilter(this.skinEnable ? SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET) : getResources().getColor(R.color.skin_common_widget)));

            if (customCheckedColor != -1) {
                checkedDrawable.setColorFilter(SkinManager.createColorFilter(customCheckedColor));
            }
        }
        // Cancelling first means two thumb animations never run at once.
        contentView.clearAnimation();
        if (offAnimation != null)
            offAnimation.cancel();
        if (openAnimation != null)
            openAnimation.cancel();
        if (checked) { // Checked
            // newStyle is set only by setNewStyle or setNewStyleV20, which also load the
            // animations, so openAnimation is non-null here. After updateSkin on a checked toggle
            // the thumb already sits right, so no animation plays.
            if (!firstRefresh && isNewStyle() && lp.gravity != (Gravity.RIGHT | Gravity.CENTER_VERTICAL) && hasAnimation && this.hasAnimation) {
                openAnimation.setAnimationListener(new RepeatIgnoringAnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setEnabled(true);
                        contentView.setEnabled(true);
                        setClickable(true);
                        contentView.setClickable(true);
                        applyChecked(checkedDrawable, contentView, lp);
                        if (disableClick) {
                            KGSlideMenuSkinLayout.this.setClickable(false);
                            KGSlideMenuSkinLayout.this.contentView.setClickable(false);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // While the animation runs, the view and thumb ignore input;
                        // onAnimationEnd restores them and then reapplies disableClick.
                        setEnabled(false);
                        contentView.setEnabled(false);
                        setClickable(false);
                        contentView.setClickable(false);
                    }
                });
                contentView.startAnimation(openAnimation);
            } else {
                // This is the only place firstRefresh is cleared.
                applyChecked(checkedDrawable, contentView, lp);
                firstRefresh = false;
            }
        } else {
            if (!firstRefresh && isNewStyle() && lp.gravity != (Gravity.LEFT | Gravity.CENTER_VERTICAL) && hasAnimation && this.hasAnimation) {
                offAnimation.setAnimationListener(new RepeatIgnoringAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setEnabled(true);
                        contentView.setEnabled(true);
                        setClickable(true);
                        contentView.setClickable(true);
                        if (disableClick) {
                            KGSlideMenuSkinLayout.this.setClickable(false);
                            KGSlideMenuSkinLayout.this.contentView.setClickable(false);
                        }
                        applyUnchecked(normalDrawable, contentView, lp);
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        setEnabled(false);
                        contentView.setEnabled(false);
                        setClickable(false);
                        contentView.setClickable(false);
                    }
                });
                contentView.startAnimation(offAnimation);
            } else {
                applyUnchecked(normalDrawable, contentView, lp);
                firstRefresh = false;
            }
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("zkzhou", "end refresh");
        onCheckedRefreshed(checked);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // All touch events are handled by this layout, never by its children
        return true;
    }

    /**
     * Only stores the state; call refresh afterwards to move the thumb.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;

        if (VersionUtils.isSwitchStyleEnabled() && useSwitchView) {
            switchView.setChecked(this.checked);
            switchView.setShowText(false);

        }
    }

    /**
     * A drawable set here is used as-is until updateSkin clears it; refresh then builds a tinted
     * one in its place.
     */
    public void setCheckedDb(Drawable checkedDrawable) {
        this.checkedDrawable = checkedDrawable;
    }

    public void setCustomCheckedColor(int customCheckedColor) {
        this.customCheckedColor = customCheckedColor;
    }

    public void setCustomNormalAlpha(int customNormalAlpha) {
        this.customNormalAlpha = customNormalAlpha;
    }

    /**
     * Read only at the end of an animation, which then leaves the view and thumb unclickable.
     */
    public void setDisableClick(boolean enable) {
        this.disableClick = enable;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setNewStyle(boolean newStyle) {
        this.newStyle = newStyle;
        this.openAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_setting_btn_open);
        this.offAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_setting_btn_off);
        // With fillAfter off, the animated offset is dropped at the end, and the thumb's resting
        // place comes from the gravity set in onAnimationEnd.
        this.openAnimation.setFillAfter(false);
        this.offAnimation.setFillAfter(false);
    }

    public void setNewStyleV20(boolean newStyle) {
        this.newStyle = newStyle;
        this.openAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.kg_anim_setting_btn_open_v20);
        this.offAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.kg_anim_setting_btn_off_v20);
        this.openAnimation.setFillAfter(false);
        this.offAnimation.setFillAfter(false);
    }

    public void setNormalDb(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    /**
     * Takes effect only when the checked drawable is next built, for example after updateSkin.
     */
    public void setSkinEnable(boolean skinEnable) {
        this.skinEnable = skinEnable;
    }

    public void setSpecialPagePaletteEnable(boolean specialPagePalette) {
        this.specialPagePalette = specialPagePalette;
    }

    public void setSpecialPagePaletteForLyricMenuEnable(boolean specialPagePaletteForLyricMenu) {
        this.specialPagePaletteForLyricMenu = specialPagePaletteForLyricMenu;
    }

    public void setUseAlphaBg(boolean useAlphaBg) {
        this.useAlphaBg = useAlphaBg;
    }

    @Override
    public void updateSkin() {
        if (DebugLog.anyLogEnabled)
            DebugLog.logReleasePair("zkzhou", "updateSkin");
        // Drawables from setNormalDb or setCheckedDb are discarded here too.
        normalDrawable = null;
        checkedDrawable = null;
        refresh();
    }

}
