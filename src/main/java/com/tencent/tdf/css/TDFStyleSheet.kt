/*
 * Holds parsed rules, media rules and keyframes, and answers lookups against one lazily built
 * TDFCssContext. applyMedia pushes a card configuration into that context and gathers refresh
 * flags. It re-runs media matching only when something changed, and queryConstant resolves values
 * from that result. createWithFB builds an instance from an unpacked FBStyleSheet.
 */
package com.tencent.tdf.css

import com.tencent.tdf.core.node.render.ITDFCssNode
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.stylesheet.TDFCSSKeyFrames
import com.tencent.tdf.css.stylesheet.TDFCSSMediaRule
import com.tencent.tdf.css.stylesheet.TDFCSSStruct
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.expression.TDFExpression
import com.tencent.vectorlayout.VLCardConfigurations
import com.tencent.vectorlayout.protocol.FBStyleSheet
import com.tencent.vectorlayout.vnutil.VLEnvironment

import util.MapUtils

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFStyleSheet(
    val rules: TDFCSSStruct,
    val mediaRules: Map<String, TDFCSSMediaRule>,
    private val keyframes: Map<String, TDFCSSKeyFrames>,
    val hasRulesInMedia: Boolean,
    val hasCascadingRules: Boolean
) : ITDFStyleSheet {

    /**
     * Volatile so that a write on one thread is seen by readers on others; clone copies both by
     * reference.
     */
    @Volatile
    var configurations: VLCardConfigurations? = null

    @Volatile
    var expression: TDFExpression? = null

    /**
     * Kotlin's default lazy is synchronized, so only one context is built, seeded from the device
     * display. Its flags are dropped and applyWithStyleSheet is not called, so media rules and
     * default constants stay null until applyMedia reports a change.
     */
    private val tdfCssContext by lazy {
        val cssContext = TDFCssContext(this)
        val context = VLEnvironment.getApplicationContext()
        val displayMetrics = context.resources.displayMetrics
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        val density = displayMetrics.density
        cssContext.updateContext(widthPixels, heightPixels, density, TDFCssContext.computePt2PxRatio(context))
        cssContext
    }

    override fun getCssContext(): TDFCssContext {
        return tdfCssContext
    }

    /**
     * Missing values become empty strings or zero, and updateContext ignores zero metrics.
     */
    override fun applyMedia(configurations: VLCardConfigurations): Int {
        this.configurations = configurations

        val colorScheme = configurations.colorScheme ?: ""
        val orientation = configurations.orientation ?: ""
        val uiSizeType = configurations.uiSizeType ?: ""
        val platformType = configurations.platformType ?: ""

        val customConditions = configurations.customConditions

        val width = configurations.width ?: 0
        val height = configurations.height ?: 0
        val pixelsPerDp = configurations.density ?: 0F
        val pt2pxRatio = configurations.pt2pxRatio ?: 0F

        var refreshFlags = tdfCssContext.updateContext(width, height, pixelsPerDp, pt2pxRatio)

        // Computed before the fields below are overwritten, otherwise every comparison would see
        // equal values.
        val mediaChanged = colorScheme != tdfCssContext.colorScheme
                || orientation != tdfCssContext.orientation
                || uiSizeType != tdfCssContext.uiSizeType
                || platformType != tdfCssContext.platformType
                || !MapUtils.isEqual(customConditions, tdfCssContext.customConditions)

        tdfCssContext.colorScheme = colorScheme
        tdfCssContext.orientation = orientation
        tdfCssContext.uiSizeType = uiSizeType
        tdfCssContext.platformType = platformType

        tdfCssContext.customConditions = customConditions

        if (mediaChanged) {
            refreshFlags = refreshFlags or TDFCssContext.REFRESH_REASON_OTHER
        }

        // E.g. a rotation that changes width and orientation gives flags 1 or 8 = 9, and the media
        // rules are rematched.
        if (refreshFlags != 0) {
            tdfCssContext.applyWithStyleSheet(this)
        }

        return refreshFlags
    }

    /**
     * Shares the parsed maps, but the clone builds its own lazy context, so the media state is not
     * carried over.
     */
    override fun clone(): TDFStyleSheet {
        val newStyleSheet = TDFStyleSheet(rules, mediaRules, keyframes, hasRulesInMedia, hasCascadingRules)
        newStyleSheet.configurations = configurations
        newStyleSheet.expression = expression
        return newStyleSheet
    }

    /**
     * Keeps the order of the matched rules and skips rules without a propertyStruct.
     */
    override fun matchCSS(cssNode: ITDFCssNode): List<TDFCompiledStyle> {
        val matchedRules = CssMatchHelper.matchCSS(cssNode, this)
        val list = ArrayList<TDFCompiledStyle>()
        for (rule in matchedRules) {
            list.add(rule.propertyStruct ?: continue)
        }
        return list
    }

    /**
     * Returns null for an empty name, or when associateAttributes finds no candidates.
     */
    override fun queryConstant(propertyName: String?): TDFAttributeValue? {
        if (propertyName.isNullOrEmpty()) {
            return null
        }

        val attributes = MediaMatchHelper.associateAttributes(propertyName, this)
        return if (!attributes.isNullOrEmpty()) {
            MediaMatchHelper.matchAttribute(
                attributes,
                propertyName,
                tdfCssContext.mediaRules,
                tdfCssContext.defaultConstants
            )
        } else {
            null
        }
    }

    override fun queryKeyframes(keyframesName: String?): TDFCSSKeyFrames? {
        return if (keyframesName.isNullOrEmpty()) {
            null
        } else {
            // The context's styleSheet is this instance, so this reads this instance's keyframes
            // map; it also forces the context to be created.
            tdfCssContext.styleSheet.keyframes[keyframesName]
        }
    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * A media rule is stored under each of its keys, and keyframes are stored by name. A later
         * duplicate replaces an earlier one, and null results are skipped.
         */
        fun createWithFB(fbCss: FBStyleSheet): TDFStyleSheet {
            val styleSheetT = fbCss.unpack()
            val rules = TDFCSSStruct.createWithFB(styleSheetT.rules)

            val mediaRules = HashMap<String, TDFCSSMediaRule>()
            for (mediaRuleT in styleSheetT.mediaRules) {
                val mediaRule = TDFCSSMediaRule.createWithFB(mediaRuleT)
                if (mediaRule != null) {
                    mediaRule.keys?.forEach {
                        mediaRules[it] = mediaRule
                    }
                }
            }

            val keyframesRules = styleSheetT.keyframesRules
            val keyframesLength = keyframesRules.size
            val keyframes = HashMap<String, TDFCSSKeyFrames>(keyframesLength)
            for (fb in keyframesRules) {
                val item = TDFCSSKeyFrames.createWithFB(fb)
                if (item != null) {
                    keyframes[item.name] = item
                }
            }
            return TDFStyleSheet(rules, mediaRules, keyframes, styleSheetT.hasRulesInMedia, styleSheetT.hasCascadingRules)
        }
    }
}
