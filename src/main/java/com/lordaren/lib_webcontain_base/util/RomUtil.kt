/*
 * Guesses the phone maker's ROM by checking whether the lowercased Build.MANUFACTURER or
 * Build.BRAND contains a given name.
 */
package com.lordaren.lib_webcontain_base.util

import android.os.Build
import java.util.Locale

/** Which phone maker's ROM this is, from Build.MANUFACTURER and Build.BRAND. */
object RomUtil {
    private fun makerIs(name: String): Boolean {
        // A null field counts as empty and matches no name. For example, a manufacturer of "OPPO"
        // lowercases to "oppo", so isOppo() returns true.
        val manufacturer = (Build.MANUFACTURER ?: "").lowercase(Locale.ROOT)
        val brand = (Build.BRAND ?: "").lowercase(Locale.ROOT)
        return manufacturer.contains(name) || brand.contains(name)
    }

    @JvmStatic
    fun isOppo(): Boolean = makerIs("oppo")

    @JvmStatic
    fun isVivo(): Boolean = makerIs("vivo")

    @JvmStatic
    fun isOnePlus(): Boolean = makerIs("oneplus")
}
