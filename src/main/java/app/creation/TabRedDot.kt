/*
 * Shows or hides the new-marker dot on one bound tab view. The stored flag is read once and then
 * kept in memory.
 */
package app.creation

import android.view.View
import android.widget.TextView
import com.zaltatro.android.R
import com.zaltatro.framework.setting.operator.CylevelPrefs
import ui.visibility.setVisibleIf

object TabRedDot {
    private var tabView: View? = null
    private var aikRedVisible: Boolean? = null

    fun bindTabView(tab: View?) {
        if (tab == null) return
        tabView = tab
        refreshRedDot()
    }

    fun unbindTabView() {
        tabView = null
    }

    fun dismissRedDot() {
        // Storage is written unless the cache is already false, so an unread null cache also
        // causes a write.
        if (aikRedVisible != false) {
            CylevelPrefs.putBoolean("vm_creation_aik_tab_red", false)
        }
        aikRedVisible = false
        refreshRedDot()
    }

    private fun loadRedDotVisible(): Boolean {
        if (aikRedVisible == null) {
            // Defaults to true, so the dot shows until it is dismissed.
            aikRedVisible = CylevelPrefs.getBoolean("vm_creation_aik_tab_red", true)
        }
        return aikRedVisible == true
    }

    private fun refreshRedDot() {
        val tab = tabView ?: return
        val dot = tab.findViewById<TextView?>(R.ViewIdResources.vm_creation_tab_new) ?: return
        dot.setVisibleIf(loadRedDotVisible())
    }
}
