package com.norratra.cylevel.mediaqueue

import com.zaltatro.android.app.dialog.base.ActionStartEndListener

/**
 * Takes no action when the add-to-playlist flow ends.
 */
class QueueMenuCallback : ActionStartEndListener() {
    override fun onActionEnd() {
    }
}
