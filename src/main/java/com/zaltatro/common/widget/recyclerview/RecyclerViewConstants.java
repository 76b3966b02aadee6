/*
 * Empty constant holder class for the recycler view widgets.
 */
package com.zaltatro.common.widget.recyclerview;

public final class RecyclerViewConstants {
}
