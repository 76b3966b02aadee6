package app.listenmode

/**
 * 听歌模式的来源上下文
 *
 * @property sourceType 来源类型
 * @property displayName 来源展示名称
 * @property playlistId 歌单 ID
 * @property globalCollectionId 全局歌单 ID
 */
data class ListenModeSourceContext(
    var sourceType: ListenSourceType,
    var displayName: String,
    var playlistId: String? = null,
    var globalCollectionId: String? = null
)
