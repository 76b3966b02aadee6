/*
 * Contract for a prediction entry with a percentage, an adjustable weight, a timestamp and a
 * uniqueness key.
 */
package com.zaltatro.android.app.prediction.mode

interface IPredictionData {
    fun getPercentage(): Float

    fun getWeight(): Float
    fun setWeight(weight: Float)
    fun getTimestamp(): Long

    //获取关键数据（页面id或者路径id），用来区分唯一性
    fun getDataKey(): String

    fun matches(other: IPredictionData): Boolean

}
