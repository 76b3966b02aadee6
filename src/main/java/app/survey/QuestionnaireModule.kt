/*
 * Represents one questionnaire module parsed by Gson: an id, a module string with no outside
 * accessor, and a list of SurveyQuestion objects. Its getters use the same SwordProxy check as the
 * survey item types. They return the proxy's result when it is supported and the parsed field
 * otherwise.
 */
package app.survey

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class QuestionnaireModule {
    @SerializedName(value = "id")
    var id: Long? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46123654478858L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Long?
                }
            }
            return field
        }
        private set

    @SerializedName(value = "module")
    private var module: String? = null

    /**
     * Gson builds the SurveyQuestion elements from the declared generic type, and the list stays
     * null if the key is absent.
     */
    @SerializedName(value = "question")
    var question: List<SurveyQuestion>? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46140834348046L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<SurveyQuestion>?
                }
            }
            return field
        }
        private set
}
