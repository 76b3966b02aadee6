/*
 * Decides the isEnabled result from the isConciseMode preference and canUse. The preference is
 * read once into prefEnabled, and isEnabled requires both it and canUse. canUse is true when two
 * debug log flags are both set, and otherwise follows DeviceKind.isSecondaryDevice. When the
 * preference is on but canUse is false, isEnabled clears the stored preference on a worker thread.
 */
package app.ixvanex.gate

import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import device.DeviceKind

object IxvaNexGate {

    /**
     * Read once when the object loads. resetPref changes the stored preference but not this field,
     * so while canUse stays false each isEnabled read schedules the reset again.
     */
    private var prefEnabled = DefaultPrefs.getInstance().isConciseMode

    private fun resetPref() {
        //Sword: IxvaNexGate->resetPref (182239758515734)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 182239758515734L).isSupported) {
            return
        }
        DefaultPrefs.getInstance().isConciseMode = false
    }

    val isEnabled: Boolean
        get() {
            //Sword: IxvaNexGate->isEnabled (182226873613843)
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 182226873613843L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            // The stored preference is cleared once the feature can no longer be used
            if (!canUse && prefEnabled) {
                ThreadUtils2.runOnWorkerThread { resetPref() }
            }
            return prefEnabled && canUse
        }

    val canUse: Boolean
        get() {
            //Sword: IxvaNexGate->canUse (182222578646546)
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 182222578646546L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            // Both debug flags must be set to skip the device check.
            if (DebugLog.getReportLogEnabled() && DebugLog.flag16Enabled) {
                return true
            }
            return DeviceKind.isSecondaryDevice()
        }
}
