/*
 * Holds one survey question parsed by Gson: whether it is required, its number, options, two type
 * codes, title, url, display number and placeholder text. The properties have private setters and
 * are filled by deserialization. The options key yields nested QuestionOption lists. When
 * SwordSwitches.switches1 is non-null, each getter calls SwordProxy.proxy0Arg with a key of its
 * own. It returns the cast result if the proxy reports support and falls back to the parsed field
 * otherwise.
 */
package app.survey

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 问卷调查中的问题信息
 */
class SurveyQuestion {

    /**
     * isMust is an Int rather than a Boolean, and it is null when the JSON omits ismust.
     */
    @SerializedName(value = "ismust")
    var isMust: Int? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46200963891212L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int?
                }
            }
            return field
        }
        private set

    /**
     * number maps the JSON key no and is kept as a String.
     */
    @SerializedName(value = "no")
    var number: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46209553825806L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return field
        }
        private set

    /**
     * An empty JSON array gives an empty list, while a missing options key leaves the property
     * null.
     */
    @SerializedName(value = "options")
    var options: List<QuestionOption>? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46218143760904L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<QuestionOption>?
                }
            }
            return field
        }
        private set

    /**
     * qType is a String while showType is an Int, so the two type fields are read from JSON values
     * of different kinds.
     */
    @SerializedName(value = "qtype")
    var qType: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46226733695498L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return field
        }
        private set

    @SerializedName(value = "showtype")
    var showType: Int? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46235323630092L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int?
                }
            }
            return field
        }
        private set

    @SerializedName(value = "title")
    var title: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46243913564686L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return field
        }
        private set

    @SerializedName(value = "url")
    var url: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46252503499784L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return field
        }
        private set

    /**
     * Unlike every other field, follow defaults to 0 rather than null, so it keeps 0 when the key
     * is absent. It has no getter.
     */
    @SerializedName(value = "follow")
    private var follow: Int = 0

    /**
     * showNo is read from the JSON key showno, separately from number, which comes from no.
     */
    @SerializedName(value = "showno")
    var showNo: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46269683368972L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return field
        }
        private set

    /**
     * placeholder is the question-level hint text. Each option carries its own otherplaceholder.
     */
    @SerializedName(value = "placeholder")
    var placeholder: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46278273303566L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return field
        }
        private set
}
