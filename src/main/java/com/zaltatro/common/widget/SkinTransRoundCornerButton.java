/*
 * Builds a pill-shaped, skin-aware button whose background, text color, text size and measured
 * size all come from four styled attributes read once in the constructor. getBackgroundDrawable
 * creates and caches a GradientDrawable: a filled two-color gradient when bgType is 0, otherwise a
 * transparent fill with a 1dp stroke. updateBackground installs that cached drawable. sizeType
 * picks both the text size in updateTextStyle and an exact measured size in onMeasure. updateSkin
 * clears the cache before rebuilding so new skin colors show, and it acts only while
 * autoUpdateSkin is true. Several methods first hand the call to SwordProxy and skip their own
 * body when it reports the call as supported.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.context2.AppState;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxyResult;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SkinTransRoundCornerButton extends KGTransButton implements ISkinViewUpdate {

    /**
     * Cached background shared with subclasses; null means the next getBackgroundDrawable call
     * builds a fresh one, and overrides must keep that contract because updateSkin relies on it.
     */
    protected GradientDrawable backgroundDrawable;

    /**
     * 0 selects the filled gradient with white text; any other value selects the outlined style.
     * The attribute defaults to 0.
     */
    private int bgType = -1;
    /**
     * These constants are the case labels matched against both bgType and sizeType; typeUnset (-1)
     * means no size preset.
     */
    private final int typeUnset = -1;
    private final int typeZero = 0;
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;
    /**
     * -1 keeps normal measuring and the inherited text size; 0 to 4 pick a preset height, width
     * fraction and text size.
     */
    private int sizeType = -1;
    /**
     * Used only when greater than 0; otherwise each preset's own width fraction applies. The
     * attribute default is typeUnset widened to -1f.
     */
    private float screenWidthRatio = -1;
    /**
     * When false, colors come from the fixed resource color instead of the skin, text is always
     * white, and updateSkin does nothing.
     */
    private boolean autoUpdateSkin = true;
    /**
     * Kept so getBackgroundDrawable can read resource colors after construction.
     */
    private Context context;

    public SkinTransRoundCornerButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SkinTransRoundCornerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // All attributes are read before recycle(), because the array cannot be read once it is
        // recycled.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinTransRoundCornerButton);
        bgType = array.getInt(R.styleable.SkinTransRoundCornerButton_bg_type, typeZero);
        sizeType = array.getInt(R.styleable.SkinTransRoundCornerButton_size_type, typeUnset);
        screenWidthRatio = array.getFloat(R.styleable.SkinTransRoundCornerButton_screen_width_ratio, typeUnset);
        autoUpdateSkin = array.getBoolean(R.styleable.SkinTransRoundCornerButton_auto_update_skin, true);
        array.recycle();
        // These calls are virtual, so a subclass override runs here, before the subclass's own
        // constructor body. The fields read above must already be set.
        updateBackground();
        updateTextStyle();
    }

    public void updateBackground() {
        // When the switches field is non-null and the proxy reports the call as supported, the
        // proxy handles it and this body is skipped.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 556868280347703L).isSupported) {
            // Returns the cached drawable if one exists, so without first clearing
            // backgroundDrawable this reinstalls the same object.
            backgroundDrawable = getBackgroundDrawable();
            this.setBackgroundDrawable(backgroundDrawable);
        }
    }

    public void updateTextStyle() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 556863985380406L).isSupported) {
            // Outlined buttons that follow the skin use the headline text color. Filled buttons
            // and fixed-color buttons get opaque white.
            if (bgType != typeZero && autoUpdateSkin) {
                this.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
            } else {
                this.setTextColor(0xFFFFFFFF);
            }

            // Preset 0 gives 15dp, presets 1 and 4 give 14dp, 2 gives 12dp and 3 gives 11dp. Each
            // size is converted to pixels and set in px units so it is not scaled twice. Unset or
            // unknown values leave the text size unchanged.
            switch (sizeType) {
                case typeZero:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPxWith(AppState.getContext(), 15));
                    break;
                case typeOne:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPxWith(AppState.getContext(), 14));
                    break;
                case typeTwo:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPxWith(AppState.getContext(), 12));
                    break;
                case typeThree:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPxWith(AppState.getContext(), 11));
                    break;
                case typeFour:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPxWith(AppState.getContext(), 14));
                    break;
            }
        }
    }

    @Override
    public void drawableStateChanged() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 556876870282801L).isSupported) {
            super.drawableStateChanged();
        }
    }

    public GradientDrawable getBackgroundDrawable() {
        // When the proxy handles the call, its result is returned as the drawable and nothing is
        // cached here.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 != null) {
            SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 556872575315504L);
            if (result.isSupported) {
                return (GradientDrawable) result.result;
            }
        }
        // The drawable is built only when the cache is empty and is stored for later calls until
        // updateSkin clears it.
        if (backgroundDrawable == null) {
            if (bgType == typeZero) {
                int[] colors;
                // Both gradient stops are the same color, so the gradient renders as a solid fill.
                if (!autoUpdateSkin) {
                    colors = new int[]{context.getResources().getColor(R.color.skin_common_widget), context.getResources().getColor(R.color.skin_common_widget)};
                } else {
                    switch (sizeType) {
                        case typeZero:
                        case typeOne:
                        case typeFour:
                            colors = new int[]{SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET),
                                    SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET)};
                            break;
                        default:
                            colors = new int[]{SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET),
                                    SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET)};
                            break;
                    }
                }
                backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                // A 180dp radius is far more than half of the tallest preset height (36dp).
                // GradientDrawable limits the radius to half the shorter side, so the ends become
                // fully round.
                backgroundDrawable.setCornerRadius(SystemUtils.dipToPxWith(AppState.getContext(), 180));
            } else {
                // The outlined style uses a transparent fill with a 1dp stroke in the widget
                // color.
                backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setCornerRadius(SystemUtils.dipToPxWith(AppState.getContext(), 180));
                backgroundDrawable.setColor(Color.TRANSPARENT);
                if (!autoUpdateSkin) {
                    backgroundDrawable.setStroke(SystemUtils.dipToPxWith(AppState.getContext(), 1),
                            context.getResources().getColor(R.color.skin_common_widget));//skin_common_widget
                } else {
                    backgroundDrawable.setStroke(SystemUtils.dipToPxWith(AppState.getContext(), 1),
                            SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
                }
            }
        }
        return backgroundDrawable;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no preset, the parent's measure specs are used unchanged.
        if (sizeType == typeUnset) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Width is the window width times the ratio. For example, a 1080px window with preset
            // 1 and no ratio gives 1080 × 0.625 = 675px wide and 34dp high; a ratio of 0.5 would
            // give 540px.
            int textWidth;
            int textHeight;
            int windowWidth = SystemUtils.getWindowWidth(AppState.getContext());
            switch (sizeType) {
                case typeZero:
                    textWidth = (int) (windowWidth * (screenWidthRatio > 0 ? screenWidthRatio : 0.875f));
                    textHeight = SystemUtils.dipToPxWith(AppState.getContext(), 36);
                    break;
                case typeOne:
                    textWidth = (int) (windowWidth * (screenWidthRatio > 0 ? screenWidthRatio : 0.625f));
                    textHeight = SystemUtils.dipToPxWith(AppState.getContext(), 34);
                    break;
                case typeTwo:
                    textWidth = (int) (windowWidth * (screenWidthRatio > 0 ? screenWidthRatio : 0.375f));
                    textHeight = SystemUtils.dipToPxWith(AppState.getContext(), 26);
                    break;
                case typeThree:
                    textWidth = (int) (windowWidth * (screenWidthRatio > 0 ? screenWidthRatio : 0.125f));
                    textHeight = SystemUtils.dipToPxWith(AppState.getContext(), 22);
                    break;
                case typeFour:
                    textWidth = (int) (windowWidth * (screenWidthRatio > 0 ? screenWidthRatio : 0.5f));
                    textHeight = SystemUtils.dipToPxWith(AppState.getContext(), 34);
                    break;
                // Any sizeType outside 0 to 4 falls back to normal measuring.
                default:
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
            }

            // EXACTLY specs make the button take this size whatever its layout params say.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setBgType(int bgType) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(bgType, this, 556885460217395L).isSupported) {
            // The new type is drawn only through updateSkin, which rebuilds only while
            // autoUpdateSkin is true.
            this.bgType = bgType;
            updateSkin();
        }
    }

    @Override
    public void updateSkin() {
        if (autoUpdateSkin) {
            // Clearing the cache forces getBackgroundDrawable to build a drawable with the current
            // skin colors. Without this step the old drawable would be reinstalled.
            backgroundDrawable = null;
            updateBackground();
            updateTextStyle();
        }
    }
}
