package com.norratra.ad.tmead.nativead.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * The cover image over an ad video. Once the loaded image's size is known (setImageSize), the view
 * keeps that aspect ratio at its measured width, e.g. a 1280x720 cover at 1080 px wide is 607 px
 * tall; before that it measures like a plain ImageView.
 */
public class VideoCoverImageView extends ImageView {
    private int imageWidth;
    private int imageHeight;

    public VideoCoverImageView(Context context) {
        super(context);
    }

    public void setImageSize(int width, int height) {
        if (width != imageWidth || height != imageHeight) {
            imageWidth = width;
            imageHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (imageWidth > 0 && imageHeight > 0 && width > 0) {
            setMeasuredDimension(width, (int) ((long) width * imageHeight / imageWidth));
        }
    }
}
