/*
 * Describes how a page was reached: the most recent source page with its count, and each source
 * page's share.
 */
package com.zaltatro.android.app.prediction.mode

import com.zaltatro.common.base.INoProguard

data class OriginalPageData(
    //上次是从哪个页面进入的
    val last_pageid: Int,
    //上次从这个页面进入的总次数
    val last_pageid_total: Int,
    //这个页面平均点击量
    val average_count: Int,
    //这个页面进入的所有来源页面
    val data: List<PageDataEntry>,
) : INoProguard
