package app.search3

/**
 * 联想词及其在列表中的位置（联想词点击事件的参数）
 */
class IndexedWord(val word: String, val index: Int)
