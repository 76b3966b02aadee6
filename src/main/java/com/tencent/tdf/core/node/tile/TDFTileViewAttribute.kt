/*
 * Defines the tile-view style attributes as TDFAttributeType values, each pairing a name, a
 * default, an expected value class and an ITDFAttributeHandler. A handler parses a raw string
 * through a property converter, stores the parsed value on a TDFCompiledStyle, reads it back, and
 * turns it into a string again from its rawValue. The two spacing attributes live on the style's
 * TDFTileViewFeature, while the four per-cell attributes live on its TDFCellFeature. Each setter
 * creates the missing feature object first, so getters return null until some attribute of that
 * feature has been set.
 */
package com.tencent.tdf.core.node.tile

import com.tencent.tdf.core.attribute.ITDFAttributeHandler
import com.tencent.tdf.core.attribute.TDFAttributeType
import com.tencent.tdf.core.node.cell.TDFCellFeature
import com.tencent.tdf.core.property.convertBoolean
import com.tencent.tdf.core.property.convertFraction
import com.tencent.tdf.core.property.convertLengthValue
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFFractionValue
import com.tencent.tdf.css.value.TDFLengthUnitValue
import com.tencent.tdf.css.value.TDFNumberValue
import com.tencent.vectorlayout.vnutil.Fraction
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
internal object TDFTileViewAttribute {
    /**
     * Attribute names as written in the style source; each is passed as the first argument of the
     * matching TDFAttributeType below.
     */
    private const val ATTRIBUTE_ITEM_SPACE = "item-space"
    private const val ATTRIBUTE_LINE_ERROR = "line-error"
    private const val ATTRIBUTE_MAIN_LENGTH = "main-length"
    private const val ATTRIBUTE_CROSS_LENGTH = "cross-length"
    private const val ATTRIBUTE_OPTIONAL = "optional"
    private const val ATTRIBUTE_LINE_BREAK = "line-break"

    init {
        SdkLoadIndicator_111.trigger()
    }

    /**
     * The body is empty, but calling it still makes the JVM initialize this object, which
     * constructs all six attribute types declared below.
     */
    fun init() {
        //init attribute type
    }

    /**
     * Length attribute with default 0, parsed as a TDFLengthUnitValue and kept on the tile-view
     * feature rather than on the cell feature.
     */
    val ITEM_SPACE: TDFAttributeType<Int> =
        TDFAttributeType(
            ATTRIBUTE_ITEM_SPACE,
            0,
            TDFLengthUnitValue::class,
            false,
            object : ITDFAttributeHandler {
                override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                    // Create the tile-view feature on first write so later reads find it; setting
                    // null still leaves the feature in place with a null field.
                    var tileViewFeature = style.tileViewFeature
                    if (tileViewFeature == null) {
                        tileViewFeature = TDFTileViewFeature()
                        style.tileViewFeature = tileViewFeature
                    }
                    tileViewFeature.itemSpace = value
                }

                override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                    // Null both when the feature was never created and when this field was never
                    // set, so callers cannot tell the two apart.
                    return style.tileViewFeature?.itemSpace
                }

                override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                    return convertLengthValue(rawValue, type)
                }

                override fun getAttributeString(value: TDFAttributeValue): String {
                    // Serialization hands back the value's rawValue unchanged, as all six handlers
                    // do.
                    return value.rawValue
                }
            }
        )

    /**
     * Same storage pattern as item-space: a length with default 0, held in the tile-view feature's
     * lineError field.
     */
    val LINE_ERROR: TDFAttributeType<Int> =
        TDFAttributeType(
            ATTRIBUTE_LINE_ERROR,
            0,
            TDFLengthUnitValue::class,
            false,
            object : ITDFAttributeHandler {
                override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                    var tileViewFeature = style.tileViewFeature
                    if (tileViewFeature == null) {
                        tileViewFeature = TDFTileViewFeature()
                        style.tileViewFeature = tileViewFeature
                    }
                    tileViewFeature.lineError = value
                }

                override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                    return style.tileViewFeature?.lineError
                }

                override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                    return convertLengthValue(rawValue, type)
                }

                override fun getAttributeString(value: TDFAttributeValue): String {
                    return value.rawValue
                }
            })

    /**
     * Fraction-valued cell attribute with default Fraction.ONE_FIRST; unlike the length attributes
     * it is parsed by convertFraction and expects a TDFFractionValue.
     */
    val MAIN_LENGTH: TDFAttributeType<Fraction> =
        TDFAttributeType(
            ATTRIBUTE_MAIN_LENGTH,
            Fraction.ONE_FIRST,
            TDFFractionValue::class,
            false,
            object : ITDFAttributeHandler {
                override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                    // Cell attributes share one TDFCellFeature per style, created here on first
                    // write; the other three cell handlers repeat the same lazy step.
                    var cellFeature = style.cellFeature
                    if (cellFeature == null) {
                        cellFeature = TDFCellFeature()
                        style.cellFeature = cellFeature
                    }
                    cellFeature.mainLength = value
                }

                override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                    return style.cellFeature?.mainLength
                }

                override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                    return convertFraction(rawValue, type)
                }

                override fun getAttributeString(value: TDFAttributeValue): String {
                    return value.rawValue
                }
            })

    /**
     * Cross-axis length for a cell, parsed like item-space but with default -1 and stored on the
     * cell feature.
     */
    val CROSS_LENGTH: TDFAttributeType<Int> =
        TDFAttributeType(
            ATTRIBUTE_CROSS_LENGTH,
            -1,
            TDFLengthUnitValue::class,
            false,
            object : ITDFAttributeHandler {
                override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                    var cellFeature = style.cellFeature
                    if (cellFeature == null) {
                        cellFeature = TDFCellFeature()
                        style.cellFeature = cellFeature
                    }
                    cellFeature.crossLength = value
                }

                override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                    return style.cellFeature?.crossLength
                }

                override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                    return convertLengthValue(rawValue, type)
                }

                override fun getAttributeString(value: TDFAttributeValue): String {
                    return value.rawValue
                }
            })

    /**
     * Boolean flag whose expected value class is TDFNumberValue; its raw string goes through
     * convertBoolean, and it defaults to false.
     */
    val OPTIONAL: TDFAttributeType<Boolean> =
        TDFAttributeType(
            ATTRIBUTE_OPTIONAL,
            false,
            TDFNumberValue::class,
            false,
            object : ITDFAttributeHandler {
                override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                    var cellFeature = style.cellFeature
                    if (cellFeature == null) {
                        cellFeature = TDFCellFeature()
                        style.cellFeature = cellFeature
                    }
                    cellFeature.optional = value
                }

                override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                    return style.cellFeature?.optional
                }

                override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                    return convertBoolean(rawValue, type)
                }

                override fun getAttributeString(value: TDFAttributeValue): String {
                    return value.rawValue
                }
            })

    /**
     * Second boolean cell flag, built exactly like optional but stored in the cell feature's
     * lineBreak field.
     */
    val LINE_BREAK: TDFAttributeType<Boolean> =
        TDFAttributeType(
            ATTRIBUTE_LINE_BREAK,
            false,
            TDFNumberValue::class,
            false,
            object : ITDFAttributeHandler {
                override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                    var cellFeature = style.cellFeature
                    if (cellFeature == null) {
                        cellFeature = TDFCellFeature()
                        style.cellFeature = cellFeature
                    }
                    cellFeature.lineBreak = value
                }

                override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                    return style.cellFeature?.lineBreak
                }

                override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                    return convertBoolean(rawValue, type)
                }

                override fun getAttributeString(value: TDFAttributeValue): String {
                    return value.rawValue
                }
            })
}
