// Stand-in for the lite-survey server's requests (the server and its address are not in the tree): no form is
// fetched and no answer is accepted.
package survey

import app.survey.QuestionnaireModule
import com.zaltatro.common.utils.DebugLog

/**
 * The lite-survey server requests: fetch a questionnaire form by id (and environment code, see
 * LiteSurvey.LiteSurveyEnvironment.getCode) and post the answers of one. The tree holds no address
 * of that server (only the survey web page's, listen.param.baseurl_of_litesurvey), so both requests
 * answer a failure: fetchSurveyForm gives null (LiteSurveyHelper then reports no survey) and
 * postSurveyForm gives null (a failed submit).
 */
class SurveyProtocol {

    /** The form answer: the questionnaires of the requested id. */
    class SurveyFormResponse {
        var status: Int = 0
        var data: List<QuestionnaireModule?>? = null
    }

    /** The submit answer: status 1 means the answers were accepted. */
    class CommitResult {
        var status: Int = 0
    }

    fun fetchSurveyForm(id: Long, env: Int): SurveyFormResponse? {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("SurveyProtocol", "fetchSurveyForm: no survey server address, id=$id, env=$env")
        }
        return null
    }

    fun postSurveyForm(id: Long, data: Map<String, Any>?, common: String?): CommitResult? {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("SurveyProtocol", "postSurveyForm: no survey server address, id=$id")
        }
        return null
    }
}
