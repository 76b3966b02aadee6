/*
 * Lets UI code request a data refresh and read three string identifiers.
 */
package com.zaltatro.modulecmt.impl.ui.utils

interface UIDependable {
    fun refreshData()
    fun getSourceId(): String
    fun getMixId(): String
    fun getTargetId(): String
}
