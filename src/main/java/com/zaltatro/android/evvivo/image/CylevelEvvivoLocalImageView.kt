/*
 * An image view that Hippy can host as a native view. Its two URL fields are read and written by
 * its controller to skip repeat loads and to drop late results for an older URL.
 */
package com.zaltatro.android.evvivo.image

import android.content.Context
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.tencent.mtt.hippy.uimanager.HippyViewBase
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher

class CylevelEvvivoLocalImageView(context: Context?) : KGUIImageView(context), HippyViewBase {
    var lastLoadedUrl: String? = null
    var currentRequestUrl: String? = null
    override fun getGestureDispatcher(): NativeGestureDispatcher {
        return NativeGestureDispatcher(this)
    }

    /**
     * Left empty, so a dispatcher passed in is not kept, and each get call builds a new one.
     */
    override fun setGestureDispatcher(dispatcher: NativeGestureDispatcher?) {
    }

}
