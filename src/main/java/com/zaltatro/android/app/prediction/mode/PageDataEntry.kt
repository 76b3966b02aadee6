/*
 * One source page within a page's entry breakdown, with its entry count and share.
 */
package com.zaltatro.android.app.prediction.mode

import com.zaltatro.common.base.INoProguard

data class PageDataEntry(
    //来源页面
    val pageid: Int,
    //这个来源页面进入的总次数
    val lptotal: Int,
    //这个来源页面进入的次数占总次数的比例
    val percentage: Float,
) : INoProguard
