package com.norratra.ad.broadcast

import android.content.IntentFilter

/**
 * The SDK's in-process broadcast registry (the LocalBroadcastManager layout): each registration
 * is a ReceiverRecord, filed under its receiver key and under every action of its filter. Callers
 * edit both maps while holding the lock on mReceivers.
 */
class BroadcastManager private constructor() {

    /** One registration of a receiver with its filter; dead once unregistered. */
    class ReceiverRecord(@JvmField val filter: IntentFilter, @JvmField val receiver: Any) {
        @JvmField
        var dead: Boolean = false
    }

    /** Registrations by receiver key. */
    @JvmField
    val mReceivers = HashMap<Any, ArrayList<ReceiverRecord>>()

    /** Registrations by action. */
    @JvmField
    val mActions = HashMap<String, ArrayList<ReceiverRecord>>()

    companion object {
        private val INSTANCE = BroadcastManager()

        @JvmStatic
        fun getInstance(): BroadcastManager = INSTANCE
    }
}
