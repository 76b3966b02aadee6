/*
 * Keeps per-playlist sound effects in a small in-memory map keyed by global collection id, along
 * with a persisted record of playlists whose effect was turned off. getForWrapper and getOrCreate
 * read the map first. On a miss, getForWrapper builds a fresh effect only when the playlist has no
 * off record, while getOrCreate builds one only when it has one and arguments are given.
 * closeEffect writes the off record and drops the cache entry. openEffect, and removeClosed when
 * its flag is false, delete the record. The map is guarded by the instance monitor, while the
 * preferences are read and written outside it.
 */
package app.eq.chain;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.database.PlaylistSoundEffectEntity;
import com.zaltatro.android.app.eq.manager.SoundEffectArgs;
import com.zaltatro.android.app.eq.manager.SoundEffectFactory;
import com.zaltatro.android.app.eq.soundeffect.PlaylistSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import app.soundeffect.SoundEffectQuery;
import app.logging.Logger2;
import app.context2.AppState;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 歌单音效的缓存及关闭列表，对于没关闭的歌单，临时创建一个playlistsoundeffect
 *
 */
public class PlaylistEffectCache {
    /**
     * Insertion order is kept, so the iterator yields the oldest inserts first and putCached trims
     * from that end; putting an existing key again keeps its original position.
     */
    private LinkedHashMap<String, PlaylistSoundEffect> effectsById = new LinkedHashMap<>();
    /**
     * Upper bound on cached entries; a put that brings the size to 21 evicts exactly one oldest
     * entry.
     */
    private static final int MAX_CACHED_COUNT = 20;
    /**
     * key : globalCollectionId
     * value : eqId + # + eqtype
     */
    private SharedPreferences closedPrefs;

    /**
     * Mode 0 opens the preferences file privately; because it is persisted, off records outlive
     * the in-memory cache.
     */
    private PlaylistEffectCache() {
        closedPrefs = AppState.getContext().getSharedPreferences("playlist_soundeffect_closedlist", 0);
    }

    private synchronized void putCached(String globalCollectionId, PlaylistSoundEffect playlistSoundEffect) {
        // When the switch is set and the proxy reports support, the method returns early and the
        // map is left alone; most methods in these files open with the same guard and return the
        // proxy's result instead.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(globalCollectionId, playlistSoundEffect, this, 246466698881560L).isSupported) {
            return;
        }
        effectsById.put(globalCollectionId, playlistSoundEffect);
        if (effectsById.size() <= MAX_CACHED_COUNT) {
            return;
        } else {
            // Example: with 20 entries, inserting a new id gives 21, so needRemove = 1 and the
            // first iterated entry is removed; replacing an existing id keeps the size at 20 and
            // removes nothing.
            int needRemove = effectsById.size() - MAX_CACHED_COUNT;
            Iterator<Map.Entry<String, PlaylistSoundEffect>> entryIterator = effectsById.entrySet().iterator();

            int removed = 0;
            while (entryIterator.hasNext() && removed < needRemove) {
                entryIterator.next();
                entryIterator.remove();
                removed++;
            }
        }
    }

    /**
     * 单例holder实现
     */
    private static class InstanceHolder {
        /**
         * The JVM initializes the holder class once, on first use, so the single instance is built
         * lazily without explicit locking.
         */
        private static final PlaylistEffectCache instance = new PlaylistEffectCache();

        static PlaylistEffectCache get() {
            return instance;
        }
    }

    public static PlaylistEffectCache getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 246449519011868L);
            if (result.isSupported) {
                return (PlaylistEffectCache) result.result;
            }
        }
        return InstanceHolder.get();
    }

    /**
     * Looks up the stored entity for eqId and eqType, builds the effect from it plus eqData, wraps
     * it for the playlist and caches it under the wrapper's reported id. When the factory yields
     * null, nothing is cached and null is returned. The method holds no lock itself and relies on
     * putCached for the map update.
     */
    private PlaylistSoundEffect createEffect(String globalCollectionId, String eqId, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int eqType, String eqData) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(globalCollectionId, eqId, eqType, eqData, this, 246462403913759L);
            if (result.isSupported) {
                return (PlaylistSoundEffect) result.result;
            }
        }
        PlaylistSoundEffectEntity entity = SoundEffectQuery.querySoundEffect(eqId, eqType);
        SoundEffect effect = SoundEffectFactory.createFromPlaylistEntity(entity, eqData);
        if (effect != null) {
            PlaylistSoundEffect playlistSoundEffect = new PlaylistSoundEffect(globalCollectionId, effect);
            putCached(playlistSoundEffect.getGlobalCollectionId(), playlistSoundEffect);
            return playlistSoundEffect;
        } else {
            return null;
        }
    }

    /**
     * 删除关闭歌单id
     */
    public void removeClosed(String globalCollectionId, boolean close) {
        // The cached effect is always dropped. The off record is deleted only when close is false,
        // so passing true evicts the cache entry but keeps the playlist switched off.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(globalCollectionId, close, this, 246479583783451L).isSupported) {
            return;
        }
        synchronized (this) {
            effectsById.remove(globalCollectionId);
        }
        if (closedPrefs.contains(globalCollectionId) && !close) {
            SharedPreferences.Editor editor = closedPrefs.edit();
            editor.remove(globalCollectionId);
            editor.apply();
        }
    }

    public void closeEffect(PlaylistSoundEffect playlistSoundEffect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playlistSoundEffect, this, 246483878750748L).isSupported) {
            return;
        }
        synchronized (this) {
            // Removing the entry makes the next getForWrapper miss the cache and consult the off
            // record, instead of returning the effect just closed.
            effectsById.remove(playlistSoundEffect.getGlobalCollectionId());
        }
        Logger2.info("eq_playlist", "closePlaylistSoundEffect: [globalCollectionId %s, eqId %s, eqType %s]", playlistSoundEffect.getGlobalCollectionId(), playlistSoundEffect.getEqId(), playlistSoundEffect.getEqType());
        //有被关闭的globalCollectionId记录了，不需要再写入了
        if (closedPrefs.contains(playlistSoundEffect.getGlobalCollectionId())) {
            return;
        }
        // The value joins eqId and eqType with '#', so eqId "a1" with type 3 is stored as "a1#3".
        // An existing record is never overwritten, which means the first closed effect's
        // description is the one kept.
        SharedPreferences.Editor editor = closedPrefs.edit();
        editor.putString(playlistSoundEffect.getGlobalCollectionId(), playlistSoundEffect.getEqId() + "#" + playlistSoundEffect.getEqType());
        editor.apply();
    }

    /**
     * Returns null when there is no wrapper, no playlist eq id, or a nonzero override eq id. A
     * cached effect is reused only if eqId, eqType and eqData all still match the wrapper, with
     * eqData compared null-aware. Otherwise a new effect is built and cached, and that result may
     * be null.
     */
    public PlaylistSoundEffect getForWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, this, 246453813979165L);
            if (result.isSupported) {
                return (PlaylistSoundEffect) result.result;
            }
        }
        if (wrapper == null || TextUtils.isEmpty(wrapper.getPlaylistEqId())) {
            return null;
        } else {
            if (wrapper.getOverrideEqId() != 0) {
                return null;
            }
            String globalCollectionId = wrapper.getGlobalCollectionId();
            PlaylistSoundEffect playlistSoundEffect = null;
            // Only the lookup holds the monitor; the comparison and any rebuild run outside it.
            synchronized (this) {
                playlistSoundEffect = effectsById.get(globalCollectionId);
            }
            if (playlistSoundEffect != null) {//缓存里面有数据
                //可能切换了音效，这里做个检查
                if (!(wrapper.getPlaylistEqId().equals(playlistSoundEffect.getEqId())
                        && wrapper.getPlaylistEqType() == (playlistSoundEffect.getEqType())
                        && (playlistSoundEffect.getEqData() == null ? wrapper.getPlaylistEqData() == null : playlistSoundEffect.getEqData().equals(wrapper.getPlaylistEqData())))) {
                    //歌单音效切换了音效
                    playlistSoundEffect = createEffect(wrapper.getGlobalCollectionId(), wrapper.getPlaylistEqId(), wrapper.getPlaylistEqType(), wrapper.getPlaylistEqData());
                }
                return playlistSoundEffect;
            } else if (isNotClosed(globalCollectionId)) {//没有缓存的数据，但没有被关闭，创建临时的playlistsoundeffect
                // With no cache entry, an effect is built only when no off record exists; a closed
                // playlist falls to the null branch below.
                playlistSoundEffect = createEffect(wrapper.getGlobalCollectionId(), wrapper.getPlaylistEqId(), wrapper.getPlaylistEqType(), wrapper.getPlaylistEqData());
            } else {//被关闭了
                playlistSoundEffect = null;
            }
            return playlistSoundEffect;
        }
    }

    /**
     * The whole method holds the monitor. A cache hit is returned without comparing its settings.
     * On a miss, an effect is built only when an off record exists and soundEffectArgs is
     * non-null. That effect is not stored in the cache, so repeated calls create new instances. It
     * is built from the passed arguments, not from the id and type saved in the record.
     */
    public synchronized PlaylistSoundEffect getOrCreate(String globalCollectionId, SoundEffectArgs soundEffectArgs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(globalCollectionId, soundEffectArgs, this, 246458108946462L);
            if (result.isSupported) {
                return (PlaylistSoundEffect) result.result;
            }
        }
        PlaylistSoundEffect playlistSoundEffect = effectsById.get(globalCollectionId);
        if (playlistSoundEffect != null) {
            return playlistSoundEffect;
        } else {//缓存没有数据，看有没有被关闭
            String eqDesc = closedPrefs.getString(globalCollectionId, null);
            // TextUtils.isEmpty treats a missing key, which reads as null here, the same as an
            // empty stored value: no record.
            if (TextUtils.isEmpty(eqDesc)) {//没有关闭记录
                return null;
            } else {//有关闭记录，如果传入的参数存在，创建playlistsoundeffect
                if (soundEffectArgs == null) {
                    return null;
                } else {
                    PlaylistSoundEffectEntity entity = SoundEffectQuery.querySoundEffect(soundEffectArgs.getId(), soundEffectArgs.getType());
                    playlistSoundEffect = new PlaylistSoundEffect(globalCollectionId, SoundEffectFactory.createFromPlaylistEntity(entity, soundEffectArgs.getEqData()));     //传入data
                    return playlistSoundEffect;
                }
            }
        }
    }

    public boolean isNotClosed(String globalCollectionId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(globalCollectionId, this, 246470993848857L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Reads only the preferences, not the cache, so a cached but closed id still reports
        // false.
        return closedPrefs.getString(globalCollectionId, null) == null;
    }

    /**
     * Stores the effect in the cache, replacing any earlier one for the same id.
     */
    public void openEffect(PlaylistSoundEffect playlistSoundEffect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playlistSoundEffect, this, 246475288816154L).isSupported) {
            return;
        }
        synchronized (this) {
            // If the id was already cached, the method returns inside the lock and leaves any off
            // record in place. Only a first insert goes on to delete the record, so later lookups
            // build the effect again.
            if (effectsById.containsKey(playlistSoundEffect.getGlobalCollectionId())) {
                effectsById.put(playlistSoundEffect.getGlobalCollectionId(), playlistSoundEffect);
                return;
            }
            effectsById.put(playlistSoundEffect.getGlobalCollectionId(), playlistSoundEffect);
        }
        if (closedPrefs.contains(playlistSoundEffect.getGlobalCollectionId())) {
            SharedPreferences.Editor editor = closedPrefs.edit();
            editor.remove(playlistSoundEffect.getGlobalCollectionId());
            editor.apply();
        }
    }

}
