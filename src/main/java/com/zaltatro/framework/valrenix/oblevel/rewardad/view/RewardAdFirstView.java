/*
 * Lays out children as a RelativeLayout and tells a registered listener when the view has drawn
 * for the first time since that listener was set. dispatchDraw clears the firstDraw flag on its
 * first pass and posts a task that calls the listener, and setFirstFaceListener re-arms the flag.
 * The listener is held only through a weak reference, so this view does not keep it alive.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class RewardAdFirstView extends RelativeLayout {

    private boolean firstDraw = true;
    private WeakReference<FirstFaceListener> listenerRef;
    public interface FirstFaceListener{
        void onFirstFace();
    }

    public RewardAdFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardAdFirstView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 381972917553190L).isSupported) {
            return;
        }
        super.dispatchDraw(canvas);
        if (firstDraw) {
            firstDraw = false;
            // Posting runs the callback after the current draw pass has finished. The task reads
            // listenerRef only when it runs, so a listener that was collected or replaced in the
            // meantime is handled at that point.
            post(new Runnable() {
                @Override
                public void run() {
                    if (listenerRef != null) {
                        FirstFaceListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onFirstFace();
                        }
                    }
                }
            });

        }
    }

    public void setFirstFaceListener(FirstFaceListener listener){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 381977212520487L).isSupported) {
            return;
        }
        this.firstDraw = true;
        this.listenerRef = new WeakReference<>(listener);
    }
}
