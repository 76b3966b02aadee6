package app.search3

/**
 * Splits [text] into plain and highlighted parts around each occurrence of [keyword], case ignored, as
 * SongItemView's own splitter does for the user list: the highlighted slices come from [text], so they keep its
 * case; matches never overlap; an empty keyword gives the whole text as one plain part; empty text gives none.
 */
internal fun splitHighlight(text: String, keyword: String): List<TextPart> {
    if (keyword.isEmpty()) {
        return listOf(TextPart(text, false))
    }
    val parts = mutableListOf<TextPart>()
    var currentIndex = 0
    while (currentIndex < text.length) {
        val foundIndex = text.indexOf(keyword, currentIndex, ignoreCase = true)
        if (foundIndex == -1) {
            parts.add(TextPart(text.substring(currentIndex), false))
            break
        }
        if (foundIndex > currentIndex) {
            parts.add(TextPart(text.substring(currentIndex, foundIndex), false))
        }
        parts.add(TextPart(text.substring(foundIndex, foundIndex + keyword.length), true))
        currentIndex = foundIndex + keyword.length
    }
    return parts
}
