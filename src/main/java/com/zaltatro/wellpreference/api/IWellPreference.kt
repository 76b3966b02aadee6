package com.zaltatro.wellpreference.api

import android.app.Application
import com.lordaren.newbee.annotation.HiveApiFace

/**
 * The preference feature: hands out the usage through which the application reads and deletes
 * its SharedPreferences.
 */
@HiveApiFace
interface IWellPreference {
    fun createUsage(app: Application): ISharedPreferenceUsage
}
