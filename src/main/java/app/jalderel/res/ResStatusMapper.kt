/*
 * Turns a stored ordinal back into a ResStatus; any out-of-range value, such as -1, gives GOOD.
 */
package app.jalderel.res

import app.jalderel.status.ResStatus

internal class ResStatusMapper {

    companion object {

        @JvmStatic
        fun fromValue(s: Int): ResStatus {
            return ResStatus.values().getOrNull(s) ?: ResStatus.GOOD
        }
    }
}
