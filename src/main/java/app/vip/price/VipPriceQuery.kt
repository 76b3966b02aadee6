package app.vip.price

import app.model12.ThirdAuthInfo
import com.zaltatro.framework.valrenix.price.entity.VipPriceConfigEntity
import java.util.concurrent.ConcurrentHashMap

/**
 * Queries the VIP price config of the signed-in user (by price key) for a page ("from"); runs on a
 * worker thread. No address of the price service is known, so every query fails: null, which
 * VipPriceConfigMgr treats as no price map (cached or fallback entries stay in use).
 */
object VipPriceQuery {

    @JvmStatic
    fun queryPriceMap(from: Int, loginInfo: ThirdAuthInfo?): ConcurrentHashMap<Int, VipPriceConfigEntity>? {
        return null
    }
}
