// Stand-in for the list view of the Kuikly UI framework's render side (com.tencent.kuikly; no registry serves
// it): the RecyclerView a page's list is drawn in. F is its shrunk flag that a small touch slop is set (the app
// writes mTouchSlop and F by reflection); the list itself is not rebuilt.
package com.tencent.kuikly.core.render.android.expand.component.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

open class KRRecyclerView(context: Context) : RecyclerView(context) {
    private var F: Boolean = false
}
