/*
 * Shared base for reward-ad delegates, each holding the RewardAdController, the current AdInfo and
 * a SingleModeRewardAd mode. Lifecycle and display hooks default to no-ops, and subclasses must
 * supply updateLayout. Instance helpers fill template markers from the ad's reward gold, inflate
 * view stubs found through the controller, and choose a card button text on the IO executor before
 * handing it to a callback posted through the UI helper. Static helpers shorten large balances by
 * dividing by 10000 and tint the common drawable types.
 */
package com.norratra.ad.reward3

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.text.TextUtils
import android.view.ViewStub
import android.webkit.ValueCallback
import com.qq.e.tg.tangram.TangramAdManager
import com.norratra.ad.color.ColorParser
import com.norratra.ad.common.ThrowableLogHelper
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report.ExceptionLogHelper
import com.norratra.ad.reward2.AdLifecycleCallback
import com.norratra.ad.reward2.RewardAdController
import com.norratra.ad.reward5.SingleModeRewardAd
import com.norratra.ad.storage2.DeviceInfo2
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONObject
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 激励广告各分片代理的基类
 */
public abstract class BaseRewardDelegate(@JvmField public val rewardLogic: RewardAdController, @JvmField public var adInfo: AdInfo?, @JvmField public var mode: SingleModeRewardAd) : Object(), AdLifecycleCallback {

    /**
     * Empty defaults, so a subclass override that calls super gains nothing from these hooks.
     */
    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    public open fun onShown() {
    }

    public open fun onHidden() {
    }

    public open fun onBalanceUpdated(balance: Long) {
    }

    public override fun onExpose() {
    }

    /**
     * The only abstract member: each concrete delegate must lay out its views from the four given
     * edge values.
     */
    public abstract fun updateLayout(top: Int, bottom: Int, left: Int, right: Int)

    public fun currentMode(): SingleModeRewardAd {
        return this.mode
    }

    /**
     * Removes every __time__ marker and replaces every __gold__ marker with the ad's
     * ui.rewardGold; null content returns null. Example: "Get __gold__ in __time__" with
     * rewardGold 30 becomes "Get 30 in ".
     */
    public fun replaceTemplateText(content: String?): String? {
        val timsReg: Regex = Regex("__time__")
        val goldReg: Regex = Regex("__gold__")
        var str: String? = null
        if (content != null && timsReg.containsMatchIn(content)) {
            str = content.replace(timsReg, "")
        } else {
            str = content
        }
        // The gold check tests the original content, which still holds any gold marker because the
        // first pass removes only __time__.
        if (content != null && goldReg.containsMatchIn(content)) {
            if (str != null) {
                var rewardGold: Any? = null
                val adInfo: AdInfo? = this.adInfo
                if (adInfo != null) {
                    rewardGold = adInfo.ui?.rewardGold
                }
                // When adInfo, its ui or rewardGold is null, toString on the null value inserts
                // the text null.
                str = str.replace(goldReg, rewardGold.toString())
            }
        }
        return str
    }

    /**
     * Install checks and the downloaded-APK query run inside TaskExecutor2.runOnIoExecutor; the
     * chosen text is then passed to callBack inside TaskExecutor2.runOnUiOrPost.
     */
    public fun fetchCardBtnText(callBack: ValueCallback<String?>) {
        TaskExecutor2.runOnIoExecutor {
            val act = this.rewardLogic.activity
            var downloadText: String = ""
            val adInfo: AdInfo? = this.adInfo
            if (adInfo != null) {
                val baseInfo = adInfo.base
                // 是否是应用下载
                if (baseInfo != null && baseInfo.productType == 12) {
                    val app = adInfo.landingPage
                    val pgkName: String? = if (app == null) null else app.pkgName
                    if (!TextUtils.isEmpty(pgkName)) {
                        try {
                            // isInstalled stays null for a null package name, and only true counts
                            // as installed.
                            val isInstalled: Boolean? = if (pgkName != null) DeviceInfo2.isAppInstalled(act, pgkName) else null
                            if (isInstalled == true) {
                                // 提前算文案，在主线程才更新
                                downloadText = ""
                            } else {
                                CoreLog.debug("RewardAd_BaseDelegate", "getDownloadText \u672a\u5b89\u88c5")
                                val downloadedApkList: List<JSONObject> = TangramAdManager.getInstance().adActionTrigger.getDownloadedApkList(act)
                                // A match on an entry's packageName field means the APK for this
                                // package was already downloaded.
                                if (downloadedApkList.any { it.optString("packageName", "") == pgkName }) {
                                    downloadText = ""
                                } else {
                                    CoreLog.debug("RewardAd_BaseDelegate", "getDownloadText \u672a\u4e0b\u8f7d")
                                }
                            }
                        } catch (e: Exception) {
                            // 下载文案默认不变
                            ExceptionLogHelper.logError(e, StringBuilder("getDownloadText error : "), "RewardAd_BaseDelegate")
                        }
                    }
                }
            }
            val btnText: String
            // 深链优先 且 可用
            if (TextUtils.isEmpty(downloadText)) {
                // A non-empty universal link alone allows invoking; otherwise a non-empty
                // customized invoke URL is required.
                val universalLink: String? = this.adInfo?.landingPage?.unviersalLink
                val canInvoke: Boolean
                if (universalLink == null || universalLink.length <= 0) {
                    val invokeUrl: String? = this.adInfo?.landingPage?.customizedInvokeUrl
                    canInvoke = invokeUrl != null && invokeUrl.length > 0
                } else {
                    canInvoke = true
                }
                // Installation is checked again because this branch also serves ads that skipped
                // the download block above.
                var isInstalled: Boolean? = null
                val pkgName: String? = this.adInfo?.landingPage?.pkgName
                if (pkgName != null) {
                    isInstalled = DeviceInfo2.isAppInstalled(act, pkgName)
                }
                // A deep link together with an installed app selects the invoke text; any other
                // combination uses the ad's ui.buttonTxt.
                if (canInvoke && isInstalled == true) {
                    btnText = ""
                } else {
                    // Missing ui or buttonTxt falls back to empty text, and the choice is logged.
                    btnText = this.adInfo?.ui?.buttonTxt ?: ""
                    CoreLog.debug("RewardAd_BaseDelegate", "btn text:$btnText")
                }
            } else {
                btnText = "" + downloadText
            }
            TaskExecutor2.runOnUiOrPost {
                CoreLog.logInfo("RewardAd_BaseDelegate", "getCardBtnText set:$btnText")
                callBack.onReceiveValue(btnText)
            }
        }
    }

    /**
     * Looks the stub up through the controller and inflates it; an id that finds nothing does
     * nothing, and errors such as a non-ViewStub view are logged rather than thrown.
     */
    public fun inflateViewStub(resId: Int) {
        try {
            val viewStubVideo: ViewStub? = this.rewardLogic.findViewById(resId) as ViewStub?
            if (viewStubVideo != null) {
                viewStubVideo.inflate()
            }
        } catch (e: Throwable) {
            ThrowableLogHelper.logError(e, StringBuilder("parseViewStub error : "), "RewardAd_BaseDelegate")
        }
    }

    public companion object {

        /**
         * Negative balances show a dash. From 100000 up to just under 100000000 the value is
         * divided by 10000 and floored to one decimal, e.g. 123456 gives 12.3456, shown as "12.3",
         * and 150000 shows as "15". Smaller values print as they are, e.g. 99999.
         */
        @JvmStatic
        public fun formatBalanceText(balance: Long): String {
            CoreLog.debug("RewardAd_BaseDelegate", "generateBalanceText--balance:${balance}")
            if (balance < 0) {
                return "-"
            } else if (balance >= 100000000) {
                return ""
            } else if (balance >= 100000) {
                val decimalFormat: DecimalFormat = DecimalFormat("#.#")
                // 使用RoundingMode.FLOOR  向下取整，正数舍弃
                decimalFormat.setRoundingMode(RoundingMode.FLOOR)
                // 先转换为float，再做除法
                return decimalFormat.format((balance * 1.0f) / 10000) + ""
            } else {
                return balance.toString()
            }
        }

        /**
         * Tints only GradientDrawable, ShapeDrawable through its Paint, and ColorDrawable; a null
         * or other drawable is left unchanged, though the color is parsed first.
         */
        @JvmStatic
        public fun setDrawableColor(drawable: Drawable?, color: String) {
            val intColor: Int = ColorParser.getColor(color) ?: Color.parseColor("")
            if (drawable is GradientDrawable) {
                drawable.setColor(intColor)
            } else {
                if (drawable is ShapeDrawable) {
                    drawable.getPaint().setColor(intColor)
                } else {
                    if (drawable is ColorDrawable) {
                        drawable.setColor(intColor)
                    }
                }
            }
        }
    }
}
