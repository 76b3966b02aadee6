/*
 * Contract for converting a raw attribute value, which may be null, into a typed value for each
 * attribute name it declares.
 */
package com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value

import android.content.Context
import app.error.AppException

interface IAttrValuer {

    fun getAttrNames(): Set<String>

    @Throws(AppException::class)
    fun convertValue(context: Context, value: String?): Any?
}
