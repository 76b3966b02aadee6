/*
 * Builds MusicMagicData objects from a hint string. createMagicData maps each known hint to a data
 * subtype. createMagicDataWithExtra then fills speed/tone or voice progress from a remote level
 * string parsed by TelreNorExtra, and wraps the result with the file hash in
 * PlaylistMusicMagicData.
 */
package com.zaltatro.android.app.eq.musicmagic;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 名称 : {@link MusicMagicData}工厂
 * 描述 : 根据{@param magicHint}创建{@link MusicMagicData}
 *
 */
public class MusicMagicFactory {

    /**
     * magicHint must not be null, because a switch on a null String throws NullPointerException.
     * An unknown hint returns null. Five hints share the plain MusicMagicData type, "voice" and
     * "accompaniment" share VoiceAccompanyMagicData, and "speed_stretch" has its own type.
     */
    public static MusicMagicData createMagicData(String magicHint) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(magicHint, null, 244538258536479L);
            if (ret.isSupported) {
                return (MusicMagicData) ret.result;
            }
        }
        switch (magicHint) {
            case "speed_stretch":
                return new SpeedStretchMagicData();
            case "surnay":
            case "flute":
            case "piano":
            case "club_style":
            case "ancient":
                return new MusicMagicData(magicHint);
            case "voice":
            case "accompaniment":
                return new VoiceAccompanyMagicData(magicHint);
        }
        return null;
    }

    /**
     * 创建乐器数据
     */
    public static MusicMagicData createMagicDataWithExtra(String fileHash, String magicHint, String magicRemoteLevel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy3Arg(fileHash, magicHint, magicRemoteLevel, null, 244542553504280L);
            if (ret.isSupported) {
                return (MusicMagicData) ret.result;
            }
        }
        final MusicMagicData data = createMagicData(magicHint);
        // An unknown hint yields null, not a wrapped object.
        if (data == null) {
            return null;
        }
        if (data instanceof SpeedStretchMagicData) {
            TelreNorExtra extra = TelreNorExtra.parse(magicRemoteLevel);
            SpeedStretchMagicData speedStretchMagicData = (SpeedStretchMagicData) data;
            // If the level string fails to parse, both speed and tone fall back to level 3.
            if (extra != null) {
                speedStretchMagicData.setSpeed(extra.getDisplaySpeed());
                speedStretchMagicData.setStretch(extra.getDisplayTone());
            } else {
                // 默认档位
                speedStretchMagicData.setSpeed(3);
                speedStretchMagicData.setStretch(3);
            }
        } else if (data instanceof VoiceAccompanyMagicData) {
            TelreNorExtra extra = TelreNorExtra.parse(magicRemoteLevel);
            VoiceAccompanyMagicData magicData = (VoiceAccompanyMagicData) data;
            // When parsing fails or the progress is illegal, the progress and key computed in the
            // VoiceAccompanyMagicData constructor stay. Otherwise the key is re-derived from the
            // progress, so the magic key may end up different from magicHint.
            if (extra != null && !TelreNorExtra.isIllegalVoiceProgress(extra.getVoiceProgress())) {
                int progress = extra.getVoiceProgress();
                magicData.setProgress(progress);
                magicData.setMagicKey(TelreNorExtra.getVoiceOrAccompanimentMagicKey(progress));
            }
        }
        // Any other known hint is wrapped unchanged, with no extra parsing.
        return new PlaylistMusicMagicData(data, fileHash);
    }

}
