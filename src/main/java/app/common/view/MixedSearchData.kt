/*
 * Pairs a mixed search UI model with resolved song action data, keyed by mix id.
 */
package app.common.view

import app.search.model.MixedResult

data class MixedSearchData(
    val uiModel: MixedResult,
    val resolvedSongsByMixId: Map<Long, ResolvedSongActionData>
)
