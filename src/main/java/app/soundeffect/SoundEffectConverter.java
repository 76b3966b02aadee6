/*
 * Maps between PlaylistSoundEffectEntity and the ViperItem, ViperOfficialEffect and car and
 * headset model types, each method first giving a hook the chance to return its own result.
 * fromViperItem and toViperItem mirror each other field by field, and so do fromOfficialEffect and
 * toOfficialEffect, so a change to one side of a pair needs the matching change on the other. The
 * car and headset conversions delegate to the respective entity classes.
 */
package app.soundeffect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.database.PlaylistCarSoundEffectEntity;
import com.zaltatro.android.app.eq.database.PlaylistHeadsetSoundEffectEntity;
import com.zaltatro.android.app.eq.database.PlaylistSoundEffectEntity;
import com.zaltatro.android.app.eq.entity.ViperCarEntity;
import com.zaltatro.android.app.eq.entity.ViperDevice$Model;
import com.zaltatro.android.app.eq.entity.ViperItem;
import com.zaltatro.android.app.eq.entity.ViperOfficialEffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SoundEffectConverter {

    /**
     * Tags the entity with eqType 5. Its eqId is the text of getFileSize, e.g. 1234 becomes
     * "1234", and soundId copies it, so toViperItem can later parse it back into the id 1234.
     */
    public static PlaylistSoundEffectEntity fromViperItem(@NonNull final ViperItem multiItem) {

        if (SwordSwitches.switches3 != null) {

            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(multiItem,
                    null, 248962074917405L);

            if (proxyResult.isSupported) {

                return (PlaylistSoundEffectEntity) proxyResult.result;
            }
        }

        PlaylistSoundEffectEntity entity = new PlaylistSoundEffectEntity();
        entity.setEqId(String.valueOf(multiItem.getFileSize()));
        entity.setEqType(5);
        entity.setSoundId(entity.getEqId());
        entity.setName(multiItem.getDisplayName2());
        entity.setIconUrl(multiItem.getIconUrl());
        entity.setSoundUrl(multiItem.getSound());
        // The pairings backup to SoundIcon, vpf to SoundTitle and vpf backup to SoundSubtitle are
        // reversed in toViperItem and match the sound_bk, vpf and vpf_bk columns read in
        // SoundEffectQuery.
        entity.setSoundIcon(multiItem.getSoundBackup());
        entity.setSoundTitle(multiItem.getVpf2());
        entity.setSoundSubtitle(multiItem.getVpfBackup());
        entity.setSoundCover(multiItem.getPlaylistOnIcon());
        entity.setSoundBanner(multiItem.getPlaylistOffIcon());
        entity.setPlaylistV20Icon(multiItem.getPlaylistV20Icon());
        return entity;
    }

    /**
     * Tags the entity with eqType 1 and uses the effect key as both eqId and soundId. Only the
     * name, the icon and the three playlist icons are copied; the sound and vpf fields stay unset.
     */
    public static PlaylistSoundEffectEntity fromOfficialEffect(@NonNull final ViperOfficialEffect multiItem) {

        if (SwordSwitches.switches3 != null) {

            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(multiItem,
                    null, 248957779950108L);

            if (proxyResult.isSupported) {

                return (PlaylistSoundEffectEntity) proxyResult.result;
            }
        }

        PlaylistSoundEffectEntity entity = new PlaylistSoundEffectEntity();
        entity.setEqId(multiItem.getKey());
        entity.setEqType(1);
        entity.setSoundId(multiItem.getKey());
        entity.setName(multiItem.getBaseName());
        entity.setIconUrl(multiItem.getIconUrl());
        entity.setSoundCover(multiItem.playlistOnIcon);
        entity.setSoundBanner(multiItem.playlistOffIcon);
        entity.setPlaylistV20Icon(multiItem.playlistV20Icon);
        return entity;
    }

    /**
     * Delegates to PlaylistCarSoundEffectEntity.toCarModel unless the hook answers first.
     */
    public static ViperCarEntity.Model toCarModel(@NonNull final PlaylistSoundEffectEntity entity) {

        if (SwordSwitches.switches3 != null) {

            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entity,
                    null, 248953484982811L);

            if (proxyResult.isSupported) {

                return (ViperCarEntity.Model) proxyResult.result;
            }
        }

        return PlaylistCarSoundEffectEntity.toCarModel(entity);
    }

    /**
     * Delegates to PlaylistHeadsetSoundEffectEntity.toHeadsetModel unless the hook answers first.
     */
    public static ViperDevice$Model toHeadsetModel(@NonNull final PlaylistSoundEffectEntity entity) {

        if (SwordSwitches.switches3 != null) {

            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entity,
                    null, 248949190015514L);

            if (proxyResult.isSupported) {

                return (ViperDevice$Model) proxyResult.result;
            }
        }

        return PlaylistHeadsetSoundEffectEntity.toHeadsetModel(entity);
    }

    /**
     * Rebuilds an official effect whose numeric effectId is looked up from the eqId label, while
     * the raw label is kept in commentId. fromServer is always set.
     */
    public static ViperOfficialEffect toOfficialEffect(@NonNull final PlaylistSoundEffectEntity entity) {

        if (SwordSwitches.switches3 != null) {

            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entity,
                    null, 248940600080920L);

            if (proxyResult.isSupported) {

                return (ViperOfficialEffect) proxyResult.result;
            }
        }

        ViperOfficialEffect officialEffect = new ViperOfficialEffect();
        officialEffect.effectId = EqManager.SpeakerCodes.getIndexFromALabel(entity.getEqId());
        officialEffect.title = entity.getName();
        officialEffect.iconUrl = entity.getIconUrl();
        officialEffect.commentId = entity.getEqId();
        officialEffect.playlistOnIcon = entity.getSoundCover();
        officialEffect.playlistOffIcon = entity.getSoundBanner();
        officialEffect.playlistV20Icon = entity.getPlaylistV20Icon();
        officialEffect.fromServer = true;
        // builtIn is set only when the looked-up index equals one of these six values; for any
        // other index it keeps the value the ViperOfficialEffect constructor gave it.
        if (officialEffect.effectId == -10
                || officialEffect.effectId == -8
                || officialEffect.effectId == -11
                || officialEffect.effectId == -13
                || officialEffect.effectId == -14
                || officialEffect.effectId == -15) {
            officialEffect.builtIn = true;
        }

        return officialEffect;
    }

    /**
     * Returns null when eqId is not an int, for example "abc", or when it is null, since
     * Integer.parseInt throws NumberFormatException in both cases.
     */
    public static @Nullable ViperItem toViperItem(@NonNull final PlaylistSoundEffectEntity entity) {

        if (SwordSwitches.switches3 != null) {

            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entity,
                    null, 248944895048217L);

            if (proxyResult.isSupported) {

                return (ViperItem) proxyResult.result;
            }
        }

        ViperItem viperItem = new ViperItem();

        try {

            // Parsing comes first, so a bad id exits before any field is copied and the half-built
            // item is discarded.
            viperItem.setId(Integer.parseInt(entity.getEqId()));
            viperItem.setName(entity.getName());
            viperItem.setIconUrl(entity.getIconUrl());
            viperItem.setSingerId(entity.getSingerId());
            viperItem.setSound(entity.getSoundUrl());
            viperItem.setSoundBackup(entity.getSoundIcon());
            viperItem.setVpf(entity.getSoundTitle());
            viperItem.setVpfBackup(entity.getSoundSubtitle());
            viperItem.setPlaylistOnIcon(entity.getSoundCover());
            viperItem.setPlaylistOffIcon(entity.getSoundBanner());
            viperItem.setPlaylistV20Icon(entity.getPlaylistV20Icon());
            return viperItem;

        } catch (NumberFormatException ignored) {

        }

        return null;
    }
}
