/*
 * Reports skin loading results to APM, filing every detail under one event id as
 * identification/business pairs. The error, normal and skin-state paths also store the current
 * time under that id.
 */
package com.zaltatro.common.utils

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary
import com.zaltatro.common.skinpro.entity.LoaderAttrsWrapper

object SkinReportHelper {
    private const val APM_UPDATE_SKIN_FAILED = "110779"
    // 皮肤运行状态
    private const val APM_STATE_TYPE = "state_1"
    // 覆盖安装 1，否则 0
    private const val APM_IS_COVER = "state_2"
    // 加载后的错误码
    private const val APM_ERROR_TYPE = "fs"


    /**
     * 上报加载情况
     */
     fun reportEvent(identification: String, business: String) {
        AutoApmStatsPrimary.getInstance()
            .recordWithDetail(APM_UPDATE_SKIN_FAILED, identification, business)
    }

    fun reportErrorCode(errorCode: String) {
        // An error is recorded as te=E4, then the code under fs, then state=0.
        reportEvent("te", "E4")
        reportEvent(APM_ERROR_TYPE, errorCode)
        reportEvent("state", "0")
        AutoApmStatsPrimary.getInstance()
            .putLong(APM_UPDATE_SKIN_FAILED, System.currentTimeMillis())

    }

    fun reportCoverState(isCover: Boolean) {
        reportEvent(APM_IS_COVER, if (isCover) "1" else "0")
    }

    fun reportSkinState(wrapper: LoaderAttrsWrapper) {

        AutoApmStatsPrimary.getInstance()
            .putLong(APM_UPDATE_SKIN_FAILED, System.currentTimeMillis())


        val skinPath = wrapper.getSkinPath()
        // With no skin path the state_1 category is skipped, but the cover state is still
        // reported.
        if (!skinPath.isNullOrEmpty()) {
            // Path suffixes are tested before isSolid and isCustomTask, so a default skin reports
            // 0 or 1 even when those flags hold.
            reportEvent(APM_STATE_TYPE, when {
                skinPath.endsWith("default_simple_skin.ks") -> "0"
                skinPath.endsWith("default_dark_night_skin.ks") -> "1"
                wrapper.isSolid() -> "2"
                wrapper.isCustomTask() -> "3"
                else -> "4"
            })
        }
        // 安装状态
        reportCoverState(wrapper.isCover())
    }

    fun reportNormalState() {
        reportEvent("state", "1")
        AutoApmStatsPrimary.getInstance()
            .putLong(APM_UPDATE_SKIN_FAILED, System.currentTimeMillis())
    }

}
