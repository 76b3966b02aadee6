/*
 * Starts the main activity and opens the identity fragment through the fragment provider with two
 * boolean arguments. It drains the main looper so the transaction commits, then finds the single
 * fragment of that type and reads its title bar and its name field's focus.
 */
package com.zaltatro.android.useraccount

import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.base.TopFragmentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The identity check page, opened as a web page's command 37 opens it (no stored details loaded,
 * the finish event sent): it shows its title and puts the focus in the name field.
 */
@RunWith(RobolectricTestRunner::class)
class IdentityAuthFragmentTest {

    @Test
    fun thePageShowsItsTitleAndFocusesTheName() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        val args = Bundle().apply {
            putBoolean("extra_key_load_auth_info", false)
            putBoolean("extra_key_finish_send_event", true)
        }
        // Called after the activity is set up, so there is a running activity for the provider to
        // add the page to.
        TopFragmentProvider.openFragment(IdentityAuthFragment::class.java, args)
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails the test if the fragment was added twice or not at all.
        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<IdentityAuthFragment>().single()
        assertEquals("实名认证", page.view!!.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)!!.text.toString())
        assertTrue(page.view!!.findViewById<EditText>(R.ViewIdResources.etIdName)!!.isFocused)
        controller.destroy()
    }
}
