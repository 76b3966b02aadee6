/*
 * FrameLayout that notifies its OnDrawFirstFrameListener entries once, after its children are
 * drawn for the first time. On the first pass, dispatchDraw sets firstFrameDrawn, calls each
 * listener in list order, then clears the list. When drawListeners is null, the flag is still set
 * and nothing is notified.
 */
package com.zaltatro.fanxing.allinone.base.fawatchdog.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class DrawingListenerLayout extends FrameLayout {
    private List<OnDrawFirstFrameListener> drawListeners;
    private boolean firstFrameDrawn;

    public interface OnDrawFirstFrameListener {
        void onDrawFirstFrame();
    }

    public DrawingListenerLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.firstFrameDrawn = false;
    }

    public DrawingListenerLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(canvas, this, 612019956217904L).isSupported) {
            super.dispatchDraw(canvas);
            // Every draw after the first returns here, so listeners fire at most once per layout
            // instance.
            if (this.firstFrameDrawn) {
                return;
            }
            // The flag is set before the callbacks run, so a redraw triggered from inside a
            // listener does not notify again.
            this.firstFrameDrawn = true;
            if (this.drawListeners != null) {
                int size = this.drawListeners.size();
                for (int i = 0; i < size; i++) {
                    this.drawListeners.get(i).onDrawFirstFrame();
                }
                // Clearing releases the listeners' references once they have been called.
                this.drawListeners.clear();
            }
        }
    }
}
