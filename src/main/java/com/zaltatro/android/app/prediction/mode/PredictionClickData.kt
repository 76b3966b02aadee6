/*
 * Click statistics for one page under a parent path, with totals, average clicks and per-path
 * breakdown.
 */
package com.zaltatro.android.app.prediction.mode

import com.zaltatro.common.base.INoProguard

data class PredictionClickData(
    val pageid: Int, //页面id
    val parent_path: Long, //父级路径
    val parent_path_total: Int, //父级路径总量
    val average_count: Int, //平均点击量
    val details: List<PredictionClickDetailData>
) : INoProguard
