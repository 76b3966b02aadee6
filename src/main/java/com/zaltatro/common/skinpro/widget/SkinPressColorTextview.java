/*
 * A text view that switches its text color and its compound drawable tint between skin colors and
 * a press color read from XML. updateColors does all the work and runs on every drawable state
 * change, on setNormalColor and on updateSkin, so both colors follow the current state each time.
 * When the need-stroke attribute is true, each run also sets the stroke background again.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.upload.SkinDrawableFactory;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SkinPressColorTextview extends TextView implements ISkinViewUpdate {

    private Drawable[] drawables;

    private SkinColorKey normalColor;

    private int pressColor;

    private boolean needStroke;

    public SkinPressColorTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinPressColorTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.normalColor = SkinColorKey.PRIMARY_TEXT;
        // -1 is the color int 0xFFFFFFFF, opaque white, and it is also the fallback when the XML
        // attribute is absent.
        this.pressColor = -1;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SkinPressColorTextview);
        this.pressColor = t.getColor(R.styleable.SkinPressColorTextview_text_press_color, -1);
        this.needStroke = t.getBoolean(R.styleable.SkinPressColorTextview_text_need_sroke, false);
        // recycle hands the TypedArray back to the framework, so it must not be read after this
        // line.
        t.recycle();
    }

    private void updateColors() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538485820046903L).isSupported) {
            return;
        }
        int textColor = SkinManager.getInstance().getColor(this.normalColor);
        // While pressed, selected or focused the text uses pressColor; otherwise it uses the skin
        // color for normalColor, which starts as the primary text color.
        setTextColor(isPressed() || isSelected() || isFocused() ? this.pressColor : textColor);
        if (this.needStroke) {
            setBackgroundDrawable(SkinDrawableFactory.getStrokeBackground());
        }
        this.drawables = getCompoundDrawables();
        Drawable[] drawableArr = this.drawables;
        int length = drawableArr.length;
        for (int i = 0; i < length; i++) {
            Drawable drawable = drawableArr[i];
            if (drawable != null) {
                Drawable filterDrawable = drawable.mutate();
                // Icons rest at the secondary text color rather than normalColor, so
                // setNormalColor changes only the text.
                int colorInt = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
                if (isPressed() || isSelected() || isFocused()) {
                    colorInt = this.pressColor;
                }
                filterDrawable.setColorFilter(SkinManager.getInstance().createColorFilter(colorInt));
            }
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538477230112309L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        updateColors();
    }

    public void setNormalColor(SkinColorKey normalColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(normalColor, this, 538481525079606L).isSupported) {
            return;
        }
        this.normalColor = normalColor;
        updateColors();
    }

    @Override
    public void updateSkin() {
        updateColors();
    }
}
