package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * A common loading view that carries the fo (the source path of the page) it loads for; the
 * loading APM report takes it when the caller passed none.
 */
public class XCommonLoadingView extends KG11CommLoadingView {

    private String fo;

    public XCommonLoadingView(Context context) {
        super(context);
    }

    public XCommonLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XCommonLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getFo() {
        return fo;
    }

    public void setFo(String fo) {
        this.fo = fo;
    }
}
