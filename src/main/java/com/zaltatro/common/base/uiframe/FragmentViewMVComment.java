package com.zaltatro.common.base.uiframe;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Page container FragmentViewFactory picks for its view type; it enters, swipes and leaves as a
 * normal page.
 */
public class FragmentViewMVComment extends FragmentViewNormal {

    public FragmentViewMVComment(@NonNull Context context) {
        super(context);
    }
}
