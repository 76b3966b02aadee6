/*
 * Registered through HiveImplFace as the ICmtFeature implementation, this factory builds a new
 * CmtDataApiImpl or CmtPagerApiImpl on every call, so callers never share an instance.
 */
package com.zaltatro.module

import app.cmt.bridge.CmtDataApiImpl
import app.cmt.bridge.CmtPagerApiImpl
import com.zaltatro.cmt.api.ICmtFeature
import com.zaltatro.cmt.api.sub.ICmtDataApi
import com.zaltatro.cmt.api.sub.ICmtPagerApi
import com.lordaren.newbee.annotation.HiveImplFace

@HiveImplFace(shoot = ICmtFeature::class)
class CMTFeature : ICmtFeature {
    override fun createCmtDataApi(): ICmtDataApi {
        return CmtDataApiImpl()
    }

    override fun createCmtPagerApi(): ICmtPagerApi {
        return CmtPagerApiImpl()
    }
}
