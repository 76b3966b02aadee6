/*
 * Listener contract that receives a FollowActionEvent when user follow state changes.
 */
package com.zaltatro.cylevel.follow.api.event

import vemusevent.FollowActionEvent

interface CylevelUserFollowStateListener {
    fun onUserFollowStateChanged(event: FollowActionEvent)
}
