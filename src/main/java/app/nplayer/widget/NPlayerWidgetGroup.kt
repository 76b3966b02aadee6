/*
 * Shares one song across a fixed table of up to twelve child widgets. The song set on the group is
 * stored and pushed to each filled slot. On release, the base widget is released first, then the
 * children in reverse order.
 */
package app.nplayer.widget

import android.view.View
import com.zaltatro.android.app.nplayer.NPlayerContext
import com.zaltatro.framework.service.entity.KGTalleRel

abstract class NPlayerWidgetGroup(
    nPlayerContext: NPlayerContext,
    view: View
) : NPlayerWidget(nPlayerContext, view) {

    private var currentMusic: KGTalleRel? = null
    /**
     * Slots from 0 until childCount hold children; the array never grows past its twelve entries.
     */
    private var children: Array<NPlayerWidget?> = arrayOfNulls(12)
    private var childCount: Int = 0

    /**
     * Out-of-range indexes, including any index once the count is zero, give null instead of
     * throwing.
     */
    fun getChild(index: Int): NPlayerWidget? {
        if (index < 0 || index >= childCount) {
            return null
        }
        return children[index]
    }

    fun getChildCount(): Int = childCount

    override fun getMusic(): KGTalleRel? = currentMusic

    /**
     * The song is stored before the children are updated, so getMusic already returns the new
     * value while they update.
     */
    override fun setMusic(music: KGTalleRel?) {
        currentMusic = music
        val count = getChildCount()
        for (i in 0 until count) {
            getChild(i)?.setMusic(music)
        }
    }

    override fun release() {
        super.release()
        clearChildren()
    }

    // Releases the children from last to first and empties the slots.
    private fun clearChildren() {
        val count = childCount
        if (count <= 0) {
            return
        }
        // The count is zeroed before the loop, so getChild returns null for every index while the
        // children are being released.
        childCount = 0
        for (i in count - 1 downTo 0) {
            children[i]?.release()
            children[i] = null
        }
    }

    companion object
}
