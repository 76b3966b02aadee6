package com.zaltatro.common.useraccount

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The bind page, opened as a new phone registration opens it (social bind), asks to bind a social account and lets the user skip it. */
@RunWith(RobolectricTestRunner::class)
class BindWeChatActivityTest {

    @Test
    fun theSocialBindPageCanBeSkipped() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, BindWeChatActivity::class.java)
            .putExtra("key_mode", 0).putExtra("is_bind_social_type", true).putExtra("data_bundle", Bundle())
        val controller = Robolectric.buildActivity(BindWeChatActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        val page = activity.findViewById<android.view.View>(R.id.account_fragment_container)!!
        assertEquals("绑定社交账号", page.findViewById<TextView>(R.id.common_title_bar_text)!!.text.toString())
        assertTrue(activity.canSwipeNow())

        page.findViewById<android.view.View>(R.id.btn_skip)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        controller.destroy()
    }
}
