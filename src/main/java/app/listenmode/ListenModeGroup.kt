/*
 * Bundles an id and title with a list of listen mode items.
 */
package app.listenmode

data class ListenModeGroup(
  val id: String,
  val title: String,
  val items: List<ListenModeItem>,
)
