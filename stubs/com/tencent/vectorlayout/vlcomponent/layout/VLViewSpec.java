// Stand-in for a part of the VectorLayout renderer's VLViewSpec (the Litho spec of VLView; the tree does not hold it, no
// registry serves it): the plain container builder used for a view without event callback.
package com.tencent.vectorlayout.vlcomponent.layout;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.yoga.YogaFlexDirection;

public final class VLViewSpec {
    private VLViewSpec() {
    }

    /** A Row for a row direction, else a Column; a reverse direction reverses it. Null = column. */
    public static Component.ContainerBuilder<?> getContainerBuilder(ComponentContext c, YogaFlexDirection flexDirection) {
        boolean row = flexDirection == YogaFlexDirection.ROW || flexDirection == YogaFlexDirection.ROW_REVERSE;
        Component.ContainerBuilder<?> b = row ? Row.create(c) : Column.create(c);
        if (flexDirection == YogaFlexDirection.ROW_REVERSE || flexDirection == YogaFlexDirection.COLUMN_REVERSE) {
            b.reverse(true);
        }
        return b;
    }
}
