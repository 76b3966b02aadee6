/*
 * Lets callers register a handler that receives a TopicId when a topic row is clicked.
 */
package app.search3

import app.jalderel.base.BaseHolder

class HotTopicEvents : BaseHolder() {
    internal fun setOnTopicClick(handler: (TopicId) -> Unit) {
        registerEvent("onTopicClick", handler)
    }

    companion object
}
