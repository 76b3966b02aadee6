/*
 * A single-line, centred Button that hands its background, text colour and text size to an
 * AbsButtonState. StateFactory builds that state from the style, size, disable style, skin flag
 * and width codes. The constructors read these codes from XML attributes, and setStyle or setSize
 * change them later; each rebuilds the state and reapplies its three setup calls. Compound
 * drawables can be tinted with a skin colour looked up by resource name. updateSkin re-runs the
 * colour and drawable setup when the skin changes.
 */
package com.zaltatro.common.widget.button;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.drawable.round.SelectorDrawable;

import skin.custom.SkinManager;

/**
 * 通用button
 */
public class KGCommonButton extends Button implements ISkinViewUpdate {
    /**
     * Holds the originals of the left, top, right and bottom compound drawables (indices 0 to 3),
     * so re-tinting starts from the source rather than from an already tinted copy. It is created
     * on the first tinted call.
     */
    private Drawable[] compoundDrawables;
    private AbsButtonState buttonState;
    /**
     * These are the codes passed to StateFactory. The initial values equal the defaults used when
     * reading XML, so a button built without attributes gets the same state.
     */
    int style = 7;
    int size = 5;
    int width = -1;
    int disableStyle = 0;
    /**
     * withSkin gates both the state's skin use and compound-drawable tinting. drawableSkin starts
     * true here, but when attributes are read it defaults to false.
     */
    boolean withSkin = true;
    boolean drawableSkin = true;
    @IdRes
    int drawableColorRes = -1;
    String drawableColorName = null;

    public KGCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public KGCommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // If the proxy handles the call, none of the setup below runs and buttonState stays null.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(attrs, this, 542780787406903L).isSupported) {
            return;
        }
        // Text is forced onto one centred line that ends in an ellipsis, before the state applies
        // its own text size.
        setSingleLine();
        setGravity(Gravity.CENTER);
        setEllipsize(TextUtils.TruncateAt.END);
        if (attrs != null) {
            // Resources.obtainAttributes reads only the values written on the tag, without the
            // theme or defStyleAttr. The array must be recycled after reading, as done below.
            TypedArray a = getResources().obtainAttributes(attrs, R.styleable.KGCommonButton);
            style = a.getInt(R.styleable.KGCommonButton_kgCommonButtonStyle, 7);
            size = a.getInt(R.styleable.KGCommonButton_kgCommonButtonSize, 5);
            disableStyle = a.getInt(R.styleable.KGCommonButton_kgCommonButtonDisableStyle, 0);
            withSkin = a.getBoolean(R.styleable.KGCommonButton_kgCommonButtonWithSkin, true);
            width = a.getInt(R.styleable.KGCommonButton_kgCommonButtonWidth, -1);
            drawableSkin = a.getBoolean(R.styleable.KGCommonButton_kgCommonButtonDrawableSkin, false);
            if (drawableSkin) {
                // Falls back to R.color.skin_common_widget when no drawable colour attribute is
                // set.
                drawableColorRes = a.getResourceId(R.styleable.KGCommonButton_kgCommonButtonDrawableColor, R.color.skin_common_widget);
                try {
                    drawableColorName = getResources().getResourceEntryName(drawableColorRes);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            a.recycle();
        }
        // A null state from the factory leaves the view's default background, text colour and size
        // untouched.
        buttonState = StateFactory.createWithWidth(this, style, size, disableStyle, withSkin, width);
        if (buttonState != null) {
            buttonState.setupBackgroundDrawable(this);
            buttonState.setupTextColor(this);
            buttonState.setupTextSize(this);
        }
    }

    /**
     * The normal measurement runs first. The state may then replace it with a width and height
     * pair at indices 0 and 1, or return null to keep it.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (buttonState != null) {
            int dimensions[] = buttonState.initMeasureDimention(getMeasuredWidth(), getMeasuredHeight());
            if (dimensions != null) {
                setMeasuredDimension(dimensions[0], dimensions[1]);
            }
        }
    }

    /**
     * Installs a caller-made state directly, bypassing StateFactory. The code fields are not
     * updated, so a later setStyle or setSize replaces this state with a factory-built one.
     */
    public void setButtonState(AbsButtonState buttonState) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(buttonState, this, 542789377342001L).isSupported) {
            return;
        }
        this.buttonState = buttonState;
        if (buttonState != null) {
            buttonState.setupBackgroundDrawable(this);
            buttonState.setupTextColor(this);
            buttonState.setupTextSize(this);
        }
    }

    /**
     * Tints only when withSkin and drawableSkin are both on and a colour name was resolved. Each
     * non-null slot is then tinted from its stored original, and each null slot clears its stored
     * original. The superclass call at the end runs in every case.
     */
    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy4Arg(left, top, right, bottom, this, 542806557211189L).isSupported) {
            return;
        }
        if (withSkin && drawableSkin) {
            if (!TextUtils.isEmpty(drawableColorName)) {
                if (compoundDrawables == null) {
                    compoundDrawables = new Drawable[4];
                }
                int color = SkinManager.getInstance().getColor(drawableColorName, drawableColorRes);
                AbsButtonState.creatCompoundDrawablesColor(color);
                if (left != null) {
                    // A SelectorDrawable is not stored. The slot's earlier original is tinted
                    // instead, so feeding back drawables that were already set here, as updateSkin
                    // does, keeps the source drawable.
                    if (!(left instanceof SelectorDrawable))
                        compoundDrawables[0] = left;
                    left = AbsButtonState.creatSkinCompoundDrawables(compoundDrawables[0], color);
                } else {
                    compoundDrawables[0] = null;
                }
                if (top != null) {
                    if (!(top instanceof SelectorDrawable))
                        compoundDrawables[1] = top;
                    top = AbsButtonState.creatSkinCompoundDrawables(compoundDrawables[1], color);
                } else {
                    compoundDrawables[1] = null;
                }
                if (right != null) {
                    if (!(right instanceof SelectorDrawable))
                        compoundDrawables[2] = right;
                    right = AbsButtonState.creatSkinCompoundDrawables(compoundDrawables[2], color);
                } else {
                    compoundDrawables[2] = null;
                }
                if (bottom != null) {
                    if (!(bottom instanceof SelectorDrawable))
                        compoundDrawables[3] = bottom;
                    bottom = AbsButtonState.creatSkinCompoundDrawables(compoundDrawables[3], color);
                } else {
                    compoundDrawables[3] = null;
                }
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Stores the size code and rebuilds the state from all current codes, then reapplies
     * background, text colour and size. For example, setSize(3) on a default button asks the
     * factory for style 7, size 3, disable style 0, withSkin true and width -1.
     */
    public void setSize(int size) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(size, this, 542802262243892L).isSupported) {
            return;
        }
        this.size = size;
        buttonState = StateFactory.createWithWidth(this, style, size, disableStyle, withSkin, width);
        if (buttonState != null) {
            buttonState.setupBackgroundDrawable(this);
            buttonState.setupTextColor(this);
            buttonState.setupTextSize(this);
        }
        invalidate();
    }

    /**
     * Same rebuild as setSize, but with a new style code and the current size, disable style, skin
     * flag and width kept.
     */
    public void setStyle(int style) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(style, this, 542797967276595L).isSupported) {
            return;
        }
        this.style = style;
        buttonState = StateFactory.createWithWidth(this, style, size, disableStyle, withSkin, width);
        if (buttonState != null) {
            buttonState.setupBackgroundDrawable(this);
            buttonState.setupTextColor(this);
            buttonState.setupTextSize(this);
        }
        invalidate();
    }

    /**
     * Only updates the flag and the current state; nothing is redrawn here, so colours change on
     * the next updateSkin or state rebuild.
     */
    public void setWithSkin(boolean withSkin) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(withSkin, this, 542793672309298L).isSupported) {
            return;
        }
        this.withSkin = withSkin;
        if (buttonState != null) {
            buttonState.setWithSkin(withSkin);
        }
    }

    /**
     * Runs only when the state reports skin use. It sets the text colour, then the background,
     * then passes the current compound drawables back through setCompoundDrawables so they are
     * re-tinted with the new skin colour.
     */
    @Override
    public void updateSkin() {
        if (buttonState != null && buttonState.isWithSkin()) {
            buttonState.setupTextColor(KGCommonButton.this);
            buttonState.setupBackgroundDrawable(KGCommonButton.this);
            Drawable[] drawables = getCompoundDrawables();
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }
}
