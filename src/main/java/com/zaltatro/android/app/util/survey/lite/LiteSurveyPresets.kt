/*
 * Fixed survey configurations built once in a companion object and handed out by getters to
 * LiteSurveyFragment's buttons.
 */
package com.zaltatro.android.app.util.survey.lite

/**
 * 问卷预设
 */
class LiteSurveyPresets {

    companion object {

        /**
         * Id 9 with business data "123", the release environment, the popup page type and
         * "Test-123" as the final argument.
         */
        private val popupSurvey = SurveyConfig(9,
                "123",
                LiteSurvey.LiteSurveyEnvironment.ENV_RELEASE,
                SurveyConfig.PageType.PAGE_TYPE_POPUP, "Test-123")

        private val defaultSurvey = SurveyConfig(8, "123")

        /**
         * Same id and data as defaultSurvey, but typed as a BusinessSurveyConfig rather than a
         * SurveyConfig.
         */
        private val businessSurvey = BusinessSurveyConfig(8, "123")

        private val firstSurvey = LiteSurveyConfig(6)

        private val secondSurvey = LiteSurveyConfig(14)

        private val thirdSurvey = LiteSurveyConfig(16)

        private val fourthSurvey = BusinessSurveyConfig(7, "123")

        fun getDefaultSurvey() = defaultSurvey

        fun getPopupSurvey() = popupSurvey

        fun getBusinessSurvey() = businessSurvey

        fun getFourthSurvey() = fourthSurvey
    }
}
