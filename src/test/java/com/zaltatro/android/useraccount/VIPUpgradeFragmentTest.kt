package com.zaltatro.android.useraccount

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import app.broadcast.BroadcastUtils
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The music-package upgrade page, opened as the VIP web page opens it (type 6), shows its title, describes the upgrade to VIP and closes once the purchase succeeds. */
@RunWith(RobolectricTestRunner::class)
class VIPUpgradeFragmentTest {

    @Test
    fun theUpgradePageClosesWhenThePurchaseSucceeds() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, VIPUpgradeFragment::class.java).putExtras(Bundle().apply { putInt("type", 6) })
        val controller = Robolectric.buildActivity(VIPUpgradeFragment::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        assertEquals("升级音乐包", activity.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)?.text?.toString())
        assertEquals("升级1个月音乐包为豪华音乐包+VIP", activity.findViewById<TextView>(R.ViewIdResources.kg_vip_upgrade_buy_desc)!!.text.toString())

        // The VIP web page's purchase success broadcast.
        BroadcastUtils.sendBroadcast(Intent("com.zaltatro.android.action.buy_vip_success").putExtra("status", "1"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        controller.destroy()
    }
}
