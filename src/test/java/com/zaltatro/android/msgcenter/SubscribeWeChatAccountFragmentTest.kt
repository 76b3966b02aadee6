package com.zaltatro.android.msgcenter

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
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The WeChat official account page, opened as the message centre's WeChat tip opens it
 * (key_wechat_source_page 消息中心, in the page stack): it shows its title, and with no server answer
 * about the binding the get-medal button stays disabled.
 */
@RunWith(RobolectricTestRunner::class)
class SubscribeWeChatAccountFragmentTest {

    @Test
    fun thePageShowsItsTitleAndWaitsForTheBindingState() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        TopFragmentProvider.openFragment(SubscribeWeChatAccountFragment::class.java, Bundle().apply { putString("key_wechat_source_page", "消息中心") })
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<SubscribeWeChatAccountFragment>().single()
        assertEquals("绑定微信公众号", page.view!!.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)!!.text.toString())
        assertFalse(page.view!!.findViewById<View>(R.ViewIdResources.kg_subscribe_wechat_btn_get_metal)!!.isEnabled)
        controller.destroy()
    }
}
