/*
 * Supplies the main unit class, always MainArkDelegate, which ArkActivityController checks before
 * installing.
 */
package app.ark

import app.zendalio.MainArkDelegate
import com.zaltatro.android.app.MediaActivity
import ui.host.HostUnit

class MainUnitControllerProvider {
    fun getControllerClass(): Class<out HostUnit<MediaActivity>>? {
        return MainArkDelegate::class.java
    }
}
