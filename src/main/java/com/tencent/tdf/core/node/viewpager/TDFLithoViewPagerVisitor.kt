/*
 * Attribute visitor for view pager nodes, adding pager features and the flexbox layout direction
 * to the base Litho visitor. onApplyCompiledStyles merges missing TDFViewPagerFeature fields and
 * layoutDirection from a second compiled style into the target, creating empty holders when
 * needed. onApplyAttributesToLitho passes the values that are present to the pager property
 * setters. Both methods call the superclass first.
 */
package com.tencent.tdf.core.node.viewpager

import com.tencent.tdf.core.animation.litho.TDFLithoAnimation
import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.render.litho.TDFLithoTree
import com.tencent.tdf.core.property.litho.setCircular
import com.tencent.tdf.core.property.litho.setInterval
import com.tencent.tdf.core.property.litho.setNextMargin
import com.tencent.tdf.core.property.litho.setPageGap
import com.tencent.tdf.core.property.litho.setPreMargin
import com.tencent.tdf.core.property.litho.setViewPagerAutoPlay
import com.tencent.tdf.core.property.litho.setViewPagerDirection
import com.tencent.tdf.core.property.litho.setViewPagerScrollEnable
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.compiled.attributes.TDFFlexBox
import com.tencent.tdf.css.value.TDFAttributeValue
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoViewPagerVisitor(lithoTree: TDFLithoTree) : TDFLithoAttributesVisitor(lithoTree) {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    override fun onApplyAttributesToLitho(style: TDFCompiledStyle, animMrg: TDFLithoAnimation) {
        super.onApplyAttributesToLitho(style, animMrg)

        // Absent values are skipped rather than reset with null, so a null field leaves its
        // property untouched.
        style.viewPagerFeature?.autoPlay?.let { setViewPagerAutoPlay(it, this) }
        style.viewPagerFeature?.circular?.let { setCircular(it, this) }
        style.viewPagerFeature?.interval?.let { setInterval(it, this) }
        style.viewPagerFeature?.nextMargin?.let { setNextMargin(it, this) }
        style.viewPagerFeature?.pageGap?.let { setPageGap(it, this) }
        style.viewPagerFeature?.previousMargin?.let { setPreMargin(it, this) }
        style.viewPagerFeature?.scrollEnable?.let { setViewPagerScrollEnable(it, this) }
        // The pager direction is read from the flexbox layoutDirection, not from the feature
        // block. No other flexbox field is read here.
        style.flexBox?.layoutDirection?.let { setViewPagerDirection(it, this) }
    }

    override fun onApplyCompiledStyles(
        style: TDFCompiledStyle,
        newStyle: TDFCompiledStyle,
        convert: (TDFAttributeValue?) -> TDFAttributeValue?
    ) {
        super.onApplyCompiledStyles(style, newStyle, convert)

        // If the target style has no feature object, an empty one is attached, so the style is
        // changed in place and the merge always has somewhere to write.
        var viewPagerFeature = style.viewPagerFeature
        if (viewPagerFeature == null) {
            viewPagerFeature = TDFViewPagerFeature()
            style.viewPagerFeature = viewPagerFeature
        }

        // Fill-only-if-null merge: values already in style win, and each missing one takes the
        // converted value from newStyle. For example, a style with autoPlay set and interval null
        // keeps its autoPlay and gains newStyle's converted interval.
        newStyle.viewPagerFeature?.let {
            if (viewPagerFeature.autoPlay == null) {
                viewPagerFeature.autoPlay = convert(it.autoPlay)
            }
            if (viewPagerFeature.circular == null) {
                viewPagerFeature.circular = convert(it.circular)
            }
            if (viewPagerFeature.interval == null) {
                viewPagerFeature.interval = convert(it.interval)
            }
            if (viewPagerFeature.nextMargin == null) {
                viewPagerFeature.nextMargin = convert(it.nextMargin)
            }
            if (viewPagerFeature.pageGap == null) {
                viewPagerFeature.pageGap = convert(it.pageGap)
            }
            if (viewPagerFeature.previousMargin == null) {
                viewPagerFeature.previousMargin = convert(it.previousMargin)
            }
            if (viewPagerFeature.scrollEnable == null) {
                viewPagerFeature.scrollEnable = convert(it.scrollEnable)
            }
        }

        // The same pattern is used for flexbox, but only layoutDirection is merged, since it is
        // the one flexbox value this visitor reads.
        var flexBox = style.flexBox
        if (flexBox == null) {
            flexBox = TDFFlexBox()
            style.flexBox = flexBox
        }
        newStyle.flexBox?.let {
            if (flexBox!!.layoutDirection == null) {
                flexBox!!.layoutDirection = convert(it.layoutDirection)
            }
        }
    }
}
