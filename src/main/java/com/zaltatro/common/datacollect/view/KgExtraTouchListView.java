/*
 * A ListView that lets one extra OnTouchListener see every touch event before normal dispatch,
 * without replacing the view's regular touch handling. The listener only observes: the value it
 * returns is ignored.
 */
package com.zaltatro.common.datacollect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KgExtraTouchListView extends ListView {
    /**
     * A single extra listener, separate from the one set by setOnTouchListener. Setting a new one
     * replaces the old, and null disables it.
     */
    private OnTouchListener extraTouchListener;

    public KgExtraTouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgExtraTouchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExtraTouchListener(View.OnTouchListener extraTouchListener) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(extraTouchListener, this, 436153929263661L).isSupported) {
                return;
            }
        }
        this.extraTouchListener = extraTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(event, this, 436158224230958L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        // onTouch runs before super.dispatchTouchEvent for every action, so the listener sees
        // events even when a child later consumes them.
        if (extraTouchListener != null) {
            extraTouchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }
}
