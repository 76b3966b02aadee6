package app.homepage

import app.util.lazy.Pair2

/**
 * Each entry in items holds two RecommendItem values. nextPage and sceneArgs may be null.
 */
data class RecommendListCard(
  val items: List<Pair2<RecommendItem, RecommendItem>>,
  val nextPage: String?,
  val topicId: String,
  val sceneArgs: String?,
)
