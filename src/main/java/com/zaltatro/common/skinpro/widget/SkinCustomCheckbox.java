/*
 * A skinnable check box built on AbsSkinCheckBox. Construction reads drawables, colors and alpha
 * from XML, falls back to two built-in drawables, derives separate not-checked copies of them,
 * sets an optional rounded background and pushes the first color set through setColorState. After
 * that, updateSkin re-runs refershData, which picks the three state colors from a fixed
 * drawableColor, the live skin or static resources and forwards them to the parent only when they
 * change. The initialized flag keeps updateSkin from acting before loadAttributes has finished.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.base.AbsSkinCheckBox;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCustomCheckbox extends AbsSkinCheckBox
{

    /**
     * Last colors handed to the parent by setColorState; Integer.MIN_VALUE marks none yet, so a
     * first call with ordinary colors differs and is forwarded.
     */
    private int normalColor = Integer.MIN_VALUE, checkedColor = Integer.MIN_VALUE;
    private int disabledColor = Integer.MIN_VALUE;
    private boolean canSkinEnable = true;
    /**
     * Color from the drawableColor attribute; when set, refershData uses it for all three states
     * and ignores the skin.
     */
    private int drawableColor = Integer.MIN_VALUE;
    /**
     * Background fill from the BackgroundColor attribute; Integer.MIN_VALUE or 0 means no
     * background is installed.
     */
    private int backgroundColor = Integer.MIN_VALUE;
    /**
     * Set last in loadAttributes; updateSkin does nothing until then.
     */
    private boolean initialized = false;
    /**
     * Alpha for the unchecked drawable on a 0 to 1 scale, turned into 0 to 255 when applied.
     */
    private float normalAlpha = 0.6f;

    public SkinCustomCheckbox(Context context)
    {
        // Passes null attrs, so only the built-in drawables and default colors are used.
        this(context, null);
    }

    public SkinCustomCheckbox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(attrs, this, 539091410444852L);
            if (result.isSupported) {
                return;
            }
        }
        // Without attrs every attribute-driven field keeps its default.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.SkinCustomCheckbox);
            mNormalDrawable = a.getDrawable(R.styleable.SkinCustomCheckbox_checkNormalDrawable);
            mPressDrawable = a.getDrawable(R.styleable.SkinCustomCheckbox_checkPressDrawable);
            drawableColor = a.getColor(R.styleable.SkinCustomCheckbox_drawableColor, Integer.MIN_VALUE);
            backgroundColor = a.getColor(R.styleable.SkinCustomCheckbox_BackgroundColor, Integer.MIN_VALUE);
            // Defaults to 0.6 when the attribute is absent.
            normalAlpha = a.getFloat(R.styleable.SkinCustomCheckbox_checkNormalDrawableAlpha, 0.6f);

            a.recycle();
        }

        // Drawables missing from XML are replaced by the built-in songlist checkbox icons, each
        // mutated so the alpha and tint set here stay local to this view.
        if (mPressDrawable == null) {
            mPressDrawable = createPressDrawable();
        }

        if (mNormalDrawable == null) {
            mNormalDrawable = createNormalDrawable();
        }
        // Example: the default 0.6 gives (int) (0.6 * 255) = 153, and 1.0 gives 255.
        mNormalDrawable.setAlpha((int) (normalAlpha * 255f));

        // Both drawables must be BitmapDrawable here, otherwise the cast throws
        // ClassCastException. The copies wrap the same bitmap in new drawable objects, so they
        // start at full alpha rather than the alpha just set on mNormalDrawable.
        if (mPressDrawable != null && ((BitmapDrawable) mPressDrawable).getBitmap() != null) {
            mNotCheckPressDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable) mPressDrawable).getBitmap());
        }

        if (mNormalDrawable != null && ((BitmapDrawable) mNormalDrawable).getBitmap() != null) {
            mNotCheckNormalDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable) mNormalDrawable).getBitmap());
        }
        // Applies the loaded state once; later skin changes reach refershData only through
        // updateSkin, after initialized is set below.
        updateBackground();
        refershData();
        setButtonDrawable(mNormalDrawable);

        initialized = true;
    }


    /**
     * Built-in unchecked icon; mutate gives a drawable with its own state so changes to it do not
     * reach other users of the resource.
     */
    public Drawable createNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 539100000379446L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
       return getResources().getDrawable(R.drawable.v20_ic_songlist_checkbox).mutate();
    }


    /**
     * Built-in checked icon, mutated for the same reason as createNormalDrawable.
     */
    public Drawable createPressDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 539095705412149L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        return getResources().getDrawable(R.drawable.v20_ic_songlist_multiplechecked).mutate();
    }

    public void updateBackground() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 539125770183732L);
            if (result.isSupported) {
                return;
            }
        }
        int bgColor = backgroundColor;
        // bgColor equals backgroundColor, so this needs the attribute set and non-zero; 0 installs
        // nothing and leaves any existing background in place.
        if (backgroundColor != Integer.MIN_VALUE && bgColor != 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(bgColor);// 设置颜色
            // A 5dp corner radius converted through SystemUtils.dipToPx.
            gradientDrawable.setCornerRadius(SystemUtils.dipToPx(5.0F)); // 设置圆弧角度

            setBackgroundDrawable(gradientDrawable);
        }
    }

    public Drawable getNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 539117180249138L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        // After loadAttributes this is the drawable carrying the normalAlpha just applied.
        return mNormalDrawable;
    }

    public void refershData() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 539104295346743L);
            if (result.isSupported) {
                return;
            }
        }
        int normalColor;
        int checkedColor;
        int disabledColor;
        // Precedence: a fixed drawableColor wins, then live skin colors when canSkinEnable is
        // true, then the static skin_basic_widget and skin_common_widget resources.
        if (drawableColor != Integer.MIN_VALUE) {
            // All three states share one color, so checking shows no color change.
            normalColor = checkedColor = disabledColor = drawableColor;
        } else if (canSkinEnable) {
            // Unchecked and disabled both use BASIC_WIDGET; only the checked state uses
            // COMMON_WIDGET.
            normalColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET); // 未选中状态
            checkedColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);// 选中状态
            disabledColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        } else {
            normalColor = getResources().getColor(R.color.skin_basic_widget);
            checkedColor = getResources().getColor(R.color.skin_common_widget);
            disabledColor = getResources().getColor(R.color.skin_basic_widget);
        }
        setColorState(normalColor, checkedColor, disabledColor);
    }

    public void setCanSkinEnable(boolean bol) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bol, this, 539121475216435L);
            if (result.isSupported) {
                return;
            }
        }
        // Stored only; the new choice takes effect at the next refershData, e.g. the next
        // updateSkin.
        canSkinEnable = bol;
    }

    @Override
    public void setColorState(@ColorInt int normalColor, @ColorInt int checkedColor, @ColorInt int disabledColor) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(normalColor, checkedColor, disabledColor, this, 539112885281841L);
            if (result.isSupported) {
                return;
            }
        }
        // Skips the parent call when all three colors are unchanged, so repeated skin updates with
        // the same colors do no work in the parent.
        if (this.normalColor != normalColor || this.checkedColor != checkedColor || this.disabledColor != disabledColor) {
            this.normalColor = normalColor;
            this.checkedColor = checkedColor;
            this.disabledColor = disabledColor;
            super.setColorState(normalColor, checkedColor, disabledColor);
        }
    }

    @Override
    public void updateSkin()
    {
        // Before loadAttributes completes, skin updates are ignored.
        if (initialized) {
            refershData();
        }
    }

}
