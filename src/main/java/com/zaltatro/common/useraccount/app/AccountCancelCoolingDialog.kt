/*
 * Shows a fixed prompt at login for an account that is still in its cancellation cooling period,
 * offering "继续登录" and "取消", and it cannot be dismissed by touching outside. Callers set the two
 * Runnables and the statistic string through the setters before showing the dialog. A button click
 * sends sendStatistic (1 for positive, 2 for negative), dismisses the dialog, runs the matching
 * callback read through its getter, and then reports a trace event. show and both clicks report
 * EasyTraceEvent values through reportEvent, each tagged with the current statisticVar as svar1,
 * so setStatisticVar must run before show for the show event to carry the value.
 */
package com.zaltatro.common.useraccount.app

import android.content.Context
import app.dialog3.MessageDialog
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import app.stats.EasyTraceReporter
import com.zaltatro.common.dialog8.OnPopDialogClickListener
import com.zaltatro.common.dialog8.OptionRow
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 账号注销冷静期弹窗
 */
class AccountCancelCoolingDialog(context: Context) : MessageDialog(context, DialogInfoBean("BI-612").setDialogType(1)) {

    // 确认按钮点击回调
    private var positiveCallback: Runnable? = null
    // 取消按钮点击回调
    private var negativeCallback: Runnable? = null
    // 数据上报
    private var statisticVar = ""

    init {
        setTitleVisible(true)
        setTitle("账号正处于注销冷静期")
        setMessage("继续登录可放弃注销，恢复账号资产")
        setPositiveHint("继续登录")
        setNegativeHint("取消")
        setCanceledOnTouchOutside(false)
        setOnDialogClickListener(object : OnPopDialogClickListener {
            override fun onNegativeClick() {
                // When SwordSwitches.switches2 is set and SwordProxy reports the call as
                // supported, the handler returns before sending statistics, dismissing or running
                // the callback.
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 183854666243094L).isSupported) {
                    return
                }
                sendStatistic(2)
                // The dialog is dismissed first, so the callback runs after the dialog has closed.
                dismiss()
                getNegativeCallback()?.run()
                EasyTraceEvent.LOGIN_CANCEL_CLAM_PERIOD.reportEvent()
            }

            override fun onPositiveClick() {
                sendStatistic(1)
                dismiss()
                getPositiveCallback()?.run()
                EasyTraceEvent.LOGIN_CONFIRM_CLAM_PERIOD.reportEvent()
            }

            override fun onOptionClick(optionRow: OptionRow) {
                // The option handler only forwards to SwordProxy when the switch is set, so option
                // rows otherwise have no effect.
                if (SwordSwitches.switches2 != null) {
                    SwordProxy.proxy1Arg(optionRow, this, 183850371275797L)
                }
            }
        })
    }

    /**
     * 设置确认按钮点击回调
     */
    fun setPositiveCallback(callback: Runnable?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(callback, this, 183833191406609L).isSupported) {
            return
        }
        positiveCallback = callback
    }

    /**
     * 获取确认按钮点击回调
     */
    fun getPositiveCallback(): Runnable? {
        // A supported proxy result is returned in place of the stored callback, and the click
        // handlers read the callback through this getter.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 183828896439312L)
            if (result.isSupported) {
                return result.result as Runnable?
            }
        }
        return positiveCallback
    }

    /**
     * 设置取消按钮点击回调
     */
    fun setNegativeCallback(callback: Runnable?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(callback, this, 183824601471511L).isSupported) {
            return
        }
        negativeCallback = callback
    }

    /**
     * 获取取消按钮点击回调
     */
    fun getNegativeCallback(): Runnable? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 183820306504214L)
            if (result.isSupported) {
                return result.result as Runnable?
            }
        }
        return negativeCallback
    }

    /**
     * 设置数据上报
     */
    fun setStatisticVar(value: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 183816011536917L).isSupported) {
            return
        }
        statisticVar = value
    }

    override fun show() {
        super.show()
        EasyTraceEvent.LOGIN_SHOW_CLAM_PERIOD.reportEvent()
    }

    /**
     * statisticVar is read when the event is reported, so each event carries whatever value was
     * set last.
     */
    private fun EasyTraceEvent.reportEvent() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(this, this@AccountCancelCoolingDialog, 183837486373906L).isSupported) {
            return
        }
        EasyTraceReporter.reportDefault(WidgetTraceTask(this).setSvar1(statisticVar))
    }

    companion object

}
