package com.zaltatro.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Makes an activity's content shrink above the soft keyboard where adjustResize alone does not
 * (full-screen or translucent-status windows): on each layout it measures the window's visible
 * height and, while the keyboard covers part of the screen, sets the content view to that height;
 * when the keyboard closes the content goes back to filling its parent.
 */
public class KeyboardHeightFixer {
    private final View contentChild;
    private final FrameLayout.LayoutParams layoutParams;
    private int lastUsableHeight;

    private KeyboardHeightFixer(Activity activity, int usableHeight) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentChild = content.getChildAt(0);
        layoutParams = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
        lastUsableHeight = usableHeight;
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeIfNeeded();
            }
        });
    }

    /**
     * usableHeight is the window's visible height when attached (keyboard closed). Does nothing
     * when the activity has no content view yet.
     */
    public static void attach(Activity activity, int usableHeight) {
        if (activity == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout) || ((FrameLayout) content).getChildCount() == 0
                || !(((FrameLayout) content).getChildAt(0).getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        new KeyboardHeightFixer(activity, usableHeight);
    }

    private void resizeIfNeeded() {
        Rect rect = new Rect();
        contentChild.getWindowVisibleDisplayFrame(rect);
        int usableHeightNow = rect.bottom - rect.top;
        if (usableHeightNow == lastUsableHeight) {
            return;
        }
        int fullHeight = contentChild.getRootView().getHeight();
        // A difference of more than a quarter of the screen is taken as the keyboard being open.
        if (fullHeight - usableHeightNow > fullHeight / 4) {
            layoutParams.height = usableHeightNow;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        contentChild.requestLayout();
        lastUsableHeight = usableHeightNow;
    }
}
