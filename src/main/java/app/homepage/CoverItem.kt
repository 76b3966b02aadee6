/*
 * Groups song and author display data with a hot string, all reassignable.
 */
package app.homepage

data class CoverItem(
    var songInfo: SongDisplayInfo,
    var authorInfo: AuthorDisplayInfo,
    var hot: String
)
