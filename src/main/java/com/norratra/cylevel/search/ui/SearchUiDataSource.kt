/*
 * Search backend used by the UI: keyword suggestions, and a page of singer results given from and
 * size.
 */
package com.norratra.cylevel.search.ui

import app.common.view.MixedSearchData
import app.common.view.UiResult
import app.search.model.SingerSearchPage

internal interface SearchUiDataSource {
    fun searchSuggestions(keyword: String): UiResult<MixedSearchData>

    fun searchPage(keyword: String, from: Int, size: Int): UiResult<SingerSearchPage>
}
