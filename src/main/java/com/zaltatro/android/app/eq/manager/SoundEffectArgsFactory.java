/*
 * Builds SoundEffectArgs from car models, current attributes and items by converting each input
 * into a PlaylistSoundEffectEntity and pairing it with a string id and an integer type code.
 * fromAttribute delegates to fromAttributeWithName, which dispatches on getViperType and may hand
 * off to fromItem. Each public method first asks SwordProxy for an override and, when the result
 * is supported, returns it without running its own body.
 */
package com.zaltatro.android.app.eq.manager;

import com.zaltatro.android.app.eq.database.PlaylistCarSoundEffectEntity;
import com.zaltatro.android.app.eq.database.PlaylistHeadsetSoundEffectEntity;
import com.zaltatro.android.app.eq.database.PlaylistSoundEffectEntity;
import com.zaltatro.android.app.eq.entity.ViperCarEntity;
import com.zaltatro.android.app.eq.entity.ViperCommuOfficialEff;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.android.app.eq.entity.ViperItem;
import com.zaltatro.android.app.eq.entity.ViperOfficialEffect;
import app.soundeffect.SoundEffectConverter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SoundEffectArgsFactory {

    /**
     * Keys the args by the car's numeric id as a string, with type code 3 and no environment name;
     * the entity comes from PlaylistCarSoundEffectEntity.
     */
    public static SoundEffectArgs fromCarModel(ViperCarEntity.Model car) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(car, null, 246294900187160L);
            if (swordProxyResult.isSupported) {
                return (SoundEffectArgs) swordProxyResult.result;
            }
        }
        PlaylistSoundEffectEntity soundEffectEntity = PlaylistCarSoundEffectEntity.toPlaylistEntity(car);
        return new SoundEffectArgs(String.valueOf(car.getId()), 3, null, soundEffectEntity);
    }


    public static SoundEffectArgs fromAttribute(ViperCurrAttribute curr) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(curr, null, 246273425350171L);
            if (swordProxyResult.isSupported) {
                return (SoundEffectArgs) swordProxyResult.result;
            }
        }
        return fromAttributeWithName(curr, null);
    }


    /**
     * Dispatches on getViperType. Type 1 is cast to ViperOfficialEffect and is the only branch
     * that keeps envName. Type 3 is handed to fromItem. Type 4 is keyed by the headset device's
     * model id with code 6. Any other type returns null, so callers must handle a null result.
     * Each cast assumes the type code matches the runtime class; otherwise a ClassCastException is
     * thrown.
     */
    public static SoundEffectArgs fromAttributeWithName(ViperCurrAttribute curr, String envName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(curr, envName, null, 246277720317468L);
            if (swordProxyResult.isSupported) {
                return (SoundEffectArgs) swordProxyResult.result;
            }
        }

        if (curr.getViperType() == 1) {
            PlaylistSoundEffectEntity soundEffectEntity = SoundEffectConverter.fromOfficialEffect((ViperOfficialEffect) curr);
            return new SoundEffectArgs(curr.getKey(), 1, envName, soundEffectEntity);
        } else if (curr.getViperType() == 3) {
            return fromItem((ViperItem) curr);
        } else if (curr.getViperType() == 4) {
            ViperCommuOfficialEff officialEff = (ViperCommuOfficialEff) curr;
            PlaylistSoundEffectEntity soundEffectEntity = PlaylistHeadsetSoundEffectEntity.toPlaylistEntity(officialEff.getDevice());
            return new SoundEffectArgs(String.valueOf(officialEff.getDevice().getModelId()), 6, null, soundEffectEntity);
        }
        return null;
    }


    /**
     * Keyed by the item's own key with type code 5 and no environment name.
     */
    public static SoundEffectArgs fromItem(ViperItem item) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(item, null, 246269130382874L);
            if (swordProxyResult.isSupported) {
                return (SoundEffectArgs) swordProxyResult.result;
            }
        }
        PlaylistSoundEffectEntity soundEffectEntity = SoundEffectConverter.fromViperItem(item);
        return new SoundEffectArgs(item.getKey(), 5, null, soundEffectEntity);
    }
}
