/*
 * A relative layout that takes the size its parent offers and then measures itself and its
 * children with exact specs. When the width is at least the height, the height becomes equal to
 * the width.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class KtvSquareLayout extends RelativeLayout {


    public KtvSquareLayout(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
    }

    public KtvSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvSquareLayout(Context context) {
        super(context);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 uses the spec size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED.
        setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec),
                View.getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();

        int widthMeasureSpec_;
        int heightMeasureSpec_;
        // Example: when 300x200 is offered, both specs become EXACTLY 300, giving 300x300; when
        // 200x300 is offered, the specs stay EXACTLY 200 and 300.
        if (childWidthSize >= childHeightSize) {
            widthMeasureSpec_ = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
            heightMeasureSpec_ = widthMeasureSpec_;
        } else {
            widthMeasureSpec_ = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
            heightMeasureSpec_ = View.MeasureSpec.makeMeasureSpec(childHeightSize, View.MeasureSpec.EXACTLY);
        }
        // super.onMeasure measures the children with the new specs and sets the final size from
        // them.
        super.onMeasure(widthMeasureSpec_, heightMeasureSpec_);
    }
}
