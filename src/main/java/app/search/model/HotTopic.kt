/*
 * Holds one hot-search topic: its rank, name, heat value as text, id and an operation flag. The
 * fields are private constructor properties, read only through accessor functions. Each accessor
 * returns the proxy's result when SwordSwitches.switches2 is set and the proxy supports the call,
 * and otherwise returns the stored value. Because this is a data class, equality, hashing,
 * toString and copy are generated from all five fields.
 */
package app.search.model

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class HotTopic(
    private val rank: Int,
    private val topicName: String,
    private val heatValue: String,
    private val topicId: String,
    private val isOperation: Boolean,
) {
    fun rank(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 120280559380500L) as SwordProxyResult
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return this.rank
    }

    fun topicName(): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 120284854347797L) as SwordProxyResult
            if (result.isSupported) {
                return result.result as String
            }
        }
        return this.topicName
    }

    /**
     * The heat value is kept as a String, so callers get it as given, with no numeric parsing
     * here.
     */
    fun heatValue(): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 120289149315094L) as SwordProxyResult
            if (result.isSupported) {
                return result.result as String
            }
        }
        return this.heatValue
    }

    fun topicId(): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 120293444282391L) as SwordProxyResult
            if (result.isSupported) {
                return result.result as String
            }
        }
        return this.topicId
    }

    fun isOperation(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 120297739250192L) as SwordProxyResult
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return this.isOperation
    }
}
