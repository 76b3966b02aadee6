/*
 * Opens a verification screen for a phone number and its bind info. start packs both values into
 * intent extras. When the activity initializes, it builds a WelviTiaVerifyFragment from those
 * extras and puts it in the container with slide animations. Each method first defers to
 * SwordProxy and returns early when the proxy reports the call as supported.
 */
package com.zaltatro.common.useraccount.app

import android.content.Context

import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import account.EqResourceInfo

@PageInfoAnnotation(id = 246940164)
class WelviTiaVerifyActivity : CommonBaseAccountActivity() {
    companion object {
        fun start(context: Context, phone: String, bindInfo: EqResourceInfo) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, phone, bindInfo, this, 17381732905486L).isSupported) {
                return
            }

            val intent = KGIntent(context, WelviTiaVerifyActivity::class.java)
            // These extra keys must match the ones read back in initFragment.
            intent.putExtra("KEY_PHONE_NUM", phone)
            intent.putExtra("KEY_BIND_INFO", bindInfo)
            context.startActivity(intent)
        }
    }

    override fun init() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 20830591695881L).isSupported) {
            return
        }

        // Both fields are set before the transaction, which uses them; any exception while
        // building or committing it is reported through DebugLog and not rethrown.
        currentFragment = initFragment()
        fragmentManager = supportFragmentManager
        try {
            val transaction = fragmentManager!!.beginTransaction()
            // The same slide pair serves both normal and back-stack pop transitions.
            transaction.setCustomAnimations(R.anim.fx_slide_right_in, R.anim.fx_slide_right_out, R.anim.fx_slide_right_in, R.anim.fx_slide_right_out)
            transaction.replace(containerId, currentFragment!!).commit()
        } catch (e: Exception) {
            DebugLog.reportException(e);
        }
    }

    override fun initFragment(): AbsFrameworkFragment {
        if (SwordSwitches.switches1 != null) {
            val varable = SwordProxy.proxy0Arg(this, 20826296728584L) as SwordProxyResult
            if (varable.isSupported) {
                return varable.result as AbsFrameworkFragment
            }
        }
        // A missing phone number becomes an empty string.
        val phoneNum = intent.getStringExtra("KEY_PHONE_NUM") ?: ""
        // Has no fallback: a missing extra makes the cast to the non-null EqResourceInfo throw.
        val bindInfo = intent.getSerializableExtra("KEY_BIND_INFO") as EqResourceInfo
        return WelviTiaVerifyFragment.newInstance(phoneNum, bindInfo)
    }
}
