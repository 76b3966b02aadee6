package app.listenmode

/**
 * Payload, iconUrl and displayName default to null, so constructors may omit them.
 */
data class ListenModeItem(
  val id: String,
  val name: String,
  val type: ListenModeItemType,
  val payload: ListenModePayload? = null,
  // Optional icon URL for items
  val iconUrl: String? = null,
  // Optional display name for items
  val displayName: String? = null,
  // Optional description (a recommended mode's desc), shown as its guide text
  val description: String? = null,
)
