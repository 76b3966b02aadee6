/*
 * Drives the magic playback mode for tracks on rank 76238 inside a MusicMagicChain. applyMagic and
 * getMagicData build a RankMusicMagicData only while the rank preference is open, and openMagic
 * and closeMagic turn that preference on or off, update the chain's current magic and broadcast a
 * rank refresh. Three fields carry state across songs: the key chosen for the current mix, the mix
 * the mode was closed on, and the mix last started. onSongStart uses the last of these to reset
 * the other two. Every method first defers to SwordProxy when it is switched on and supported.
 */
package com.zaltatro.android.app.eq.musicmagic;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import app.viper.MagicNoteStartCache;

public class SurnayRankMagicHandler implements MusicMagicChain.IMusicMagicHandler {
    /**
     * Mix id of the song last seen by onSongStart; when it changes, activeMagicKey is cleared.
     */
    private long loadedMixId;
    /**
     * Mix id the mode was closed on, or 0 when there is none; canApply compares against it.
     */
    private long closedMixId;
    /**
     * Non-default magic key chosen in openMagic; null means the default "surnay" key is used.
     */
    private String activeMagicKey;

    /**
     * Returns null unless the track is on rank 76238 and the rank mode is open. Otherwise it wraps
     * the data for activeMagicKey, or "surnay" data when no key is stored, together with that rank
     * id.
     */
    @Override // com.zaltatro.android.app.eq.musicmagic.MusicMagicChain.IMusicMagicHandler
    public MusicMagicData applyMagic(KGTalleRel music, String magicKey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(music, magicKey, this, 244911920696862L);
            if (result.isSupported) {
                return (MusicMagicData) result.result;
            }
        }
        if (music != null && music.getRankId() == 76238 && ViperSharedPreference.getInstance().getMagicRankOpen()) {
            if (!TextUtils.isEmpty(this.activeMagicKey)) {
                return new RankMusicMagicData(MusicMagicFactory.createMagicData(this.activeMagicKey), 76238);
            }
            return new RankMusicMagicData(new MusicMagicData("surnay"), 76238);
        }
        return null;
    }


    /**
     * Without a proxy result, no event is consumed and this returns false.
     */
    @Override // com.zaltatro.android.app.eq.musicmagic.MusicMagicChain.IMusicMagicHandler
    public boolean dispatchEvent(@IntRange(from = -9223372036854775808L) long event) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 244920510631960L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }


    /**
     * Resets the per-mix state first. It then returns false for data that is not
     * RankMusicMagicData, and true with no further work for other rank ids.
     */
    @Override // com.zaltatro.android.app.eq.musicmagic.MusicMagicChain.IMusicMagicHandler
    public boolean openMagic(MusicMagicChain chain, MusicMagicData magicData, KGTalleRel music, @IntRange(from = -2147483648L) int flag) {
        String trackName;
        boolean isRankMusic;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(chain, magicData, music, flag, this, 244924805599257L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Cleared before any check, so a re-open starts from the default key and canApply stops
        // matching an earlier close.
        this.activeMagicKey = null;
        this.closedMixId = 0L;
        StringBuilder logBuilder = new StringBuilder().append("open: Rank magicData=").append(magicData).append(", music=");
        if (music == null) {
            trackName = "";
        } else {
            trackName = music.getTrackName();
        }
        PlayerLogger.d("player_viper_magic", logBuilder.append(trackName).append(", musicRankId=").append(music != null ? (Object) Integer.valueOf(music.getRankId()) : "").append(", flag=").append(flag).toString());
        if (!(magicData instanceof RankMusicMagicData)) {
            return false;
        }
        RankMusicMagicData rankMusicMagicData = (RankMusicMagicData) magicData;
        if (rankMusicMagicData.getRankId() != 76238) {
            return true;
        }
        // Saved before the restriction check, so the mode counts as open even when playback is
        // restricted and nothing else happens.
        ViperSharedPreference.getInstance().setMagicRankOpen(true);
        if (SEBusinessMakeFileStrategy.isPlaybackRestricted()) {
            return true;
        }
        KGTalleRel curMusic = KGPlayerManager.getInstance().getCurrentMedia();
        if (music == null || music.getRankId() != 76238) {
            isRankMusic = false;
        } else {
            isRankMusic = true;
        }
        // The opened toast, fed by closeOther's result, is shown only for tracks on the rank.
        if (isRankMusic) {
            DefaultMagicHandler.showModeOpenedToast(MusicMagicChain.closeOther(magicData, flag));
        }
        // Storing only non-default keys keeps activeMagicKey null for "surnay", which applyMagic
        // already falls back to.
        if (!"surnay".equals(rankMusicMagicData.getMagicKey())) {
            this.activeMagicKey = rankMusicMagicData.getMagicKey();
        }
        // This compares object identity, so the chain and the magic level switch only for the
        // exact object the player holds. A queued rank track only gets the preference and the key.
        if (isRankMusic && curMusic != null && curMusic == music) {
            // Read before setCurrentMagic replaces it, so switchMagicLevel receives the previous
            // key.
            String oldKey = chain.getCurrentMagic() != null ? chain.getCurrentMagic().getMagicKey() : null;
            chain.setCurrentMagic(rankMusicMagicData, true, flag);
            MusicMagicManager.getInstance().switchMagicLevel(rankMusicMagicData.getMagicKey(), oldKey, flag);
        }
        // Sent on every unrestricted open for rank 76238, even when the track itself is not on the
        // rank.
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.ai_song.suonay_rank_refresh"));
        return true;
    }


    /**
     * Clears the per-mix state even for data it then rejects with false. For rank 76238 it turns
     * the preference off except for flags 15 and 5. For a track on the rank it also clears the
     * chain's current magic and records the track's mix id. Returns true for every flag except 5.
     */
    @Override // com.zaltatro.android.app.eq.musicmagic.MusicMagicChain.IMusicMagicHandler
    public boolean closeMagic(MusicMagicChain chain, MusicMagicData magicData, KGTalleRel music, @IntRange(from = -2147483648L) int flag) {
        String trackName;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(chain, magicData, music, flag, this, 244933395533851L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        StringBuilder logBuilder = new StringBuilder().append("close: Rank magicData=").append(magicData).append(", music=");
        if (music == null) {
            trackName = "";
        } else {
            trackName = music.getTrackName();
        }
        PlayerLogger.d("player_viper_magic", logBuilder.append(trackName).append(", musicRankid=").append(music != null ? (Object) Integer.valueOf(music.getRankId()) : "").append(", flag=").append(flag).toString());
        this.activeMagicKey = null;
        this.closedMixId = 0L;
        if (!(magicData instanceof RankMusicMagicData)) {
            return false;
        }
        RankMusicMagicData rankMusicMagicData = (RankMusicMagicData) magicData;
        if (rankMusicMagicData.getRankId() == 76238) {
            if (flag != 15 && flag != 5) {
                ViperSharedPreference.getInstance().setMagicRankOpen(false);
            }
            if (music != null && music.getRankId() == 76238) {
                chain.setCurrentMagic(null, true, flag);
                // Kept so that canApply is true for this mix until a different song starts or the
                // mode is reopened.
                this.closedMixId = music.getMixId();
                MusicMagicManager.getInstance().setMagicLevel(rankMusicMagicData.getMagicKey(), flag);
                DefaultMagicHandler.showDisabledToast(rankMusicMagicData.getMagicKey(), flag);
            }
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.ai_song.suonay_rank_refresh"));
        }
        // Flag 5 returns false even though the close work above has already run.
        if (flag != 5) {
            return true;
        }
        return false;
    }

    /**
     * Clears closedMixId when a different mix starts and keeps it when the same mix restarts. For
     * example, if the mode was closed on mix 100, starting song 200 sets it to 0, while starting
     * song 100 again leaves it at 100. activeMagicKey is cleared only when the mix id changes.
     */
    @Override // com.zaltatro.android.app.eq.musicmagic.MusicMagicChain.IMusicMagicHandler
    public void onSongStart(KGTalleRel songInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(songInfo, this, 244937690501148L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper_magic", "Rank onLoadDataSource: curMixid=" + this.loadedMixId + ", musicMixid=" + songInfo.getMixId());
        }
        if (!(this.closedMixId == 0 || this.closedMixId == songInfo.getMixId())) {
            this.closedMixId = 0L;
        }
        if (this.loadedMixId != songInfo.getMixId()) {
            this.loadedMixId = songInfo.getMixId();
            this.activeMagicKey = null;
        }
    }

    /**
     * True only for the mix the mode was last closed on. When closedMixId is 0, a track whose mix
     * id is also 0 matches as well.
     */
    @Override // com.zaltatro.android.app.eq.musicmagic.MusicMagicChain.IMusicMagicHandler
    public boolean canApply(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 244916215664159L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return music.getMixId() == this.closedMixId;
    }


    /**
     * True only when the deprecated flag is off, the rank mode applies to the track and its file
     * quality is the surnay type. If the surnay animation is missing, it also broadcasts a
     * download request that is not marked as user-initiated, and still returns true.
     */
    @Override // com.zaltatro.android.app.eq.musicmagic.MusicMagicChain.IMusicMagicHandler
    public boolean onSongEnd(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 244941985468445L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!DefaultPrefs.getInstance().isDeprecatedFlagOff()) {
            return false;
        }
        int quality = music.getFileQuality();
        MusicMagicData magicData = getMagicData(music);
        if (magicData == null || quality != AudioQuality.QUALITY_MAGIC_SURNAY.getType()) {
            return false;
        }
        boolean suonayExist = MagicAnimEffectDownloader.INSTANCE.isDownloaded("surnay");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper_magic", "Rank onRealLoadDataSource: download animeffect suonayExist=" + suonayExist);
        }
        if (!suonayExist) {
            Intent downloadIntent = new KGIntent("com.zaltatro.android.action.ai_song.animeffect_download");
            downloadIntent.putExtra("action_args_magickey", "surnay");
            downloadIntent.putExtra("action_args_byuser", false);
            BroadcastUtils.sendBroadcast(downloadIntent);
        }
        return true;
    }


    /**
     * Without a proxy result, this returns false.
     */
    @Override // com.zaltatro.android.app.eq.musicmagic.MusicMagicChain.IMusicMagicHandler
    public boolean onPrepared(KGTalleRel music, MusicMagicData magicData) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(music, magicData, this, 244946280435742L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }


    /**
     * Passes an empty key; applyMagic decides only from the track's rank and the preference.
     */
    @Override // com.zaltatro.android.app.eq.musicmagic.MusicMagicChain.IMusicMagicHandler
    public MusicMagicData getMagicData(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 244907625729565L);
            if (result.isSupported) {
                return (MusicMagicData) result.result;
            }
        }
        return applyMagic(music, "");
    }

    /**
     * For a track the mode applies to whose file quality is the surnay type, returns the note
     * start time cached by MagicNoteStartCache for that quality type; otherwise returns 0.
     */
    @Override // com.zaltatro.android.app.eq.musicmagic.MusicMagicChain.IMusicMagicHandler
    public long getMixId(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 244950575403039L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        MusicMagicData magicData = getMagicData(music);
        if (magicData != null) {
            AudioQuality magicQuality = AudioQuality.QUALITY_MAGIC_SURNAY;
            if (magicQuality.getType() == music.getFileQuality()) {
                return MagicNoteStartCache.getInstance().getNoteStartTime(music, magicQuality.getType(), 3);
            }
        }
        return 0L;
    }


    /**
     * Reports QUALITY_MAGIC_SURNAY whenever getMagicData is non-null, whatever key is stored;
     * otherwise returns null.
     */
    @Override // com.zaltatro.android.app.eq.musicmagic.MusicMagicChain.IMusicMagicHandler
    public AudioQuality getQuality(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 244954870370840L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        if (getMagicData(music) != null) {
            return AudioQuality.QUALITY_MAGIC_SURNAY;
        }
        return null;
    }
}
