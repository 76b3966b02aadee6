package app.search3

import app.jalderel.core.BaseState

/**
 * 关键词列表状态
 * 存储需要显示的关键词列表
 */
class KeywordListState : BaseState() {
    /**
     * 关键词列表
     */
    var keywords: List<String> = emptyList()
}
