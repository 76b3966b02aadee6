package com.zaltatro.common.datacollect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import keyboard2.ActivityKeyboardReporter;

/**
 * Same reporter lifecycle as the auto-complete variant: created at construction, registered on
 * each layout pass, unregistered on detach.
 */
public abstract class EditTextForDataCollect extends EditText {
    private ActivityKeyboardReporter collector;

    public EditTextForDataCollect(Context context) {
        super(context);
        initCollector(context);
    }

    public EditTextForDataCollect(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCollector(context);
    }

    public EditTextForDataCollect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCollector(context);
    }

    /**
     * If SwordProxy handles this call, collector stays null, and every later use checks for null
     * first.
     */
    private void initCollector(Context context) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(context, this, 436149634296364L).isSupported) {
                return;
            }
        }
        collector = new ActivityKeyboardReporter(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (collector != null){
            collector.unregisterObserver();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass, not once, so registration repeats on relayouts and after a
        // reattach.
        if (collector != null){
            collector.registerObserver();
        }
    }
}
