/*
 * Represents a CSS background-image as either an image source string or a TDFGradient, built from
 * a protocol object or from raw CSS text. Execution has no context-dependent parts: the first
 * execute marks the value fixed with itself as executedValue, and later calls return it unchanged.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.tdf.css.compiled.attributes.TDFGradient
import com.tencent.vectorlayout.protocol.FBBackgroundImageValueT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFBackgroundImageValue(rawValue: String) : TDFAttributeValue(rawValue) {

    /**
     * The url and plain-text paths fill src, and the linear-gradient path fills gradient;
     * createWithFB may set both.
     */
    @Volatile
    var src: String? = null

    @Volatile
    var gradient: TDFGradient? = null

    override fun execute(context: ITDFCssContext?): Any {
        // Returns early once compiled-fixed; the context is never read.
        if (this.isCompiledFixed) {
            return this
        }

        executedValue = this
        isCompiledFixed = true
        isExecutedFixed = true
        return this
    }

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * One shared instance, so calling execute on it sets its flags for every holder of EMPTY.
         */
        val EMPTY: TDFBackgroundImageValue = TDFBackgroundImageValue("")
        fun createWithFB(rawValue: String, fbValue: FBBackgroundImageValueT?): TDFBackgroundImageValue? {
            if (fbValue == null) {
                return null
            }
            val backgroundImage = TDFBackgroundImageValue(rawValue)
            backgroundImage.src = fbValue.src
            backgroundImage.gradient = TDFGradient.createWithFB(fbValue.gradient)
            return backgroundImage
        }

        /**
         * 处理静态的CSS属性
         */
        fun createWithRawValue(backgroundImage: String?): TDFBackgroundImageValue? {
            // Null or empty input returns null, and a recognised prefix without the closing
            // parenthesis also returns null.
            if (backgroundImage.isNullOrEmpty()) return null
            when {
                backgroundImage.startsWith("linear-gradient(") -> {
                    if (!backgroundImage.endsWith(")")) {
                        return null
                    }
                    // 去掉linear-gradient(和)
                    val str = backgroundImage.substring("linear-gradient(".length, backgroundImage.length - 1).trim()
                    // 解析渐变
                    val gradient = TDFGradient.createWithRawValue(str) ?: return null
                    // The full original text, not the inner gradient text, is kept as rawValue.
                    val backgroundImageValue = TDFBackgroundImageValue(backgroundImage)
                    backgroundImageValue.gradient = gradient
                    return backgroundImageValue
                }
                backgroundImage.startsWith("url(") -> {
                    if (!backgroundImage.endsWith(")")) {
                        return null
                    }
                    // 去掉url(和)
                    var urlValue = backgroundImage.substring("url(".length, backgroundImage.length - 1).trim()
                    // 去掉可能的''或者""
                    return when {
                        // Quotes are stripped only when the same quote opens and closes; a
                        // mismatched opening quote returns null. Example: url('a.png') gives src
                        // a.png, and url( b.png ) gives b.png after the trim. Unlike the gradient
                        // branch, rawValue here is the unquoted URL.
                        urlValue.startsWith("'") -> {
                            if (!urlValue.endsWith("'")) {
                                return null
                            }
                            urlValue = urlValue.substring(1, urlValue.length - 1)
                            TDFBackgroundImageValue(urlValue).apply { this.src = urlValue }
                        }
                        urlValue.startsWith("\"") -> {
                            if (!urlValue.endsWith("\"")) {
                                return null
                            }
                            urlValue = urlValue.substring(1, urlValue.length - 1)
                            TDFBackgroundImageValue(urlValue).apply { this.src = urlValue }
                        }
                        else -> {
                            TDFBackgroundImageValue(urlValue).apply { this.src = urlValue }
                        }
                    }
                }

                else -> {
                    // Any other text, such as a bare path, becomes the source verbatim and
                    // untrimmed.
                    val backgroundImageValue = TDFBackgroundImageValue(backgroundImage)
                    backgroundImageValue.src = backgroundImage
                    return backgroundImageValue
                }
            }
        }
    }
}
