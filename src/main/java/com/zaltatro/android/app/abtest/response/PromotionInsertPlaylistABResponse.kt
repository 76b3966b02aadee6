/*
 * Registers a handler for the promotion insert-playlist AB key and exposes that key and three
 * parameter-name constants publicly; its response and reset callbacks are empty, so the handler
 * itself stores or applies nothing.
 */
package com.zaltatro.android.app.abtest.response

import com.zaltatro.android.app.abtest.TmeABTestEntity
import com.zaltatro.common.moduleplugin.ModulePluginSupport

@ModulePluginSupport(moduleName = "Module_Name_TmeABTest")
class PromotionInsertPlaylistABResponse : TmeABTestResponse {


    companion object {
        const val KEY = "TMEAB0promotion0insertplaylist2"
        const val PARAM_FREETRIAL = "freetrial"
        const val PARAM_DATASOURCE = "datasource"
        const val PARAM_REPLACE = "replace"
    }

    override fun getAbKey() = KEY

    override fun onResponse(value: TmeABTestEntity.AbTestParams) {
    }

    override fun onResetDefault() {
    }

}
