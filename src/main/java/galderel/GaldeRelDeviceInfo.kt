/*
 * Supplies placeholder device info: both string getters return "[NotSet]" and b() returns 0.
 */
package galderel

import com.tencent.rdelivery.reshub.api.IDeviceInfo

class GaldeRelDeviceInfo : IDeviceInfo {

    override fun a(): String {
        return "[NotSet]"
    }

    override fun b(): Int {
        return 0
    }

    override fun getManufacturer(): String {
        return "[NotSet]"
    }
}
