package com.zaltatro.android.scan.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.DocumentsContract
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.process3.ProcessType
import app.util4.BackgroundExecutor
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.common.entity.SpecialFileInfo
import com.zaltatro.android.mymusic.MyLocalMusicManager
import com.zaltatro.common.R
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.common.worker.WorkScheduler
import com.zaltatro.framework.database.DatabaseHelperV7
import com.zaltatro.framework.database.LocalMusicDao
import com.zaltatro.framework.scan.ScanUtil
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers

/**
 * The local scan page opens under its title; its full scan tells the scan listeners of the songs it found; a folder
 * imported through its system folder picker adds the folder's songs; a recording it finds is set aside on the special
 * files page, which adds it to local music when the user keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class ScanFragmentTest {

    @After
    fun tearDown() {
        // the local list's refresh that a scan's end sets off (and the work it hands on) would otherwise run on into the
        // next test, and a query between tests makes the database provider without a context for it
        val pools = listOf(TaskExecutor.getExecutor(), BackgroundExecutor.getExecutor()).map { it as ThreadPoolExecutor }
        for (round in 1..100) {
            ReflectionHelpers.getStaticField<WorkScheduler?>(MyLocalMusicManager::class.java, "workScheduler")?.let { shadowOf(it.looper).idle() }
            if (pools.all { it.activeCount == 0 && it.queue.isEmpty() }) break
            Thread.sleep(100)
        }
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close()
        DatabaseHelperV7::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** A 2-second silent WAV (over the scan's 100 KB small-file limit) at this path under the files' volume. */
    private fun song(path: String): File {
        // (Robolectric's primary storage sits in a "cache" folder, which the scan skips)
        val files = RuntimeEnvironment.getApplication().getExternalFilesDir(null)!!.absolutePath
        val song = File(files.substring(0, files.indexOf("/Android/data/")), path)
        song.parentFile!!.mkdirs()
        val data = 44100 * 2 * 2
        song.writeBytes(ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + data)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(44100).putInt(88200).putShort(2)
            .putShort(16).put("data".toByteArray()).putInt(data).array())
        return song
    }

    @Test
    fun theScanPageOpensUnderItsTitle() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val controller = Robolectric.buildActivity(ScanFragment::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.title_scan), controller.get().findViewById<TextView>(R.id.common_title_bar_text)!!.text.toString())
        controller.destroy()
    }

    @Test
    fun theFullScanTellsTheListenersOfTheSongsItFound() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        song("Music/Singer - Song.wav")
        var found = 0
        val completed = CountDownLatch(1)
        val listener = object : ScanUtil.ScanStateListener {
            override fun onScanStarted() {}
            override fun onScanCompleted(result: Int) = completed.countDown()
            override fun onSongsFound() { found++ }
            override fun onScanProgress(addToLib: Int, scannedSongs: Int, scannedFiles: Int) {}
        }
        ScanUtil.getInstance(app).addScanStateListener(listener)
        val controller = Robolectric.buildActivity(ScanFragment::class.java).setup()
        // the page starts its full scan 300 ms after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(completed.await(20, TimeUnit.SECONDS))

        assertEquals(1, found)
        ScanUtil.getInstance(app).removeScanStateListener(listener)
        controller.destroy()
    }

    @Test
    fun aFolderImportedThroughThePickerAddsItsSongs() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val song = song("Imported/Singer - Song.wav")
        // the primary storage on that volume, as the picker's tree names it
        ShadowEnvironment.setExternalStorageDirectory(song.parentFile!!.parentFile!!.toPath())
        val controller = Robolectric.buildActivity(ScanFragment::class.java).setup()
        val page = controller.get()
        shadowOf(Looper.getMainLooper()).idle()

        page.findViewById<android.view.View>(com.zaltatro.android.R.ViewIdResources.kg_saf_scan_local_folders_viewstub)!!.performClick()
        val picker = shadowOf(page).nextStartedActivityForResult
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(
            DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Imported")))
        Thread.getAllStackTraces().keys.filter { it.name == "SafScanHelper" }.forEach { it.join(10000) }

        assertEquals("Singer - Song", LocalMusicDao.getNotDeletedMusicByPath(song.absolutePath)?.displayName)
        controller.destroy()
    }

    @Test
    fun aRecordingIsSetAsideAndItsSpecialFilesPageAddsIt() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val recording = song("Music/\u5f55\u97f3 1.wav")
        val controller = Robolectric.buildActivity(ScanFragment::class.java).setup()
        val page = controller.get()
        // the scanning animation starts with the window's focus, and the scan's end waits for the rest of it
        page.onWindowFocusChanged(true)
        val count = page.findViewById<TextView>(com.zaltatro.android.R.ViewIdResources.scanning_special_song)!!
        repeat(300) { if (count.text.isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) } }
        assertEquals(app.getString(R.string.scan_result_special_song, 1), count.text.toString())
        assertEquals(null, LocalMusicDao.getNotDeletedMusicByPath(recording.absolutePath))

        page.findViewById<View>(com.zaltatro.android.R.ViewIdResources.scanning_special_song_container)!!.performClick()
        val specialController = Robolectric.buildActivity(ScanSpecialResultFragment::class.java, shadowOf(page).nextStartedActivity).setup()
        val specialPage = specialController.get()
        specialPage.findViewById<View>(com.zaltatro.android.R.ViewIdResources.bar_checkbox_layout)!!.performClick()
        specialPage.findViewById<View>(com.zaltatro.android.R.ViewIdResources.btn_add_to)!!.performClick()
        repeat(50) { if (LocalMusicDao.getNotDeletedMusicByPath(recording.absolutePath) == null) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) } }
        assertEquals("\u5f55\u97f3 1", LocalMusicDao.getNotDeletedMusicByPath(recording.absolutePath)?.displayName)
        specialController.destroy()
        controller.destroy()
    }

    @Test
    fun theSpecialFilesAddedInAnyTickOrderLeaveTheScanPagesList() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        (1..3).forEach { song("Music/\u5f55\u97f3 $it.wav") }
        val controller = Robolectric.buildActivity(ScanFragment::class.java).setup()
        val page = controller.get()
        page.onWindowFocusChanged(true)
        val count = page.findViewById<TextView>(com.zaltatro.android.R.ViewIdResources.scanning_special_song)!!
        repeat(300) { if (count.text.isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) } }
        val three = app.getString(R.string.scan_result_special_song, 3)
        assertEquals(three, count.text.toString())

        val container = page.findViewById<View>(com.zaltatro.android.R.ViewIdResources.scanning_special_song_container)!!
        container.performClick()
        val specialController = Robolectric.buildActivity(ScanSpecialResultFragment::class.java, shadowOf(page).nextStartedActivity).setup()
        val specialPage = specialController.get()
        val list = specialPage.findViewById<ListView>(android.R.id.list)!!
        val kept = (list.adapter.getItem(1) as SpecialFileInfo).name
        // the last row ticked first, then the first row
        list.performItemClick(null, 2, 2)
        list.performItemClick(null, 0, 0)
        specialPage.findViewById<View>(com.zaltatro.android.R.ViewIdResources.btn_add_to)!!.performClick()
        repeat(100) { if (count.text.toString() == three) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) } }

        assertEquals(app.getString(R.string.scan_result_special_song, 1), count.text.toString())
        container.performClick()
        val handed = shadowOf(page).nextStartedActivity.getParcelableArrayListExtra<SpecialFileInfo>("special_filelist")!!
        assertEquals(listOf(kept), handed.map { it.name })
        specialController.destroy()
        controller.destroy()
    }
}
