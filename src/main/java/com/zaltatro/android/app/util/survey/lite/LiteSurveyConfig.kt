/*
 * Minimal LiteSurvey configuration holding only a survey id and an environment that defaults to
 * release; LiteSurveyFragment builds one from the id typed by the user.
 */
package com.zaltatro.android.app.util.survey.lite

class LiteSurveyConfig(private val surveyId: Long,
                       private val env: LiteSurvey.LiteSurveyEnvironment = LiteSurvey.LiteSurveyEnvironment.ENV_RELEASE,
                       private val module: String = "ModuleDef") : LiteSurvey {
    override fun id(): Long = surveyId

    override fun getEnvironment(): LiteSurvey.LiteSurveyEnvironment = env
}
