package com.norratra.ad.domain

import com.norratra.ad.domain.ApiHosts.DomainUpdateListener

/** Told when a DomainModeChecker switches between the main and the standby domain. */
interface DomainModeListener {
    fun onModeChanged(currentMode: DomainUpdateListener)
}
