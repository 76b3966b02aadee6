/*
 * Bundles three optional values, each defaulting to null: an entity, NetApmData and an untyped
 * result.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity

import netapm.NetApmData

class RewardAdResult(
    val entity: RewardAdEntity? = null,
    val netApmData: NetApmData? = null,
    val ptResult: Any? = null,
) {
}
