/*
 * Reports the state of the message red dot as one '#'-joined string sent through
 * EasyTraceReporter. reportBasic and reportWithViews pass null views and forceShow false to
 * reportFull. reportFull acts only while the messageShortcutBiEnable config equals 1, which is
 * also its default.
 */
package com.zaltatro.common.utils

import android.widget.ImageView
import android.widget.TextView
import app.context2.AppState
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.msgcenter.utils.MsgUnreadUtil
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.framework.statistics.easytrace.FunctionPart1
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter

object RedDotStatReporter {

    fun reportBasic(from: Int, isRedDotVisible: Boolean, totalCount: Int) {
        reportWithViews(from, isRedDotVisible, totalCount, null, null)
    }

    fun reportWithViews(
        from: Int,
        isRedDotVisible: Boolean,
        totalCount: Int,
        imageView: ImageView?,
        textView: TextView?
    ) {
        reportFull(from, isRedDotVisible, totalCount, imageView, textView, false)
    }

    fun reportFull(
        from: Int,
        isRedDotVisible: Boolean,
        totalCount: Int,
        imageView: ImageView?,
        textView: TextView?,
        forceShow: Boolean
    ) {
        // Any exception while reading state or reporting is swallowed, so callers never see a
        // failure.
        try {
            if (ConfigManager2.getInstance().getInt(
                    CommonConfigKeys.messageShortcutBiEnable,
                    1
                ) == 1
            ) {
                val canShowRedDot = if (MsgUnreadUtil.isEnabled) "1" else "0"
                val uninstallRealDot = if (DefaultPrefs.getInstance().isMsgReddotNotifyEnabled()) "1" else "0"
                // 可见为 1，不可见为 0，控件为空为 -1
                val imageState = if (imageView != null && imageView.visibility == 0) {
                    "1"
                } else if (imageView == null) {
                    "-1"
                } else {
                    "0"
                }
                // Uses the same encoding as imageState: visibility 0 (View.VISIBLE) gives 1, any
                // other visibility gives 0, and a null view gives -1.
                val textState = if (textView != null && textView.visibility == 0) {
                    "1"
                } else if (textView != null) {
                    "0"
                } else {
                    "-1"
                }
                // Fields in order are unread enabled, notify pref, from, red dot visible, total
                // count, image state, text state and force flag. For example, "1#0#3#1#5#1#-1#0"
                // means from 3, five items, a visible image and no text view.
                val reportValue = canShowRedDot + '#' + uninstallRealDot + '#' + from + '#' +
                        (if (isRedDotVisible) "1" else "0") + '#' + totalCount + '#' + imageState + '#' +
                        textState + '#' + (if (forceShow) "1" else "0")

                EasyTraceReporter.reportImmediate(
                    WidgetTraceTask(
                        AppState.getContext(),
                        FunctionPart1.msgRedDotStat
                    )
                        .setSvar1(reportValue)
                )
            }
        } catch (e: Exception) {
        }
    }

}
