/*
 * Supplies an action listener for the add-to-playlist dialog; all of its start and end callbacks
 * do nothing.
 */
package com.norratra.cylevel.mediaqueue

import com.zaltatro.android.app.dialog.base.AbstractKGComfirmDialog

class QueueMenuCallback : AbstractKGComfirmDialog.ActionStartEndListener {
    override fun onOkStart() {
    }

    override fun onCancelStart() {
    }

    override fun onOkEnd() {
    }

    override fun onCancelEnd() {
    }
}
