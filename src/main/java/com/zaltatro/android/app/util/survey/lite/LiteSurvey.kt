/*
 * Declares a survey contract with an id and an environment; each environment carries a fixed
 * integer code.
 */
package com.zaltatro.android.app.util.survey.lite

interface LiteSurvey {

    fun id(): Long

    fun getEnvironment(): LiteSurveyEnvironment

    enum class LiteSurveyEnvironment {

        ENV_DEV {
            override fun getCode(): Int {
                return 1
            }
        },

        ENV_TEST {
            override fun getCode(): Int {
                return 2
            }
        },

        ENV_RELEASE {
            override fun getCode(): Int {
                return 0
            }
        };

        abstract fun getCode(): Int

        /**
         * Prints the code rather than the name, so ENV_TEST becomes "2".
         */
        override fun toString(): String {
            return getCode().toString()
        }
    }
}
