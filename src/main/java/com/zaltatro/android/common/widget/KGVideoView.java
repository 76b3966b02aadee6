/*
 * A VideoView that ignores the parent's measure specs and takes its size from setWidth and
 * setHeight, pinning the surface buffer to that same size.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.zaltatro.common.utils.DebugLog;

public class KGVideoView extends VideoView {
    private int width;
    private int height;

    public KGVideoView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public KGVideoView( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are ignored. While the fields are still 0, the view measures 0 by 0.
        int viewRealWidth = width;
        int viewRealHeight = height;
        if (DebugLog.isDebug) DebugLog.logDebugPair( "KGVideoView","onMeasure: widthMeasureSpec: "+widthMeasureSpec+ ", heightMeasureSpec: "+heightMeasureSpec+ ", mWidth: "+width + ", mHeight: "+height + ", width: "+viewRealWidth + ", height: "+viewRealHeight);
        setMeasuredDimension( viewRealWidth, viewRealHeight );

        // Keeps the SurfaceHolder's buffer at the same width and height that were just measured.
        if( getHolder() != null ) {
            getHolder().setFixedSize( viewRealWidth, viewRealHeight );
        }
    }

    public void setWidth( int w ) {
        width = w;
    }

    public void setHeight( int h ) {
        height = h;
    }
}
