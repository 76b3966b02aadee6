/*
 * Turns notice input into calls on CommNoticeManager.instance. showNotice passes one message with
 * icon type 0. showNoticeList parses a JSON list of NoticeTextItem, keeps only the usable entries
 * and shows them as a sequence, falling back to the single message when none remain. Both methods
 * first offer the call to SwordProxy and return early when it reports the call as supported.
 */
package com.zaltatro.common.notice

import android.content.Context
import com.zaltatro.fanxing.pro.base.JsonUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import notice.NoticeTextItem

/**
 * 类	 描	述: 公共文本公告辅助类
 */

object CommNoticeHelper {

    /**
     * 显示公告
     *
     * @param msg  公告内容
     */

    @JvmStatic
    fun showNotice(context: Context?, msg: String, callback: CommNoticeManager.Callback?) {
        // When the switch is set and the proxy reports the call supported, the manager is never
        // called.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(
                context,
                msg,
                callback,
                null,
                188141043668500L
            ).isSupported
        ) {
            return
        }
        CommNoticeManager.instance.showWithIconType(context, 0, msg, callback)
    }

    /**
     * 显示公告
     *
     * @param msg           公告内容
     * @param noticeListStr 公告列表JSON
     */
    @JvmStatic
    fun showNoticeList(
        context: Context?,
        iconType: Int,
        iconURL: String?,
        msg: String?,
        noticeListStr: String?,
        noticeCallback: CommNoticeManager.Callback?
    ) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy6Arg(
                context, iconType, iconURL, msg, noticeListStr,
                noticeCallback, null, 188136748701203L
            ).isSupported
        ) {
            return
        }
        // If parseList returns null, the filtered list below stays null and control goes to the
        // msg fallback.
        val noticeListInfo =
            JsonUtils2.parseList<NoticeTextItem>(noticeListStr, NoticeTextItem::class.java)
        var noticeListInfo1: MutableList<NoticeTextItem>? = null
        if (noticeListInfo != null) {
            noticeListInfo1 = ArrayList<NoticeTextItem>()
            for (o in noticeListInfo) {
                if (o == null)
                    continue
                val text: CharSequence? = o.getText()
                // Entries with null or empty text, or with a time of zero or less, are dropped;
                // for example, an item with time 0 never reaches the sequence.
                if (text == null || text.length == 0 || o.getTime() <= 0)
                    continue
                noticeListInfo1.add(o)
            }
        }
        if (noticeListInfo1 != null && !noticeListInfo1.isEmpty()) {
            CommNoticeManager.instance.showTextSequence(
                context,
                iconType,
                iconURL,
                noticeListInfo1,
                noticeCallback
            )
        } else if (msg != null && msg.length!= 0) {
            // Reached only when no list entry is left; if msg is also null or empty, nothing is
            // shown.
            CommNoticeManager.instance.showWithIconTypeOrUrl(
                context, iconType, iconURL, msg,
                noticeCallback
            )
        }
    }
}
