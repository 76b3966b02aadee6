/*
 * Declares caching of prediction results for one view, given by page id, path code, view id and
 * index, and for a whole page.
 */
package com.zaltatro.android.app.prediction.cache

import com.zaltatro.android.app.prediction.PredictionResultHandle

interface IPredictionCacheManager {
    fun cacheViewPrediction(
        pageId: Int,
        pagePathCode: Long,
        viewId: Int,
        viewIndex: Int,
        resultHandle: PredictionResultHandle?
    )
    fun cachePagePrediction(pageId: Int, result: PredictionResultHandle?)

}
