/*
 * Hosts the lyric settings fragment in a plain framework activity with desktop lyrics stored as
 * off. It then looks the preferences up by key: the desktop-lyric row must exist and the lock row
 * must not.
 */
package com.zaltatro.android.setting.lyric.activity

import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The lyric settings page offers desktop lyrics, and locking them only while they are on. */
@RunWith(RobolectricTestRunner::class)
class LyricSettingFragmentTest {

    @Test
    fun withDesktopLyricsOffTheLockRowIsRemoved() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        // Written before the fragment is added, so the page reads it as off when it builds its
        // rows.
        DefaultPrefs.getInstance().setDesktopLyricOpen(false)
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val activity = controller.get()
        val page = LyricSettingFragment()
        // commitNow attaches the fragment synchronously, so its preferences exist by the time the
        // looper is drained and the keys are queried.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(page.findPreference("DESKTOP_LYRIC"))
        assertNull(page.findPreference("DESKTOP_LYRIC_IS_LOCK"))
        controller.destroy()
    }
}
