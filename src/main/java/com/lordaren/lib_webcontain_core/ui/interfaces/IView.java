package com.lordaren.lib_webcontain_core.ui.interfaces;

import android.content.Context;
import android.view.ViewGroup;

/** A part of the container's UI: built into the container's layout, released with the container. */
public interface IView {
    void initView(Context context, ViewGroup parentView);

    void release();
}
