/*
 * Feature contract with an initialize call that reports success, plus an isInitialized flag.
 */
package com.zaltatro.wbcloudface.api

import com.lordaren.newbee.annotation.HiveApiFace

@HiveApiFace
interface IWbNortaTiaFeature {
    fun initialize(): Boolean

    val isInitialized: Boolean
}
