package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView for pages shown inside its own views and dialogs (e.g. the sport headset
 * guide dialog, which removes and destroys it when the dialog detaches).
 */
public class KGWebView extends WebView {

    public KGWebView(Context context) {
        super(context);
    }

    public KGWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
