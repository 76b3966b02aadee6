/*
 * Contract for getting SharedPreferences by name and mode, and for checking whether a name exists.
 */
package com.zaltatro.wellpreference.api

import android.content.SharedPreferences

interface ISharedPreferenceUsage {
    /**
     * name is nullable in both methods.
     */
    fun getPreferences(name: String?, mode: Int): SharedPreferences
    fun contains(name: String?): Boolean
}
