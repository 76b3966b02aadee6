/*
 * Base for resource descriptions whose usability depends on files on disk. Subclasses override
 * setBasePath to derive paths and isAvailable to check them, with resolvePath and isMissing as
 * helpers. Each method first offers the call to SwordProxy when SwordSwitches.switches2 is
 * non-null, and returns the proxy result if it reports isSupported.
 */
package app.eq.download

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

open class BaseResInfo {
    private var basePath: String? = null

    fun resolvePath(basePath: String, name: String): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy2Arg(basePath, name, this, 140454021070357L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // For example, "/data/eq" and "b_mid.png" give "/data/eq/b_mid.png". A relative base
        // resolves against the working directory.
        return File(basePath, name).absolutePath
    }

    fun isMissing(filePath: String?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(filePath, this, 140458316037654L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Null, empty and non-existent paths count as missing. A directory counts as present,
        // since only exists() is tested.
        return filePath == null || filePath.isEmpty() || !File(filePath).exists()
    }

    open fun setBasePath(basePath: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(basePath, this, 140445431135763L).isSupported) {
            return
        }
        this.basePath = basePath
    }

    open fun isAvailable(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 140449726103060L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Subclasses that don't override this are reported as available.
        return true
    }
}
