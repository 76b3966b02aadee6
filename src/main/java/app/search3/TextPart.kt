package app.search3

/**
 * 文本片段：高亮显示的关键词或普通文本
 */
internal class TextPart(val text: String, val isHighlight: Boolean)
