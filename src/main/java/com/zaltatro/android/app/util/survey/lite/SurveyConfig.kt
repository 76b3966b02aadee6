package com.zaltatro.android.app.util.survey.lite

/**
 * A survey opened as a web page (LiteSurveyHelper.openSurveyPage): its id, the business data sent
 * with it, its environment, how the page is shown, and - for popup pages - the id of the dialog
 * that hosts it.
 */
class SurveyConfig(
    private val surveyId: Long,
    private val businessData: String? = null,
    private val env: LiteSurvey.LiteSurveyEnvironment = LiteSurvey.LiteSurveyEnvironment.ENV_RELEASE,
    private val pageType: PageType = PageType.PAGE_TYPE_FULLPAGE,
    private val dialogId: String? = null
) : LiteSurvey {

    /**
     * How the survey page is shown. value() is the page's "pageType" parameter, which is sent for
     * every type but the full page.
     */
    enum class PageType(private val code: Int) {
        PAGE_TYPE_FULLPAGE(0),
        PAGE_TYPE_POPUP(1);

        fun value(): Int = code
    }

    override fun id(): Long = surveyId

    override fun getEnvironment(): LiteSurvey.LiteSurveyEnvironment = env

    fun getBusinessData(): String? = businessData

    fun pageType(): PageType = pageType

    fun dialogId(): String? = dialogId
}
