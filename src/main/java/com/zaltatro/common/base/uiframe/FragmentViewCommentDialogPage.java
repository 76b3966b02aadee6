package com.zaltatro.common.base.uiframe;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Page container FragmentViewFactory picks for its view type; it enters, swipes and leaves as a
 * normal page.
 */
public class FragmentViewCommentDialogPage extends FragmentViewNormal {

    public FragmentViewCommentDialogPage(@NonNull Context context) {
        super(context);
    }
}
