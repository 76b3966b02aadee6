/*
 * Shows a notice before playback uses mobile data, with two options: one dismisses the dialog and
 * the other opens the free-traffic web page. The labels and the link come from NoFlowTips' config
 * item when it has them, and fall back to fixed values otherwise. Choosing the first option passes
 * false to the caller's interface, and choosing the second starts an H5 page. Every method first
 * returns early when SwordSwitches.switches2 is set and SwordProxy reports the call as supported.
 * Option clicks and the dialog's show are each reported as trace events.
 */
package com.zaltatro.common.base.flow

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils

import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.R
import com.zaltatro.common.base.NoFlowTips
import com.zaltatro.common.dialog8.OnPopDialogClickListener
import com.zaltatro.common.dialog8.OptionRow
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import app.dialog3.MessageDialog
import app.belrivik.VipEnergyManager
import app.realtime.ConfigManager2
import skin.custom.SkinManager
import skincolor.SkinColorKey
import app.stats.EasyTraceReporter

/**
 * Dialog warning the user that playback will consume mobile traffic.
 */
object FlowNoticeDialogs {
    @JvmStatic
    fun showTrafficNoticeDialog(context: Context, dialogInterface: IMobileTrafficNoticeDialogInterface) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(context, dialogInterface, null, 182845348913683L).isSupported) {
            return
        }

        val dialog = MessageDialog(context)
        dialog.setButtonMode(3)

        dialog.setTitle("流量消耗提醒")

        val msg = "关闭后会被运营商收取流量费用"
        dialog.setMessage(msg)

        val configItem = NoFlowTips.getInstance().configItem

        // IntRange.contains on a nullable Int is false for null, so a missing config item or day
        // count gives the fixed label. For example, days 7 builds the 7-day label, while 0 or 1000
        // gives the fixed one.
        val days = if (IntRange(1, 999).contains(configItem?.getDays())) {
            "${configItem?.getDays()}天内不再弹窗"
        } else {
            "我知道了"
        }
        val defaultOption = OptionRow(days)
        defaultOption.order = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT)
        dialog.addOptionRow(defaultOption)

        // A null config item or empty text falls back to the fixed label for the second option.
        val op2 = if (configItem?.text.isNullOrEmpty()) "开通免流" else configItem?.text
        dialog.addOptionRow(op2)
        dialog.setOnDialogClickListener(object : OnPopDialogClickListener {
            override fun onOptionClick(optionRow: OptionRow) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(optionRow, this, 182909773424146L).isSupported) {
                    return
                }

                // The clicked option's text is reported before the click is handled, so both
                // options are traced.
                val task = WidgetTraceTask(EasyTraceKeys.TRAFFIC_NOTICE_OPTION_CLICK)
                task.setSvar2(optionRow.text.toString())
                EasyTraceReporter.reportDefault(task)
                when (optionRow.index) {
                    // dismiss option
                    0 -> dialogInterface.onResult(false)
                    // open the free-traffic page
                    1 -> {
                        // url is non-null on both branches, because the config link is used only
                        // when it is non-empty and freeFlowUrl is used otherwise, so the !! below
                        // does not throw.
                        val url = if (configItem?.textLink.isNullOrEmpty()) freeFlowUrl else configItem?.textLink
                        val bundle = Bundle()
                        val title = context.getString(R.string.monthly_traffic_title)
                        VipEnergyManager.startH5(bundle, url!!, title)
                    }
                }
            }

            override fun onPositiveClick() {
            }

            override fun onNegativeClick() {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy0Arg(this, 182914068391443L).isSupported) {
                    return
                }

            }
        })
        // The show listener is set before askShowWillBeBlock, so a show started by that call is
        // still reported.
        dialog.setOnShowListener { shownDialog -> reportDialogShown(shownDialog) }
        dialog.askShowWillBeBlock()
    }

    private fun reportDialogShown(dialog: DialogInterface?) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(dialog, null, 182853938848277L).isSupported) {
            return
        }

        val task = WidgetTraceTask(EasyTraceKeys.TRAFFIC_NOTICE_SHOW)
        EasyTraceReporter.reportDefault(task)
    }

    /**
     * Free-traffic page url from the config, or the default page if none is configured.
     */
    @JvmStatic
    val freeFlowUrl: String
        get() {
            // When the proxy handles the call, its result is returned as the url.
            if (SwordSwitches.switches2 != null) {
                val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(null, 182849643880980L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }

            val url = ConfigManager2.getInstance().getString(KGConfigKeys.staticFlowIndex)
            // TextUtils.isEmpty covers both a null and an empty config value, so the default page
            // is used in either case.
            return if (TextUtils.isEmpty(url)) {
                "https://activity.musicapp.example/free/v-bd2f47e8/index.html"
            } else {
                url
            }
        }
}
