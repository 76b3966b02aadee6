/*
 * Declares the media queue API contract, initialized with an Android Context.
 */
package com.norratra.cylevel.mediaqueue.api

import android.content.Context

interface IMediaQueueApi {

    fun initialize(context: Context)
}
