/*
 * Passes each View given to add(element) to ViewTracker before storing it.
 */
package viewtouch

import android.view.View
import java.util.ArrayList

class ViewArrayList : ArrayList<View>() {
    // hook ArrayList
    override fun add(element: View): Boolean {
        ViewTracker.instance.track(element)
        return super.add(element)
    }
}
