package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zaltatro.common.R;

/**
 * Page container FragmentViewFactory picks for its view type; it enters, swipes and leaves as a
 * normal page.
 */
public class FragmentViewCommentDialogPage extends FragmentViewNormal {

    public FragmentViewCommentDialogPage(@NonNull Context context) {
        super(context);
    }

    /**
     * The comment dialog page's own view (CmtFrameworkFragment): the container, fragment_container,
     * that its content fragment is added into.
     */
    public static View createLayout(@NonNull Context context) {
        FrameLayout container = new FrameLayout(context);
        container.setId(R.id.fragment_container);
        return container;
    }
}
