package com.zaltatro.common.widget.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.uilib.widget.imageview.KGUIImageView;

/**
 * An image view with rounded corners (setCornerRadius, in pixels) and an optional border.
 */
public class RoundedImageView extends KGUIImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
