/*
 * Contract for a parser that builds views from a JSON object into a given parent view group,
 * identified by a tag string.
 */
package com.zaltatro.android.share.ixneza.peanut_dsl.parser

import android.content.Context
import android.view.ViewGroup
import com.zaltatro.android.share.ixneza.peanut_dsl.hook.IPeanutHook
import app.error.AppException
import org.json.JSONObject

interface IPeanutDslParser {

    val tag: String

    /**
     * Adds its output to parent rather than returning a view.
     */
    @Throws(IllegalAccessException::class, AppException::class)
    fun parseInto(
        context: Context,
        jsonObject: JSONObject,
        parent: ViewGroup,
        hook: IPeanutHook
    )
}
