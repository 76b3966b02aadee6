/*
 * Holds one element's compiled style as optional sections (appearance, box constraints, flex,
 * image, text, report, other, and cell/list/view-pager/tile features). A style is built by the
 * companion's createWithFB from an FB style object, and its sections are then applied to a CSS
 * context through execute. The getXNotNull accessors give callers a section to write into,
 * creating and storing one on first use. Because each accessor keeps the instance it creates,
 * writes made through it stay on this style and are seen by a later execute.
 */
package com.tencent.tdf.css.compiled

import com.tencent.tdf.core.node.cell.TDFCellFeature
import com.tencent.tdf.core.node.list.TDFListFeature
import com.tencent.tdf.core.node.tile.TDFTileViewFeature
import com.tencent.tdf.core.node.viewpager.TDFViewPagerFeature
import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.compiled.attributes.TDFFlexBox
import com.tencent.tdf.css.compiled.attributes.TDFFlexChild
import com.tencent.tdf.css.compiled.attributes.TDFImageInfo
import com.tencent.tdf.css.compiled.attributes.TDFReportInfo
import com.tencent.tdf.css.compiled.components.TDFTextStyle
import com.tencent.tdf.css.compiled.style.TDFAppearance
import com.tencent.tdf.css.compiled.style.TDFBoxConstraints
import com.tencent.tdf.css.compiled.style.TDFCompiledOtherStyle
import com.tencent.vectorlayout.protocol.FBCompiledStyle
import com.tencent.vectorlayout.protocol.FBCompiledStyleT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * A null section means it is absent: execute skips it, and the matching getter fills it only when
 * asked.
 */
@SdkMark(code = 111)
class TDFCompiledStyle {
    var appearance: TDFAppearance? = null
    var boxConstraints: TDFBoxConstraints? = null
    var flexChild: TDFFlexChild? = null
    var flexBox: TDFFlexBox? = null
    var imageInfo: TDFImageInfo? = null
    var textInfo: TDFTextStyle? = null
    var reportInfo: TDFReportInfo? = null
    var other: TDFCompiledOtherStyle? = null
    /**
     * Never null: createWithFB turns a missing FB identifier into an empty string.
     */
    var identifier: String = ""
    var cellFeature: TDFCellFeature? = null
    var listFeature: TDFListFeature? = null
    var viewPagerFeature: TDFViewPagerFeature? = null
    var tileViewFeature: TDFTileViewFeature? = null

    /**
     * Forwards the context to each non-null section in this fixed order. reportInfo has no execute
     * call here. The tile view feature runs before the view pager feature, which differs from the
     * field order.
     */
    fun execute(cssContext: TDFCssContext?) {
        appearance?.execute(cssContext)
        boxConstraints?.execute(cssContext)
        flexChild?.execute(cssContext)
        flexBox?.execute(cssContext)
        imageInfo?.execute(cssContext)
        textInfo?.execute(cssContext)
        other?.execute(cssContext)
        cellFeature?.execute(cssContext)
        listFeature?.execute(cssContext)
        tileViewFeature?.execute(cssContext)
        viewPagerFeature?.execute(cssContext)
    }

    /**
     * If other is set, that instance is returned and defaultGetter is never called. Otherwise
     * defaultGetter runs once and its result is stored, so a second call returns that same object.
     * For example, two calls on a fresh style build one TDFCompiledOtherStyle.
     */
    fun getOtherStyleNotNull(defaultGetter: () -> TDFCompiledOtherStyle = { TDFCompiledOtherStyle() }): TDFCompiledOtherStyle {
        other?.let {
            return it
        }
        val value = defaultGetter()
        value.also { other = it }

        return value
    }


               @SdkMark(code = 111)
     companion object {
        /**
         * Runs once when the class is initialized, before any createWithFB call completes.
         */
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * A null input yields null. Otherwise the object is unpacked and built by the
         * FBCompiledStyleT overload, so both entry points share one mapping.
         */
        fun createWithFB(fbCompiledStyle: FBCompiledStyle?): TDFCompiledStyle? {
            fbCompiledStyle ?: return null
            return createWithFB(fbCompiledStyle.unpack())
        }

        /**
         * Each field comes from its section's own createWithFB on the matching FB field; what a
         * section becomes when that field is missing is left to that factory.
         */
        fun createWithFB(fbCompiledStyle: FBCompiledStyleT?): TDFCompiledStyle? {
            fbCompiledStyle ?: return null
            return TDFCompiledStyle().apply {
                appearance = TDFAppearance.createWithFB(fbCompiledStyle.appearance)
                boxConstraints = TDFBoxConstraints.createWithFB(fbCompiledStyle.boxConstraints)
                flexChild = TDFFlexChild.createWithFB(fbCompiledStyle.flexChild)
                flexBox = TDFFlexBox.createWithFB(fbCompiledStyle.flexBox)
                imageInfo = TDFImageInfo.createWithFB(fbCompiledStyle.imageInfo)
                textInfo = TDFTextStyle.createWithFB(fbCompiledStyle.textInfo)
                reportInfo = TDFReportInfo.createWithFB(fbCompiledStyle.reportInfo)
                other = TDFCompiledOtherStyle.createWithFB(fbCompiledStyle.other)
                identifier = fbCompiledStyle.identifier ?: ""
                cellFeature = TDFCellFeature.createWithFB(fbCompiledStyle.cellFeature)
                listFeature = TDFListFeature.createWithFB(fbCompiledStyle.listFeature)
                viewPagerFeature = TDFViewPagerFeature.createWithFB(fbCompiledStyle.viewPagerFeature)
                tileViewFeature = TDFTileViewFeature.createWithFB(fbCompiledStyle.tileViewFeature)
            }
        }
    }

    /**
     * Uses the same lazy pattern as getOtherStyleNotNull: an existing textInfo wins, and otherwise
     * the defaultGetter result is stored and returned.
     */
    fun getTextStyleNotNull(defaultGetter: () -> TDFTextStyle = { TDFTextStyle() }): TDFTextStyle {
        textInfo?.let {
            return it
        }

        return defaultGetter().also {
            textInfo = it
        }
    }

    /**
     * Same lazy pattern. A caller can pass a getter that returns a preconfigured TDFImageInfo, and
     * it is used only when imageInfo is null.
     */
    fun getImageInfoNotNull(defaultGetter: () -> TDFImageInfo = { TDFImageInfo() }): TDFImageInfo {
        imageInfo?.let {
            return it
        }

        return defaultGetter().also {
            imageInfo = it
        }
    }

    /**
     * Creating reportInfo here stores it, but execute still never runs it.
     */
    fun getReportInfoNotNull(defaultGetter: () -> TDFReportInfo = { TDFReportInfo() }): TDFReportInfo {
        reportInfo?.let {
            return it
        }

        return defaultGetter().also {
            reportInfo = it
        }
    }

    /**
     * Once this returns, cellFeature is non-null, so the next execute will run it.
     */
    fun getCellFeatureNotNull(defaultGetter: () -> TDFCellFeature = { TDFCellFeature() }): TDFCellFeature {
        this.cellFeature?.let {
            return it
        }

        return defaultGetter().also {
            this.cellFeature = it
        }
    }

    fun getViewPagerFeatureNotNull(defaultGetter: () -> TDFViewPagerFeature = { TDFViewPagerFeature() }): TDFViewPagerFeature {
        this.viewPagerFeature?.let {
            return it
        }

        return defaultGetter().also {
            this.viewPagerFeature = it
        }
    }

    fun getListFeatureNotNull(defaultGetter: () -> TDFListFeature = { TDFListFeature() }): TDFListFeature {
        this.listFeature?.let {
            return it
        }

        return defaultGetter().also {
            this.listFeature = it
        }
    }
    /**
     * Same lazy create-and-store pattern as the other getters. The stored tile feature is executed
     * before any view pager feature.
     */
    fun getTileViewFeatureNotNull(defaultGetter: () -> TDFTileViewFeature = { TDFTileViewFeature() }): TDFTileViewFeature {
        this.tileViewFeature?.let {
            return it
        }

        return defaultGetter().also {
            this.tileViewFeature = it
        }
    }

    fun getFlexChildNotNull(defaultGetter: () -> TDFFlexChild = { TDFFlexChild() }): TDFFlexChild {
        this.flexChild?.let {
            return it
        }

        return defaultGetter().also {
            this.flexChild = it
        }
    }

    /**
     * Same lazy pattern; the stored flex box will be executed after flexChild on the next execute.
     */
    fun getFlexBoxNotNull(defaultGetter: () -> TDFFlexBox = { TDFFlexBox() }): TDFFlexBox {
        this.flexBox?.let {
            return it
        }

        return defaultGetter().also {
            this.flexBox = it
        }
    }

    fun getBoxConstraintsNotNull(defaultGetter: () -> TDFBoxConstraints = { TDFBoxConstraints() }): TDFBoxConstraints {
        this.boxConstraints?.let {
            return it
        }

        return defaultGetter().also {
            this.boxConstraints = it
        }
    }

    /**
     * Same lazy pattern; appearance is the first section execute runs once it is stored.
     */
    fun getAppearanceNotNull(defaultGetter: () -> TDFAppearance = { TDFAppearance() }): TDFAppearance {
        this.appearance?.let {
            return it
        }

        return defaultGetter().also {
            this.appearance = it
        }
    }
}
