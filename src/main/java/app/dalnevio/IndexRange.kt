/*
 * Holds an inclusive pair of bounds parsed from a "start,end" config string, which
 * DalneVioManager.isMidPicked uses to test the uuid suffix. parse builds it and falls back to (-1,
 * -1) from empty() when the string is empty or lacks exactly two parts. Both getters and both
 * factory methods may instead return a proxy result.
 */
package app.dalnevio

import android.text.TextUtils
import com.zaltatro.common.utils.CmtUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 命中的index区间
 * @property start 开始
 * @property end 结束
 * */
class IndexRange(start: Int, end: Int) {
    /**
     * The getter returns the stored bound unless the proxy supplies one, so a read can differ from
     * the constructor argument.
     */
    val start: Int = start
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 152333900788243L)
                if (proxyResult.isSupported)
                    return proxyResult.result as Int
            }
            return field
        }

    val end: Int = end
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 152342490722837L)
                if (proxyResult.isSupported)
                    return proxyResult.result as Int
            }
            return field
        }

    companion object {
        private fun empty(): IndexRange {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 152321015886352L)
                if (proxyResult.isSupported)
                    return proxyResult.result as IndexRange
            }
            return IndexRange(-1, -1)
        }

        /**
         * 解析 "start,end" 形式的配置，格式不符时返回 (-1, -1)
         */
        fun parse(configValue: String): IndexRange {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy1Arg(configValue, this, 152325310853649L)
                if (proxyResult.isSupported)
                    return proxyResult.result as IndexRange
            }
            if (!TextUtils.isEmpty(configValue)) {
                val split = configValue.split(",".toRegex())
                // Trailing empty pieces are dropped, so "10,30," parses like "10,30", while "10"
                // or "1,2,3" falls through to empty().
                val items = split.dropLastWhile { it.isEmpty() }
                if (items.size == 2) {
                    // Each part is parsed in base 10, with -1 passed as its default.
                    val split = configValue.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    return IndexRange(
                            CmtUtils.parseIntWithRadixDefault(split[0], 10, -1),
                            CmtUtils.parseIntWithRadixDefault(split[1], 10, -1))
                }
            }
            return empty()
        }
    }
}
