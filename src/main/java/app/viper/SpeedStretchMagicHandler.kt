/*
 * Drives the speed-and-pitch magic effect on the player. isPlaying gates it against a series of
 * player and account states. enable reads speed and stretch from the current magic data and pushes
 * them to KGPlayerManager, while disable resets the speed and turns the effect off. Handover
 * between handlers runs through isConflictWith, isSyncedWith and inheritFrom, which may restart or
 * resume playback. Every override first offers the call to SwordProxy and returns early when the
 * proxy supports it.
 */
package app.viper

import androidx.annotation.IntRange
import app.context2.AppState
import app.eq.chain.SoundEffectManager
import com.zaltatro.android.app.eq.musicmagic.IMagicHandler
import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain
import com.zaltatro.android.app.eq.musicmagic.PlaylistMusicMagicData
import com.zaltatro.android.app.eq.musicmagic.SpeedStretchMagicData
import com.zaltatro.android.common.utils.MusicFileQualityUtils
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils
import com.zaltatro.framework.service.KGPlayerManager
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.service.util.PlayerLogger
import com.zaltatro.android.welberex.helper.WelbeRexController
import com.zaltatro.android.app.eq.musicmagic.MusicAccompanyHelper
import com.zaltatro.common.youngmode.YoungModeManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class SpeedStretchMagicHandler(key: String?) : BaseMagicHandler(key) {
    override fun isSupport(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 142472655729683L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // No checks are added here, so support is whatever BaseMagicHandler decides.
        return super.isSupport()
    }

    override fun isPlaying(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 142476950696980L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Returns true only when the base handler is playing, a track is loaded and none of the
        // states below holds. The first matching state ends the check with false.
        if (!super.isPlaying()) {
            return false
        }
        // With no current media there is nothing to adjust, so the effect reports that it is not
        // playing.
        val currentMedia = KGPlayerManager.getInstance().currentMedia ?: return false
        if (AudiobookPayUtils.isAudiobookType(currentMedia.audioType))
            return false
        if (FeeSupportServerUtils.isClimaxModeActive())
            return false
        if (YoungModeManager.hasYoungModeAccount())
            return false
        if (PlaybackServiceUtil.isBuffering3())
            return false
        if (WelbeRexController.getInstance().isPlaying())
            return false
        if (PlaybackServiceUtil.isAudioActive()) {
            return false
        }
        if (PlaybackServiceUtil.isPreparing2()) {
            return false
        }
        if (MusicAccompanyHelper.getInstance().isOpened()) {
            return false
        }
        if (KGPlayerManager.getInstance().isDjModeEnabled) {
            return false
        }
        return if (KGPlayerManager.getInstance().isFlashLightOn2) {
            false
        } else {
            true
        }
    }

    override fun isEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 142481245664277L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A speed change already recorded in MusicMagicChain keeps the handler enabled even when
        // the base flag is off.
        return MusicMagicChain.isSpeedAdjusted() || super.isEnabled()
    }

    override fun isConflictWith(lastMagicHandler: IMagicHandler?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(lastMagicHandler, this, 142451180892694L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // With no previous handler, playback starts here. If the current quality is available, the
        // track replays from its current position. Otherwise play() is called only when the player
        // is idle, so a running track is not restarted.
        if (lastMagicHandler == null) {
            if (PlaybackServiceUtil.isQualityAvailable(AudioQuality.fromValue(KGPlayerManager.getInstance().currentQuality))) {
                KGPlayerManager.getInstance().playAtCurrentPosition(false, true)
            } else {
                if (!KGPlayerManager.getInstance().isPlaying) {
                    KGPlayerManager.getInstance().play()
                }
            }
        }
        // The answer comes from the base class; the playback above is a side effect of the check.
        return super.isConflictWith(lastMagicHandler)
    }

    override fun isSyncedWith(lastMagicHandler: IMagicHandler?, startSeekPosition: Long): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy2Arg(lastMagicHandler, startSeekPosition, this, 142455475859991L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // This is the same flow as isConflictWith, except that the replay starts at
        // startSeekPosition instead of the current position.
        if (lastMagicHandler == null) {
            if (PlaybackServiceUtil.isQualityAvailable(AudioQuality.fromValue(KGPlayerManager.getInstance().currentQuality))) {
                KGPlayerManager.getInstance().playAtPosition(true, startSeekPosition)
            } else {
                if (!KGPlayerManager.getInstance().isPlaying) {
                    KGPlayerManager.getInstance().play()
                }
            }
        }
        return super.isConflictWith(lastMagicHandler)
    }

    override fun enable() {
        // A supported proxy call has already handled enabling, so the local logic is skipped.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 142459770827792L).isSupported) {
            return
        }
        // The speed cannot be applied to an unprepared player, so enabled is cleared and the
        // method returns before super.enable runs.
        if (!KGPlayerManager.getInstance().isPrepared) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_viper_magic", "speed_stretch enable no prepared")
            }
            enabled = false
            return
        }
        super.enable()
        // Playlist magic wraps the real data, so it is unwrapped first. Only SpeedStretchMagicData
        // is then applied.
        var currentMagic = MusicMagicChain.getInstance().currentMagic
        if (currentMagic is PlaylistMusicMagicData) {
            currentMagic = currentMagic.unwrap()
        }
        if (currentMagic is SpeedStretchMagicData) {
            // getStretchRange turns the speed progress into the pair passed to setPlaySpeed2, the
            // same two-value form that disable resets with 1, 1.
            val stretchRange = SpeedStretchMagicData.getStretchRange(currentMagic.speed)
            KGPlayerManager.getInstance().setPlaySpeed2(stretchRange[0], stretchRange[1], false)
            KGPlayerManager.getInstance().setEffectActive(true)
            // Stretch is shifted down by 5 to become pitch, so stretch 5 gives pitch 0 and stretch
            // 7 gives +2.
            KGPlayerManager.getInstance().setPitch(currentMagic.stretch - 5, false)
            PlayerLogger.logSimple("player_viper_magic", "enable speedProgress=" + currentMagic.speed + ", stretchProgress=" + currentMagic.stretch)
        }
        val soundEffect = SoundEffectManager.getInstance().getCurrentEffect()
        // The A13 effect is reapplied to the current track only while it is enabled, so it follows
        // the new speed.
        if (soundEffect != null && soundEffect.eqId == "A13" && soundEffect.isEnable) {
            SoundEffectManager.getInstance().applyEffectForTrack(KGPlayerManager.getInstance().currentMedia, soundEffect)
        }
    }

    override fun disable() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 142464065795089L).isSupported) {
            return
        }
        super.disable()
        // The pair 1, 1 restores normal speed before the effect flag is dropped.
        KGPlayerManager.getInstance().setPlaySpeed2(1, 1, false)
        KGPlayerManager.getInstance().setEffectActive(false)
        val soundEffect = SoundEffectManager.getInstance().getCurrentEffect()
        // Here A13 is refreshed only when it is disabled, the reverse of the condition checked in
        // enable.
        if (soundEffect != null && soundEffect.eqId == "A13" && !soundEffect.isEnable) {
            SoundEffectManager.getInstance().reapplyForCurrentTrack()
        }
    }

    override fun inheritFrom(newMagicHandler: IMagicHandler?, @IntRange(from = Int.MIN_VALUE.toLong()) flag: Int) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(newMagicHandler, flag, this, 142468360762386L).isSupported) {
            return
        }
        super.inheritFrom(newMagicHandler, flag)
        // A switch to SongQualityHandler never restarts playback from here.
        if (newMagicHandler !is SongQualityHandler) {
            when (flag) {
                // These flags leave playback running as it is.
                5, 8, 21, 1, 19, 3 -> {}

                // Any other flag restarts playback at the current position
                else -> {
                    // The restart happens only when the default quality from MusicFileQualityUtils
                    // is available for playback.
                    if (PlaybackServiceUtil.isQualityAvailable(MusicFileQualityUtils.getDefaultQuality(AppState.getContext()))) {
                        KGPlayerManager.getInstance().playAtCurrentPosition(true, true)
                    }
                }
            }
        }
    }
}
