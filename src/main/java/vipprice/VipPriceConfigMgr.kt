/*
 * Caches VIP price configuration per user id and order type, fetches it through VipPriceQuery on
 * an IO thread and handles the result on the main thread. Fetches start from refreshConfig or from
 * login, logout and VIP-state broadcasts delivered through receiverCall. A successful result is
 * stored under the current user id. Weakly held listeners then get b() and a
 * VipPriceConfigUpdateEvent is posted to EventBus; a failed or unusable fetch calls a() instead.
 * Lookups read only the current user's slot of the cache, so they return null until a request for
 * that user has finished.
 */
package vipprice

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.annotation.IntRange
import androidx.annotation.WorkerThread
import app.model12.ThirdAuthInfo
import app.belrivik.lormetec.VipFeeCommonPreference
import app.user.CommonEnvManager
import app.vip.price.VipPriceQuery
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.price.IVipPriceConfigUpdateInterface
import com.zaltatro.framework.valrenix.price.entity.VipPriceConfigEntity
import com.zaltatro.framework.valrenix.price.entity.VipPriceConfigProtocolEntity
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

object VipPriceConfigMgr {

    // Reacts to login, logout and VIP state change broadcasts.
    private val receiverCall =
        StaticBroadcastReceiver.StaticBroadcastReceiverCall { context, intent -> onReceive(context, intent) }
    /**
     * Outer key is the user id read when a result arrives; inner key is the order type (1 read by
     * getOpenEntry, 2 by getUpgradeEntry, 5 for the fallback price). Slots of other users stay
     * until refreshConfig or a logout clears the whole map.
     */
    private val configCache = ConcurrentHashMap<Long, ConcurrentHashMap<Int, VipPriceConfigEntity>>()
    /**
     * Both PolicyTip maps are created on first access; this file reads them only to test whether
     * they are empty in handleConfigResult. The user map is cleared on refresh and logout, and the
     * fallback map is cleared nowhere in this object.
     */
    private val userPriceEntries = lazy { createEmptyPriceMap() }
    private val fallbackPriceEntries = lazy { createEmptyEntryMap() }
    /**
     * Holds weak references, so a listener that is no longer referenced elsewhere drops out on the
     * next notification.
     */
    private var listeners = ArrayList<WeakReference<IVipPriceConfigUpdateInterface>>()

    /**
     * A null map keeps the existing cache. Listeners are reset only when both PolicyTip maps are
     * empty; otherwise they are told about an update based on the old data.
     */
    private fun handleConfigResult(configMap: ConcurrentHashMap<Int, VipPriceConfigEntity>?) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipPriceConfigMgrLog", "updateConfig result:$configMap")
        }
        if (configMap != null) {
            configCache[CommonEnvManager.getUserId()] = configMap
            notifyListenersUpdated()
        } else if (getUserPriceEntries().isEmpty() && getFallbackPriceEntries().isEmpty()) {
            notifyListenersReset()
        } else {
            notifyListenersUpdated()
        }
    }

    /**
     * No retry is made; listeners are reset and the cached entries stay as they were.
     */
    private fun handleConfigError(error: Throwable) {
        notifyListenersReset()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipPriceConfigMgrLog", "updateConfig e:${Log.getStackTraceString(error)}")
        }
    }

    /**
     * Removing through the iterator prunes cleared references without a
     * ConcurrentModificationException. The EventBus event is posted even when no listener is left.
     */
    private fun notifyListenersUpdated() {
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val listener = next.get()
            if (listener == null) {
                iterator.remove()
            } else {
                listener.b()
            }
        }
        EventBus.getDefault().post(VipPriceConfigUpdateEvent())
    }

    /**
     * Same pruning as notifyListenersUpdated, but it calls a() and posts no EventBus event.
     */
    private fun notifyListenersReset() {
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val listener = next.get()
            if (listener == null) {
                iterator.remove()
            } else {
                listener.a()
            }
        }
    }

    @JvmStatic
    fun canShowVipUpgrade(): Boolean {
        // All three must hold, so this is false until an upgrade entry (order type 2) is cached
        // for the current user.
        return CommonEnvManager.isUnicomSvipRole() &&
            !CommonEnvManager.isUnicomVipLevel() &&
            getUpgradeEntry() != null
    }

    private fun createEmptyPriceMap(): ConcurrentHashMap<Long, VipPriceConfigProtocolEntity.PolicyTip> = ConcurrentHashMap()

    private fun createEmptyEntryMap(): ConcurrentHashMap<Long, VipPriceConfigProtocolEntity.PolicyTip> = ConcurrentHashMap()

    @JvmStatic
    fun getPriceEntry(orderType: Int): VipPriceConfigEntity? {
        return getPriceEntryWithSoon(orderType, false)
    }

    @JvmStatic
    fun getPriceEntryWithSoon(orderType: Int, needVipSoonPrice: Boolean): VipPriceConfigEntity? {
        // For example, an order type 1 entry with special rule 1 is returned by
        // getPriceEntryWithSoon(1, true) but not by getOpenEntry().
        val cachedEntry = configCache[CommonEnvManager.getUserId()]?.get(orderType)
        // Entries with special rule 1 are only handed out when the soon price is requested.
        return if (needVipSoonPrice || cachedEntry == null || cachedEntry.getSpecialRule() != 1) {
            cachedEntry
        } else {
            null
        }
    }

    // Spreads the price over 31 days, rounding up, and formats it.
    private fun formatPrice(@IntRange(from = 0L) price: Int): String {
        // An empty string is the signal getVipButtonText uses to fall through to the next option.
        return if (price <= 0) {
            ""
        } else {
            // For example, 3100 gives exactly 100, so "1", while 3000 gives 96 remainder 24, which
            // rounds up to 97 and becomes "0.97".
            val normalizedPrice = if (price % 31 == 0) price / 31 else price / 31 + 1
            PriceText.formatPriceYuan(normalizedPrice)
        }
    }

    @JvmStatic
    fun getUpgradeEntry(): VipPriceConfigEntity? {
        return getPriceEntry(2)
    }

    @JvmStatic
    fun getVipButtonText(): String {
        // An upgrade entry whose price is 0 or missing formats to empty and falls through to the
        // order type 5 price, then to the fixed text.
        val upgradeEntry = getUpgradeEntry()
        if (upgradeEntry != null) {
            val priceText = formatPrice(getUpgradeEntry()?.getPrice() ?: 0)
            if (priceText.isNotEmpty()) {
                return String.format("¥%s/天升级", priceText)
            }
        }
        val openEntry = getPriceEntry(5)
        val openPriceText = formatPrice(openEntry?.getPrice() ?: 0)
        return if (openPriceText.isNotEmpty()) {
            String.format("¥%s/天开通", openPriceText)
        } else {
            "立即开通"
        }
    }

    @JvmStatic
    fun getOpenEntry(): VipPriceConfigEntity? {
        return getPriceEntry(1)
    }

    @WorkerThread
    private fun updateHomeAdFlag(configMap: ConcurrentHashMap<Int, VipPriceConfigEntity>) {
        val needShowHomeNameRightAd = hasHomeNameRightAd(configMap[1])
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipPriceConfigMgrLog", "needShowHomeNameRightAd $needShowHomeNameRightAd");
        }
        VipFeeCommonPreference.getInstance().setNeedShowHomeNameRightAd(needShowHomeNameRightAd)
    }

    private fun hasHomeNameRightAd(vipPriceConfigEntity: VipPriceConfigEntity?): Boolean {
        // Requires free mode flag 1 on the order type 1 entry and at least one item whose place is
        // 4.
        if (vipPriceConfigEntity == null || vipPriceConfigEntity.getFreeModeFlag() != 1) {
            return false
        }
        val itemList = vipPriceConfigEntity.getItemList()
        return itemList.any { priceTip -> priceTip.place == 4 }
    }

    @JvmStatic
    fun refreshConfig(from: Int) {
        // Clearing first means every lookup returns null until the new result arrives, even if the
        // request fails.
        configCache.clear()
        getUserPriceEntries().clear()
        requestConfig(from)
    }

    private fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipPriceConfigMgrLog", "onReceive $action")
        }
        if ("com.zaltatro.android.user_login_success" == action) {
            val isAutoLogin = intent.getBooleanExtra("key_login_type", false)
            val isUserSwitching = intent.getBooleanExtra("key_is_user_switching", false)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipPriceConfigMgrLog", "onReceive isAutoLogin:$isAutoLogin,isUserSwitching:$isUserSwitching")
            }
            // An auto login without a user switch keeps the current cache and makes no request.
            if (isUserSwitching || !isAutoLogin) {
                requestConfig(2)
            }
            return
        }
        if ("com.zaltatro.android.user_logout" == action) {
            // Cached prices are dropped before any notification, so listeners that react to the
            // update see null entries.
            configCache.clear()
            getUserPriceEntries().clear()
            val isUserSwitching = intent.getBooleanExtra("key_is_user_switching", false)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipPriceConfigMgrLog", "onReceive ACTION_USER_LOGOUT,isUserSwitching:$isUserSwitching");
            }
            // When switching users or when tips are disabled, no fetch is made; otherwise a
            // logged-out config is requested with source 3.
            if (isUserSwitching || FeeFunctionConfigUtils.isDisableGetTipsV4()) {
                notifyListenersUpdated()
            } else {
                requestConfig(3)
            }
            return
        }
        if ("com.zaltatro.android.action.vip_state_change" == action) {
            refreshConfig(4)
            return
        }
    }

    private fun requestConfig(from: Int) {
        // With tips disabled, no request is made for a logged-out user, or for an active card
        // without flag 8 in the VIP user type; listeners are reset instead.
        if (FeeFunctionConfigUtils.isDisableGetTipsV4() && !CommonEnvManager.isLoggedIn()) {
            notifyListenersReset()
            return
        }
        if (FeeFunctionConfigUtils.isDisableGetTipsV4() &&
            CommonEnvManager.isUnicomCardActive() &&
            !VipPrivilegeChecker.hasFlag8(CommonEnvManager.getVipUserType2())
        ) {
            notifyListenersReset()
            return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipPriceConfigMgrLog", "updateConfig start");
        }

        // Login info is captured on the calling thread. The query and the ad flag update run on
        // the IO scheduler, and both result and error are handled on the main thread.
        Observable.just(CommonEnvManager.getLoginInfo())
            .observeOn(Schedulers.io())
            .map { loginInfo: ThirdAuthInfo ->
                val priceMap = VipPriceQuery.queryPriceMap(from, loginInfo)
                // A null map skips the ad flag write and reaches handleConfigResult as null.
                if (priceMap != null) {
                    updateHomeAdFlag(priceMap)
                }
                priceMap
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> handleConfigResult(result) },
                Action1<Throwable> { error -> handleConfigError(error) }
            )
    }

    /**
     * Accessing either getter forces the lazy map to be created.
     */
    fun getFallbackPriceEntries(): ConcurrentHashMap<Long, VipPriceConfigProtocolEntity.PolicyTip> {
        return fallbackPriceEntries.value
    }

    fun getUserPriceEntries(): ConcurrentHashMap<Long, VipPriceConfigProtocolEntity.PolicyTip> {
        return userPriceEntries.value
    }
}
