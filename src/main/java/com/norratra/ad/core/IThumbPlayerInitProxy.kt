/*
 * Host hook for player initialization, held in AdSdkCore.thumbPlayerProxy.
 */
package com.norratra.ad.core

import com.norratra.ad.annotation.Keep2

/**
 * 宿主已集成播放器SDK时，由宿主完成其初始化，SDK不再自行初始化
 */
@Keep2
interface IThumbPlayerInitProxy {
    fun thumbPlayerInit()
}
