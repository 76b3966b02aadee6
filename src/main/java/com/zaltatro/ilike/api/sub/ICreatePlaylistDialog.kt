/*
 * Handle to a create-playlist dialog that callers fill with songs, then show or dismiss.
 */
package com.zaltatro.ilike.api.sub

interface ICreatePlaylistDialog {
    fun setSongs(kgsongs: List<*>?)
    fun dismiss()
    fun show()
}
