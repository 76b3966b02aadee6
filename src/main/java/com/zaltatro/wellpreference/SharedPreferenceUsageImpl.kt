package com.zaltatro.wellpreference

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.zaltatro.wellpreference.api.ISharedPreferenceUsage

/**
 * The usage WellPreference hands out: the application's own SharedPreferences files.
 *
 * contains is what PreferenceManager2.deletePreferences calls in place of the platform
 * deleteSharedPreferences (IWellPreference: the usage "reads and deletes" the files), so it deletes
 * the named file and answers whether that worked. A null name reads and deletes the "null" file,
 * as the platform does.
 */
class SharedPreferenceUsageImpl(private val app: Application) : ISharedPreferenceUsage {

    private val context: Context
        get() = app.baseContext ?: app

    override fun getPreferences(name: String?, mode: Int): SharedPreferences {
        return context.getSharedPreferences(name, mode)
    }

    override fun contains(name: String?): Boolean {
        return context.deleteSharedPreferences(name)
    }
}
