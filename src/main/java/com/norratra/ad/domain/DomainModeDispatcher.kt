/*
 * Forwards each mode change to every listener in ApiHosts.listeners in iteration order, and does
 * nothing when none are registered.
 */
package com.norratra.ad.domain

import com.norratra.ad.domain.ApiHosts.DomainUpdateListener

class DomainModeDispatcher : DomainModeListener {
    override fun onModeChanged(currentMode: DomainUpdateListener) {
        ApiHosts.listeners.takeIf { it.isNotEmpty() }?.run {
            for (domainUpdateListener in this) {
                domainUpdateListener.onModeChanged(currentMode)
            }
        }
    }
}
