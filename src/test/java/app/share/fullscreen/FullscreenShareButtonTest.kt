package app.share.fullscreen

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.android.share.dynamic.SolraFenActivity
import com.zaltatro.android.share.dynamic.SolraFenFullActivity
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.PathFile
import com.zaltatro.framework.share.entity.ShareSong
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The full-screen share card opened with songs from outside shows its own share button: a tap on
 * it opens the share screen for the current song (the activity's open-share handler).
 */
@RunWith(RobolectricTestRunner::class)
class FullscreenShareButtonTest {

    @Test
    fun theShareButtonOfTheCardOpensTheShareScreenForItsSong() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        ACache.get(PathFile(app.filesDir, "dynamicsharedata")).put("config_data", TEMPLATES)
        // The share manager reads the stored templates when its data store is made: an earlier test may
        // have made it, so it gets a new one that reads them.
        val store = Class.forName("solrafen.ShareDataStore").getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        solrafen.SolraFenManager::class.java.getDeclaredField("dataCache").apply { isAccessible = true }.set(solrafen.SolraFenManager.getInstance(), store)
        val song = KGSong("share").apply { hashValue = "0123456789ABCDEF0123456789ABCDEF"; displayName = "Singer - Song"; duration = 200000L }
        val intent = Intent(app, SolraFenFullActivity::class.java)
            .putExtra("index", 0).putExtra("rect", Rect(0, 0, 720, 1280))
            .putExtra("share_song", ShareSong.fromSong(song)).putExtra("share_initiator", Initiator.fromId(-699562687))
            .putExtra(SolraFenFullActivity.EXTRA_FROM_OUTSIDE, true)
            .putParcelableArrayListExtra(SolraFenFullActivity.EXTRA_SONGS, arrayListOf(song))
        val controller = Robolectric.buildActivity(SolraFenFullActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()

        val share = findShown(activity.window.decorView, R.ViewIdResources.kg_dynamic_share_item_share)
        assertNotNull(share)
        share!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertNotNull(started)
        assertEquals(SolraFenActivity::class.java.name, started.component!!.className)
        assertEquals("0123456789ABCDEF0123456789ABCDEF",
            started.getParcelableExtra<ShareSong>("share_song")!!.hashValue)
        controller.destroy()
    }

    private fun findShown(view: View, id: Int): View? {
        if (view.id == id && view.visibility == View.VISIBLE) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findShown(view.getChildAt(i), id)?.let { return it }
            }
        }
        return null
    }

    private companion object {
        const val TEMPLATES = """{"status":1,"error_code":0,"data":{"version":"1","tags":[{"id":7,"sequence":1,"name":"Hot",
            "effects":[{"id":11,"name":"Wave","sequence":1,"classification_tag_id":7,"status":1},
                       {"id":12,"name":"Film","sequence":2,"classification_tag_id":7,"status":1}]}]}}"""
    }
}
