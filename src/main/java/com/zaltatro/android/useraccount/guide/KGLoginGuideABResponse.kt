/*
 * Connects the login-guide A/B experiment to the shared test framework by supplying the experiment
 * key and sub-type key, and keeps its settings in an SPUtil instance named by that key. Each
 * response re-registers KGLoginGuideChecker's listeners. A reset to defaults removes the checker's
 * favourite receiver and media listener.
 */
package com.zaltatro.android.useraccount.guide

import abtest.AbTestResponse
import com.zaltatro.android.app.abtest.AbTestCenter
import com.zaltatro.common.moduleplugin.ModulePluginSupport
import com.zaltatro.common.utils.SPUtil

@ModulePluginSupport(moduleName = "Module_Name_TmeABTest")
class KGLoginGuideABResponse : AbTestResponse() {

    companion object {
        /**
         * 开关为0时关闭，1时监听收藏，2时监听播放状态，3时两者都监听，未登录时弹出登录引导弹框
         */
        const val SUB_TYPE = "type"
        const val AB_KEY = "TMEAB0loginGuide"
    }

    override fun createSPUtils(): SPUtil {
        return SPUtil.getInstance(abKey)
    }

    override fun onResetDefault() {
        super.onResetDefault()
        KGLoginGuideChecker.resetGuide()
    }

    override fun onResponse(value: AbTestCenter.ResponseValue) {
        super.onResponse(value)
        KGLoginGuideChecker.registerGuideListeners()
    }

    override fun getAbKey(): String {
        return AB_KEY
    }

    override fun getSubTypeKey(): String {
        return SUB_TYPE
    }
}
