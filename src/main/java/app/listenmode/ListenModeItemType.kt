package app.listenmode

/**
 * Kind of a listen mode item: a mode tag from the AI mode list, or the source the current queue plays from.
 * Stored by name (ListenModeStateManager).
 */
enum class ListenModeItemType {
  AI_TAG,
  PLAY_SOURCE,
}
