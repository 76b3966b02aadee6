/*
 * Keeps a process-wide map from string id to KuxFragment that callers add to, look up and remove
 * from by id, reached through a shared instance created on the first getInstance call.
 */
package com.zaltatro.modulekux

import com.zaltatro.modulekux.ui.base.KuxFragment

class KuxFragmentStore {
    companion object {
        private var instance: KuxFragmentStore? = null
        /**
         * Held in the companion, so every KuxFragmentStore instance reads and writes the same map;
         * adding an id that already exists replaces the earlier fragment.
         */
        private val fragments: HashMap<String, KuxFragment> = HashMap()

        @JvmStatic
        fun getInstance(): KuxFragmentStore {
            if (instance == null) {
                instance = KuxFragmentStore()
            }
            return instance!!
        }
    }

    fun addFragment(fragmentId: String, fragment: KuxFragment) {
        fragments[fragmentId] = fragment
    }

    fun getFragment(fragmentId: String): KuxFragment? {
        return fragments[fragmentId]
    }

    fun removeFragment(fragmentId: String) {
        fragments.remove(fragmentId)
    }
}
