/*
 * Rounded-corner image that can keep a fixed height-to-width ratio. height_scale is read after the
 * parent constructor has run. onMeasure then turns any positive scale into an exact height derived
 * from the offered width.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGFixScaleCornerImageView extends KGCornerImageView {

    private float heightScale;

    public KGFixScaleCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGFixScaleCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 541913204000309L).isSupported) {
            return;
        }
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.KGFixScaleCornerImageView, 0, 0);

            heightScale = arr.getFloat(R.styleable.KGFixScaleCornerImageView_height_scale, 0);
            arr.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (heightScale > 0) {
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int modeHeight = MeasureSpec.EXACTLY;

            // Example: a 300px width spec and scale 0.5625 give an exact height of 168, because
            // the int cast truncates the 168.75 product. The incoming height mode is ignored.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (sizeWidth * heightScale), modeHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHeightScale(float heightScale) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(heightScale, this, 541917498967606L).isSupported) {
            return;
        }
        // Zero or a negative scale returns to normal measurement; requesting layout applies the
        // new ratio.
        this.heightScale = heightScale;
        requestLayout();
    }
}
