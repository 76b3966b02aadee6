/*
 * A single-method callback interface that is invoked through onClose().
 */
package com.zaltatro.common.notice

interface OnCloseListener {
    fun onClose()
}
