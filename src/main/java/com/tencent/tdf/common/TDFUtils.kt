/*
 * Finds the Activity that hosts a view by unwrapping the view's context.
 */
package com.tencent.tdf.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
object TDFUtils {

    init {
        SdkLoadIndicator_111.trigger()
    }

    fun getActivityByView(view: View): Activity? {
        var context: Context = view.context ?: return null
        // Each ContextWrapper layer is peeled through baseContext until an Activity turns up; the
        // first context that is not a ContextWrapper ends the loop and yields null.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }
}
