package app.listenmode

/**
 * Kind of source a listen mode item was made from (ListenModeSourceContext.sourceType); its name is sent as
 * ListenModePayload.sourceType.
 */
enum class ListenSourceType {
    PLAYLIST
}
