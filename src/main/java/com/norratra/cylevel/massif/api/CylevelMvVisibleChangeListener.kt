/*
 * Single-method callback receiving an MvVisibleEvent whenever player MV visibility changes.
 */
package com.norratra.cylevel.massif.api

import pritavik.MvVisibleEvent

interface CylevelMvVisibleChangeListener  {
    /**
     * 播放组件mv可见性变化回调
     */
    fun onMvVisibleChanged(event: MvVisibleEvent): Unit
}
