/*
 * Holder for seven view pager style values, each an optional TDFAttributeValue. createWithFB
 * builds it from the protocol's FBViewPagerFeatureT object. The pager visitor merges these fields
 * and reads them to set pager properties, and execute evaluates each value that is present against
 * a CSS context.
 */
package com.tencent.tdf.core.node.viewpager

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBViewPagerFeatureT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFViewPagerFeature {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Returns null for a null input. Otherwise every field is set from the matching protocol
         * field through TDFAttributeValue.createWithFB, whatever that returns for a given field.
         */
        fun createWithFB(fbFeature: FBViewPagerFeatureT?): TDFViewPagerFeature? {
            val feature = fbFeature ?: return null
            val viewPagerFeature = TDFViewPagerFeature()
            with(viewPagerFeature) {
                autoPlay = TDFAttributeValue.createWithFB(feature.autoplay)
                circular = TDFAttributeValue.createWithFB(feature.circular)
                interval = TDFAttributeValue.createWithFB(feature.interval)
                nextMargin = TDFAttributeValue.createWithFB(feature.nextMargin)
                pageGap = TDFAttributeValue.createWithFB(feature.pageGap)
                previousMargin = TDFAttributeValue.createWithFB(feature.previousMargin)
                // The protocol's swipEnabled field is stored as scrollEnable, the name the pager
                // visitor reads.
                scrollEnable = TDFAttributeValue.createWithFB(feature.swipEnabled)
            }

            return viewPagerFeature
        }
    }

    var autoPlay: TDFAttributeValue? = null
    var circular: TDFAttributeValue? = null
    var interval: TDFAttributeValue? = null
    var nextMargin: TDFAttributeValue? = null
    var pageGap: TDFAttributeValue? = null
    var previousMargin: TDFAttributeValue? = null
    var scrollEnable: TDFAttributeValue? = null

    /**
     * Null fields are skipped. The context may itself be null and is passed through unchanged to
     * each value.
     */
    fun execute(cssContext: TDFCssContext?) {
        autoPlay?.execute(cssContext)
        circular?.execute(cssContext)
        interval?.execute(cssContext)
        nextMargin?.execute(cssContext)
        pageGap?.execute(cssContext)
        previousMargin?.execute(cssContext)
        scrollEnable?.execute(cssContext)
    }
}
