package com.zaltatro.android.useraccount

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.base.TopFragmentProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The withdraw guide, opened from the liveness check page's button as that page opens it: it shows its
 * title and steps, and its button, with WeChat missing, says so.
 */
@RunWith(RobolectricTestRunner::class)
class WalletWithdrawGuideFragmentTest {

    @Test
    fun theLivenessPageButtonOpensTheGuide() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        val args = Bundle().apply {
            putString("extra_key_id_name", "张三丰")
            putString("extra_key_id_no", "110101199003071234")
        }
        TopFragmentProvider.openFragment(LivingAuthFragment::class.java, args)
        shadowOf(Looper.getMainLooper()).idle()
        val fm = controller.get().supportFragmentManager
        fm.fragments.filterIsInstance<LivingAuthFragment>().single().view!!.findViewById<View>(R.ViewIdResources.btnAuth)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val v = fm.fragments.filterIsInstance<WalletWithdrawGuideFragment>().single().view!!
        assertEquals("如何提现", v.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)!!.text.toString())
        assertEquals("2、进入公众号点击底部的“我要提现”按钮", v.findViewById<TextView>(R.ViewIdResources.tvHint2)!!.text.toString())
        v.findViewById<View>(R.ViewIdResources.btnNext)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast())
        controller.destroy()
    }
}
