/*
 * Lets a caller supply its own content view, click button and close button for a mask ad. Each
 * starts null and is read back through the IMaskAdViewConfig getters.
 */
package com.norratra.ad.integration.maskad

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.integration.maskad.impl.IMaskAdViewConfig
import com.norratra.ad.annotation.Keep2

@Keep2
class TMEMaskAdCustomViewConfig : IMaskAdViewConfig {

    private var mContentView: ViewGroup? = null
    private var mClickBtn: View? = null
    private var mCloseBtn: View? = null

    override fun getClickBtn(): View? = mClickBtn

    override fun getCloseBtn(): View? = mCloseBtn

    override fun getContentView(): ViewGroup? = mContentView

    /**
     * Each setter returns this so calls can be chained, and accepts null to clear a view.
     */
    fun setClickBtn(view: View?): TMEMaskAdCustomViewConfig {
        this.mClickBtn = view
        return this
    }

    fun setCloseBtn(view: View?): TMEMaskAdCustomViewConfig {
        this.mCloseBtn = view
        return this
    }

    fun setContentView(view: ViewGroup?): TMEMaskAdCustomViewConfig {
        this.mContentView = view
        return this
    }
}
