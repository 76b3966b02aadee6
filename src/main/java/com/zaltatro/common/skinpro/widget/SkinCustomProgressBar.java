/*
 * Builds a ProgressBar drawable out of flat GradientDrawable shapes. Each shape's color is either
 * a custom color set explicitly or a skin color looked up through SkinManager by SkinColorKey.
 * buildProgressDrawable creates a background shape, a main progress layer and, once a
 * second-progress type has been set, a secondary layer, then stacks them in a LayerDrawable. The
 * constructor installs this drawable, while the custom-color setters and updateSkin rebuild it.
 * The color-type setters only store a key, which takes effect at the next rebuild. Each method
 * first asks SwordProxy when SwordSwitches.switches6 is non-null, and skips its own body if the
 * proxy reports the call as supported.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCustomProgressBar extends ProgressBar implements ISkinViewUpdate {

    /**
     * Explicit colors from the setters; each is used only while its matching has* flag is true,
     * otherwise the skin color for the matching key is read.
     */
    private int customProgressColor;
    private int customSecondProgressColor;
    private int customBackgroundColor;

    private boolean hasCustomProgressColor;
    private boolean hasCustomSecondProgressColor;
    private boolean hasCustomBackgroundColor;

    /**
     * Skin keys used when no custom color is set; secondProgressColorType has no default and stays
     * null until setSecondProgressColorType.
     */
    private SkinColorKey progressColorType = SkinColorKey.COMMON_WIDGET;
    private SkinColorKey backgroundColorType = SkinColorKey.BOLD_LINE;
    private SkinColorKey secondProgressColorType;

    /**
     * Set only by setSecondProgressColorType and never cleared; it is what makes
     * buildProgressDrawable add the secondary layer, so setSecondProgressColor alone adds no
     * layer.
     */
    private boolean hasSecondProgress;

    /**
     * Layers from the last build, kept so setCornerRadius can reshape them in place and
     * getProgressBarBgDrawable can tell whether a rebuild is needed.
     */
    private ScaleDrawable progressDrawable;
    private ScaleDrawable secondProgressDrawable;
    private GradientDrawable backgroundDrawable;

    /**
     * Radius in pixels for every layer shape; builds apply it only when above 0.
     */
    private int cornerRadius;

    /**
     * Replaces any progress drawable from the XML attributes; at this point only the default keys
     * apply, so the bar starts with COMMON_WIDGET progress on a BOLD_LINE track.
     */
    public SkinCustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultDrawable();
    }

    private Drawable buildProgressDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538365560961075L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        if (hasSecondProgress) {
            //第二进度条
            GradientDrawable secondProgressDrawable = new GradientDrawable();
            secondProgressDrawable.setColor(getSecondProgressColor());
            if (cornerRadius > 0) secondProgressDrawable.setCornerRadius(cornerRadius);
            // Horizontal scale 1 and vertical scale 0 make a left-anchored slice whose width
            // follows the level ProgressBar sets (0 to 10000) at full height; level 2500 shows the
            // left quarter.
            this.secondProgressDrawable = new ScaleDrawable(secondProgressDrawable, Gravity.LEFT, 1, 0);
        }

        //背景
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(getBackgroundProgressColor());

        //进度条
        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setColor(getProgressColor());

        if (cornerRadius > 0) {
            backgroundDrawable.setCornerRadius(cornerRadius);
            progressDrawable.setCornerRadius(cornerRadius);
        }

        this.progressDrawable = new ScaleDrawable(progressDrawable, Gravity.LEFT, 1, 0);

        Drawable drawable;
        // Layer ids tell ProgressBar which layer receives the primary and secondary progress
        // levels; only the three-layer form has a secondaryProgress id.
        if (this.secondProgressDrawable == null) {
            drawable = new LayerDrawable(new Drawable[]{backgroundDrawable, this.progressDrawable});
            ((LayerDrawable) drawable).setId(0, android.R.id.background);
            ((LayerDrawable) drawable).setId(1, android.R.id.progress);
        } else {
            drawable = new LayerDrawable(new Drawable[]{backgroundDrawable, this.secondProgressDrawable, this.progressDrawable});
            ((LayerDrawable) drawable).setId(0, android.R.id.background);
            ((LayerDrawable) drawable).setId(1, android.R.id.secondaryProgress);
            ((LayerDrawable) drawable).setId(2, android.R.id.progress);
        }

        return drawable;
    }

    /**
     * Runs once from the constructor; with all layer fields still null, getProgressBarBgDrawable
     * goes straight to a full build.
     */
    private void applyDefaultDrawable() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538344086124086L).isSupported) {
            return;
        }
        setProgressDrawable(getProgressBarBgDrawable());
    }

    /**
     * Always builds from scratch so new colors and keys take effect; the layer fields are replaced
     * by the new objects.
     */
    private void refreshProgressDrawable() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538322611287601L).isSupported) {
            return;
        }
        setProgressDrawable(buildProgressDrawable());
    }

    /**
     * A custom background color wins; otherwise the skin color is read on each call, so a rebuild
     * after a skin change picks up the new theme.
     */
    private int getBackgroundProgressColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538352676059184L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (hasCustomBackgroundColor) {
            return customBackgroundColor;
        } else {
            int color = SkinManager.getInstance().getColor(backgroundColorType);
            return color;
        }
    }

    /**
     * Returns the drawable already on the bar only when the background and main layers exist, plus
     * the secondary layer if a second-progress type is set; otherwise it builds anew. For example,
     * after setSecondProgressColorType on a bar built without a secondary layer, hasSecondProgress
     * is true and secondProgressDrawable is null, so it rebuilds.
     */
    private Drawable getProgressBarBgDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538348381091383L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        if (backgroundDrawable == null) {
            return buildProgressDrawable();
        } else {
            if (progressDrawable == null) {
                return buildProgressDrawable();
            } else if (secondProgressDrawable == null && hasSecondProgress) {
                return buildProgressDrawable();
            } else {
                return getProgressDrawable();
            }
        }
    }

    private int getProgressColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538356971026481L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (hasCustomProgressColor) {
            return customProgressColor;
        } else {
            int color = SkinManager.getInstance().getColor(progressColorType);
            return color;
        }
    }

    /**
     * Only reached from buildProgressDrawable while hasSecondProgress is true, which guarantees a
     * key has been set when no custom color is.
     */
    private int getSecondProgressColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538361265993778L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (hasCustomSecondProgressColor) {
            return customSecondProgressColor;
        } else {
            int color = SkinManager.getInstance().getColor(secondProgressColorType);
            return color;
        }
    }

    /**
     * Stores the key only; the old color stays until a rebuild, and an earlier custom background
     * color still takes precedence.
     */
    public void setBackgroundColorType(SkinColorKey backgroundColorType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(backgroundColorType, this, 538326906254898L).isSupported) {
            return;
        }
        this.backgroundColorType = backgroundColorType;
    }

    /**
     * Nothing clears hasCustomBackgroundColor, so from now on this color overrides the skin key;
     * the drawable is rebuilt at once.
     */
    public void setBackgroundProgressColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 538309726385206L).isSupported) {
            return;
        }
        this.customBackgroundColor = color;
        this.hasCustomBackgroundColor = true;
        refreshProgressDrawable();
    }

    /**
     * Reshapes the existing layers in place instead of rebuilding, and stores the radius for later
     * builds. Unlike a build, it applies any value including 0, which squares the corners. The
     * casts hold because buildProgressDrawable always wraps GradientDrawables.
     */
    public void setCornerRadius(int cornerRadius) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(cornerRadius, this, 538339791156789L).isSupported) {
            return;
        }
        this.cornerRadius = cornerRadius;
        if (this.backgroundDrawable != null) {
            this.backgroundDrawable.setCornerRadius(cornerRadius);
        }
        if (progressDrawable != null) {
            ((GradientDrawable) progressDrawable.getDrawable()).setCornerRadius(cornerRadius);
        }
        if (secondProgressDrawable != null) {
            ((GradientDrawable) secondProgressDrawable.getDrawable()).setCornerRadius(cornerRadius);
        }
    }

    public void setProgressColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 538314021352503L).isSupported) {
            return;
        }
        this.customProgressColor = color;
        this.hasCustomProgressColor = true;
        refreshProgressDrawable();
    }

    /**
     * Stores the key only; the bar shows it after the next rebuild, and a custom progress color
     * still wins.
     */
    public void setProgressColorType(SkinColorKey progressColorType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(progressColorType, this, 538331201222195L).isSupported) {
            return;
        }
        this.progressColorType = progressColorType;
    }

    public void setSecondProgressColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 538318316320304L).isSupported) {
            return;
        }
        this.customSecondProgressColor = color;
        this.hasCustomSecondProgressColor = true;
        refreshProgressDrawable();
    }

    /**
     * Also turns on the secondary layer for every later build, though it appears only after the
     * next rebuild.
     */
    public void setSecondProgressColorType(SkinColorKey secondProgressColorType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(secondProgressColorType, this, 538335496189492L).isSupported) {
            return;
        }
        this.secondProgressColorType = secondProgressColorType;
        this.hasSecondProgress = true;
    }

    /**
     * Rebuilds every layer so skin-keyed colors are re-read, while custom colors are kept.
     */
    @Override
    public void updateSkin() {
        refreshProgressDrawable();
    }
}
