package app.search3

/**
 * 主题ID
 */
internal class TopicId(val topicId: String)
