/*
 * Serializable batch of log entries whose equality, hash and string form follow the array's
 * contents rather than its identity.
 */
package bi.vo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name is written in place of this class's Kotlin name.
 */
@Serializable
@SerialName("com.lordaren.ixvanex.lib.bi.vo.MobileActions")
class LogBatch(val datas: Array<LogEntry>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LogBatch) {
            return false
        }
        return datas.contentEquals(other.datas)
    }

    override fun hashCode(): Int {
        return datas.contentHashCode()
    }

    override fun toString(): String {
        return datas.contentToString()
    }
}
