/*
 * Empty listener interface; it declares no methods to implement.
 */
package com.zaltatro.android.app.lyrics_video.recycler_view;

public interface DragItemTouchHelper$Callback$OnItemDragListener
{
}
