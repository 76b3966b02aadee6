/*
 * Reports whether bit 0x4000 is set in an int, e.g. 0x4001 gives true and 0x3FFF false.
 */
package util.flags

object FlagChecker {
    fun hasFlag(iden: Int): Boolean {
        return iden and 0x4000 == 0x4000
    }
}
