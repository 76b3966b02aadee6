/*
 * Shows and dismisses a banner inside a fragment. The constructor registers this delegate with the
 * fragment and subscribes to KtvModule; once an IKtvTargetManager arrives, it creates a banner
 * delegate for the given type and binds it to the fragment. attachView positions the view above
 * the bottom area, hands it to the banner delegate in a hidden state and wires the close button. A
 * close click records the close time, reports an event and hides the container, while an
 * EventChagre event shows the banner again through the banner delegate. Several methods return
 * early when SwordProxy reports the call as supported.
 */
package app.ktv.centerfuncs

import android.view.View
import android.widget.RelativeLayout
import app.context2.AppState
import analytics.EventReporter
import com.zaltatro.android.app.player.utils.PlayerUtils
import com.zaltatro.common.R
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.ktv.android.common.IKtvBannerViewDelegate
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate
import com.zaltatro.ktv.android.oblerex.activity.KTVCenterFragment
import com.zaltatro.ktv.android.main.help.MiniConfigPreference
import com.zaltatro.ktv.android.protocol.EventChagre
import com.zaltatro.ktv.delegate.IKtvTargetManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ktv.host.DexLoadErrorAction
import ktv.host.KtvModule

class KtvHomeAdsDelegate(
    fragment: KtvBaseFragment,
    private val type: Int
) : KtvBaseDelegate(fragment), View.OnClickListener {

    /**
     * Stays null until the manager subscription fires with a non-null fragment, and every use goes
     * through ?., so banner calls made before then do nothing.
     */
    private var bannerDelegate: IKtvBannerViewDelegate? = null
    private var closeView: View? = null
    /**
     * This is the view that a close click sets to GONE.
     */
    private var container: View? = null

    init {
        fragment.addDelegate(this)
        // The banner delegate is created asynchronously in this callback, and any subscription
        // error goes to DexLoadErrorAction.
        KtvModule.observeManagerOnMain(
            "KtvHomeAdsDelegate#init"
        ).subscribe({ it: IKtvTargetManager ->
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(this, it, null, 135785391549974L).isSupported) {
                return@subscribe
            }
            // Without a fragment, no banner delegate is created and bannerDelegate stays null.
            if (this@KtvHomeAdsDelegate.fragment != null) {
                bannerDelegate = it.createBannerViewDelegate(
                    this@KtvHomeAdsDelegate.fragment,
                    type
                )
                bannerDelegate?.bindFragment(this@KtvHomeAdsDelegate.fragment)
            }
        }, DexLoadErrorAction())
    }

    companion object {}

    override fun attachView(view: View?) {
        super.attachView(view)
        // Requires a non-null view whose layout params are RelativeLayout.LayoutParams, because
        // the cast throws for a null view or any other params type.
        val layoutParams = view?.layoutParams as RelativeLayout.LayoutParams
        // Only KTVCenterFragment gets 40dp of extra clearance.
        val addHeight = if (fragment is KTVCenterFragment) DeviceInfoUtils.dpToPx(mActivity, 40F) else 0
        // bottomMargin is the player bottom height plus 20dp plus addHeight, so on
        // KTVCenterFragment the total is the bottom height plus 60dp.
        layoutParams.bottomMargin = PlayerUtils.getBottomHeight(mActivity, true, true, false) + DeviceInfoUtils.dpToPx(
            mActivity,
            20F
        ) + addHeight
        closeView = ViewUtils.findView(view, R.id.ktv_home_ads_close)
        container = ViewUtils.findView(view, R.id.ktv_banner_container)
        // These calls reach the banner only if the subscription in init has already assigned
        // bannerDelegate; if attachView runs first, they are skipped.
        bannerDelegate?.setBannerView(view)
        // The banner starts hidden, and onEventMainThread shows it later.
        bannerDelegate?.hideBanner()
        bannerDelegate?.setBannerPosition(5)
        closeView?.setOnClickListener(this)
    }

    /**
     * Exceptions thrown by the banner delegate are printed and swallowed, so a failure here never
     * reaches the caller.
     */
    fun hideBanner() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 135776801615380L).isSupported) {
            return
        }
        try {
            bannerDelegate?.hideBanner()
            bannerDelegate?.setBannerPosition(5)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards to refreshBanner on the banner delegate, and any exception is printed and
     * swallowed.
     */
    fun destroyBanner() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 135781096582677L).isSupported) {
            return
        }
        try {
            bannerDelegate?.refreshBanner()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.ktv_home_ads_close -> {
                // Type 18 stores a single close time, while every other type stores its close time
                // keyed by the type value.
                if (type == 18) {
                    MiniConfigPreference.getInstance().setAdsCloseTime(System.currentTimeMillis())
                } else {
                    MiniConfigPreference.getInstance().setAdsCloseTimeByIndex(System.currentTimeMillis(), type)
                }
                // The type is reported as a string argument with the close event.
                EventReporter.onEvent(AppState.getApplication(), "ktv_oblerex_ornament_close", type.toString())
                container?.visibility = View.GONE
            }
        }
    }

    /**
     * Any EventChagre event, including null, makes the banner delegate show the banner, and
     * failures are printed.
     */
    fun onEventMainThread(changeEvent: EventChagre?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(changeEvent, this, 135772506648083L).isSupported) {
            return
        }
        try {
            bannerDelegate?.showBanner()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
