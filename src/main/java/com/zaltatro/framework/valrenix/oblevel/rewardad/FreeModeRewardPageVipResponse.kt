/*
 * Responds to the A/B test key "TMEAB0freemode0advip"; both callbacks have empty bodies, so
 * receiving or resetting params changes nothing here.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad

import com.zaltatro.android.app.abtest.TmeABTestEntity
import com.zaltatro.android.app.abtest.response.TmeABTestResponse
import com.zaltatro.common.base.INoProguard

class FreeModeRewardPageVipResponse : TmeABTestResponse, INoProguard {

    companion object {
        const val KEY = "TMEAB0freemode0advip"
    }

    override fun onResponse(value: TmeABTestEntity.AbTestParams) {

    }

    override fun onResetDefault() {

    }

    override fun getAbKey(): String = KEY
}
