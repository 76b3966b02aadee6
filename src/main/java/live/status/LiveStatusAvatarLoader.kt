/*
 * Creates a view by reflection from a class named by a fixed string, through its (Context,
 * AttributeSet) constructor, and adds it to the given LinearLayout.
 */
package live.status

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * 状态loader
 */
class LiveStatusAvatarLoader {

    private var liveStatusView: Any? = null

    fun attachAvatarView(context: Context?, attrs: AttributeSet?, layout: LinearLayout) {
        try {
            // A view is created at most once per loader. A lookup failure is printed and adds
            // nothing, so a later call retries.
            if (liveStatusView == null) {
                liveStatusView = Class.forName("com.zaltatro.fanxing.allinone.common.widget.livestatus.FALiveStatusAvatarView")
                        .getDeclaredConstructor(Context::class.java, AttributeSet::class.java).newInstance(context, attrs)
                layout.addView(liveStatusView as View)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun setExclusive(isExclusive: Boolean) {
    }
}
