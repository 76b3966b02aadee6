/*
 * Lets survey views sort show numbers into shown and hidden lists.
 */
package com.zaltatro.android.app.util.survey.lite.view

interface CBaseView {
    fun classifyVisibility(numShown: MutableList<String>, numHidden: MutableList<String>)
}
