package com.lordaren.tuned.fav

import android.os.Looper
import android.view.View
import app.broadcast.BroadcastUtils
import app.download6.FileHolderType
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager
import com.zaltatro.android.download.DownloadManagerProgressListener
import com.zaltatro.common.filemanager.FileManager2
import com.zaltatro.common.filemanager.entity.FileHolder
import com.zaltatro.common.filemanager.entity.KGFile
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.framework.database.DatabaseHelperV7
import com.zaltatro.framework.database.LocalMusicDao
import com.zaltatro.framework.service.ipc.core.BinderHolder
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The cached-songs page (VmCacheSongListFragment, the page the like pager's refresh opens) follows
 * the cache while it is open: a song whose download finishes (the download-finished broadcast with
 * its mix id) appears in the list, and a song a web page takes out of the cache (command 1110023,
 * type 2, which posts the cache-changed event) leaves it. The filled list shows no "cache empty" hint:
 * the song-list layouts held the hint's text and image beside the empty container that the page
 * shows and hides, so the hint stayed over the list.
 */
@RunWith(RobolectricTestRunner::class)
class VmCacheSongListFragmentTest {

    private fun settle() = repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

    /** Until the page's list view has the visibility (its loads answer on the io scheduler), at most 30 s. */
    private fun waitFor(page: VmCacheSongListFragment, name: String, visibility: Int) {
        repeat(60) {
            settle()
            if (view(page, name).visibility == visibility) return
        }
    }

    private fun view(page: VmCacheSongListFragment, name: String): View =
        generateSequence<Class<*>>(page.javaClass) { it.superclass }.first { c -> c.declaredFields.any { it.name == name } }
            .getDeclaredField(name).apply { isAccessible = true }.get(page) as View

    private fun cachedSong(mixId: Long): KGFile {
        val file = KGFile()
        file.setFilePath("/sdcard/music/Singer - Song.mp3")
        file.setMusicName("Singer - Song")
        file.setSinger("Singer")
        file.setTrackName("Song")
        file.setMixId(mixId)
        file.setExtName("mp3")
        file.setFileSize(1024)
        file.setClassId(1)
        val fileId = FileManager2.saveFile(file, FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), "local"))
        LocalMusicDao.insertUserMusic(0, fileId, 0, mixId)
        return file
    }

    @Before
    fun startApp() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        // This process's own sands manager, not a support process's one an earlier test left.
        BinderHolder.getInstance().removeServices(arrayOf("@twin:SandsManager"), false)
        // This test's own database, not one an earlier test left open with its songs.
        closeDatabase()
    }

    @After
    fun closeDatabase() {
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close()
        DatabaseHelperV7::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun aFinishedDownloadAppearsOnTheOpenPage() {
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = VmCacheSongListFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitFor(page, "emptyView", View.VISIBLE)
        assertEquals(View.VISIBLE, view(page, "emptyView").visibility)

        BroadcastUtils.sendBroadcast(DownloadManagerProgressListener.newIntentOfDownloadFinishBroadcast(cachedSong(77L)))
        waitFor(page, "recyclerView", View.VISIBLE)

        assertEquals(View.VISIBLE, view(page, "recyclerView").visibility)
        assertEquals(View.GONE, view(page, "emptyView").visibility)
        assertFalse("the empty hint is not on screen above the songs", page.emptyTextView.isShown)
        controller.destroy()
    }

    @Test
    fun aSongAWebPageTakesOutOfTheCacheLeavesTheOpenPage() {
        cachedSong(78L)
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = VmCacheSongListFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitFor(page, "recyclerView", View.VISIBLE)
        assertEquals(View.VISIBLE, view(page, "recyclerView").visibility)

        val url = "https://h5.example.test/cylevel/index.html"
        WebBridgeManager(0, url, null, page, WebBridgeManager.HandlerConfig())
            .invoke(webentity.WebRequest(1110023,
                JSONObject().put("type", 2).put("mixsongid", 78L).toString(), url))
        waitFor(page, "emptyView", View.VISIBLE)

        assertEquals(View.VISIBLE, view(page, "emptyView").visibility)
        controller.destroy()
    }
}
