// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout.core.event, no registry serves
// it) that the tree does not hold: the events a Litho-drawn element hands to its node (click with an
// optional link, touch, visibility, drag) and what the node wants to receive.
package com.tencent.vectorlayout.core.event;

import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

public interface VLLithoEventCallback {
    void onClick(String href);

    void onTouch(MotionEvent motionEvent);

    void onVisible();

    void onInvisible();

    boolean onDragStart(View v);

    boolean onDrag(View v, DragEvent event);

    boolean isClickable();

    boolean isTouchable();

    boolean isDragOrDroppable();

    boolean isDraggable();
}
