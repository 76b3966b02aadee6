/*
 * Pairs one guide text with a list of listen mode items.
 */
package app.listenmode

data class ListenModeStartupGuide(
  val guideText: String,
  val items: List<ListenModeItem>,
)
