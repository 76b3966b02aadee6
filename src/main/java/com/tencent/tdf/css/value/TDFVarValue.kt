/*
 * Represents a CSS var(name) or var(name, fallback) reference whose value is resolved only when it
 * is executed. Parsing stores the variable name, the attribute type to parse with, and a fallback
 * that may itself be a nested var. At execute time the name is looked up through MediaMatchHelper
 * against the context's media rules and default constants, and the fallback is used when nothing
 * matches. Combo and unknown results are then converted with parseType before being executed, and
 * the style attributes tied to the name are cached in mediaHitAsts on the first lookup.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.core.attribute.TDFAttributeType
import com.tencent.tdf.core.attribute.TDFAttributeTypes
import com.tencent.tdf.css.ITDFCssContext
import com.tencent.tdf.css.MediaMatchHelper
import com.tencent.vectorlayout.protocol.FBVarValueT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
open class TDFVarValue(rawValue: String) : TDFAttributeValue(rawValue){

    /**
     * Holds the resolved value before its own execute, and is reset to null whenever the last
     * execute found nothing.
     */
    open var originExecutedValue: TDFAttributeValue? = null
        protected set

    @Volatile
    open var propertyName: String? = null

    @Volatile
    open var declarationValue: TDFAttributeValue? = null

    @Volatile
    open var cssPropertyKey: String? = null

    /**
     * 指定该变量的解析策略
     */
    @Volatile
    internal open var parseType: TDFAttributeType<*>? = null
        get() {
            // The getter is lazy: when the field is unset, it looks the type up by cssPropertyKey.
            // A null lookup leaves the field null, so the lookup is retried on the next read.
            if (field == null) {
                cssPropertyKey?.takeIf {
                    it.isNotEmpty()
                }?.also {
                    field = TDFAttributeTypes.findByName(it)
                }
            }
            return field
        }

    /**
     * var可能会在对应style中的CSSStyleDeclaration，并通过MediaQuery规则进行匹配
     * 这里记录hit过的mediaRule对应属性（不会变），下次便不用再去搜索属性
     *
     * 例：
     * @media (max-width: 2000px) {
     *     .C{
     *         background-color: --dark;
     *     }
     * }
     *
     * this list only recored thing like:[".C,background-color:--dark ..."]
     */
    @Volatile
    open var mediaHitAsts: List<String>? = null


    @SdkMark(code = 111)
    companion object {

        init {
            SdkLoadIndicator_111.trigger()
        }

        private const val VAR_TEXT_LENGTH = 5
        private const val VAR_PREFIX_LENGTH = 4


        /**
         * 是否是var
         */
        private fun isVar(token: String): Boolean {
            // Requires at least "var()" (five characters), the exact lowercase prefix "var(" and a
            // final ')'. No whitespace is trimmed first.
            if (token.length < VAR_TEXT_LENGTH) {
                return false
            }
            if (token[0] != 'v' || token[1] != 'a' || token[2] != 'r' || token[3] != '(') {
                return false
            }
            if (token.last() != ')') {
                return false
            }
            return true
        }

        const val TAG = "TDFVarValue"

        fun createWithRawValue(
            rawValue: String?, type: TDFAttributeType<*>
        ): TDFVarValue? {
            if (rawValue.isNullOrEmpty() || !isVar(rawValue)) {
                return null
            }
            // Strips "var(" and the final ')', so "var(--a, var(--b, 1px))" yields "--a, var(--b,
            // 1px)".
            val varRaws = rawValue.substring(VAR_PREFIX_LENGTH, rawValue.length - 1).trim()
            // Catches "var()" and "var(   )", which pass isVar but name no variable.
            if (varRaws.isEmpty()) {
                return null
            }
            // 形如 var(name) 或 var(name, fallback)，fallback 可以再嵌套 var()
            val eles = varRaws
            // Only the first comma splits. In the example above, the name is "--a" and the whole
            // rest, "var(--b, 1px)", is the fallback, which is parsed recursively. A non-var
            // fallback such as "1px" goes through type.parse instead.
            val commerIndex = eles.indexOf(",")
            return TDFVarValue(rawValue).also { result ->

                result.parseType = type

                if (commerIndex == -1) { // 没分隔的逗号
                    result.propertyName = eles.trim()
                } else {
                    val first = eles.substring(0, commerIndex)
                    result.propertyName = first.trim()
                    val second = eles.substring(commerIndex + 1).trim()
                    result.declarationValue = if (isVar(second)) {
                        createWithRawValue(second, type)
                    } else {
                        type.parse(second)
                    }
                }
            }
        }

        fun createWithFB(rawValue: String, fbValue: FBVarValueT?): TDFVarValue? {
            fbValue ?: return null
            return TDFVarValue(rawValue).also { result ->
                result.propertyName = fbValue.propertyName
                result.declarationValue = TDFAttributeValue.createWithFB(fbValue.declarationValue)
                result.cssPropertyKey = fbValue.cssPropertyKey
                // Cached media hits from the flatbuffer are kept when present, so execute skips
                // associateAttributes for this instance.
                result.mediaHitAsts = fbValue.mediaHitAsts?.toMutableList()
            }
        }
    }

    /**
     * Combo and unknown values are converted with parseType. Without a parseType, or for any other
     * value type, the value is returned unchanged.
     */
    private fun executeValue(value: TDFAttributeValue?): TDFAttributeValue? {
        if (value == null) {
            return null
        } else if (value is TDFConstantComboValue) {
            parseType?.also {
                return value.getValue(it)
            }
        } else if (value is TDFUnknownValue) {
            parseType?.also {
                return it.parse(value.rawValue)
            }
        }
        return value
    }

    override fun execute(context: ITDFCssContext?): Any {

        // Matching only runs when the context has media rules or default constants and the name is
        // non-empty. The context!! below is reached only then, and either collection being
        // non-empty means the context is non-null.
        val mediaRules = context?.mediaRules
        val defaultVariables = context?.defaultConstants
        var valueFromMediaRule: TDFAttributeValue?
        propertyName.let { name ->
            if ((!mediaRules.isNullOrEmpty()
                    || !defaultVariables.isNullOrEmpty())
                && !name.isNullOrEmpty()
            ) {
                // 首次执行时缓存与该变量相关的样式属性，之后直接用缓存进行匹配
                if (mediaHitAsts == null) {
                    // The list is computed only while still null, so a list from an earlier
                    // execute or from createWithFB is reused on every later call.
                    mediaHitAsts = MediaMatchHelper.associateAttributes(
                        name, context!!.styleSheet
                    )
                }

                valueFromMediaRule =
                    MediaMatchHelper.matchAttribute(mediaHitAsts, name, mediaRules, defaultVariables)
            } else {
                valueFromMediaRule = null
            }
        }

        // A media-rule match takes priority over the fallback declarationValue.
        val result = executeValue(valueFromMediaRule ?: declarationValue)?.let {
            isExecutedFixed = true
            originExecutedValue = it
            it.execute(context).also { executed ->
                executedValue = executed
            }
        } ?: kotlin.run {
            // When nothing resolves, the state is reset so no stale value from an earlier execute
            // is kept, and the raw "var(...)" text is returned.
            isExecutedFixed = false
            originExecutedValue = null
            executedValue = null
            rawValue
        }

        return result
    }
}
