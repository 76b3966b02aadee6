/*
 * Chooses drawable resource ids for VIP badges, picking between a plain and a _v2 variant
 * according to VipIdentityUtils.isVipMode(). getVipIconAndDrawable reads the user's type flags
 * from SvipExtInfo, picks one icon getter and pairs its id with a tag drawable from
 * BelriVikStateUtils. The mode-dependent getters call useV2Icons on every call, so their results
 * follow the current mode. The *V2Icon getters return their _v2 id whatever the mode. Every method
 * with a body first checks SwordProxy, and the badge-type helpers at the end only reuse these
 * getters.
 */
package app.trace2

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import app.account3.BelriVikStateUtils
import kotlin.Pair
import account.SvipExtInfo
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker
import com.zaltatro.common.R
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

/**
 * VIP 图标选择帮助类：根据开关决定使用新版图标（*_v2）还是旧版图标。
 */
object VipIconHelper {

    /**
     * 是否使用新版（*_v2）图标，由 VipIdentityUtils 决定。
     */
    @JvmStatic
    fun useV2Icons(): Boolean {
        // When SwordSwitches.switches2 is set and SwordProxy reports the call as supported, the
        // proxy's result is returned instead of the body. The same gate opens every getter below,
        // so the id any of them returns can come from outside this object.
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172382808424471L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // The mode is read again on each call and never cached, so a change of mode affects the
        // very next icon lookup.
        return VipIdentityUtils.isVipMode()
    }

    @JvmStatic
    fun getSsignVipIcon(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172387103392272L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }

        // Example: with the mode on this returns ic_ssign_vip_v2, and with it off ic_ssign_vip.
        // The other mode-dependent getters pick their pairs the same way.
        return if (useV2Icons()) R.drawable.ic_ssign_vip_v2 else R.drawable.ic_ssign_vip

    }

    @JvmStatic
    fun getSsignVipV2Icon(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172417168163351L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }

        // The v2 id is returned even when useV2Icons() is false.
        return R.drawable.ic_ssign_vip_v2

    }

    @JvmStatic
    fun getSsignVipNoneIcon(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172425758098449L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }

        return if (useV2Icons()) R.drawable.ic_ssign_vip_none_v2 else R.drawable.ic_ssign_vip_none

    }

    @JvmStatic
    fun getSsignYearVipIcon(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172421463131152L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }

        return if (useV2Icons()) R.drawable.ic_ssign_year_vip_v2 else R.drawable.ic_ssign_year_vip

    }

    @JvmStatic
    fun getSignVipIcon(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172430053065746L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }

        return if (useV2Icons()) R.drawable.ic_sign_vip_v2 else R.drawable.ic_sign_vip

    }

    @JvmStatic
    fun getSignVipV2Icon(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172434348033043L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }

        return R.drawable.ic_sign_vip_v2

    }

    @JvmStatic
    fun getSignVipNoneIcon(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172447232934934L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }

        return if (useV2Icons()) R.drawable.ic_sign_vip_none_v2 else R.drawable.ic_sign_vip_none

    }

    @JvmStatic
    fun getSignYearVipIcon(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172438643000340L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }

        // Unlike most getters, this one reaches the v2 id through getSignYearVipV2Icon, so a proxy
        // result for that getter also becomes this getter's result when v2 mode is on.
        return if (useV2Icons()) getSignYearVipV2Icon() else R.drawable.ic_sign_year_vip

    }

    @JvmStatic
    fun getSignYearVipV2Icon(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172442937967637L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }

        return R.drawable.ic_sign_year_vip_v2

    }

    @JvmStatic
    fun getSignMusicPacIcon(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172455822870032L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }

        // This also delegates to getSignMusicPacV2Icon in v2 mode, so any proxy result for that
        // getter carries through here.
        return if (useV2Icons()) getSignMusicPacV2Icon() else R.drawable.ic_sign_music_pac

    }

    @JvmStatic
    fun getSignMusicPacV2Icon(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172460117837329L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }

        return R.drawable.ic_sign_music_pac_v2

    }

    @JvmStatic
    fun getSignMusicPacNoneIcon(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172468707771923L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }

        return if (useV2Icons()) R.drawable.ic_sign_music_pac_none_v2 else R.drawable.ic_sign_music_pac_none

    }

    @JvmStatic
    fun getSignYearMusicPacIcon(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 172464412804626L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }

        return if (useV2Icons()) R.drawable.ic_sign_year_music_pac_v2 else R.drawable.ic_sign_year_music_pac

    }

    /** 按会员类型选择图标及对应的标签图 */
    @JvmStatic
    fun getVipIconAndDrawable(svipExtInfo: SvipExtInfo): Pair<Int?, Drawable?> {

        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(svipExtInfo, null, 172473002739220L)

            if (proxy.isSupported) {
                return proxy.result as Pair<Int?, Drawable?>
            }
        }

        // When none of the flag checks below match, the pair returned is (0, null). Android treats
        // resource id 0 as no resource.
        var iconId = 0

        var tag: Drawable? = null

        val vipUserType: Int = svipExtInfo.vipUserType

        val vipUserYType: Int = svipExtInfo.vipUserYType

        // The order of checks decides the badge. The flag16 check on vipUserType comes first. Next
        // come the secondary (year) flags on vipUserYType, and only then the plain flag8 and flag1
        // on vipUserType. Example: a user with flag8 in vipUserType and flag1Secondary in
        // vipUserYType gets the year music pack icon, not the VIP icon.
        if (VipPrivilegeChecker.hasFlag16(vipUserType)) {

            // Inside the flag16 branch, the secondary flag16 in vipUserYType chooses the year
            // variant and its year tag over the plain SVIP icon and tag.
            if (VipPrivilegeChecker.hasFlag16Secondary(vipUserYType)) {
                iconId = getSsignYearVipIcon()
                tag = BelriVikStateUtils.getSvipYearTag(svipExtInfo)
            } else {
                iconId = getSsignVipIcon()
                tag = BelriVikStateUtils.getSvipTag(svipExtInfo)
            }
        } else if (VipPrivilegeChecker.hasFlag8Secondary(vipUserYType)) {
            iconId = getSignYearVipIcon()
            tag = BelriVikStateUtils.getYearVipTag(svipExtInfo)
        } else if (VipPrivilegeChecker.hasFlag1Secondary(vipUserYType)) {
            // The year music pack branch sets only an icon, so tag stays null; the plain music
            // pack branch below does the same.
            iconId = getSignYearMusicPacIcon()
        } else if (VipPrivilegeChecker.hasFlag8(vipUserType)) {
            iconId = getSignVipIcon()
            tag = BelriVikStateUtils.getVipTag(svipExtInfo)
        } else if (VipPrivilegeChecker.hasFlag1(vipUserType)) {
            iconId = getSignMusicPacIcon()
        }

        // iconId is never null here, even though the declared type allows it.
        return Pair(iconId, tag)
    }

    /** ImageView 适配：居中显示，宽度随内容自适应 */
    @JvmStatic
    fun adjustImageSize(view: ImageView?) {

        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(view, null, 172494477576209L)

            if (proxy.isSupported) {
                return
            }
        }
        // The proxy receives the view before this null check, so a null view can still reach the
        // proxy.
        if (view == null) return

        view.scaleType = ImageView.ScaleType.CENTER_INSIDE

        val layoutParams = view.layoutParams

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

        // Assigning the params back through setLayoutParams makes the view request a new layout.
        // Changing the width field on its own would not.
        view.layoutParams = layoutParams
    }

    // ---- badge types for VipBadgeFactory: the drawable resource id shown when a badge has no
    // icon object, matched to the level tag BelriVikStateUtils gives the same badge ----

    /** Music-fee badge on a fee type: the year SVIP icon (feeTypeIcon is the year SVIP tag). */
    @JvmStatic
    fun feeTypeIconType(): Int = getSsignYearVipIcon()

    /** Music-fee badge: the SVIP icon (belriVikIcon is the SVIP tag). */
    @JvmStatic
    fun belriVikIconType(): Int = getSsignVipIcon()

    /** Novel channel badge: the VIP icon (novelIcon is the VIP tag). */
    @JvmStatic
    fun novelIconType(): Int = getSignVipIcon()

    /** Audiobook badge (shown without an icon): the VIP icon, as for the novel badge. */
    @JvmStatic
    fun audioBookIconType(): Int = getSignVipIcon()

    /** Navigation type 2 badge: the VIP icon (navIcon is the VIP tag). */
    @JvmStatic
    fun navIconType(): Int = getSignVipIcon()

    /** Navigation state 8 (super VIP ended last): the SVIP none icon (stateEightIcon is the SVIP none tag). */
    @JvmStatic
    fun stateEightIconType(): Int = getSsignVipNoneIcon()

    /** Navigation state 6 (the music pack ended last, or only it is known): the music pack none icon. */
    @JvmStatic
    fun stateSixIconType(): Int = getSignMusicPacNoneIcon()

    /** Own badge in any other navigation state: the VIP none icon (ownIcon is the VIP none tag). */
    @JvmStatic
    fun ownIconType(): Int = getSignVipNoneIcon()

    /** Positive main VIP type: the VIP icon. */
    @JvmStatic
    fun vipIconType(): Int = getSignVipIcon()
}
