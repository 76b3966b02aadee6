package com.zaltatro.janus.privacy.merciful

import android.content.Context
import android.content.Intent

/**
 * What a privacy-less process starts in place of an activity it may not create yet, for example
 * the consent screen, handed the intent the app was started with.
 */
interface PrivacyLessMercifulReplaceActivityProxy {
    fun startActivity(context: Context, appStartIntent: Intent?)
}
