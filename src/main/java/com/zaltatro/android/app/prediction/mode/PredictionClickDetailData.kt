/*
 * One clicked path and row within a page's click breakdown, with count and share.
 */
package com.zaltatro.android.app.prediction.mode

import com.zaltatro.common.base.INoProguard

data class PredictionClickDetailData(
    val path: Int,
    val row: Int,
    val total: Int, //点击总量
    val percentage: Float //点击比例
) : INoProguard
