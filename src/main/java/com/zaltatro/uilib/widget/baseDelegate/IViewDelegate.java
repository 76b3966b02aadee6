package com.zaltatro.uilib.widget.baseDelegate;

import android.content.res.TypedArray;
import android.view.View;

/** A piece of behaviour (corners, alpha, ratio ...) that a KGUI view hands its events to. */
public interface IViewDelegate {

    /** Binds the delegate to its view and reads its attributes from the view's styled array. */
    void applyAttributes(View view, TypedArray array);
}
