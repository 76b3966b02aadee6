/*
 * Registers a handler for the viplogin AB key whose callbacks are empty. The companion reads the
 * experiment's show parameter once, when the companion is first initialised, with a default of 0,
 * and it holds a nullable jumpVip flag.
 */
package com.zaltatro.android.app.abtest.response

import com.zaltatro.android.app.abtest.TmeABTestEntity
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.common.moduleplugin.ModulePluginSupport

@ModulePluginSupport(moduleName = "Module_Name_TmeABTest")
internal class ViploginAbTestResponse : TmeABTestResponse {

    companion object {
        private const val AB_KEY = "TMEAB0active0viplogin"

        /**
         * 保存AB实验方案
         */
        private var abValue: Int = TmeABTestManager.getTestValue(AB_KEY)?.getMapParams()?.optInt("show") ?: 0
        var jumpVip:Boolean?=null
    }

    override fun getAbKey() = AB_KEY

    override fun onResponse(value: TmeABTestEntity.AbTestParams) {
    }

    override fun onResetDefault() {
    }

}
