/*
 * A page built on BindWeChatFragment that asks the user to bind a WeChat or QQ account, with skip
 * and back buttons that both cancel and finish. newInstance packs the mode and a force-binding
 * wait flag into the arguments; onCreateView inflates the layout; initViews sets the texts and
 * wires the buttons. Back and bind taps report a BIND_SOCIAL_ACCOUNT_CLICK trace. The fragment
 * registers with EventBus in onViewCreated and unregisters in onDestroyView, forwarding
 * LogFileUtil events to bindPresenter in between. Most methods first yield to SwordProxy when
 * SwordSwitches.switches1 is set and the proxy reports isSupported.
 */
package com.zaltatro.common.useraccount

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.EBCallable
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import skin.custom.SkinManager
import skincolor.SkinColorKey
import app.stats.EasyTraceReporter
import app.userinfo.LogFileUtil

/**
 * description:社交账号绑定
 */
@PageInfoAnnotation(id = 111045898)
class BindSocialAccountFragment : BindWeChatFragment {

    companion object {

        /**
         * Reuses the caller's bundle when one is given, so that same Bundle gains the key_mode
         * byte and __wait_for_force_binding = true; with null, a fresh Bundle is used.
         */
        fun newInstance(mode: Byte, bundle: Bundle?): BindSocialAccountFragment? {
            if (SwordSwitches.switches1 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy2Arg(mode, bundle, this, 24880745916424L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as BindSocialAccountFragment?
                }
            }
            val args = bundle ?: Bundle()
            args.putByte("key_mode", mode)
            args.putBoolean("__wait_for_force_binding", true)
            val fragment = BindSocialAccountFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * The companion handlers take the fragment explicitly from the click lambdas and pass null
         * as the proxy receiver.
         */
        private fun onSkipClick(fragment: BindSocialAccountFragment, view: View) {
            if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy2Arg(fragment, view, null, 23695334924812L).isSupported
            ) {
                return
            }
            // Skip ends the page without reporting a trace, unlike back.
            fragment.cancelAndFinish()
        }

        private fun onBackClick(fragment: BindSocialAccountFragment, view: View) {
            if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy2Arg(fragment, view, null, 23699629892109L).isSupported
            ) {
                return
            }
            fragment.cancelAndFinish()
            EasyTraceReporter.reportDefault(
                ChannelTask(EasyTraceCodes.BIND_SOCIAL_ACCOUNT_CLICK)
                    .setFt("点击返回")
            )
        }

        private fun onBindWeChatClick(fragment: BindSocialAccountFragment, view: View) {
            if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy2Arg(fragment, view, null, 23703924859406L).isSupported
            ) {
                return
            }
            // The click is reported before auth starts, so the trace goes out whatever
            // startWeChatAuth then does.
            EasyTraceReporter.reportDefault(
                ChannelTask(EasyTraceCodes.BIND_SOCIAL_ACCOUNT_CLICK)
                    .setFt("点击绑定微信")
            )
            fragment.startWeChatAuth()
        }

        private fun onBindQqClick(fragment: BindSocialAccountFragment, view: View) {
            if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy2Arg(fragment, view, null, 23708219826703L).isSupported
            ) {
                return
            }
            EasyTraceReporter.reportDefault(
                ChannelTask(EasyTraceCodes.BIND_SOCIAL_ACCOUNT_CLICK)
                    .setFt("点击绑定QQ")
            )
            fragment.startQQAuth()
        }
    }

    constructor() : super()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (SwordSwitches.switches1 != null) {
            val swordProxy: SwordProxyResult =
                SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 23673860087823L)
            if (swordProxy.isSupported) {
                return swordProxy.result as View?
            }
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_bind_social_account, container, false)
    }

    /**
     * Reports quick login as disabled for this page.
     */
    override fun isQuickLoginEnabled(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val swordProxy: SwordProxyResult = SwordProxy.proxy0Arg(this, 23691039957515L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        return false
    }

    override fun initViews() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 23682450022921L).isSupported) {
            return
        }

        // Captured because inside the apply blocks below, this refers to the view, not the
        // fragment.
        val fragment = this

        findViewById(R.id.btn_skip).apply {
            // The skip button is made visible here, giving the page a way out without binding.
            visibility = View.VISIBLE
            setOnClickListener { onSkipClick(fragment, it) }
        }

        findViewById(R.id.kg_login_title_bar_btn_back).setOnClickListener { onBackClick(fragment, it) }

        (findViewById(R.id.common_title_bar_text) as TextView).apply {
            text = "绑定社交账号"
        }

        (findViewById(R.id.hint) as TextView).apply {
            // The hint colour is read from the current skin's SECONDARY_TEXT when initViews runs.
            setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT))
            text = "防止账号丢失及快捷登录，请绑定"
        }

        findViewById(R.id.ll_bind_wechat).setOnClickListener { onBindWeChatClick(fragment, it) }
        findViewById(R.id.ll_bind_qq).setOnClickListener { onBindQqClick(fragment, it) }
    }

    override fun onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 23678155055624L).isSupported) {
            return
        }
        // super runs first, then the EventBus registration made in onViewCreated is released; the
        // isRegistered check keeps that release paired with the registration.
        super.onDestroyView()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN. A non-null event reaches
     * bindPresenter only when bindPresenter implements EBCallable; otherwise it is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogFileUtil?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 23686744990218L).isSupported) {
            return
        }
        // Debug-only log of the event and fragment hash codes, for telling which instance received
        // which event.
        if (DebugLog.isDebug) {
            DebugLog.e(
                "log.test.hc827",
                "\n                    827 onEvent source:${event!!.source}, \n                    >> params: ${event.params}, \n                    >> event instance: ${event.hashCode()}, \n                    >> current place: ${this.hashCode()}\n                    ".trimIndent()
            )
        }
        event?.run {
            (bindPresenter as? EBCallable)?.call(this)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back key presses are reported under the swipe label, and the parent then decides whether
        // the key is consumed; this path does not go through SwordProxy.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EasyTraceReporter.reportDefault(
                ChannelTask(EasyTraceCodes.BIND_SOCIAL_ACCOUNT_CLICK).setFt("右滑")
            )
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The guard stops a recreated view from registering the same fragment twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Each view creation reports one BIND_SOCIAL_ACCOUNT_SHOW event.
        EasyTraceReporter.reportDefault(ChannelTask(EasyTraceCodes.BIND_SOCIAL_ACCOUNT_SHOW))
    }
}
