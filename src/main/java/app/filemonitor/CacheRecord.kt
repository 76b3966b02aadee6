/*
 * Holds one cached file entry with its type, update time, state and a path made relative to the
 * base folder chosen by its type. The getters of type, updateTime and relativePath, and the setter
 * of state, first ask SwordProxy. When the proxy reports a supported result, that result replaces
 * the stored value or the write is skipped. Equality and hashing use relativePath alone, so
 * records that differ only in type, time or state count as one entry in sets and maps.
 */
package app.filemonitor

import com.zaltatro.common.constant.GlobalEnv
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class CacheRecord {

    var type: Int = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 167142948245523L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        private set
    var updateTime: String = ""
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 167151538180117L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        private set
    /**
     * Defaults to 1. Unlike the other properties its setter is public and its getter reads the
     * field directly.
     */
    var state: Int = 1
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 167138653278226L).isSupported) {
                return
            }
            field = value
        }
    var relativePath: String = ""
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 167130063343632L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        private set

    constructor()

    /**
     * replace removes every occurrence of the folder string, not only a leading prefix. For
     * example, with a base folder B, the path B + "x/" + B + "y" becomes "x/y".
     */
    constructor(path: String, type: Int, time: String) {
        this.type = type
        this.updateTime = time
        // The path is kept relative to the base folder that belongs to its type
        when (type) {
            1 -> relativePath = path.replace(GlobalEnv.SINGER_FOLDER, "")
            2 -> relativePath = path.replace(GlobalEnv.SINGER_FULL_SCREEN_FOLDER, "")
            3 -> relativePath = path.replace(GlobalEnv.SINGER_ALBUM_PHOTO_FOLDER, "")
            else -> relativePath = path.replace(GlobalEnv.EXTERNAL_ROOT_DIR, "")
        }
    }

    /**
     * Type, updateTime and state are ignored here, which keeps equals consistent with hashCode
     * below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return relativePath == (other as CacheRecord).relativePath
    }

    override fun hashCode(): Int {
        return relativePath.hashCode()
    }
}
