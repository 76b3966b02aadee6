/*
 * Describes one entry of an editor-pick card: its song and author, with optional activities,
 * rankings, publish button and MV.
 */
package app.homepage

/**
 * Only songInfo and authorInfo have no defaults.
 */
data class EditorPickItem(
    val songInfo: SongDisplayInfo,
    val authorInfo: AuthorDisplayInfo,
    val hot: String = "",
    val subtitle: String = "",
    val itemType: Int = 1,
    val activityList: List<TunedFeedActivityItem> = emptyList(),
    val rankList: List<FeedRankItem> = emptyList(),
    val personalWorkPublishButton: PersonalWorkPublishButtonInfo? = null,
    val mvInfo: MvInfo? = null,
)
