/*
 * HiveApiFace-annotated contract with a Boolean initialize, an initialization query and app exit.
 */
package com.zaltatro.svbase.api

import com.lordaren.newbee.annotation.HiveApiFace

@HiveApiFace
interface ISvBaseFeature {

    // 初始化
    fun initialize(): Boolean

    // 是否已经初始化
    fun isInitialized(): Boolean

    // 退出App
    fun exitApp()

}
