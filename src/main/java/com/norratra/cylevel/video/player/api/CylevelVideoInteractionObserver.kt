/*
 * Callback that receives the ids of videos whose interaction data changed.
 */
package com.norratra.cylevel.video.player.api

interface CylevelVideoInteractionObserver {
    fun onInteractionChanged(videoIds: List<String>)
}
