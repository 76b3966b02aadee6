/*
 * Dialog callbacks: the entered name, possibly null, on close, and the final name plus privacy
 * flag on creation.
 */
package com.zaltatro.ilike.api.sub

interface OnNewCreateListener {
    fun onNewPlaylistNamed(newPlayListName: String?)
    fun onNewPlaylistCreated(newPlayListName: String, isPrivate: Boolean)
}
