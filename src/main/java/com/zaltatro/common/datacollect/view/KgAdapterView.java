/*
 * An abstract AdapterView base that reports itself to DataShowProxy whenever a touch gesture
 * begins, then dispatches the touch normally. If the SwordProxy hook is active and supports the
 * call, its Boolean result replaces the whole dispatch.
 */
package com.zaltatro.common.datacollect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.AdapterView;

import app.plugin2.DataShowProxy;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class KgAdapterView<T extends Adapter> extends AdapterView<T> {

    public KgAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(event, this, 436171109133353L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        // Only ACTION_DOWN triggers a report, so a gesture with many move events reports once. The
        // event is passed to super in every case.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            DataShowProxy.getInstance().reportView(this);
        }
        return super.dispatchTouchEvent(event);
    }
}
