/*
 * Turns sound-effect descriptions into concrete SoundEffect objects. Official effects are chosen
 * by their string key, and attributes are routed by viper type. Stored playlist entities are first
 * converted back into official effects, items, headset or car models, then mostly sent down the
 * attribute path. The createOfficial and createFromEntity variants only fill in null defaults or
 * unwrap and delegate, so the real selection rules sit in createOfficialWithParams,
 * createFromAttribute and createFromPlaylistEntity. As elsewhere, each method returns a supported
 * SwordProxy result before doing its own work.
 */
package com.zaltatro.android.app.eq.manager;

import android.text.TextUtils;

import com.zaltatro.android.app.eq.database.PlaylistSoundEffectEntity;
import com.zaltatro.android.app.eq.entity.SceneConfig;
import com.zaltatro.android.app.eq.entity.ViperCarEntity;
import com.zaltatro.android.app.eq.entity.ViperCommuOfficialEff;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.android.app.eq.entity.ViperCurrEntity;
import com.zaltatro.android.app.eq.entity.ViperDevice$Model;
import com.zaltatro.android.app.eq.entity.ViperItem;
import com.zaltatro.android.app.eq.entity.ViperOfficialEffect;
import com.zaltatro.android.app.eq.soundeffect.AmbientSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.AncientrySoundEffect;
import com.zaltatro.android.app.eq.soundeffect.BlackDiamondSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.CarSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.ClearVoiceSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.ConcertSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.DynamicBassSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.HiFiLiveSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.LPSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.MultiTrackSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.PanoramaSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SingerSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SpaceSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.Spatial3DEffect;
import com.zaltatro.android.app.eq.soundeffect.Stereo3DSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.Surround3DSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.ThreeDLiyinPlusSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.VPFIRSSoundEffect;
import com.zaltatro.common.utils.DebugLog;
import app.soundeffect.SoundEffectConverter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SoundEffectFactory {
    /**
     * Equivalent to createOfficialWithParams with both envName and userSetting null.
     */
    public static SoundEffect createOfficial(ViperOfficialEffect eff) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(eff, null, 246333554893337L);
            if (swordProxyResult.isSupported) {
                return (SoundEffect) swordProxyResult.result;
            }
        }
        return createOfficialWithName(eff, null);
    }

    public static SoundEffect createOfficialWithName(ViperOfficialEffect eff, String envName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(eff, envName, null, 246337849860634L);
            if (swordProxyResult.isSupported) {
                return (SoundEffect) swordProxyResult.result;
            }
        }
        return createOfficialWithParams(eff, envName, null);
    }

    /**
     * Matches eff.getKey() against a fixed set of keys and returns null for any unlisted key
     * rather than throwing. Only A1, A18, A6 and A14 receive userSetting, and only A8 receives
     * envName; every other key is built from the effect alone. eff must be non-null, because its
     * key is read for the first comparison even when logging is off. Supporting a new key means
     * adding a branch here.
     */
    public static SoundEffect createOfficialWithParams(ViperOfficialEffect eff, String envName, String userSetting) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(eff, envName, userSetting, null, 246342144827931L);
            if (swordProxyResult.isSupported) {
                return (SoundEffect) swordProxyResult.result;
            }
        }
        // The guard skips building the log string when no log output is enabled.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper", "getOfficialSoundEffect: id =" + eff.getKey());
        }
        //风格EQ
        if ("A1".equals(eff.getKey())) {
            return new Stereo3DSoundEffect(eff, userSetting);
        } else if ("A18".equals(eff.getKey())) {
            return new ThreeDLiyinPlusSoundEffect(eff, userSetting);
        } else if ("A2".equals(eff.getKey())) {
            return new DynamicBassSoundEffect(eff);
        } else if ("A5".equals(eff.getKey())) {
            return new HiFiLiveSoundEffect(eff);
        } else if ("A12".equals(eff.getKey())) {
            return new SpaceSoundEffect(eff);
        } else if ("A11".equals(eff.getKey())) {
            return new ConcertSoundEffect(eff);
        } else if ("A9".equals(eff.getKey())) {
            return new AncientrySoundEffect(eff);
        } else if ("A3".equals(eff.getKey())) {
            return new ClearVoiceSoundEffect(eff);
        } else if ("A16".equals(eff.getKey())) {
            return new Spatial3DEffect(eff);
        } else if ("A6".equals(eff.getKey())) {
            return new PanoramaSoundEffect(eff, userSetting);
        } else if ("A4".equals(eff.getKey())) {
            return new Surround3DSoundEffect(eff);
        } else if ("A7".equals(eff.getKey())) {
            return new LPSoundEffect(eff);
        } else if ("A13".equals(eff.getKey())) {
            return new MultiTrackSoundEffect(eff);
        } else if ("A8".equals(eff.getKey())) {
            return new AmbientSoundEffect(eff, envName);
        } else if ("A14".equals(eff.getKey())) {
            return new BlackDiamondSoundEffect(eff, userSetting);
        }
        return null;
    }

    /**
     * A ViperCurrEntity is first replaced by its persisted data so the type check sees the
     * underlying attribute. Type 1 goes to createOfficial and can therefore yield null for an
     * unknown key. Type 3 becomes a SingerSoundEffect only when the item's singer id is positive.
     * Every other case, including type-3 items with a singer id of 0 or less, falls back to a
     * VPFIRSSoundEffect wrapping the attribute.
     */
    public static SoundEffect createFromAttribute(ViperCurrAttribute curr) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(curr, null, 246329259926040L);
            if (swordProxyResult.isSupported) {
                return (SoundEffect) swordProxyResult.result;
            }
        }
        if (curr instanceof ViperCurrEntity) {
            curr = ((ViperCurrEntity) curr).getPersistenceData();
        }
        if (curr.getViperType() == 1) {
            return createOfficial((ViperOfficialEffect) curr);
        } else if (curr.getViperType() == 3) {
            ViperItem item = (ViperItem) curr;
            if (item.getSingerId() > 0) {
                return new SingerSoundEffect(item.toSinger());
            }
        }
        return new VPFIRSSoundEffect(curr);
    }

    /**
     * Gives the same result as passing the entity straight to createFromAttribute, which unwraps a
     * ViperCurrEntity in the same way.
     */
    public static SoundEffect createFromEntity(ViperCurrEntity curr) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(curr, null, 246324964958239L);
            if (swordProxyResult.isSupported) {
                return (SoundEffect) swordProxyResult.result;
            }
        }
        return createFromAttribute(curr.getPersistenceData());
    }

    /**
     * Rebuilds an effect from a stored playlist row: a null row gives null, and eqType chooses the
     * path. The codes line up with those SoundEffectArgsFactory pairs with each entity kind: 1
     * official, 3 car, 5 item, 6 headset. An unknown eqType returns null.
     */
    public static SoundEffect createFromPlaylistEntity(PlaylistSoundEffectEntity soundEffectEntity, String envName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(soundEffectEntity, envName, null, 246346439795228L);
            if (swordProxyResult.isSupported) {
                return (SoundEffect) swordProxyResult.result;
            }
        }
        if (null == soundEffectEntity) {
            return null;
        }
        int eqType = soundEffectEntity.getEqType();
        if (eqType == 1) {
            // A13 and A8 are created with their plain constructors and ignore the rest of the
            // stored row; any other type-1 key is converted into an official effect and dispatched
            // by key.
            if ("A13".equals(soundEffectEntity.getEqId())) {
                return new MultiTrackSoundEffect();
            } else if ("A8".equals(soundEffectEntity.getEqId())) {
                //未指定时使用默认环境
                if (TextUtils.isEmpty(envName)) {
                    // When the caller gives a null or empty envName, the A8 effect falls back to
                    // the scene code looked up for windrainv2.
                    envName = SceneConfig.toSceneCode("windrainv2");
                }
                return new AmbientSoundEffect(envName);
            } else {
                return createFromAttribute(SoundEffectConverter.toOfficialEffect(soundEffectEntity));
            }
        } else if (eqType == 5) {
            // Type-5 rows are rebuilt as ViperItem and then go through the same attribute dispatch
            // as live items.
            return createFromAttribute(SoundEffectConverter.toViperItem(soundEffectEntity));
        } else if (eqType == 6) {
            ViperDevice$Model headset = SoundEffectConverter.toHeadsetModel(soundEffectEntity);
            // Wrapping the headset model in ViperCommuOfficialEff lets createFromAttribute pick
            // the effect by that wrapper's viper type.
            return createFromAttribute(new ViperCommuOfficialEff(headset));
        } else if (eqType == 3) {
            ViperCarEntity.Model carModel = SoundEffectConverter.toCarModel(soundEffectEntity);
            // Car rows skip createFromAttribute and are built directly from the converted car
            // model.
            return new CarSoundEffect(carModel);
        }
        return null;

    }
}
