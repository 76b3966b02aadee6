/*
 * Classifies the running device by comparing a device type code from getDeviceType against fixed
 * values, and most checks also accept any device for which isPrimaryDevice holds. Each method can
 * be answered by a registered patch through SwordProxy when SwordSwitches.switches2 is set.
 * Otherwise it falls through to the local rule below its proxy block.
 */
package device

import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

object DeviceKind {
    const val TIZEN_AUTO_TYPE = 13
    const val TIZEN_DEVICE_TYPE = 12

    // Each method first lets a registered patch supply its result.
    @JvmStatic
    fun isRestrictedDevice(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 144169167836694L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // getDeviceType runs up to three times here, and a patch is consulted again on each call.
        return isPrimaryDevice() ||
            getDeviceType() == TIZEN_AUTO_TYPE ||
            getDeviceType() == 2 ||
            getDeviceType() == TIZEN_DEVICE_TYPE
    }

    fun isPrimaryDevice(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 144130513130517L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // With no patch, getDeviceType returns 1, so this is true, and every check here that ORs
        // it in is true as well.
        return DebugLog.anyLogEnabled || getDeviceType() == 1
    }

    fun isExtendedDevice(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 144190642673683L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return isPrimaryDevice() || getDeviceType() == 14
    }

    fun getDeviceType(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 144121923195923L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 1
    }

    fun isSecondaryDevice(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 144173462803991L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Both terms also appear in isRestrictedDevice, so any device passing this check passes
        // that one too.
        return isPrimaryDevice() || getDeviceType() == TIZEN_DEVICE_TYPE
    }
}
