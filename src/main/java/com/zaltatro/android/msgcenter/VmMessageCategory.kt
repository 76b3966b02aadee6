package com.zaltatro.android.msgcenter

import com.zaltatro.common.R

/**
 * A message category of the message center: the message tags it gathers, which message types of
 * each tag belong to it, and how its aggregate page (VmAggregateMessageFragment) shows it.
 *
 * The tags and their message types are those MsgFilter lets into the message center:
 * "comment_cylevel" (504) are comments; "star" (504) and "cylevel_collect" (1) are likes and
 * collects; "cylevel_system" (125..131) are system notifications. The system notifications are
 * shown as an entry of the main message list (MessageCenterLoader.loadSystemMessages), not on an
 * aggregate page.
 *
 * listStyle is VmAggregateListRendererFactory's style: 1 the default message item, 2 the aggregate
 * item. emptyStyle is the page's empty view: 2 the text-only view, any other the common empty view
 * with its icon. detailTitleRes is the aggregate page's title (the message center's own tab names;
 * 0 for the system notifications, which have no aggregate page).
 */
class VmMessageCategory private constructor(
    val mergeTag: String,
    private val rules: Map<String, IntArray>,
    val hasDetailPage: Boolean,
    val listStyle: Int,
    val emptyStyle: Int,
    val detailTitleRes: Int,
    val emptyTextRes: Int
) {
    /** The message tags of the category, the store's query keys. */
    val tags: List<String> = rules.keys.toList()

    /** True when the tag is one of the category's tags and msgType is one of its types. */
    fun hasMatchingRule(tag: String?, msgType: Int): Boolean {
        val types = rules[tag] ?: return false
        return types.contains(msgType)
    }

    override fun toString(): String = mergeTag

    companion object {
        @JvmField
        val comment = VmMessageCategory(
            "comment",
            mapOf("comment_cylevel" to intArrayOf(504)),
            true, 1, 1, R.string.kg_message_center_review, R.string.vm_message_no_more
        )

        @JvmField
        val likeCollect = VmMessageCategory(
            "like_collect",
            mapOf("star" to intArrayOf(504), "cylevel_collect" to intArrayOf(1)),
            true, 2, 1, R.string.kg_message_center_upvote, R.string.vm_message_no_more
        )

        @JvmField
        val systemNotification = VmMessageCategory(
            "system_notification",
            mapOf("cylevel_system" to intArrayOf(125, 126, 127, 129, 130, 131)),
            false, 1, 1, 0, R.string.vm_message_no_more
        )

        private val all = listOf(comment, likeCollect, systemNotification)

        /** The category of that merge tag, or null for an unknown one. */
        @JvmStatic
        fun findByMergeTag(mergeTag: String?): VmMessageCategory? {
            return all.firstOrNull { it.mergeTag == mergeTag }
        }

        /** The category a page's merge tag (its "extra_aggregate_id" argument) names; null when none. */
        @JvmStatic
        fun fromMergeTag(mergeTag: String): VmMessageCategory? = findByMergeTag(mergeTag)

        /** True when some category gathers the tag (its messages are kept out of the plain list). */
        @JvmStatic
        fun isKnownTag(tag: String?): Boolean = all.any { it.rules.containsKey(tag) }
    }
}
