/*
 * Tracks which hook bits from FDUtil.HACK_METHOD_ARRAY are currently recorded as hooked, with a
 * flag per bit for stack capture. fillHookedMethod and eraseHookedMethod walk that array, test
 * each entry against the caller's mask, add it to or remove it from hookedMethods, and OR together
 * only the bits whose state changed. Both methods share the one map, so filling a bit that is
 * already recorded, or erasing one that is not, contributes 0 to the result. A caller can
 * therefore compare the returned mask with the requested one to see which bits were already in the
 * wanted state.
 */
package app.fd

import com.lordaren.fd_core.util.FDUtil
import com.lordaren.fd_core.util.ZLog

internal class FDHackController {
    private val tag = "FDHackController"
    /**
     * Each key is one tested entry from HACK_METHOD_ARRAY, never the caller's combined mask; the
     * value records whether stack capture was requested for that bit.
     */
    private var hookedMethods: HashMap<Long, Boolean> = HashMap<Long, Boolean>()

    private fun isStackEnabled(hookMask: Long, stackMask: Long): Boolean {
        // The bit is tested against stackMask, e.g. hookMask 4 with stackMask 6 gives 4 and 6 = 4,
        // which is above 0, so the result is true.
        return (hookMask and stackMask) > 0
    }

    /**
     * Returns hookMask only when it is newly recorded; it returns 0 when the bit is not in
     * methodMask or is already in the map, so the stored stack flag is never overwritten.
     */
    private fun fillHookedMethodInner(hookMask: Long, methodMask: Long, stackMask: Long):Long {
        if ((hookMask and methodMask) > 0) {
            val stackEnabled = isStackEnabled(hookMask, stackMask)
            if (hookedMethods.containsKey(hookMask)) {
                ZLog.a(tag, "fillHookedMethodInner -> hasHookedMap.containsKey(${describeMask(hookMask)}), just ignored")
                return 0L
            } else {
                hookedMethods[hookMask] = stackEnabled
                ZLog.b(tag, "fillHookedMethodInner -> hookMask=${describeMask(hookMask)}, enableStack=$stackEnabled")
                return hookMask
            }
        }
        return 0L
    }

    /**
     * Only produces a label for log lines; a combined mask such as 3 or any unlisted value gives
     * "NA".
     */
    private fun describeMask(mask: Long) = when (mask) {
        1L -> { "FDUtil.HACKER_METHOD_OPEN" }
        4L -> { "FDUtil.HACKER_METHOD_OPEN_REAL" }
        8L -> { "FDUtil.HACKER_METHOD_OPEN_2" }
        2L -> { "FDUtil.HACKER_METHOD_OPEN64" }
        16L -> { "FDUtil.HACKER_METHOD_OPEN_ASHMEM" }
        32L -> { "FDUtil.HACKER_METHOD_ION_OPEN" }
        65536L -> { "FDUtil.HACKER_METHOD_CLOSE" }
        64L -> { "HACKER_METHOD_SOCKET" }
        128L -> { "FDUtil.HACKER_METHOD_SOCKET_PAIR" }
        256L -> { "FDUtil.HACKER_METHOD_EVENT_FD" }
        512L -> { "FDUtil.HACKER_METHOD_EPOLL_CREATE" }
        1024L -> { "FDUtil.HACKER_METHOD_EPOLL_CREATE_1" }
        131072L -> { "FDUtil.HACKER_METHOD_FDSAN_CLOSE" }
        2048L -> { "FDUtil.HACKER_METHOD_DUP" }
        4096L -> { "FDUtil.HACKER_METHOD_DUP2" }
        8192L -> { "HACKER_METHOD_DUP3" }
        16384L -> { "HACKER_METHOD_PIPE" }
        32768L -> { "HACKER_METHOD_PIPE2" }
        else -> { "NA" }
    }

    /**
     * Mirrors fillHookedMethodInner: it returns hookMask only when an entry was actually removed.
     */
    private fun eraseHookedMethodInner(hookMask: Long, methodMask: Long): Long {
        if ((hookMask and methodMask) > 0) {
            if (hookedMethods.containsKey(hookMask)) {
                ZLog.b(tag, "eraseHookedMethodInner -> hasHookedMap.containsKey(${describeMask(hookMask)})")
                hookedMethods.remove(hookMask)
                return hookMask
            } else {
                ZLog.a(tag, "eraseHookedMethodInner -> hookMask=${describeMask(hookMask)}, just ignored")
                return 0L
            }
        }
        return 0L
    }

    fun eraseHookedMethod(methodMask: Long): Long {
        var result = 0L
        // Example, assuming the array holds 1 and 4: with only 1 recorded, erasing methodMask 5
        // removes 1, ignores 4, and returns 1.
        FDUtil.HACK_METHOD_ARRAY.forEach { testedMask ->
            result = result or eraseHookedMethodInner(testedMask, methodMask)
        }
        return result
    }

    fun fillHookedMethod(methodMask: Long, stackMask: Long): Long {
        var result = 0L
        FDUtil.HACK_METHOD_ARRAY.forEach { testedMask ->
            result = result or fillHookedMethodInner(testedMask, methodMask, stackMask)
        }
        return result
    }
}
