/*
 * Survey configuration that pairs a survey id with an opaque business data string and defaults to
 * the release environment; id() and getSurveyId() both return the same surveyId.
 */
package com.zaltatro.android.app.util.survey.lite

class BusinessSurveyConfig(private val surveyId: Long,
                           private val businessData: String,
                           private val env: LiteSurvey.LiteSurveyEnvironment = LiteSurvey.LiteSurveyEnvironment.ENV_RELEASE,
                           private val module: String = "ModuleDef") : LiteSurvey {
    override fun id() = surveyId

    fun getSurveyId(): Long = surveyId

    fun getBusinessData(): String = businessData

    override fun getEnvironment(): LiteSurvey.LiteSurveyEnvironment = env

}
