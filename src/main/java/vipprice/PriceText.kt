/*
 * Builds display strings for the VIP purchase UI from the price entries cached in
 * VipPriceConfigMgr. It returns null, an empty string or a fixed fallback while the needed entry
 * is not loaded. The entry getters read only the current user's cache, so their results change
 * once a config request completes. formatPriceYuan turns a whole amount in hundredths into a short
 * decimal string, and VipPriceConfigMgr also uses it for per-day prices.
 */
package vipprice

import android.text.TextUtils
import androidx.annotation.IntRange
import java.util.Locale
import kotlin.jvm.JvmStatic

object PriceText {

    @JvmStatic
    fun getVipName(): String? {
        return VipPriceConfigMgr.getOpenEntry()?.getFormattedPrice()
    }

    @JvmStatic
    fun getVipSubtitle(): String? {
        // A non-empty add-purchase price wins; otherwise the plain button price is returned, which
        // may itself be null.
        val openEntry = VipPriceConfigMgr.getOpenEntry() ?: return null
        return if (openEntry.getButtonAddPurchasePrice().isNullOrEmpty()) {
            openEntry.getButtonPrice()
        } else {
            openEntry.getButtonAddPurchasePrice()
        }
    }

    @JvmStatic
    fun getVipSlogan(): String? {
        return VipPriceConfigMgr.getOpenEntry()?.getPriceText()
    }

    @JvmStatic
    fun getObleVelTip(@IntRange(from = -2147483648L) type: Int, pageSource: Int): String? {
        // The result stays empty for any type other than 1 or 8, and for any pageSource other than
        // 1, 6 or 7, so null is never returned.
        var result = ""
        if (type != 1) {
            if (type == 8) {
                if (pageSource != 1) {
                    if (pageSource == 6 || pageSource == 7) {
                        result = "会员歌曲限时免费试听"
                    }
                } else {
                    val vipName = getVipName()
                    result = if (TextUtils.isEmpty(vipName)) {
                        "限时免费听，开会员畅享"
                    } else {
                        "限时免费听，￥${vipName}开会员"
                    }
                }
            }
        } else if (pageSource != 1) {
            if (pageSource == 6 || pageSource == 7) {
                // Type 1 strings keep a raw %d placeholder, which the caller must fill in with the
                // number of seconds.
                result = "会员歌曲%d秒试听中"
            }
        } else {
            val vipName = getVipName()
            result = if (TextUtils.isEmpty(vipName)) {
                "%d秒试听中，开会员畅享"
            } else {
                "%d秒试听中，￥${vipName}开会员"
            }
        }
        return result
    }

    @JvmStatic
    fun formatPriceYuan(priceNum: Int): String {
        // Trailing zeros are dropped for non-negative amounts: 1500 gives "15", 1550 gives "15.5"
        // and 1505 gives "15.05".
        return if (priceNum % 100 == 0) {
            String.format(Locale.CHINA, "%d", priceNum / 100)
        } else if (priceNum % 10 == 0) {
            String.format(Locale.CHINA, "%d.%d", priceNum / 100, (priceNum % 100) / 10)
        } else {
            String.format(Locale.CHINA, "%d.%d%d", priceNum / 100, (priceNum % 100) / 10, priceNum % 10)
        }
    }

    @JvmStatic
    fun getPriceLabel(): Pair<String, Int>? {
        // The upgrade entry (order type 2) is preferred over order type 5. The second value is the
        // order type that matched, and an empty formatted price counts as missing.
        var priceName = VipPriceConfigMgr.getUpgradeEntry()?.getFormattedPrice()
        if (!priceName.isNullOrEmpty()) {
            return Pair(priceName, 2)
        }
        priceName = VipPriceConfigMgr.getPriceEntry(5)?.getFormattedPrice()
        if (!priceName.isNullOrEmpty()) {
            return Pair(priceName, 5)
        }
        return null
    }

    @JvmStatic
    fun getPriceButtonLabel(): Pair<String, Int> {
        val priceLabel = getPriceLabel()
        if (priceLabel != null) {
            val priceButtonLabel = if (priceLabel.second == 2) {
                priceLabel.copy("￥${priceLabel.first}升级", priceLabel.second)
            } else {
                priceLabel.copy("￥${priceLabel.first}开通", priceLabel.second)
            }
            if (priceButtonLabel != null) {
                return priceButtonLabel
            }
        }
        // Reached only when neither entry has a formatted price; -1 marks that no order type
        // applies.
        val defaultLabel = Pair("立即开通", -1)
        return defaultLabel
    }
}
