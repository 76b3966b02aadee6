/*
 * A TextureView that measures to its stored width and height when they are positive, falls back
 * per dimension to the parent's spec, and logs every measure pass.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

public class KGTextureView extends TextureView {
    private int width;
    private int height;

    public KGTextureView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public KGTextureView( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a preferred size of 0 gives the spec size for AT_MOST and EXACTLY
        // and 0 for UNSPECIFIED. For example, an EXACTLY 720 width spec gives 720.
        int viewRealWidth = width > 0 ? width : View.getDefaultSize( width, widthMeasureSpec );
        int viewRealHeight = height > 0 ? height : View.getDefaultSize( height, heightMeasureSpec );
        Log.d( "KGTextureView","onMeasure: mWidth: "+width + ", mHeight: "+height + ", widthMeasureSpec: "+widthMeasureSpec+ ", heightMeasureSpec: "+heightMeasureSpec+ ", width: "+viewRealWidth + ", height: "+viewRealHeight);
        setMeasuredDimension( viewRealWidth, viewRealHeight );;
    }
}
