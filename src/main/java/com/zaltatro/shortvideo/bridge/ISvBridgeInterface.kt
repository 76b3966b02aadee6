/*
 * Declares the host-side operations the video ringtone code calls: opening several setting and
 * channel pages, starting a preview with video details, saving and reading a jump action, and
 * creating a ring preview bridge for a fragment. Implementers supply all of this behaviour, and
 * only gotoVideoPreviewPageWithVideo has a default body.
 */
package com.zaltatro.shortvideo.bridge

import android.os.Bundle
import androidx.annotation.IntRange
import com.zaltatro.android.app.player.shortvideo.videoringtone.JumpAction
import com.zaltatro.android.norrovel.entity.EffectEntity
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.ringtone.preview.IRingPreviewBridge
import com.zaltatro.ringtone.preview.IRingPreviewPageParams
import com.zaltatro.shortvideo.videoringtone.RingtoneSceneFromSource
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * ISvBridgeInterface 用于给视频铃声提供桥梁接口
 */
interface ISvBridgeInterface {
    /**
     * 取消充电特效选择
     */
    fun cancelSelectNorroVel(effectEntity: EffectEntity?)

    fun startDesktopPetVIPPage(args: Bundle?)

    /**
     * Each IntRange lower bound equals its type's minimum, so every value is allowed. The default
     * body only offers the call to SwordProxy when switches2 is set and ignores the isSupported
     * answer, so an implementer that does not override it does nothing else.
     */
    fun gotoVideoPreviewPageWithVideo(
        fragment: DelegateFragment?, @IntRange(from = Int.MIN_VALUE.toLong()) mainType: Int,
        @IntRange(from = Int.MIN_VALUE.toLong()) subType: Int,
        @IntRange(from = Int.MIN_VALUE.toLong()) platform: Int, videoJumpFrom: String?, @IntRange(from = Long.MIN_VALUE) videoId: Long,
        videoHash: String?, videoUrl: String?, @RingtoneSceneFromSource jumpFrom: Int
    ) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxyALotArgs(
                arrayOf<Any?>(
                    this, fragment, mainType, subType, platform, videoJumpFrom, videoId, videoHash, videoUrl,
                    jumpFrom
                ),
                null,
                163659729716752L
            ).isSupported
        }
    }

    /**
     *  保存视频铃声跳转参数
     */
    fun saveJumpAction(jumpAction: JumpAction?)

    val jumpAction: JumpAction?

    fun startRingtoneChannelFragment(args: Bundle?)

    fun startRingTonePetSettingFragment(args: Bundle?)

    fun startNorroVelSettingFragment(args: Bundle?)

    fun startRingToneMineAllMainFragment(args: Bundle?)

    fun newRingPreviewBridge(fragment: DelegateFragment, params: IRingPreviewPageParams): IRingPreviewBridge?

}
