// Stand-in for a helper of the forked Litho build the tree's LithoHorizontalScrollView was written for (shrunk name as
// the tree calls it; no registry serves it, served Litho 0.41.1 has none). Its one call, in the scroll view's unbind
// just before the offset is reset to 0, is read as: stop the scroll view's running fling, reaching the scroller the
// given framework class declares (GUESS: the fork's helper is not in the tree). Without such a field nothing happens.
package com.facebook.litho.widget;

import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

final class u_2 {
    private u_2() {
    }

    /** Aborts the scroll animation of {@code view}'s scroller, a field "mScroller" declared by {@code declaringClass}. */
    static void a(View view, Class<?> declaringClass) {
        try {
            Field field = declaringClass.getDeclaredField("mScroller");
            field.setAccessible(true);
            Object scroller = field.get(view);
            if (scroller instanceof OverScroller) {
                ((OverScroller) scroller).abortAnimation();
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // no scroller to stop
        }
    }
}
