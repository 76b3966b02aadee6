/*
 * Merges ordered lists of compiled CSS styles into one TDFCompiledStyle and pushes the result onto
 * the Litho component builder held by a TDFLithoTree. applyCompiledStyles walks the list from last
 * to first through onApplyCompiledStyles, which fills only fields that are still null, so a style
 * later in the list has higher priority. The merged style is kept in applied and executed against
 * a CSS context. resetAll later reads applied back: onApplyAttributesToLitho sets appearance and
 * layout props, saveBorder builds the Litho Border and outline clip, and the corner radii it
 * returns feed the shadow. setAttribute and visitBuilder let callers change a single attribute or
 * the builder between those steps.
 */
package com.tencent.tdf.core.attribute

import android.util.Pair

import com.facebook.litho.Border
import com.facebook.litho.Component
import com.facebook.yoga.YogaEdge
import com.tencent.tdf.core.animation.litho.TDFLithoAnimation
import com.tencent.tdf.core.animation.litho.TDFLithoMutableStates
import com.tencent.tdf.core.node.render.litho.TDFLithoRenderFactory
import com.tencent.tdf.core.node.render.litho.TDFLithoTree
import com.tencent.tdf.core.property.litho.handleShadow
import com.tencent.tdf.core.property.litho.setAlpha
import com.tencent.tdf.core.property.litho.setAlignSelf
import com.tencent.tdf.core.property.litho.setAspectRatio
import com.tencent.tdf.core.property.litho.setAriaLabel
import com.tencent.tdf.core.property.litho.setBackgroundColor
import com.tencent.tdf.core.property.litho.setEnabled
import com.tencent.tdf.core.property.litho.setFlexBasis
import com.tencent.tdf.core.property.litho.setFlexGrow
import com.tencent.tdf.core.property.litho.setFlexShrink
import com.tencent.tdf.core.property.litho.setHeight
import com.tencent.tdf.core.property.litho.setMargin
import com.tencent.tdf.core.property.litho.setMaxHeight
import com.tencent.tdf.core.property.litho.setMaxWidth
import com.tencent.tdf.core.property.litho.setMinHeight
import com.tencent.tdf.core.property.litho.setMinWidth
import com.tencent.tdf.core.property.litho.setOverflow
import com.tencent.tdf.core.property.litho.setPadding
import com.tencent.tdf.core.property.litho.setPosition
import com.tencent.tdf.core.property.litho.setPositionType
import com.tencent.tdf.core.property.litho.setTransform
import com.tencent.tdf.core.property.litho.setWidth
import com.tencent.tdf.css.ITDFCssContext
import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.compiled.attributes.TDFFlexChild
import com.tencent.tdf.css.compiled.attributes.TDFLength
import com.tencent.tdf.css.compiled.attributes.TDFPosition
import com.tencent.tdf.css.compiled.attributes.TDFReportInfo
import com.tencent.tdf.css.compiled.style.TDFAppearance
import com.tencent.tdf.css.compiled.style.TDFBoxConstraints
import com.tencent.tdf.css.compiled.style.TDFCompiledOtherStyle
import com.tencent.tdf.css.stylesheet.TDFCSSAnimation
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFBorderInfoValue
import com.tencent.tdf.css.value.TDFColorValue
import com.tencent.tdf.css.value.TDFContextVarValue
import com.tencent.tdf.css.value.TDFInsetsValue
import com.tencent.tdf.css.value.TDFLengthUnitType
import com.tencent.tdf.css.value.TDFLengthUnitValue
import com.tencent.tdf.css.value.TDFNumberValue
import com.tencent.tdf.css.value.TDFVarValue
import com.tencent.vectorlayout.core.stroke.BoxShadowUtil

import sdk.SdkMark

/**
 * Owns the merged style for one node of the given TDFLithoTree. Subclasses may override
 * onApplyCompiledStyles and onApplyAttributesToLitho to merge and apply their own style groups.
 */
@SdkMark(code = 111)
open class TDFLithoAttributesVisitor(val lithoTree: TDFLithoTree) {
    @SdkMark(code = 111)
    companion object {
        /**
         * Rebinds variable references to a given CSS context so they resolve there later. Only
         * values whose exact class is TDFVarValue are wrapped, so subclasses pass through
         * unchanged. Insets are converted edge by edge, and a new TDFInsetsValue is built only
         * when some edge or the all value came back as a different object; otherwise the original
         * instance is returned. Null gives null.
         */
        fun convertVarOrReturn(value: TDFAttributeValue?, cssContext: ITDFCssContext): TDFAttributeValue? {
            if (value == null) {
                return null
            }
            var result: TDFAttributeValue = value
            if (value::class.java == TDFVarValue::class.java) {
                result = TDFContextVarValue(value as TDFVarValue, cssContext)
            } else if (value is TDFInsetsValue) {
                val oldTop = convertVarOrReturn(value.top, cssContext)
                val oldRight = convertVarOrReturn(value.right, cssContext)
                val oldOBottom = convertVarOrReturn(value.bottom, cssContext)
                val oldLeft = convertVarOrReturn(value.left, cssContext)
                val oldAll = convertVarOrReturn(value.all, cssContext)
                // This uses identity checks, not equality. An insets value with no variables in it
                // keeps its own object, so nothing is copied.
                if (oldTop !== value.top || oldRight !== value.right || oldOBottom !== value.bottom || oldLeft !== value.left || oldAll !== value.all) {
                    result = TDFInsetsValue(value.rawValue, oldTop, oldRight, oldOBottom, oldLeft, oldAll)
                }
            }
            return result
        }
    }

    /**
     * Last merged style, null until applyCompiledStyles or setAttribute first runs. resetAll,
     * saveBorder and getAppliedAttribute read it back.
     */
    internal var applied: TDFCompiledStyle? = null

    /**
     * Set only when styles are merged without parent styles. getBorderStyleWidth and saveBorder
     * resolve values against it.
     */
    private var styleCssContext: ITDFCssContext? = null

    /**
     * Created on first use by onApplyAttributesToLitho, when opacity or background colour is bound
     * to the builder.
     */
    internal val mutableState: Lazy<TDFLithoMutableStates> = lazy {
        TDFLithoMutableStates()
    }

    /**
     * Identity conversion for values that already belong to this node's own context.
     */
    private val convertNone: (TDFAttributeValue?) -> TDFAttributeValue? = { it }

    val cssContext: ITDFCssContext?
        get() = styleCssContext

    /**
     * Fills each animation field that is still null from newAnimation. A value set by an earlier
     * merge step is never replaced.
     */
    private fun applyAnimation(
        animation: TDFCSSAnimation,
        newAnimation: TDFCSSAnimation?,
        convert: (TDFAttributeValue?) -> TDFAttributeValue?,
    ) {
        newAnimation ?: return
        if (animation.name == null) {
            animation.name = convert(newAnimation.name)
        }
        if (animation.duration == null) {
            animation.duration = convert(newAnimation.duration)
        }
        if (animation.delay == null) {
            animation.delay = convert(newAnimation.delay)
        }
        if (animation.iterationCount == null) {
            animation.iterationCount = convert(newAnimation.iterationCount)
        }
        if (animation.direction == null) {
            animation.direction = convert(newAnimation.direction)
        }
        if (animation.timingFunction == null) {
            animation.timingFunction = convert(newAnimation.timingFunction)
        }
        if (animation.fillMode == null) {
            animation.fillMode = convert(newAnimation.fillMode)
        }
        if (animation.playState == null) {
            animation.playState = convert(newAnimation.playState)
        }
    }

    /**
     * Builds a Litho Border from the resolved insets and attaches it to the tree's builder. Style
     * 2 gets dashes and gaps of three times the stroke width, and style 3 gets dashes and gaps
     * equal to it; any other style stays solid. Example: a narrowest positive width of 2 gives a
     * 6,6 pattern for style 2 and a 2,2 pattern for style 3. A width of 0 adds no dash effect.
     */
    private fun drawBorder(
        borderWidth: TDFInsetsValue?,
        borderColor: TDFInsetsValue?,
        borderRadius: TDFInsetsValue?,
        borderStyle: Int,
    ) {
        val borderBuilder = Border.create(TDFLithoRenderFactory.sRenderContext)
        when (borderStyle) {
            2 -> {
                val borderW = getBorderStyleWidth(borderWidth)
                if (borderW > 0) {
                    borderBuilder.dashEffect(FloatArray(2) {
                        borderW * 3.0f
                    }, 0f)
                }
            }
            3 -> {
                val borderW = getBorderStyleWidth(borderWidth)
                if (borderW > 0) {
                    borderBuilder.dashEffect( FloatArray(2) {
                        borderW.toFloat()
                    }, 0f)
                }
            }
            else -> {
            }
        }
        // Width and colour are set on all four edges even when the insets are null, falling back
        // to the attribute type defaults. Radius is set only when given.
        setBorderWidth(borderWidth, borderBuilder)
        setBorderColor(borderColor, borderBuilder)
        borderRadius?.let {
            setBorderRadius(borderRadius, borderBuilder)
        }

        lithoTree.lithoBuilder.border(borderBuilder.build())
    }

    /**
     * Picks the stroke width that scales the dash pattern, which is the smallest positive width
     * among the four edges. Example: top 0, right 2, bottom 4, left 1 gives min(2, 1) = 1. If
     * every edge is 0 the result is 0, and drawBorder then adds no dash. Missing insets give the
     * BORDER_WIDTH default.
     */
    private fun getBorderStyleWidth(widthInsets: TDFInsetsValue?): Float {
        // The default is resolved against styleCssContext and must come out as a length, or the
        // non-null assertion throws.
        val defaultValue = ((TDFAttributeTypes.BORDER_WIDTH.initValue as TDFAttributeValue).runAsFixed(styleCssContext) as? TDFLengthUnitValue)!!

        if (widthInsets == null)
            return defaultValue.numValue.toFloat()

        // Any edge without a length value makes the default width win
        val top = (widthInsets.top?.executedValue as? TDFLengthUnitValue) ?: return defaultValue.numValue.toFloat()
        val right = (widthInsets.right?.executedValue as? TDFLengthUnitValue) ?: return defaultValue.numValue.toFloat()
        val bottom = (widthInsets.bottom?.executedValue as? TDFLengthUnitValue) ?: return defaultValue.numValue.toFloat()
        val left = (widthInsets.left?.executedValue as? TDFLengthUnitValue) ?: return defaultValue.numValue.toFloat()

        // An edge whose number is null counts as the default width before the minimum is taken.
        return minPositiveNum(
            minPositiveNum(
                top.numValue?.toFloat()
                    ?: defaultValue.numValue.toFloat(),
                right.numValue?.toFloat()
                    ?: defaultValue.numValue.toFloat()
            ),
            minPositiveNum(
                bottom.numValue?.toFloat()
                    ?: defaultValue.numValue.toFloat(),
                left.numValue?.toFloat()
                    ?: defaultValue.numValue.toFloat(),
            ),
        )
    }

    /**
     * Returns the resolved corner radius as a float. Anything that is missing or not a length
     * counts as 0.
     */
    private fun getRadiusValue(value: TDFAttributeValue?): Float {
        return value?.executedValue?.let { fixValue ->
            (fixValue as? TDFLengthUnitValue)?.numValue?.toFloat()
        } ?: 0f
    }

    /**
     * Clips the builder to a rounded outline only when BoxShadowUtil can build an outline provider
     * from the flags. Otherwise the builder is left unchanged.
     */
    private fun handleClipToOutline(clipFlags: Pair<Int, Float>) {
        val clipToBounds = BoxShadowUtil.makeClipOutline(clipFlags)
        if (clipToBounds != null) {
            lithoTree.lithoBuilder
                .clipToOutline(true)
                .outlineProvider(clipToBounds)
        }
    }

    // Smaller of the positive values, or 0 when neither is positive
    private fun minPositiveNum(first: Float, second: Float): Float {
        // Example: (3, 5) gives 3, (0, 5) gives 5, and (-1, 0) gives 0.
        return if (first > 0f) {
            if (second > 0f) {
                first.coerceAtMost(second)
            } else {
                first
            }
        } else if (second > 0f) {
            second
        } else {
            0f
        }
    }

    /**
     * Colours are read from the raw edge values, not from executedValue. An edge that is not a
     * TDFColorValue, or null insets, gets the BORDER_COLOR default.
     */
    private fun setBorderColor(it: TDFInsetsValue?, borderBuilder: Border.Builder) {
        setBorderColorOnEdge(it?.top, borderBuilder, YogaEdge.TOP)
        setBorderColorOnEdge(it?.right, borderBuilder, YogaEdge.RIGHT)
        setBorderColorOnEdge(it?.bottom, borderBuilder, YogaEdge.BOTTOM)
        setBorderColorOnEdge(it?.left, borderBuilder, YogaEdge.LEFT)
    }

    private fun setBorderColorOnEdge(value: Any?, borderBuilder: Border.Builder, edge: YogaEdge) {
        val color = (value as? TDFColorValue)?.toIntColor()
        borderBuilder.color(edge, color ?: (TDFAttributeTypes.BORDER_COLOR.initValue as Number).toInt())
    }

    /**
     * Corners are passed by index, in the top, right, bottom, left order of the insets.
     */
    private fun setBorderRadius(it: TDFInsetsValue, borderBuilder: Border.Builder) {
        setBorderRadiusOnEdge(it.top?.executedValue, borderBuilder, 0)
        setBorderRadiusOnEdge(it.right?.executedValue, borderBuilder, 1)
        setBorderRadiusOnEdge(it.bottom?.executedValue, borderBuilder, 2)
        setBorderRadiusOnEdge(it.left?.executedValue, borderBuilder, 3)
    }

    /**
     * NUM and DP radii go through radiusDip, and PX radii go through radiusPx with the number
     * truncated to an int. Any other unit sets no radius for that corner. A missing or non-length
     * value takes the BORDER_RADIUS default.
     */
    private fun setBorderRadiusOnEdge(value: Any?, borderBuilder: Border.Builder, corner: Int) {
        val radius = (value as? TDFLengthUnitValue)
            ?: (TDFAttributeTypes.BORDER_RADIUS.initValue as TDFLengthUnitValue)
        when (radius.unitType) {
            TDFLengthUnitType.NUM, TDFLengthUnitType.DP -> {
                borderBuilder.radiusDip(corner, radius.numValue.toFloat())
            }
            TDFLengthUnitType.PX -> {
                borderBuilder.radiusPx(corner, radius.numValue.toInt())
            }
            else -> { }
        }
    }

    /**
     * Reads each edge's executedValue. Null insets or a non-length edge get the BORDER_WIDTH
     * default.
     */
    private fun setBorderWidth(it: TDFInsetsValue?, borderBuilder: Border.Builder) {
        setBorderWidthOnEdge(it?.top?.executedValue, borderBuilder, YogaEdge.TOP)
        setBorderWidthOnEdge(it?.right?.executedValue, borderBuilder, YogaEdge.RIGHT)
        setBorderWidthOnEdge(it?.bottom?.executedValue, borderBuilder, YogaEdge.BOTTOM)
        setBorderWidthOnEdge(it?.left?.executedValue, borderBuilder, YogaEdge.LEFT)
    }

    /**
     * NUM and DP widths go through widthDip, and PX widths go through widthPx truncated to an int.
     * Other units leave that edge's width unset.
     */
    private fun setBorderWidthOnEdge(value: Any?, borderBuilder: Border.Builder, edge: YogaEdge) {
        val width = (value as? TDFLengthUnitValue)
            ?: (TDFAttributeTypes.BORDER_WIDTH.initValue as TDFLengthUnitValue)
        when (width.unitType) {
            TDFLengthUnitType.NUM, TDFLengthUnitType.DP -> {
                borderBuilder.widthDip(edge, width.numValue.toFloat())
            }
            TDFLengthUnitType.PX -> {
                borderBuilder.widthPx(edge, width.numValue.toInt())
            }
            else -> { }
        }
    }

    /**
     * Merges border info field by field, filling only fields still null in the target. The source
     * is fixed first with runAsFixed. If either side is not a TDFBorderInfoValue, nothing is
     * merged.
     */
    protected fun applyBorder(
        border: TDFAttributeValue,
        newBorder: TDFAttributeValue?,
        convert: (TDFAttributeValue?) -> TDFAttributeValue?,
    ) {
        val newBorderValue = (newBorder?.runAsFixed() as? TDFBorderInfoValue) ?: return
        val borderValue = (border as? TDFBorderInfoValue) ?: return
        if (borderValue.borderStyle == null) {
            borderValue.borderStyle = convert(newBorderValue.borderStyle)
        }
        if (borderValue.radius == null) {
            borderValue.radius = convert(newBorderValue.radius)
        }
        if (borderValue.borderWidth == null) {
            borderValue.borderWidth = convert(newBorderValue.borderWidth)
        }
        if (borderValue.borderColor == null) {
            borderValue.borderColor = convert(newBorderValue.borderColor)
        }
    }

    /**
     * Produces a fresh merged style on every call. Merging runs from the end of the list to the
     * start and only fills null fields, so the last style wins. Example: for styles [A, B] that
     * both set alpha, B is merged first and A's alpha is dropped. With parent styles and a parent
     * context, those are merged with variables bound to the parent context. Otherwise cssContext
     * is stored for later border lookups and the node's own styles are merged.
     */
    fun applyCompiledStyles(
        styles: List<TDFCompiledStyle>,
        cssContext: ITDFCssContext,
        parentStyles: List<TDFCompiledStyle>?,
        parentCssContext: ITDFCssContext?,
        comparator: ((TDFCompiledStyle?, TDFCompiledStyle?) -> Unit)?,
    ): TDFCompiledStyle {
        val style = TDFCompiledStyle()
        if (parentStyles != null && parentCssContext != null) {
            val convert = { attr: TDFAttributeValue? ->
                TDFLithoAttributesVisitor.convertVarOrReturn(attr, parentCssContext)
            }
            for (i in parentStyles.indices.reversed()) {
                onApplyCompiledStyles(style, parentStyles[i], convert)
            }
            // The earlier merge result fills only what the parent styles left null. Its values are
            // already bound, so no conversion is needed.
            applied?.let {
                onApplyCompiledStyles(style, it, convertNone)
            }
        } else {
            styleCssContext = cssContext
            for (i in styles.indices.reversed()) {
                onApplyCompiledStyles(style, styles[i], convertNone)
            }
        }
        // The comparator sees the previous result (null on the first call) and the new one before
        // applied is replaced.
        comparator?.invoke(applied, style)
        applied = style
        // Executed against cssContext, which must be a TDFCssContext or the cast throws.
        style.execute(cssContext as TDFCssContext)
        return style
    }

    /**
     * Edges are merged only while the target has no all value. Once all is set, later sources add
     * nothing, edges included. Until then, all is copied first and then each null edge is filled.
     */
    protected fun applyInsets(insets: TDFInsetsValue, newInsets: TDFInsetsValue?, convert: (TDFAttributeValue?) -> TDFAttributeValue?) {
        newInsets ?: return
        if (insets.all == null) {
            insets.all = convert(newInsets.all)
            if (insets.left == null) {
                insets.left = convert(newInsets.left)
            }
            if (insets.top == null) {
                insets.top = convert(newInsets.top)
            }
            if (insets.right == null) {
                insets.right = convert(newInsets.right)
            }
            if (insets.bottom == null) {
                insets.bottom = convert(newInsets.bottom)
            }
        }
    }

    /**
     * Fills value, maxValue and minValue independently, each only when still null.
     */
    protected fun applyLength(length: TDFLength, newLength: TDFLength?, convert: (TDFAttributeValue?) -> TDFAttributeValue?) {
        newLength ?: return
        if (length.value == null) {
            length.value = convert(newLength.value)
        }
        if (length.maxValue == null) {
            length.maxValue = convert(newLength.maxValue)
        }
        if (length.minValue == null) {
            length.minValue = convert(newLength.minValue)
        }
    }

    /**
     * Runs the merge closure only when a source style exists.
     */
    protected fun <T> applyStyles(style: T, newStyle: T?, applyClosure: (target: T, source: T) -> Unit) {
        newStyle ?: return
        applyClosure(style, newStyle)
    }

    /**
     * Returns null when no style has been applied yet, and does not create one.
     */
    fun getAppliedAttribute(type: TDFAttributeType<*>): TDFAttributeValue? {
        return applied?.let { type.getAttribute(it) }
    }

    /**
     * Unlike getAppliedAttribute, this stores the default style in applied when none exists, so
     * later calls see the same object.
     */
    internal inline fun getAppliedNotNull(defaultGetter: () -> TDFCompiledStyle = { TDFCompiledStyle() }): TDFCompiledStyle {
        return applied ?: defaultGetter().also { applied = it }
    }

    /**
     * Writes the merged style to the Litho builder through the property setters. Alpha, background
     * colour and transform pass through the animation manager first and are skipped when it
     * returns null. Opacity and background colour also bind the builder to the mutable state under
     * their keys before being set. Overflow, flex shrink and flex grow are always passed, null
     * included, while the other props are set only when present.
     */
    protected open fun onApplyAttributesToLitho(style: TDFCompiledStyle, animMrg: TDFLithoAnimation) {
        val appearance = style.appearance
        val alpha = animMrg.filterAlpha(appearance?.alpha)
        alpha?.let {
            mutableState.value.bindComponentBuilder(lithoTree.lithoBuilder, "Opacity")
            setAlpha(it, this)
        }
        val backgroundColor = animMrg.filterBackgroundColor(appearance?.backgroundColor)
        backgroundColor?.let {
            mutableState.value.bindComponentBuilder(lithoTree.lithoBuilder, "BackgroundColor")
            setBackgroundColor(it, this)
        }
        setOverflow(appearance?.overflow, this)
        appearance?.enable?.let {
            setEnabled(it, this)
        }
        appearance?.ariaLabel?.let {
            setAriaLabel(it, this)
        }

        val displayConstrains = style.boxConstraints
        displayConstrains?.margin?.let {
            setMargin(it, this)
        }
        displayConstrains?.padding?.let {
            setPadding(it, this)
        }
        // Width and height set value, minimum and maximum separately, so a partial length sets
        // only the bounds it has.
        displayConstrains?.width?.let {
            it.value?.let { it1 -> setWidth(it1, this) }
            it.minValue?.let { it1 -> setMinWidth(it1, this) }
            it.maxValue?.let { it1 -> setMaxWidth(it1, this) }
        }
        displayConstrains?.height?.let {
            it.value?.let { it1 -> setHeight(it1, this) }
            it.minValue?.let { it1 -> setMinHeight(it1, this) }
            it.maxValue?.let { it1 -> setMaxHeight(it1, this) }
        }

        val child = style.flexChild
        setFlexShrink(child?.flexShrink, this)
        setFlexGrow(child?.flexGrow, this)
        child?.flexBasis?.let {
            setFlexBasis(it, this)
        }
        child?.alignSelf?.let {
            setAlignSelf(it, this)
        }
        child?.aspectRatio?.let {
            setAspectRatio(it, this)
        }

        // Position type and offsets are set independently of each other.
        child?.position?.let {
            it.type?.let { it1 -> setPositionType(it1, this) }
            it.insets?.let { it1 ->
                setPosition(it1, this)
            }
        }

        val other = style.other
        val transform = animMrg.filterTransform(other?.transform)
        transform?.let {
            setTransform(it, this)
        }
    }

    /**
     * Merges one source style into the target, group by group. Each group object (appearance, box
     * constraints, flex child, report info, other) is created in the target even when the source
     * lacks it, so later steps can write into it. A field is copied through convert only when the
     * target field is still null, which gives styles merged earlier their priority.
     */
    protected open fun onApplyCompiledStyles(style: TDFCompiledStyle, newStyle: TDFCompiledStyle, convert: (TDFAttributeValue?) -> TDFAttributeValue?) {
        val appearance = style.appearance ?: TDFAppearance().also {
            style.appearance = it
        }
        newStyle.appearance?.let { newAppearance ->
            if (appearance.backgroundColor == null) {
                appearance.backgroundColor = convert(newAppearance.backgroundColor)
            }
            if (appearance.alpha == null) {
                appearance.alpha = convert(newAppearance.alpha)
            }
            if (appearance.enable == null) {
                appearance.enable = convert(newAppearance.enable)
            }
            if (appearance.overflow == null) {
                appearance.overflow = convert(newAppearance.overflow)
            }
            if (appearance.ariaLabel == null) {
                appearance.ariaLabel = convert(newAppearance.ariaLabel)
            }
            if (appearance.hidden == null) {
                appearance.hidden = convert(newAppearance.hidden)
            }
        }
        val displayConstrains = style.boxConstraints ?: TDFBoxConstraints().also {
            style.boxConstraints = it
        }
        // Margin, padding, width and height go through applyInsets and applyLength, which follow
        // the same null-fill rule for each part.
        newStyle.boxConstraints?.let { newDisplayConstrains ->
            applyInsets(
                displayConstrains.margin ?: TDFInsetsValue().also {
                    displayConstrains.margin = it
                }, newDisplayConstrains.margin, convert
            )
            applyInsets(
                displayConstrains.padding ?: TDFInsetsValue().also {
                    displayConstrains.padding = it
                }, newDisplayConstrains.padding, convert
            )
            applyLength(
                displayConstrains.width ?: TDFLength().also {
                    displayConstrains.width = it
                }, newDisplayConstrains.width, convert
            )
            applyLength(
                displayConstrains.height ?: TDFLength().also {
                    displayConstrains.height = it
                }, newDisplayConstrains.height, convert
            )
        }
        val child = style.flexChild ?: TDFFlexChild().also {
            style.flexChild = it
        }
        newStyle.flexChild?.let { newChild ->
            if (child.flexGrow == null) {
                child.flexGrow = convert(newChild.flexGrow)
            }

            if (child.flexShrink == null) {
                child.flexShrink = convert(newChild.flexShrink)
            }

            if (child.flexBasis == null) {
                child.flexBasis = convert(newChild.flexBasis)
            }

            if (child.alignSelf == null) {
                child.alignSelf = convert(newChild.alignSelf)
            }

            // Position type is filled like the other fields. Its offsets follow applyInsets, so
            // they stop merging once an all value is set.
            val position = child.position ?: TDFPosition().also {
                child.position = it
            }
            newChild.position?.let {
                if (position.type == null) {
                    position.type = convert(it.type)
                }
                applyInsets(
                    position.insets ?: TDFInsetsValue().also {
                        position.insets = it
                    }, it.insets, convert
                )
            }
            if (child.zIndex == null) {
                child.zIndex = convert(newChild.zIndex)
            }
            if (child.aspectRatio == null) {
                child.aspectRatio = convert(newChild.aspectRatio)
            }
        }
        val report = style.reportInfo ?: TDFReportInfo().also {
            style.reportInfo = it
        }
        newStyle.reportInfo?.let {
            if (report.reportPageId == null) {
                report.reportPageId = convert(it.reportPageId)
            }
            if (report.reportPageParams == null) {
                report.reportPageParams = convert(it.reportPageParams)
            }
            if (report.reportPagePolicy == null) {
                report.reportPagePolicy = convert(it.reportPagePolicy)
            }
            if (report.reportId == null) {
                report.reportId = convert(it.reportId)
            }
            if (report.reportReuseId == null) {
                report.reportReuseId = convert(it.reportReuseId)
            }
            if (report.reportParams == null) {
                report.reportParams = convert(it.reportParams)
            }
            if (report.reportPolicy == null) {
                report.reportPolicy = convert(it.reportPolicy)
            }
            if (report.vlrId == null) {
                report.vlrId = convert(it.vlrId)
            }
            if (report.vlrPath == null) {
                report.vlrPath = convert(it.vlrPath)
            }
        }
        val other = style.other ?: TDFCompiledOtherStyle().also {
            style.other = it
        }
        newStyle.other?.let {
            if (other.background == null) {
                other.background = convert(it.background)
            }
            // Border parts merge field by field inside a border info object created on first use.
            applyBorder(
                other.borderInfo ?: TDFBorderInfoValue("").also {
                    other.borderInfo = it
                }, it.borderInfo, convert
            )
            if (other.shadowInfo == null) {
                other.shadowInfo = convert(it.shadowInfo)
            }
            if (other.backgroundStretch == null) {
                other.backgroundStretch = convert(it.backgroundStretch)
            }
            // Animation parts merge one by one, so different sources can supply, for example, the
            // name and the duration.
            applyAnimation(
                other.animation ?: TDFCSSAnimation().also {
                    other.animation = it
                }, it.animation, convert
            )

            if (other.transform == null) {
                other.transform = convert(it.transform)
            }
        }
    }

    /**
     * Re-executes the stored merged style against a new context without merging again. Does
     * nothing before the first merge.
     */
    fun refreshStyle(cssContext: TDFCssContext ) {
        applied?.execute(cssContext)
    }

    /**
     * Pushes the stored style to the builder in order: attributes first, then border and clip,
     * then shadow. The shadow step gets the corner radii saveBorder returned, or null when no
     * rounded clip applies.
     */
    fun resetAll(animMrg: TDFLithoAnimation) {
        applied?.let {
            onApplyAttributesToLitho(it, animMrg)
            val radius = saveBorder()
            it.other?.shadowInfo?.let {
                handleShadow(it, this, radius)
            }
        }
    }

    /**
     * Draws the border and sets the rounded outline clip from the applied style. It returns the
     * four corner radii in top, right, bottom, left order when a rounded clip is set, and null
     * otherwise. Border styles 1, 2 and 3 draw a border; any other style draws none. A rounded
     * clip needs overflow not equal to 0 and a BoxShadowUtil clip flag of 0 or more. Example:
     * style 0 with overflow 0 returns null and draws nothing.
     */
    fun saveBorder(): FloatArray? {
        val borderInfo: TDFAttributeValue = applied?.other?.borderInfo ?: return null
        val borderValue = borderInfo as? TDFBorderInfoValue ?: return null
        // A style that is missing or not numeric falls back to the BORDER_STYLE default.
        val borderStyle = (borderValue.borderStyle?.runAsFixed(cssContext) as? Number)?.toInt()
            ?: (TDFAttributeTypes.BORDER_STYLE.initValue as Number).toInt()
        // An overflow value of 0 turns off the rounded outline clip
        val clipMode = (applied?.appearance?.overflow as? TDFNumberValue)?.numValue?.toInt() == 0

        // Radius insets that are not a TDFInsetsValue after fixing leave all four corners at 0.
        val radiusValue = borderValue.radius?.runAsFixed(cssContext) as? TDFInsetsValue
        val topRadius = getRadiusValue(radiusValue?.top)
        val rightRadius = getRadiusValue(radiusValue?.right)
        val bottomRadius = getRadiusValue(radiusValue?.bottom)
        val leftRadius = getRadiusValue(radiusValue?.left)
        val radiuses = floatArrayOf(topRadius, rightRadius, bottomRadius, leftRadius)
        val clipRoundRectFlag = BoxShadowUtil.calculateClipRoundRectFlag(
            topRadius, rightRadius, bottomRadius, leftRadius
        )
        val supportRoundClip = !clipMode && clipRoundRectFlag.first >= 0

        if (borderStyle == 1 ||
            borderStyle == 2 ||
            borderStyle == 3
        ) {
            drawBorder(
                borderValue.borderWidth?.runAsFixed(cssContext) as? TDFInsetsValue,
                borderValue.borderColor?.runAsFixed(cssContext) as? TDFInsetsValue,
                radiusValue,
                borderStyle,
            )
        } else {
            // With no border drawn and no rounded clip possible, there is nothing left to set.
            if (!supportRoundClip) {
                return null
            }
        }
        if (supportRoundClip) {
            handleClipToOutline(clipRoundRectFlag)
            return radiuses
        }
        return null
    }

    /**
     * Writes one attribute into the stored style, creating the style if none exists yet. It
     * neither re-executes nor applies it. Returns 4 for animation attributes and 1 for all others.
     */
    fun setAttribute(type: TDFAttributeType<*>, attrValue: TDFAttributeValue?): Int {
        val style = applied ?: TDFCompiledStyle().also {
            applied = it
        }

        type.setAttribute(style, attrValue)

        return if (TDFAttributeTypes.isAnimationAttribute(type)) {
            4
        } else {
            1
        }
    }

    /**
     * Runs block on the tree's builder only if the builder is initialised and of type T, and
     * returns the block's result. Otherwise it returns 0 without running the block.
     */
    internal inline fun <reified T : Component.Builder<*>> visitBuilder(block: T.() -> Int): Int {
        return if (lithoTree.builderIsInitialized()) {
            (lithoTree.lithoBuilder as? T)?.block()
        } else {
            null
        } ?: 0
    }
}
