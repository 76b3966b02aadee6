/*
 * Declares a single callback that receives a main type string.
 */
package com.zaltatro.common.base

interface OnMainTypeChangedListener {
    fun onMainTypeChanged(type: String)
}
