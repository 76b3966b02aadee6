/*
 * Lazily opens the app's private preferences file, named after the package, and caches it.
 */
package com.lordaren.lib_webcontain_base.util

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtils {
    private var sharedPreferences: SharedPreferences? = null

    fun getSharedPreferences(context: Context): SharedPreferences? {
        // Once cached, later calls return it and ignore their context argument.
        if (null != sharedPreferences) return sharedPreferences
        val filePre = context.packageName
        sharedPreferences = context.getSharedPreferences("${filePre}_preferences", Context.MODE_PRIVATE)
        return sharedPreferences
    }
}
