/*
 * Declares the HiveApiFace-marked feature entry point that creates IMediaQueueApi instances.
 */
package com.norratra.cylevel.mediaqueue.api

import com.lordaren.newbee.annotation.HiveApiFace

@HiveApiFace
interface IMediaQueueFeature {

    fun createMediaQueueApi(): IMediaQueueApi
}
