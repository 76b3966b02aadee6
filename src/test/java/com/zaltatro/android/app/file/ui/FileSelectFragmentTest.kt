package com.zaltatro.android.app.file.ui

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The file picker, opened as a web page's file upload opens it (FileUploadJsHandler.startFileSelect's
 * bundle: suffixes, size limits, count, source), lists the storage root's files of the asked type.
 */
@RunWith(RobolectricTestRunner::class)
class FileSelectFragmentTest {

    @Test
    fun thePickerListsTheFilesOfTheAskedType() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        // The picker keeps the storage root it found when its class was loaded (one per process;
        // the run gives each test its own storage folder).
        val root = File(FileSelectFragment::class.java.getDeclaredField("rootPath").apply { isAccessible = true }
            .get(null) as String).apply { mkdirs() }
        File(root, "song.mp3").writeText("mp3")
        File(root, "notes.txt").writeText("txt")
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        val args = Bundle().apply {
            putStringArrayList("file_suffix", arrayListOf(".mp3"))
            putInt("max_size", 0)
            putInt("min_size", 0)
            putInt("max_count", 1)
            putBoolean("sure_close", false)
            putString("source", "FileUploadJsHandler@1")
        }
        TopFragmentProvider.openFragment(FileSelectFragment::class.java, args)
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<FileSelectFragment>().single()
        val list = page.view!!.findViewById<KGRecyclerView>(android.R.id.list)!!
        // The folder is read on the io thread (shared with the whole run's background work); the
        // rows come back on the main thread.
        fun names() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.ViewIdResources.file_name)?.text?.toString() }
        for (i in 0 until 500) {
            if (names().isNotEmpty()) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val names = names()
        assertEquals(listOf("song.mp3"), names)
        controller.destroy()
    }
}
