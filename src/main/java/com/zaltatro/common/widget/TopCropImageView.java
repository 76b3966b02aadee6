package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.base.KGTopCropImageView;

/**
 * An image view that scales its image to cover the view, anchored at the top
 * (the cropping of KGTopCropImageView), usable from code and layouts.
 */
public class TopCropImageView extends KGTopCropImageView {

    public TopCropImageView(Context context) {
        this(context, null);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
