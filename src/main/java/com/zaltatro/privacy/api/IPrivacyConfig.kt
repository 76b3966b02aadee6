/*
 * Supplies the values init needs: report switch, policy version and settings message.
 */
package com.zaltatro.privacy.api

import privacy.PrivacyMainMessage

interface IPrivacyConfig {
    val isReportEnabled : Boolean
    val policyVersion : Int
    val settings : PrivacyMainMessage
}
