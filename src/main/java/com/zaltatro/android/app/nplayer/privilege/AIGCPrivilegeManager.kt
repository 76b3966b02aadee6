package com.zaltatro.android.app.nplayer.privilege

import androidx.lifecycle.LiveData

/**
 * The AIGC action privileges of songs, as load states the player pages observe: regular songs keyed
 * by mix id (the queue dialog), audition songs keyed by artist (AuditionLyricFragment). Main thread
 * only, like PrivilegeStateCache. No address of the privilege service is known, so a load ends
 * FAILED and the pages keep their default (nothing offered) visibility.
 */
object AIGCPrivilegeManager {
    private const val MAX_STATE_SIZE = 50

    private val regularStates = PrivilegeStateCache<Long>(MAX_STATE_SIZE)
    private val auditionStates = PrivilegeStateCache<String>(MAX_STATE_SIZE)

    @JvmStatic
    fun getRegularState(): LiveData<Map<Long, LoadState>> = regularStates.liveStates

    @JvmStatic
    fun getAuditionState(): LiveData<Map<String, LoadState>> = auditionStates.liveStates

    /** Loads a song's privileges unless a loaded state is cached (then it is refreshed as most recent) or a load runs. */
    @JvmStatic
    fun loadRegular(mixId: Long) {
        if (regularStates.promoteIfSuccess(mixId) || regularStates.hasSubscription(mixId)) {
            return
        }
        regularStates.putState(mixId, LoadState(LoadState.LoadStatus.FAILED))
    }
}
