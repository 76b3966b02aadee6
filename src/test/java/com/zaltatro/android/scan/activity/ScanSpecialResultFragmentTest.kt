/*
 * Hands the special files screen one file through its intent, as the scan page does, and checks
 * that the list shows one row whose display name is the file's base name.
 */
package com.zaltatro.android.scan.activity

import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.common.entity.SpecialFileInfo
import com.zaltatro.common.constant.KGIntent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The special files page, opened as the scan page's link opens it, lists the files it was handed. */
@RunWith(RobolectricTestRunner::class)
class ScanSpecialResultFragmentTest {

    @Test
    fun theSpecialFilesPageListsTheFilesTheScanFound() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        // The name holds a full path with an extension, yet the row shows only song, so the
        // directory and the .kgtmp extension are stripped for display.
        val file = SpecialFileInfo().apply { setName("/sdcard/music/song.kgtmp") }
        val intent = KGIntent(app, ScanSpecialResultFragment::class.java)
            .putExtra("special_filelist", arrayListOf(file)).putExtra("from_type", 0)
        val controller = Robolectric.buildActivity(ScanSpecialResultFragment::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val list = controller.get().findViewById<ListView>(android.R.id.list)!!
        assertEquals(1, list.adapter.count)
        // Asking for row 0 with no recycled view makes the adapter build it fresh.
        val row = list.adapter.getView(0, null, list)
        assertEquals("song", row.findViewById<TextView>(R.ViewIdResources.displayname)!!.text.toString())
        controller.destroy()
    }
}
