/*
 * An auto-complete text field that ties an ActivityKeyboardReporter to the view's window
 * lifecycle. The reporter is created at construction, registered after each layout pass and
 * unregistered when the view leaves its window. The class is abstract, so it is used only through
 * subclasses.
 */
package com.zaltatro.common.datacollect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import keyboard2.ActivityKeyboardReporter;

public abstract class AutoCompleteTextViewForDataCollect extends AutoCompleteTextView {

    /**
     * Null when the SwordProxy hook handled initCollector. The two lifecycle overrides check for
     * that before touching it.
     */
    private ActivityKeyboardReporter collector;
    public AutoCompleteTextViewForDataCollect(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCollector(context);
    }

    public AutoCompleteTextViewForDataCollect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCollector(context);
    }

    /**
     * When SwordSwitches.switches5 is set and SwordProxy reports the call as supported, no
     * reporter is created and collector stays null.
     */
    private void initCollector(Context context) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(context, this, 436166814166056L).isSupported) {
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

    /**
     * Registration runs on every layout pass, not only the first, which also covers a view laid
     * out again after onDetachedFromWindow unregistered it.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (collector != null){
            collector.registerObserver();
        }
    }
}
