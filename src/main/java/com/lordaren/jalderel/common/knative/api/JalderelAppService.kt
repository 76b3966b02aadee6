package com.lordaren.jalderel.common.knative.api

import android.app.Activity

/**
 * No member has a default. getNavigationHeight must accept a null Activity.
 */
interface JalderelAppService {

    /**
     * app version code
     */
    val appVersionCode: Int

    /**
     * app version name
     */
    val appVersionName: String

    /**
     * 设备id
     */
    val deviceId: String

    /**
     * 获取导航栏高度
     */
    fun getNavigationHeight(context: Activity?): Int

    /**
     * 获取设备等级
     */
    val deviceLevel: Int

    /**
     * 获取设备分数
     */
    val deviceScore: Float
}
