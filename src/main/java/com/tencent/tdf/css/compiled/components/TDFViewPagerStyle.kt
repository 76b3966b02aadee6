/*
 * Holds pager timing, looping and page spacing settings taken from an FBViewPagerFeatureT.
 * createWithFB copies all six source fields into a fresh TDFViewPagerStyle, converting each
 * through TDFAttributeValue.createWithFB, so every field mirrors the source field of the same
 * name.
 */
package com.tencent.tdf.css.compiled.components

import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBViewPagerFeatureT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFViewPagerStyle {

    /**
     * 动画间隔
     */
    var interval: TDFAttributeValue? = null

    /**
     * 是否自动播放
     */
    var autoplay: TDFAttributeValue? = null

    /**
     * 是否循环
     */
    var circular: TDFAttributeValue? = null

    /**
     * 相邻page间距
     */
    var pageGap: TDFAttributeValue? = null

    /**
     * 前一个page边距
     */
    var previousMargin: TDFAttributeValue? = null

    /**
     * 后一个page边距
     */
    var nextMargin: TDFAttributeValue? = null


    @SdkMark(code = 111)
    companion object {
        /**
         * Runs when the companion object is initialized, before the first createWithFB call.
         */
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * A null feature gives null. Otherwise each field is assigned whatever createWithFB
         * returns for it.
         */
        fun createWithFB(fbStyle: FBViewPagerFeatureT?): TDFViewPagerStyle? {
            if (fbStyle == null) {
                return null
            }
            return TDFViewPagerStyle().apply {
                interval = TDFAttributeValue.createWithFB(fbStyle.interval)
                autoplay = TDFAttributeValue.createWithFB(fbStyle.autoplay)
                circular = TDFAttributeValue.createWithFB(fbStyle.circular)
                pageGap = TDFAttributeValue.createWithFB(fbStyle.pageGap)
                previousMargin = TDFAttributeValue.createWithFB(fbStyle.previousMargin)
                nextMargin = TDFAttributeValue.createWithFB(fbStyle.nextMargin)
            }
        }
    }
}
