/*
 * Wraps the base image view's drawing in a catch-all. Any Throwable from the inherited onDraw,
 * including Errors, is handed to DebugLog and dropped. Whatever was already drawn stays on the
 * canvas, and the rest of that frame's image drawing is skipped.
 */
package com.zaltatro.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;

public class SafeImageView extends KGUIImageView {



    public SafeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try{
            super.onDraw(canvas);
        }catch (Throwable e){
            DebugLog.logThrowableError(e);
        }
    }
}
