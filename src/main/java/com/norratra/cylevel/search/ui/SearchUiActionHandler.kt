/*
 * Callback for a singer chosen from results, along with the keyword searched.
 */
package com.norratra.cylevel.search.ui

import app.search.model.SingerUiModel

internal interface SearchUiActionHandler {
    fun onSingerSelected(singer: SingerUiModel, keyword: String)
}
