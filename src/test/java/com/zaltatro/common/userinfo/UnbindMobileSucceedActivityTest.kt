package com.zaltatro.common.userinfo

import android.content.Intent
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

/** The unbind-succeeded page, opened as the unbind code page opens it once the number is unbound, says so and closes on its button. */
@RunWith(RobolectricTestRunner::class)
class UnbindMobileSucceedActivityTest {

    @Test
    fun theUnboundPageSaysSoAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val controller = Robolectric.buildActivity(UnbindMobileSucceedActivity::class.java, Intent(app, UnbindMobileSucceedActivity::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        assertEquals("手机号已解绑", activity.findViewById<TextView>(R.id.tv_mobile)!!.text.toString())
        assertEquals(activity.getString(R.string.kg_userinfo_bind_mobile_unbind_title_unbind), activity.findViewById<TextView>(R.id.common_title_bar_text)!!.text.toString())

        activity.findViewById<TextView>(R.id.btn_back)!!.performClick()
        assertTrue(activity.isFinishing)
        controller.destroy()
    }
}
