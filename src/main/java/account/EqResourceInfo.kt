/*
 * Holds the descriptive fields of a resource as a Serializable object: title, version, local file
 * path, md5 checksum, download URL, cover and an enabled flag. Every accessor follows one pattern.
 * When SwordSwitches.switches1 is non-null, the call is first passed to SwordProxy with this
 * instance and an accessor-specific id. If the result reports isSupported, the getter returns that
 * result and the setter skips storing. Otherwise the plain backing field is read or written.
 */
package account

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape.
 * Deserialization fills the backing fields directly and bypasses these accessors.
 */
class EqResourceInfo : Serializable {
    /** 资源名称 */
    var title: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 15384573083149L)
                if (result.isSupported) {
                    // The cast is to String?, so a null proxy result comes back as null, while a
                    // non-String value throws ClassCastException.
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            // The && short-circuits, so proxy1Arg runs only when switches1 is set. If it reports
            // isSupported, the new value is dropped and the field keeps its old content.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 15388868050446L).isSupported) {
                return
            }
            field = value
        }
    /** 版本号 */
    var version: Int = 0
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 15393163017743L)
                if (result.isSupported) {
                    // Casting to a non-null Int throws for a null proxy result as well as for a
                    // value of the wrong type.
                    return result.result as Int
                }
            }
            // Reads 0 until a value has been stored.
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 15397457985544L).isSupported) {
                return
            }
            field = value
        }
    /** 保存文件的本地路径 */
    var localPath: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 15401752952841L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 15406047920138L).isSupported) {
                return
            }
            field = value
        }
    /** md5码 */
    var md5: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 15410342887435L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 15414637854732L).isSupported) {
                return
            }
            field = value
        }
    /** 下载地址 */
    var url: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 15418932822029L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 15423227789326L).isSupported) {
                return
            }
            field = value
        }
    /** 封面 */
    var cover: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 15427522756623L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 15431817724424L).isSupported) {
                return
            }
            field = value
        }
    /** 是否启用 */
    var isEnabled: Boolean = false
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 15444702626315L)
                if (result.isSupported) {
                    // As with version, a null or non-Boolean proxy result throws here.
                    return result.result as Boolean
                }
            }
            // Starts false, so an info whose flag was never set reads as disabled.
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 15448997593612L).isSupported) {
                return
            }
            field = value
        }
    val tag: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 15453292560909L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
}
