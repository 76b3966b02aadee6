/*
 * Passes each overridden video ringtone bridge call on to a host implementation found by
 * reflection, and holds the Bundle keys and source codes that those pages use. When
 * SwordSwitches.switches2 is set, each overridden method first offers the call to SwordProxy under
 * its own id. If SwordProxy reports isSupported, the method returns that result or just stops.
 * Otherwise it reads bridge, which is resolved again on every access, and delegates to it. When no
 * host implementation is found, the method does nothing or returns null. getRingVersionCode stands
 * apart and reads the version of an installed package.
 */
package com.zaltatro.shortvideo.bridge

import android.content.Context
import android.os.Bundle
import androidx.annotation.IntRange
import com.zaltatro.android.app.player.shortvideo.videoringtone.JumpAction
import com.zaltatro.android.norrovel.entity.EffectEntity
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.ringtone.preview.IRingPreviewBridge
import com.zaltatro.ringtone.preview.IRingPreviewPageParams
import com.zaltatro.shortvideo.videoringtone.RingtoneSceneFromSource
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

/**
 * 视频铃声桥接工具，一切视频铃声需要宿主参与的事情都交给本工具处理。
 */
object SvBridgeUtil : ISvBridgeInterface {
    /**
     * Looked up on every read and never cached. The named class must expose getInstance returning
     * an ISvBridgeInterface. A missing class or method, a failing call, or a result of any other
     * type leaves this null, and any exception is only printed.
     */
    private val bridge: ISvBridgeInterface?
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 163664024684049L)
                if (result.isSupported) {
                    return result.result as ISvBridgeInterface?
                }
            }
            var bridgeReal: ISvBridgeInterface? = null
            try {
                val cls = Class.forName("com.zaltatro.android.app.player.shortvideo.bridge.SvBridgeImpl")
                val o = cls.getDeclaredMethod("getInstance").invoke(cls)
                if (o is ISvBridgeInterface) bridgeReal = o
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bridgeReal
        }

    /**
     * The package whose installed versionCode getRingVersionCode reads.
     */
    const val KUGOU_RING_PKN: String = "com.zaltatro.android.ringtone"

    @JvmStatic
    fun getRingVersionCode(context: Context): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(context, null, 163698384422929L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        var versionCode = 0
        try {
            // Flags 0 requests no optional fields, since only versionCode is needed.
            val packageInfo =
                context.getPackageManager().getPackageInfo(KUGOU_RING_PKN, 0)
            versionCode = packageInfo.versionCode
        } catch (e: Throwable) {
            DebugLog.reportException(e)
        }
        return versionCode
    }

    override fun cancelSelectNorroVel(effectEntity: EffectEntity?) {
        // Every method below uses this same guard: a supported proxy answer replaces the call
        // entirely, and the bridge is not consulted.
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy1Arg(effectEntity, this, 163689794487831L).isSupported
        ) return
        // With no host bridge, the ?. call makes this do nothing.
        bridge?.cancelSelectNorroVel(effectEntity)
    }

    override fun startDesktopPetVIPPage(args: Bundle?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(args, this, 163685499520534L).isSupported) return
        bridge?.startDesktopPetVIPPage(args)
    }

    override fun gotoVideoPreviewPageWithVideo(
        fragment: DelegateFragment?,
        @IntRange(from = Int.Companion.MIN_VALUE.toLong())
        mainType: Int,
        @IntRange(from = Int.Companion.MIN_VALUE.toLong())
        subType: Int,
        @IntRange(from = Int.Companion.MIN_VALUE.toLong())
        platform: Int,
        videoJumpFrom: String?,
        @IntRange(from = Long.Companion.MIN_VALUE)
        videoId: Long,
        videoHash: String?,
        videoUrl: String?,
        @RingtoneSceneFromSource jumpFrom: Int
    ) {
        // The arguments go to the proxy as one array in declaration order, with this passed
        // separately. The interface default instead puts this first in the array and passes null.
        if (SwordSwitches.switches2 != null && SwordProxy.proxyALotArgs(
                arrayOf<Any?>(
                    fragment,
                    mainType,
                    subType,
                    platform,
                    videoJumpFrom,
                    videoId,
                    videoHash,
                    videoUrl,
                    jumpFrom
                ),
                this,
                163694089455632L
            ).isSupported
        ) {
            return
        }
        bridge?.gotoVideoPreviewPageWithVideo(
            fragment, mainType, subType, platform, videoJumpFrom, videoId, videoHash, videoUrl,
            jumpFrom
        )
    }

    override fun newRingPreviewBridge(
        fragment: DelegateFragment,
        params: IRingPreviewPageParams
    ): IRingPreviewBridge? {
        if (SwordSwitches.switches2 != null) {
            // Unlike in the void methods, a supported proxy answer supplies the returned bridge,
            // cast to IRingPreviewBridge?.
            val result: SwordProxyResult = SwordProxy.proxy2Arg(fragment, params, this, 163702679390226L)
            if (result.isSupported) {
                return result.result as IRingPreviewBridge?
            }
        }
        // Null when no host implementation is found or when the host returns none.
        return bridge?.newRingPreviewBridge(fragment, params)
    }

    override fun saveJumpAction(jumpAction: JumpAction?) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy1Arg(jumpAction, this, 163706974357523L).isSupported
        ) return
        bridge?.saveJumpAction(jumpAction)
    }

    /**
     * Reads through to the host each time and stores nothing here. Without a host bridge,
     * saveJumpAction is dropped and this yields null.
     */
    override val jumpAction: JumpAction?
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 163711269324820L)
                if (result.isSupported) {
                    return result.result as JumpAction?
                }
            }
            return bridge?.jumpAction
        }

    /**
     * The start methods pass args through unchanged, including null.
     */
    override fun startRingtoneChannelFragment(args: Bundle?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(args, this, 163668319651346L).isSupported) return
        bridge?.startRingtoneChannelFragment(args)
    }

    override fun startRingTonePetSettingFragment(args: Bundle?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(args, this, 163681204553237L).isSupported) return
        bridge?.startRingTonePetSettingFragment(args)
    }

    override fun startNorroVelSettingFragment(args: Bundle?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(args, this, 163676909585940L).isSupported) return
        bridge?.startNorroVelSettingFragment(args)
    }

    override fun startRingToneMineAllMainFragment(args: Bundle?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(args, this, 163672614618643L).isSupported) return
        bridge?.startRingToneMineAllMainFragment(args)
    }

    /**
     * The key's string value matches the constant's own name.
     */
    const val KEY_FROM_SOURCE: String = "KEY_FROM_SOURCE"

    /*************我的铃声弹窗相关  */
    const val mine_ringtone_from_1_my_ring_card: String = "1"
    const val mine_ringtone_from_2_ring_manage: String = "2"
    const val mine_ringtone_from_3_video_ring_channel: String = "3"
    /**
     * The codes are strings, not ints, and they are not declared in numeric order: "8" sits next
     * to "4", and "7" comes last.
     */
    const val mine_ringtone_from_4_sv_video_ring_preview: String =
        "4"

    /**
     * 来源于短视频铃声剪辑界面保存铃声
     */
    const val mine_ringtone_from_4_sv_video_ring_audios_preview: String =
        "8"
    const val mine_ringtone_from_5_video_preview_activity: String = "5"
    const val mine_ringtone_from_6_ring_play: String = "6"

    /**
     * 修复铃声保存的界面保存成功
     */
    const val mine_ringtone_from_fix_tip_layout: String = "7"

    // 视频铃声tab传入，0：推荐铃声中心页 1:我的铃声

    const val KEY_MINE_RING_VIDEO_TYPE: String = "key_mine_ring_video_type"


    //0: 我的铃声，我的铃声,  1：视频铃声 2：自制铃声

    public const val KEY_MINE_VIDEO_RING_MAIN_TAB_SELECTOR: String = "main_tab_selector"

    /**
     * Pairs with KEY_MINE_VIDEO_RING_MAIN_TAB_SELECTOR, but its string lacks that key's main_
     * prefix.
     */
    public const val KEY_MINE_VIDEO_RING_MAIN_SUB_TAB_SELECTOR: String = "tab_selector"

    /**
     * 视频铃声弹窗设置跳转传入参数
     * 视频铃声 播放界面传入 3:视频铃声弹窗  单曲播放界面传入 4:单曲播放界面
     */

    public const val KEY_VIDEO_RING_PREVIEW_SOURCE: String = "video_ring_preview_source"
    /**
     * The type and sub-type keys follow the pattern of KEY_VIDEO_RING_PREVIEW_SOURCE: each string
     * is the lower-case constant name with the KEY_ prefix removed.
     */
    public const val KEY_VIDEO_RING_PREVIEW_TYPE: String =
        "video_ring_preview_type"
    public const val KEY_VIDEO_RING_PREVIEW_SUB_TYPE: String =
        "video_ring_preview_sub_type"

    //类似：杀掉APP回到视频铃声铃声截取设置界面
    public const val KEY_VIDEO_RING_PREVIEW_JUMP: String =
        "video_ring_preview_jump"
}
