/*
 * Lyric view that wraps the parent's drawing in a try block, so an exception during drawing is
 * reported to the crash handler instead of propagating, and the rest of that frame's drawing is
 * skipped.
 */
package com.zaltatro.android.priribex;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.ktv.android.main.widget.KG11KtvRecLyricView;

public class PriribexObleRexLyricView extends KG11KtvRecLyricView {
    public PriribexObleRexLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriribexObleRexLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // The report records whether mLyricData is null and whether its row begin times are
            // null, which helps trace the failing draw.
            KGUncaughtHandler.reflectCrashHandlerSaveAnException(e,
                    "isLyricDara is null:" + (mLyricData == null ? "true":"false")
                            + " is getRowBeginTime() is null:" + (mLyricData != null && mLyricData.getRowBeginTime() == null ? "true":"false")
                    ,true);
            e.printStackTrace();
        }
    }
}
