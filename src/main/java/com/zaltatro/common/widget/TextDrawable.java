/*
 * A TextView that shows optional drawables on its left, top and right, sized from XML attributes
 * rather than from each drawable's own size. initAttributes reads the drawables and their pixel
 * sizes once, at construction. onMeasure then applies those sizes as bounds, and onDraw hands the
 * drawables to setCompoundDrawables, which uses those bounds. The setters only swap a drawable and
 * invalidate, and the bottom slot always stays empty.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TextDrawable extends TextView {
    private Context context;
    private Drawable leftDrawable;
    /**
     * The width and height fields are pixel sizes that onMeasure applies as bounds. Each pair is
     * read only when its side has a drawable in XML, and stays 0 otherwise.
     */
    private int leftHeight;
    private int leftWidth;
    private Drawable rightDrawable;
    private int rightHeight;
    private int rightWidth;
    private Drawable topDrawable;
    private int topHeight;
    private int topWidth;

    public TextDrawable(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Kept for the dp conversion and for the resource lookups in the int setters.
        this.context = context;
        initAttributes(attributeSet);
    }

    public TextDrawable(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        initAttributes(attributeSet);
    }

    public void initAttributes(AttributeSet attributeSet) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(attributeSet, this, 555120228632624L).isSupported) {
            return;
        }
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.TextDrawable);
        this.leftDrawable = array.getDrawable(R.styleable.TextDrawable_leftDrawable);
        this.rightDrawable = array.getDrawable(R.styleable.TextDrawable_rightDrawable);
        this.topDrawable = array.getDrawable(R.styleable.TextDrawable_topDrawable);
        if (this.leftDrawable != null) {
            // Width and height fall back to 20 passed through SystemUtils.dipToPxWith when the
            // attribute is absent; getDimensionPixelOffset truncates to whole pixels.
            this.leftWidth = array.getDimensionPixelOffset(R.styleable.TextDrawable_leftDrawableWidth, SystemUtils.dipToPxWith(this.context, 20.0f));
            this.leftHeight = array.getDimensionPixelOffset(R.styleable.TextDrawable_leftDrawableHeight, SystemUtils.dipToPxWith(this.context, 20.0f));
        }
        if (this.rightDrawable != null) {
            this.rightWidth = array.getDimensionPixelOffset(R.styleable.TextDrawable_rightDrawableWidth, SystemUtils.dipToPxWith(this.context, 20.0f));
            this.rightHeight = array.getDimensionPixelOffset(R.styleable.TextDrawable_rightDrawableHeight, SystemUtils.dipToPxWith(this.context, 20.0f));
        }
        if (this.topDrawable != null) {
            this.topWidth = array.getDimensionPixelOffset(R.styleable.TextDrawable_topDrawableWidth, SystemUtils.dipToPxWith(this.context, 20.0f));
            this.topHeight = array.getDimensionPixelOffset(R.styleable.TextDrawable_topDrawableHeight, SystemUtils.dipToPxWith(this.context, 20.0f));
        }
        // Recycled after the last read; the TypedArray must not be used past this point.
        array.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setCompoundDrawables uses each drawable's current bounds, which onMeasure has already
        // set; the bottom slot gets null.
        setCompoundDrawables(this.leftDrawable, this.topDrawable, this.rightDrawable, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bounds start at the origin because TextView positions compound drawables itself, so only
        // width and height matter here. A drawable set through a setter on a side that had no XML
        // drawable gets 0 by 0 bounds, because its size fields were never read.
        if (this.leftDrawable != null) {
            this.leftDrawable.setBounds(0, 0, this.leftWidth, this.leftHeight);
        }
        if (this.rightDrawable != null) {
            this.rightDrawable.setBounds(0, 0, this.rightWidth, this.rightHeight);
        }
        if (this.topDrawable != null) {
            this.topDrawable.setBounds(0, 0, this.topWidth, this.topHeight);
        }
    }

    /**
     * Replaces the top drawable, like setDrawableTop(int). invalidate schedules onDraw, which
     * installs the drawable, while its bounds come from the next onMeasure.
     */
    public void setDrawable(Drawable drawable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(drawable, this, 555141703469109L).isSupported) {
            return;
        }
        this.topDrawable = drawable;
        invalidate();
    }

    public void setDrawableLeft(Drawable drawable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(drawable, this, 555124523599921L).isSupported) {
            return;
        }
        this.leftDrawable = drawable;
        invalidate();
    }

    public void setDrawableRight(Drawable drawable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(drawable, this, 555133113534515L).isSupported) {
            return;
        }
        this.rightDrawable = drawable;
        invalidate();
    }

    public void setDrawableTop(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(i, this, 555145998436406L).isSupported) {
            return;
        }
        // Resources.getDrawable throws for an unknown resource ID.
        this.topDrawable = this.context.getResources().getDrawable(i);
        invalidate();
    }

    public void setDrawableLeft(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(i, this, 555128818567218L).isSupported) {
            return;
        }
        this.leftDrawable = this.context.getResources().getDrawable(i);
        invalidate();
    }

    public void setDrawableRight(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(i, this, 555137408501812L).isSupported) {
            return;
        }
        this.rightDrawable = this.context.getResources().getDrawable(i);
        invalidate();
    }
}
