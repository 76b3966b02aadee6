/*
 * Holds a count, three colour values stored as Long, a flag, and a lateinit RankUser item that
 * must be assigned before it is read.
 */
package app.underage

import d51.b0_2
import app.vocalist.RankUser

class ThemeState : b0_2() {
    var count: Int = 0

    var primaryColor: Long = 0xFF888888
    var secondaryColor: Long = 0xFF999999
    var accentColor: Long = 0xFF00D2BB

    lateinit var item: RankUser

    var flag: Boolean = false
}
