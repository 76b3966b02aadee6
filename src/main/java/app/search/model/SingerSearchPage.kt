/*
 * Holds one page of singer results and the offset for the next request.
 */
package app.search.model

data class SingerSearchPage(
    val singers: List<SingerUiModel> = emptyList(),
    val nextOffset: Int? = null
)
