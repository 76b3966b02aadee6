/*
 * Declares lookups that return click probabilities and page entry predictions for a page id and
 * page path code.
 */
package com.zaltatro.android.app.prediction

import app.prediction.PathRowPage
import app.prediction.ValuePrediction

interface IPageProbabilityManager {
    fun getClickProbability(pageId: Int, pagePathCode: Long): PathRowPage?
    fun getPageEntries(pageId: Int, pagePathCode: Long): List<ValuePrediction>?
}
