/*
 * Entity holding the nullable user-id and page-id configuration strings for the local switch.
 */
package com.zaltatro.framework.valrenix

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

internal data class LocalBelriVikSwitch(
        val userIdConfig: String?,
        val pageIdConfig: String?
) : PtcBaseEntity
