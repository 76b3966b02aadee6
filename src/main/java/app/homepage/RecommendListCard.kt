/*
 * Holds recommend items in pairs whose second slot may be null, plus paging and topic data.
 */
package app.homepage

import kotlin.Pair

data class RecommendListCard(
  val items: List<Pair<RecommendItem, RecommendItem?>>,
  val nextPage: String?,
  val topicId: String,
  val sceneArgs: String?,
)
