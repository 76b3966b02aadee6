/*
 * Decides which login layout and one-click options to offer, and loads the login page background.
 * The layout choice and the phone/SIM getters all depend on oneClickEnabled. Like defaultLayout,
 * that value is fixed from showCount when the object first initializes, so reset only clears the
 * counter and the showing flag. showBackground runs one cancellable Rx load at a time: a
 * downsampled placeholder is set at once, then the full resource, decoded on an IO thread,
 * replaces it on the main thread, or an error image does. cancelBackground stops a pending load so
 * no late callback touches the view.
 */
package com.zaltatro.common.useraccount.app

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import app.account3.SubscriptionUtils
import app.context2.AppState
import app.resources.LayoutIds
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.CmtUtils
import com.zaltatro.common.utils.ThreadUtils2
import device.NightModeUtils
import java.lang.ref.WeakReference
import java.math.BigInteger
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object OneClickLoginAb {
    private var showCount = 0
    private var oneClickShowing = false
    /**
     * Both values are evaluated once, at object initialization, while showCount is 0, so
     * defaultLayout is true and oneClickEnabled is false; reset does not recompute them.
     */
    private val defaultLayout = showCount == 0
    private val oneClickEnabled = showCount != 0

    /**
     * 根据uuid末两位与配置的百分比判断是否命中尾号登录
     */
    private val phoneLastHitLazy = lazy(LazyThreadSafetyMode.NONE) {
        var oneClickPhoneLast = true
        try {
            // The hex uuid is rewritten in decimal so its last two characters form a bucket from 0
            // to 99; for example uuid "1f" becomes "31", bucket 31, which hits only when the
            // configured percent is above 31.
            val uuidSuffix =
                BigInteger(CommonSettingPrefs.getInstance().uuid, 16).toString()
            // A decimal form shorter than two characters leaves the default of true.
            if (TextUtils.isEmpty(uuidSuffix) || uuidSuffix.length < 2) {
                DebugLog.logWarning(
                    "LoginOneClickAb",
                    "uuid invalid:$uuidSuffix , so oneClickPhoneLast = true"
                )
            } else {
                val useridSuffix = CmtUtils.parseInt(uuidSuffix.substring(uuidSuffix.length - 2))
                val percent: Int =
                    SwitchConfig.getInstance().getInt("listen.switchparam.oneclick_last_percent", 100)
                // With the default percent of 100 every bucket from 0 to 99 hits; a percent of 0
                // makes none hit.
                oneClickPhoneLast = useridSuffix < percent
                DebugLog.logInfoFormat(
                    "LoginOneClickAb",
                    "oneClickPhoneLast:%b,useridSuffix:%d,percent:%d",
                    oneClickPhoneLast,
                    useridSuffix,
                    percent
                )
            }
        } catch (e: Exception) {
            // A uuid that cannot be parsed as hex ends here, keeping oneClickPhoneLast true.
            DebugLog.logErrorFormatted("LoginOneClickAb", e, "parse hitOneClickPhoneLast fail")
        }
        oneClickPhoneLast
    }

    private var loadSubscription: Subscription? = null

    /**
     * Developer switch for the mock one-click path (a fixed masked number, operator type 1), in the
     * shape of MockHelper's: off unless this field is edited.
     */
    private val mockEnabled = false

    fun isMockEnabled() = mockEnabled

    fun getLayoutId2(normal: Boolean): Int {
        if (DebugLog.isDebug) {
            DebugLog.debugInfo("LoginOneClickAb", "getLayoutId(): normal=$normal,show:$showCount")
        }
        // The one-click layouts are picked only when oneClickEnabled is set; otherwise normal
        // chooses between the normal and alternate layouts.
        return if (oneClickEnabled) {
            if (isSimSupported) {
                LayoutIds.layoutOneClickSim
            } else {
                LayoutIds.layoutOneClickNoSim
            }
        } else {
            if (normal) {
                LayoutIds.layoutNormal
            } else {
                LayoutIds.layoutAlternate
            }
        }
    }

    val isOneClickShowing: Boolean
        get() {
            return oneClickShowing
        }

    /**
     * 是否一键登录功能
     */
    val isOneClickEnabled: Boolean
        get() {
            return oneClickEnabled
        }

    /**
     * 是否显示尾号登录
     */
    val isPhoneLastOnly: Boolean
        get() {
            // True only in one-click mode when there is neither operator support nor a SIM card.
            return oneClickEnabled && !isOperatorSupported && !hasSimCard
        }
    val hasSimCard: Boolean
        get() {
            return oneClickEnabled && NightModeUtils.hasSimCard()
        }
    val isSimSupported: Boolean
        get() {
            return oneClickEnabled && NightModeUtils.hasSimCard()
        }

    /**
     * 是否支持本机手机号一键登录
     */
    val isOperatorSupported: Boolean
        get() {
            return oneClickEnabled && NightModeUtils.isOperatorSupported()
        }
    val isDefaultLayout: Boolean
        get() {
            return defaultLayout
        }


    /**
     * 设置一键登陆背景
     *
     * @param bgView         背景View
     * @param resInt         背景图片资源id
     * @param errInt         加载失败后的替代背景资源id
     * @param placeholderInt 加载过程中的替代背景资源id
     */
    fun showBackground(
        fragment: AbsFrameworkFragment?,
        bgView: View?,
        resInt: Int,
        errInt: Int,
        placeholderInt: Int,
    ) {
        // Null inputs or a non-positive resource id leave the view untouched and let any earlier
        // load keep running.
        if (fragment == null || bgView == null || resInt <= 0) {
            return
        }
        // The view is held weakly so a slow load does not keep a destroyed page's view alive; late
        // callbacks then do nothing.
        val viewWeakReference = WeakReference(bgView)
        val resources = AppState.getContext().resources
        val loadDefaultTask = { _: Int ->
            if (DebugLog.isReportLogEnabled()) {
                DebugLog.logDebug("LoginOneClickAb: loadBgDef start load,isInMainThread = ${ThreadUtils2.isMainThread()}")
            }
            ResourcesCompat.getDrawable(resources, resInt, null)
        }

        // Cancelling the previous load first keeps only one load in flight, so an older result
        // cannot overwrite a newer background.
        SubscriptionUtils.unsubscribeArray(loadSubscription)
        loadSubscription =
            Observable.just(resInt)
                .map(loadDefaultTask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Because subscribeOn sits upstream, this runs on the calling thread at
                    // subscribe time, so the placeholder shows before the IO decode starts.
                    val createBgStart = SystemClock.elapsedRealtime()
                    setDrawable(
                        viewWeakReference,
                        createDefaultDrawable(resources, placeholderInt)
                    )
                    if (DebugLog.isReportLogEnabled()) {
                        DebugLog.logDebug("LoginOneClickAb: onLoadStarted,加载默认小图,isInMainThread = ${ThreadUtils2.isMainThread()}, cost = ${SystemClock.elapsedRealtime() - createBgStart}")
                    }
                }
                .subscribe({ drawable ->
                    setDrawable(viewWeakReference, drawable)
                    if (DebugLog.isReportLogEnabled()) {
                        DebugLog.logDebug("LoginOneClickAb: onResourceReady，加载大图替换,isInMainThread = ${ThreadUtils2.isMainThread()}")
                    }
                }, {
                    // Any error in the full decode falls back to the downsampled errInt image.
                    setDrawable(
                        viewWeakReference,
                        createDefaultDrawable(resources, errInt)
                    )
                    if (DebugLog.isReportLogEnabled()) {
                        DebugLog.logDebug("LoginOneClickAb: onLoadFailed,加载默认小图,isInMainThread = ${ThreadUtils2.isMainThread()}")
                    }
                })
    }

    fun cancelBackground() {
        // Unsubscribing stops a pending result or error from being applied to the view.
        SubscriptionUtils.unsubscribeArray(loadSubscription)
    }

    /**
     * Clears the per-page state (show count and showing flag) so the next login page starts fresh.
     */
    fun reset() {
        showCount = 0
        oneClickShowing = false
    }

    fun setDrawable(weakRef: WeakReference<View>?, drawable: Drawable?) {
        val viewRef = weakRef?.get()
        // An ImageView gets the drawable as its content and any other view gets it as its
        // background; a cleared reference makes this a no-op.
        if (viewRef is ImageView) {
            viewRef.setImageDrawable(drawable)
        } else {
            viewRef?.setBackgroundDrawable(drawable)
        }
    }

    private fun createDefaultDrawable(resources: Resources, id: Int): Drawable {
        val options = BitmapFactory.Options()
        // A sample size of 4 decodes a quarter of the width and height, 1/16 of the pixels: a
        // 1080x1920 image becomes 270x480.
        options.inSampleSize = 4
        // decodeResource can return null for a resource it cannot decode; the drawable is still
        // built around that value.
        val bitmap: Bitmap? = BitmapFactory.decodeResource(resources, id, options)
        return BitmapDrawable(resources, bitmap)
    }
}
