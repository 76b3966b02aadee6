package com.zaltatro.android.app.prediction.bi

/**
 * One predicted target as the prediction BI report sees it: its key (page id, or view path and
 * row) and the probability it was given.
 */
interface IPredictionBIData {
    fun getKey(): String

    fun getProbability(): Float
}
