/*
 * Implements IWellPreference, registered through HiveImplFace. Each createUsage call builds a new
 * SharedPreferenceUsageImpl for the given Application.
 */
package com.zaltatro.wellpreference

import android.app.Application
import com.zaltatro.wellpreference.api.ISharedPreferenceUsage
import com.zaltatro.wellpreference.api.IWellPreference
import com.lordaren.newbee.annotation.HiveImplFace

@HiveImplFace(shoot = IWellPreference::class)
class WellPreference : IWellPreference {

    override fun createUsage(app: Application): ISharedPreferenceUsage {
        return SharedPreferenceUsageImpl(app)
    }
}
