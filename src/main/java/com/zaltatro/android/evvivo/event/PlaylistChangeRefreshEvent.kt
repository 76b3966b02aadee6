/*
 * An empty class with no state, so an instance carries meaning only by its type.
 */
package com.zaltatro.android.evvivo.event

class PlaylistChangeRefreshEvent
