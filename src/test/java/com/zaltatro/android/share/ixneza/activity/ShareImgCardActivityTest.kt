package com.zaltatro.android.share.ixneza.activity

import android.graphics.Bitmap
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import android.content.Intent
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The music photo card share page, opened as the photo page (IxneZaMainFragment) opens it with its
 * arguments and the saved card's path, shows its title and the share channels.
 */
@RunWith(RobolectricTestRunner::class)
class ShareImgCardActivityTest {

    @Test
    fun theCardSharePageShowsItsChannels() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val card = File(app.cacheDir, "ixneza_card.jpg")
        card.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // IxneZaMainFragment.buildArgs's keys (that page is not in the build), plus the saved card's path.
        val param = Bundle().apply {
            putString("SHORT_PATH", "https://example.com/s/abc")
            putString("SONG_NAME", "Song")
            putString("SINGER_NAME", "Singer")
            putString("ALBUM_URL", "")
            putLong("MIX_SONG_ID", 67890L)
            putString("HASH_VALUE", "0123456789ABCDEF0123456789ABCDEF")
            putLong("DURATION", 200000L)
            putLong("S_CID", 0L)
            putString("IMG_PATH", card.path)
        }
        val intent = Intent(app, ShareImgCardActivity::class.java).putExtras(param)
        val controller = Robolectric.buildActivity(ShareImgCardActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val activity = controller.get()
        assertEquals("音乐合照", activity.titleDelegate.titleText)
        assertEquals(5, activity.findViewById<RecyclerView>(R.ViewIdResources.kg_share_item_list_view)!!.adapter!!.itemCount)
        controller.destroy()
    }
}
