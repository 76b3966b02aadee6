/*
 * Opens the liveness fragment on the main activity through the fragment provider, with a name and
 * an ID number as arguments. After draining the looper it reads three text views from the
 * fragment's root view: the title and the two identity fields in masked form.
 */
package com.zaltatro.android.useraccount

import android.os.Bundle
import android.os.Looper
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

/**
 * The liveness check page, opened through its route (140331613) with the checked identity
 * (extra_key_id_name, extra_key_id_no): it shows its title and the name and ID number masked.
 */
@RunWith(RobolectricTestRunner::class)
class LivingAuthFragmentTest {

    @Test
    fun thePageShowsTheMaskedIdentity() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        val args = Bundle().apply {
            putString("extra_key_id_name", "张三丰")
            putString("extra_key_id_no", "110101199003071234")
        }
        TopFragmentProvider.openFragment(LivingAuthFragment::class.java, args)
        shadowOf(Looper.getMainLooper()).idle()

        val v = controller.get().supportFragmentManager.fragments.filterIsInstance<LivingAuthFragment>().single().view!!
        assertEquals("活体认证", v.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)!!.text.toString())
        // A 3-character name keeps its first and last character; the middle one becomes an
        // asterisk.
        assertEquals("张*丰", v.findViewById<TextView>(R.ViewIdResources.tvIdName)!!.text.toString())
        // The 18-character number keeps its first 7 and last 2 characters, and the 9 between
        // become asterisks, so the length is unchanged.
        assertEquals("1101011*********34", v.findViewById<TextView>(R.ViewIdResources.tvIdNo)!!.text.toString())
        controller.destroy()
    }
}
