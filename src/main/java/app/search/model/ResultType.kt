package app.search.model

/**
 * The kind of result a search request asks for (SearchRequestContext.resultType): the mixed
 * result of songs and singers (SearchUiDataSource.searchSuggestions) or a page of singers
 * (SearchUiDataSource.searchPage).
 */
enum class ResultType {
    MIXED,
    SINGER
}
