package com.zaltatro.common.useraccount.entity

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.useraccount.BindLocalAccountFragment
import com.zaltatro.common.useraccount.app.RegBaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The (deprecated) local-account bind page: no caller in the tree opens it any more (its start helpers are
 * empty or open RegByMobileCompleteActivity). Opened in quick-login mode with the bundle that helper builds,
 * it holds the bind page in that mode.
 */
@RunWith(RobolectricTestRunner::class)
class BindLocalAccountActivityTest {

    @Test
    fun theBindPageOpensInTheModeItWasGiven() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val quick = Bundle().apply {
            putString(RegBaseFragment.KEY_QUICK_LOGIN_MOBILE, "138****0000")
            putString(RegBaseFragment.KEY_QUICK_LOGIN_ACCESS_TOKEN, "token")
            putInt(RegBaseFragment.KEY_QUICK_LOGIN_OPERATOR_TYPE, 1)
            putBoolean(RegBaseFragment.KEY_FROM_QUICK_LOGIN, true)
        }
        val intent = Intent(app, BindLocalAccountActivity::class.java).putExtra("key_mode", 2.toByte()).putExtra("quick_login_bundle", quick)
        val controller = Robolectric.buildActivity(BindLocalAccountActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<BindLocalAccountFragment>().single()
        assertEquals(2.toByte(), page.mode)
        assertFalse(controller.get().isFinishing)
        controller.destroy()
    }
}
