/*
 * Handles the agreement dialog's outcomes for a login fragment and reports each one to
 * EasyTraceReporter as a ChannelTask. On confirm, it calls
 * UserLoginAndRegFragmentV3.onOneClickConfirm for the held fragment, then reports AGREEMENT_CLICK
 * with "点击同意". On dismiss and cancel it only reports AGREEMENT_CLICK, with "取消" and "点击不同意"
 * respectively, and on show it reports AGREEMENT_SHOW. Each method first returns early when
 * SwordSwitches.switches1 is set and SwordProxy reports the call as supported.
 */
package com.zaltatro.common.useraccount.app

import app.stats.EasyTraceReporter
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 协议确认回调
 */
class ConfirmAgreementCallback(
    private val fragment: UserLoginAndRegFragmentV3
) : UserLoginAndRegFragmentV3.CopyrightConfirmAdapter() {

    override fun onConfirm() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 23583665773578L).isSupported) {
            return
        }
        // The fragment action runs before the click is reported, so an exception thrown here would
        // skip the report.
        UserLoginAndRegFragmentV3.onOneClickConfirm(fragment)
        EasyTraceReporter.reportDefault(
            ChannelTask(EasyTraceCodes.AGREEMENT_CLICK)
                .setFt("点击同意"))
    }

    override fun onDismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 23596550675469L).isSupported) {
            return
        }
        EasyTraceReporter.reportDefault(
            ChannelTask(EasyTraceCodes.AGREEMENT_CLICK)
                .setFt("取消"))
    }

    override fun onShow() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 23587960740875L).isSupported) {
            return
        }
        EasyTraceReporter.reportDefault(ChannelTask(EasyTraceCodes.AGREEMENT_SHOW))
    }

    override fun onCancel() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 23592255708172L).isSupported) {
            return
        }
        EasyTraceReporter.reportDefault(
            ChannelTask(EasyTraceCodes.AGREEMENT_CLICK)
                .setFt("点击不同意"))
    }

}
