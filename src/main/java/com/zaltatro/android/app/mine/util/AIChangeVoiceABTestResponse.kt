/*
 * Supplies the fixed key that identifies this A/B test to the TmeABTest module; the class is
 * registered with that module through the plugin annotation.
 */
package com.zaltatro.android.app.mine.util

import com.zaltatro.android.app.abtest.TmeABTestEntity
import com.zaltatro.android.app.abtest.response.TmeABTestResponse
import com.zaltatro.common.base.INoProguard
import com.zaltatro.common.moduleplugin.ModulePluginSupport

@ModulePluginSupport(moduleName = "Module_Name_TmeABTest")
class AIChangeVoiceABTestResponse : TmeABTestResponse, INoProguard {
    companion object {
        /**
         * getAbKey returns this value, so it names the experiment that this response is bound to.
         */
        const val KEY = "TMEAB0ai0aihuanyin"
    }

    override fun getAbKey(): String {
        return KEY
    }

    override fun onResetDefault() {

    }

    override fun onResponse(value: TmeABTestEntity.AbTestParams) {

    }

}
