/*
 * Handles the agreement dialog shown during token login. On confirm, it resumes login with the
 * stored fragment, account info, auto-login flag and the long token from tokenEntity, then reports
 * AGREEMENT_CLICK with "点击同意". Dismiss and cancel report AGREEMENT_CLICK with "取消" and "点击不同意"
 * without starting login, and show reports AGREEMENT_SHOW. All four methods return early when
 * SwordSwitches.switches1 is set and SwordProxy reports the call as supported.
 */
package com.zaltatro.common.useraccount.app

import account.UserAccountInfo
import app.stats.EasyTraceReporter
import com.zaltatro.framework.historylogin.KGHistoryLoginTokenEntity
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 登录流程中的协议确认回调
 */
class LoginAgreementCallback(
    private val fragment: UserLoginAndRegFragmentV3,
    private val accountInfo: UserAccountInfo,
    private val autoLogin: Boolean,
    private val tokenEntity: KGHistoryLoginTokenEntity
) : UserLoginAndRegFragmentV3.CopyrightConfirmAdapter() {

    override fun onConfirm() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 23111219363852L).isSupported) {
            return
        }
        // Only longToken is read from tokenEntity. Login starts before the click event is
        // reported.
        UserLoginAndRegFragmentV3.loginByTokenAction(fragment, accountInfo, autoLogin, tokenEntity.longToken)
        EasyTraceReporter.reportDefault(
            ChannelTask(EasyTraceCodes.AGREEMENT_CLICK)
                .setFt("点击同意"))
    }

    /**
     * Dismissing the dialog leaves login unstarted, and only the trace event is sent.
     */
    override fun onDismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 23124104265743L).isSupported) {
            return
        }
        EasyTraceReporter.reportDefault(
            ChannelTask(EasyTraceCodes.AGREEMENT_CLICK)
                .setFt("取消"))
    }

    override fun onShow() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 23115514331149L).isSupported) {
            return
        }
        EasyTraceReporter.reportDefault(ChannelTask(EasyTraceCodes.AGREEMENT_SHOW))
    }

    override fun onCancel() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 23119809298446L).isSupported) {
            return
        }
        EasyTraceReporter.reportDefault(
            ChannelTask(EasyTraceCodes.AGREEMENT_CLICK)
                .setFt("点击不同意"))
    }

}
