/*
 * Loads one numbered page of liked-video backend data and may throw IOException.
 */
package com.lordaren.tuned.fav

import app.favorite.list.VmLikedVideoBackendPage

import java.io.IOException

internal interface VmLikedVideoPageLoader {
    @Throws(IOException::class)
    fun loadPage(page: Int): VmLikedVideoBackendPage
}
