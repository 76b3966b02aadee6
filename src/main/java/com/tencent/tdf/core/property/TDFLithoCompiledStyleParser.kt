/*
 * Turns raw style strings into typed attribute values. Each convertX entry point first asks
 * parseVarValue to read the string as a var value for the given attribute type. Only when that
 * yields null does it fall back to a parser for that kind of value. Keyword parsers map fixed
 * strings to small Int codes wrapped as INT TDFNumberValue, and return null for any other string.
 * The rest hand the string to the value classes' createWithRawValue factories. Because the var
 * check always runs first, a string that both readers accept comes back as a TDFVarValue.
 */
@file:SdkMark(code = 111)

package com.tencent.tdf.core.property

import com.tencent.tdf.core.attribute.TDFAttributeType
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFBackgroundImageValue
import com.tencent.tdf.css.value.TDFBorderInfoValue
import com.tencent.tdf.css.value.TDFColorValue
import com.tencent.tdf.css.value.TDFFractionValue
import com.tencent.tdf.css.value.TDFInsetsValue
import com.tencent.tdf.css.value.TDFLengthUnitValue
import com.tencent.tdf.css.value.TDFNumberType
import com.tencent.tdf.css.value.TDFNumberValue
import com.tencent.tdf.css.value.TDFShadowAttributeValue
import com.tencent.tdf.css.value.TDFStringAttributeValue
import com.tencent.tdf.css.value.TDFTimeUnitValue
import com.tencent.tdf.css.value.TDFTransformValue
import com.tencent.tdf.css.value.TDFVarValue
import com.tencent.tdf.toBoolValue
import com.tencent.tdf.toIntValue
import com.tencent.vectorlayout.vnutil.tool.LogFactory
import sdk.SdkMark

/**
 * Only parseFractionValue writes to this logger, when a fraction part is not a valid integer.
 */
private val logger: LogFactory.ClassLogger = LogFactory.getLogger("TDFLithoCompiledStyleParser")

private const val CHARACTER_EMPTY = ""

/**
 * Used as the trim bound in parseFractionValue: trimming chars <= this drops spaces and control
 * characters from both ends, not just spaces.
 */
private const val CHARACTER_SPACE = ' '
private const val CHARACTER_SLASH = '/'

/**
 * Most convertX functions share this shape: the var result wins if non-null, otherwise the literal
 * parser's result, which may be null for unknown text. Adding a new attribute means keeping that
 * order, or var strings would reach literal parsers and be rejected.
 */
fun convertAlignContent(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringAlignContent(rawValue)
}

fun convertAlignItems(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringAlignItems(rawValue)
}

fun convertAlignSelf(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringAlignSelf(rawValue)
}

fun convertBackgroundImageValue(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseBackgroundImageValue(rawValue)
}

/**
 * Unlike most converters, the fallback here never yields null. Any string that is not a var
 * becomes a BOOL-typed number holding toBoolValue().toIntValue() of the raw text, keeping the raw
 * text alongside it.
 */
fun convertBoolean(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: TDFNumberValue(
        rawValue,
        rawValue.toBoolValue().toIntValue(),
        TDFNumberType.BOOL
    )
}

fun convertBorderColor(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseBorderColor(rawValue)
}

/**
 * Calls the TDFBorderInfoValue factory directly, where width and color go through private wrappers
 * below.
 */
fun convertBorderStyle(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: TDFBorderInfoValue.createBorderStyle(rawValue)
}

fun convertBorderWidth(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseBorderWidth(rawValue)
}

fun convertColorValue(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseColorValue(rawValue)
}

fun convertEllipsize(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringEllipsize(rawValue)
}

/**
 * Only the "blur(...)" form is accepted; e.g. "blur( 4px )" passes "4px" to the length parser,
 * while "4px" alone gives null.
 */
fun convertFilterBlurValue(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseFilterBlurValue(rawValue)
}

fun convertFlexDirection(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringFlexDirection(rawValue)
}

fun convertFlexWrap(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringWrap(rawValue)
}

fun convertFontStyle(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringFontStyle(rawValue)
}

/**
 * parseFractionValue never returns null, so this converter always returns a value, falling back to
 * ONE_FIRST.
 */
fun convertFraction(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseFractionValue(rawValue)
}

fun convertImageScaleType(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringImageScaleType(rawValue)
}

fun convertImageShapeType(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringImageShapeType(rawValue)
}

/**
 * A var result is not returned bare but passed as the all argument of a new TDFInsetsValue.
 * Callers therefore get an insets value on both paths.
 */
fun convertInsetsValue(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value?.let { TDFInsetsValue(all = it) } ?: parseInsetsValue(rawValue)
}

fun convertJustifyContent(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringJustify(rawValue)
}

fun convertLayoutDirection(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringDirection(rawValue)
}

fun convertLengthValue(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseLengthValue(rawValue)
}

fun convertNumberValue(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseNumberValue(rawValue)
}

fun convertOverflow(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringOverflow(rawValue)
}

fun convertPositionType(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringPositionType(rawValue)
}

fun convertShadowValue(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseShadowValue(rawValue)
}

fun convertStringValue(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringValue(rawValue)
}

fun convertTextAlign(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseStringTextAlign(rawValue)
}

fun convertTimeValue(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseTimeValue(rawValue)
}

fun convertTransformValue(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
    val value = parseVarValue(rawValue, type)
    return value ?: parseTransformValue(rawValue)
}

/**
 * Generic form for callers that supply their own literal builder. The block runs only when the var
 * check fails, so its cost is skipped for var strings. Its return type is non-null, unlike the
 * convertX functions.
 */
fun <T : TDFAttributeValue> convert(
    rawValue: String,
    type: TDFAttributeType<*>,
    block: () -> T,
): TDFAttributeValue {
    val value = parseVarValue(rawValue, type)
    return value ?: block()
}

/**
 * The attribute type is passed to the factory together with the raw text. A null result means the
 * string is not treated as a var value, and the caller falls back to literal parsing.
 */
private fun parseVarValue(rawValue: String, type: TDFAttributeType<*>): TDFVarValue? {
    return TDFVarValue.createWithRawValue(rawValue, type)
}

private fun parseNumberValue(rawValue: String): TDFNumberValue? {
    return TDFNumberValue.createWithRawValue(rawValue)
}

private fun parseLengthValue(rawValue: String): TDFLengthUnitValue? {
    return TDFLengthUnitValue.createWithRawValue(rawValue)
}

private fun parseTimeValue(rawValue: String): TDFTimeUnitValue? {
    return TDFTimeUnitValue.createWithRawValue(rawValue)
}

/**
 * Splits at the first slash and parses both trimmed sides as Int. E.g. "2 / 3" has the slash at
 * index 2, giving "2 " and " 3", trimmed to 2 and 3. "3" (no slash) and "/3" (slash at index 0)
 * skip parsing and return ONE_FIRST. "1/2/3" puts "2/3" in the denominator, so toInt throws and
 * ONE_FIRST is returned.
 */
fun parseFractionValue(rawValue: String): TDFFractionValue? {
    val rangeIndex = rawValue.indexOf(CHARACTER_SLASH)
    // Default result kept whenever the input lacks a usable slash or a part fails to parse.
    var fractionValue = TDFFractionValue.ONE_FIRST

    // Requiring index > 0 ensures at least one character precedes the slash.
    if (rangeIndex > 0) {
        val numerator = rawValue.substring(0, rangeIndex)
        val denominator = rawValue.substring(rangeIndex + 1)

        try {
            fractionValue = TDFFractionValue(
                CHARACTER_EMPTY,
                numerator.trim { it <= CHARACTER_SPACE }.toInt(),
                denominator.trim { it <= CHARACTER_SPACE }.toInt()
            )
        } catch (e: NumberFormatException) {
            // Only NumberFormatException is caught here; anything else thrown while building the
            // fraction propagates to the caller.
            logger.w("parseFractionValue error", e)
        }
    }

    return fractionValue
}

private fun parseColorValue(rawValue: String): TDFColorValue? {
    return TDFColorValue.createWithRawValue(rawValue)
}

private fun parseStringValue(rawValue: String): TDFStringAttributeValue? {
    return TDFStringAttributeValue.createWithRawValue(rawValue)
}

private fun parseBackgroundImageValue(rawValue: String): TDFBackgroundImageValue? {
    return TDFBackgroundImageValue.createWithRawValue(rawValue)
}

private fun parseFilterBlurValue(rawValue: String): TDFLengthUnitValue? {
    val blurStart = "blur("
    // Both the prefix and the closing parenthesis must match exactly. Case and leading spaces are
    // not normalised, so "Blur(2px)" or " blur(2px)" return null.
    return if (rawValue.startsWith(blurStart) && rawValue.endsWith(")")) {
        // The substring drops the "blur(" prefix and the final ")", and is trimmed before length
        // parsing.
        TDFLengthUnitValue.createWithRawValue(
            rawValue.substring(blurStart.length, rawValue.length - 1).trim()
        )
    } else {
        null
    }
}

private fun parseTransformValue(rawValue: String): TDFTransformValue? {
    return TDFTransformValue.createWithRawValue(rawValue)
}

private fun parseShadowValue(rawValue: String): TDFShadowAttributeValue? {
    return TDFShadowAttributeValue.createWithRawValue(rawValue)
}

/**
 * Keyword parsers match the exact string with no trimming or case folding, so " hidden" or
 * "Hidden" gives null.
 */
fun parseStringOverflow(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "visible" -> 0
        "hidden" -> 1
        else -> null
    }
    // A null code yields a null value, which is what the matching convertX returns for unknown
    // keywords.
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

fun parseStringPositionType(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "relative" -> 0
        "absolute" -> 1
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

/**
 * Codes are per attribute, not shared. "center" is 2 here, 1 in parseStringJustify, 3 in
 * parseStringAlignItems and 2 in parseStringAlignContent, so a code means nothing without its
 * attribute.
 */
fun parseStringTextAlign(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "left" -> 0
        "right" -> 1
        "center" -> 2
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

fun parseStringDirection(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "inherit" -> 0
        "ltr" -> 1
        "rtl" -> 2
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

/**
 * Consumed through convertJustifyContent; six keywords map to codes 0 through 5 in the order
 * listed.
 */
fun parseStringJustify(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "flex-start" -> 0
        "center" -> 1
        "flex-end" -> 2
        "space-between" -> 3
        "space-around" -> 4
        "space-evenly" -> 5
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

/**
 * Codes start at 1; no keyword maps to 0 here.
 */
fun parseStringImageScaleType(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "focus-crop" -> 1
        "center-crop" -> 2
        "center-inside" -> 3
        "center" -> 4
        "fit-center" -> 5
        "fit-xy" -> 6
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

/**
 * "normal" maps to 0 here and in parseStringFontStyle and parseStringAnimationDirection, each with
 * its own meaning.
 */
fun parseStringImageShapeType(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "normal" -> 0
        "circle" -> 1
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

/**
 * "column" is code 0 and "row" code 1, so reordering these entries changes the value stored for
 * existing styles.
 */
fun parseStringFlexDirection(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "column" -> 0
        "row" -> 1
        "column-reverse" -> 2
        "row-reverse" -> 3
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

/**
 * "stretch" is 0 here, 5 in parseStringAlignContent and parseStringAlignSelf.
 */
fun parseStringAlignItems(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "stretch" -> 0
        "flex-start" -> 1
        "flex-end" -> 2
        "center" -> 3
        "baseline" -> 4
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

fun parseStringAlignContent(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "flex-start" -> 0
        "flex-end" -> 1
        "center" -> 2
        "space-between" -> 3
        "space-around" -> 4
        "stretch" -> 5
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

/**
 * "auto" takes code 0, shifting every other keyword up by one compared with parseStringAlignItems.
 */
fun parseStringAlignSelf(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "auto" -> 0
        "flex-start" -> 1
        "flex-end" -> 2
        "center" -> 3
        "baseline" -> 4
        "stretch" -> 5
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

/**
 * Reached through convertFlexWrap; "nowrap" has no hyphen, while "wrap-reverse" has one.
 */
fun parseStringWrap(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "nowrap" -> 0
        "wrap" -> 1
        "wrap-reverse" -> 2
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

private fun parseInsetsValue(rawValue: String): TDFInsetsValue? {
    return TDFInsetsValue.createWithRawValue(rawValue)
}

/**
 * "none" is 0 here and in parseStringAnimationFillMode.
 */
fun parseStringEllipsize(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "none" -> 0
        "start" -> 1
        "middle" -> 2
        "end" -> 3
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

/**
 * The combined keyword uses an underscore, "bold_italic"; "bold-italic" or "bold italic" gives
 * null.
 */
fun parseStringFontStyle(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "normal" -> 0
        "bold" -> 1
        "italic" -> 2
        "bold_italic" -> 3
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}


/**
 * No convertX function above routes to this parser or the two that follow, so callers get no var
 * check on this path. A var string passed here simply yields null.
 */
fun parseStringAnimationDirection(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "normal" -> 0
        "reverse" -> 1
        "alternate" -> 2
        "alternate-reverse" -> 3
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

/**
 * Four keywords map to codes 0 to 3; any other input, including the empty-like or padded forms,
 * yields null.
 */
fun parseStringAnimationFillMode(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "none" -> 0
        "forwards" -> 1
        "backwards" -> 2
        "both" -> 3
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

/**
 * Only "paused" and "running" are recognised.
 */
fun parseStringAnimationPlayState(rawValue: String): TDFNumberValue? {
    val intValue: Int? = when (rawValue) {
        "paused" -> 0
        "running" -> 1
        else -> null
    }
    return if (intValue == null) {
        null
    } else {
        TDFNumberValue(rawValue, intValue, TDFNumberType.INT)
    }
}

/**
 * Border color and width come back as TDFInsetsValue, matching the insets type convertInsetsValue
 * returns.
 */
private fun parseBorderColor(rawValue: String): TDFInsetsValue? {
    return TDFBorderInfoValue.createBorderColor(rawValue)
}

private fun parseBorderWidth(rawValue: String): TDFInsetsValue? {
    return TDFBorderInfoValue.createBorderWidth(rawValue)
}
