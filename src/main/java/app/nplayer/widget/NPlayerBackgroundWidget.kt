/*
 * Sub-page widget for the player background view: it stores a background color applied directly to
 * the layout, reports a single "img" refresh part, and receives bitmap callbacks but ignores them.
 */
package app.nplayer.widget

import android.animation.ValueAnimator
import android.view.View
import com.zaltatro.android.app.nplayer.AbsPlayerSubPage
import com.zaltatro.android.app.nplayer.IPlayerSubPage
import com.zaltatro.android.app.nplayer.model.NPlayerModel
import com.zaltatro.android.app.nplayer.view.NPlayerBackgroundLayout

class NPlayerBackgroundWidget(curPage: AbsPlayerSubPage, private val bgLayout: NPlayerBackgroundLayout) :
    NPlayerSubPageWidget(curPage, bgLayout), IPlayerSubPage.IPlayerSubPartRefreshable,
    IPlayerSubPage.IPlayerSubBitmapChild {

    private val playerPage = curPage
    private val tag = "NPlayerBackgroundWidget"
    /**
     * Starting color value, replaced by setBgColor, which also sets colorSet.
     */
    private var bgColor = -15066598
    private var colorAnimator: ValueAnimator? = null
    private var colorSet = false

    fun getCurPage(): AbsPlayerSubPage {
        return playerPage
    }

    fun setBgColor(color: Int) {
        // Any running color animation is cancelled first, so it cannot overwrite the color set
        // here.
        colorAnimator?.cancel()
        colorAnimator = null
        bgColor = color
        colorSet = true
        bgLayout.setBackgroundColor(color)
    }

    override fun getRefreshParts(): Array<String> {
        // Only one refreshable part is declared, named "img".
        return arrayOf("img")
    }

    override fun onPageShow() {
        super.onPageShow()
        getView().visibility = View.GONE
    }

    override fun onPageHide() {
        super.onPageHide()
        getView().visibility = View.VISIBLE
    }

    override fun onBitmapBound(bmEntity: NPlayerModel.MusicBitmap) {
    }

    override fun onBitmapReset() {
    }
}
