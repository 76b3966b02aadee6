/*
 * Supplies two-track settings for the accompaniment and voice effects, deriving them on every call
 * instead of storing them. getTrackSettings checks the name, then getMagicTrackList builds two
 * entities from SpeakerFactory. When the current MusicMagicChain magic, unwrapped from a playlist
 * wrapper, is voice-accompaniment data, their volumes are replaced with the pair MusicMagicUtils
 * computes from its progress. init, saveTrackSettings and deleteTrackSettings only consult
 * SwordProxy, so nothing is cached or saved. Each method first passes its call to SwordProxy and
 * returns early when the proxy reports isSupported.
 */
package app.eq.tracks;

import android.util.Pair;

import com.zaltatro.android.app.eq.entity.TrackSettingEntity;
import com.zaltatro.android.app.eq.multitrack.DataSource;
import com.zaltatro.android.app.eq.multitrack.SpeakerFactory;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicData;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicUtils;
import com.zaltatro.android.app.eq.musicmagic.PlaylistMusicMagicData;
import com.zaltatro.android.app.eq.musicmagic.VoiceAccompanyMagicData;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class MusicMagicDataSource implements DataSource {

    public static MusicMagicDataSource getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 249086628971034L);
            if (result.isSupported) {
                return (MusicMagicDataSource) result.result;
            }
        }
        return MagicSourceHolder.getInstance();
    }

    private static class MagicSourceHolder {
        private static final MusicMagicDataSource instance = new MusicMagicDataSource();

        static MusicMagicDataSource getInstance() {
            return instance;
        }
    }

    /**
     * Only the holder class creates the single instance.
     */
    private MusicMagicDataSource() {

    }


    /**
     * Repeats the name check, so a direct call with an unknown name also yields null.
     */
    private List<TrackSettingEntity> getMagicTrackList(String effectName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(effectName, this, 249095218905628L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (!hasTrackSettings(effectName)) {
            return null;
        }
        // The magic is read on each call, so the volumes follow whatever magic is current when
        // settings are requested.
        MusicMagicData musicMagicData = MusicMagicChain.getInstance().getCurrentMagic();

        // A playlist wrapper is unwrapped once, and the type of the unwrapped value decides
        // whether volumes are overridden.
        if (musicMagicData instanceof PlaylistMusicMagicData) {
            musicMagicData = musicMagicData.unwrap();
        }
        // Stays null unless the magic is voice-accompaniment data; in that case the SpeakerFactory
        // volumes are kept.
        Pair<Integer, Integer> volume = null;
        if (musicMagicData instanceof VoiceAccompanyMagicData) {
            int progress = ((VoiceAccompanyMagicData) musicMagicData).getProgress();
            volume = MusicMagicUtils.getBalanceVolumes(progress);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("MusicMagicDataSource", "innerGetEntityList: progress=" + progress + ", volume=" + volume);
            }
        }

        // Track numbers are one-based: loop passes 0 and 1 produce tracks 1 and 2.
        List<TrackSettingEntity> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            int trackIndex = i + 1;
            float[] location = SpeakerFactory.getSpeakerPositions(effectName, trackIndex);
            int volume1 = SpeakerFactory.getVolume(effectName, trackIndex);
            TrackSettingEntity setting = new TrackSettingEntity(volume1, false, trackIndex, location[0], location[1], location[2]);
            list.add(setting);
        }
        // The pair's first value goes to track 1 and its second to track 2, replacing the
        // SpeakerFactory volumes.
        if (volume != null) {
            list.get(0).setVolume(volume.first);
            list.get(1).setVolume(volume.second);
        }
        return list;
    }

    @Override
    public List<TrackSettingEntity> getTrackSettings(String effectName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(effectName, this, 249099513872925L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (!hasTrackSettings(effectName)) {
            return null;
        }
        // getMagicTrackList checks the name again, so both paths return null for unknown names.
        return getMagicTrackList(effectName);
    }

    @Override
    public synchronized void deleteTrackSettings(String effectName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(effectName, this, 249112398775320L).isSupported) {
            return;
        }
    }

    @Override
    public synchronized void saveTrackSettings(String effectName, List<TrackSettingEntity> settings) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(effectName, settings, this, 249108103807519L).isSupported) {
            return;
        }
    }

    @Override
    public boolean hasTrackSettings(String effectName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(effectName, this, 249103808840222L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null name makes this String switch throw NullPointerException, since there is no empty
        // check before it.
        switch (effectName) {
            case "accompaniment":
                // 伴奏
                return true;
            case "voice":
                // 原唱
                return true;
            default:
                return false;
        }
    }

    @Override
    public synchronized void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 249090923938331L).isSupported) {
            return;
        }
    }
}
