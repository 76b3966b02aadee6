/*
 * Declares how click and page-open probabilities are looked up for a page id and page path code.
 */
package com.zaltatro.android.app.prediction

import app.prediction.ItemPage
import app.prediction.PathRowPage

interface IPageProbabilityStrategy {
    fun getClickProbability(pageId: Int, pagePathCode: Long): PathRowPage?
    fun getOpenProbability(pageId: Int, pagePathCode: Long): ItemPage?
}
