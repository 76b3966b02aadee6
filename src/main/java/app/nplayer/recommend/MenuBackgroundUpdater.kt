/*
 * Drives the player menu colour delegate of the current live MediaActivity. It can derive the
 * colour from a cover bitmap, set a colour directly, or reset it. Each method first looks up the
 * activity's mainController and its menuColorDelegate, and does nothing if either is missing.
 */
package app.nplayer.recommend

import android.graphics.Bitmap
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.nplayer.NPlayPageBgManager
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object MenuBackgroundUpdater {

    /**
     * 根据传入的图片为当前歌曲更新播放器菜单背景颜色
     *
     * 歌曲或图片不可用（为空、已回收或为默认图）时重置
     */
    fun updateBackground(music: KGTalleRel?, bitmap: Bitmap?) {
        if (SwordSwitches.switches1 != null) if (SwordProxy.proxy2Arg(music, bitmap, this, 10896332192264L).isSupported) return
        val controller = MediaActivity.currentAlive()?.mainController ?: return
        val delegate = controller.menuColorDelegate ?: return

        // A recycled bitmap can't be read and the default image is not used for colouring, so both
        // reset the colour just as a missing song or bitmap does.
        if (music == null || bitmap == null || bitmap.isRecycled || NPlayPageBgManager.isDefaultBitmap(bitmap)) {
            delegate.reset()
            return
        }

        // The cache tag joins the mixId and the music tag; e.g. mixId 42 with tag "a" gives
        // "42|a", and no tag gives "42|".
        val cacheTag = "${music.mixId}|${PlayerUtils2.getMusicTag(music) ?: ""}"
        delegate.setColorFromBitmap(bitmap, cacheTag)
    }

    fun applyBackgroundColor(color: Int, key: String?) {
        if (SwordSwitches.switches1 != null) if (SwordProxy.proxy2Arg(color, key, this, 10892037224463L).isSupported) return
        val controller = MediaActivity.currentAlive()?.mainController ?: return
        val delegate = controller.menuColorDelegate ?: return
        delegate.setColor(color, key)
    }

    fun resetBackground() {
        if (SwordSwitches.switches1 != null) if (SwordProxy.proxy0Arg(this, 10900627159561L).isSupported) return
        val controller = MediaActivity.currentAlive()?.mainController ?: return
        val delegate = controller.menuColorDelegate ?: return
        delegate.reset()
    }
}
