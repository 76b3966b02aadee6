/*
 * One page of editor-pick items, a more-available flag, the next page string and nullable scene
 * args.
 */
package app.homepage

data class LoadMoreResult(
    val items: List<EditorPickItem>,
    val hasMore: Boolean,
    val nextPage: String,
    val sceneArgs: String?
)
