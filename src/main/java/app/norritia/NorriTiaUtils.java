/*
 * Static helpers for lists of KGTalleRel audio entries: they fill each entry's listened position
 * from the stored play position, scan for the next entry that is not yet fully listened, drop
 * songs that share a mix id with an entry, strip null entries, and parse a page descriptor from
 * JSON. Every method first checks SwordSwitches.switches4 and, if it is set, asks SwordProxy with
 * that method's id; the method's own body runs only when the proxy result is not supported.
 * fillMusicInfo writes listened durations through setListenedDurationValue, and isCompleted,
 * findNextPlayable and hasPlayableAfter read getListenedDuration.
 */
package app.norritia;

import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.audiobook.norritia.CmmNorriTiaChannel;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.audiobook.AudioBookSelreTraDao;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import albedor.PageKey;
import app.artist.CollectionUtils;

public class NorriTiaUtils {
    // Method ids passed to SwordProxy
    private static final long SWORD_ID_FILL_MUSIC_INFO = 389484815466019L;
    private static final long SWORD_ID_FIND_NEXT_PLAYABLE = 389532060106790L;
    private static final long SWORD_ID_HAS_AUDIOS = 389501995335207L;
    private static final long SWORD_ID_HAS_PLAYABLE_AFTER = 389493405400613L;
    private static final long SWORD_ID_IS_COMPLETED = 389489110433316L;
    private static final long SWORD_ID_IS_VALID_INDEX = 389506290303008L;
    private static final long SWORD_ID_PARSE_PAGE_INFO = 389527765139493L;
    private static final long SWORD_ID_REMOVE_NULL_WRAPPER = 389480520498722L;
    private static final long SWORD_ID_REMOVE_SONGS_IN_WRAPPERS = 389514880237602L;
    private static final long SWORD_ID_TO_WRAPPER_ARRAY = 389476225531425L;

    /**
     * Loads the saved play position for each non-null entry that has a hash or a positive mix id
     * and stores it on that entry. Returns true whenever the list has at least one element, even
     * if no entry was updated, and false for an empty list.
     */
    public static boolean fillMusicInfo(List<KGTalleRel> wrappers) {
        ArrayList<KGTalleRel> arrayList;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy1Arg(wrappers, null, SWORD_ID_FILL_MUSIC_INFO);
            if (swordProxy.isSupported) {
                return (Boolean) swordProxy.result;
            }
        }
        // The loop walks a snapshot copy, but the elements are the caller's objects, so the
        // duration updates land on the caller's entries.
        if (CollectionUtils.isNotEmpty(arrayList = new ArrayList<>(wrappers))) {
            for (KGTalleRel wrapper : arrayList) {
                if (wrapper != null) {
                    String hash = wrapper.getHashValue2();
                    long mixId = LBookUtils.getWrapperMixId(wrapper);
                    // An entry with neither a hash nor a positive mix id has nothing to look up
                    // by, so its listened duration is left unchanged.
                    if (!TextUtils.isEmpty(hash) || mixId > 0) {
                        wrapper.setListenedDurationValue(AudioBookSelreTraDao.getPlayPosition(hash, mixId));
                    }
                }
            }
            return true;
        }
        return false;
    }

    public static KGTalleRel[] toWrapperArray(List<KGTalleRel> list) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy1Arg(list, null, SWORD_ID_TO_WRAPPER_ARRAY);
            if (swordProxy.isSupported) {
                return (KGTalleRel[]) swordProxy.result;
            }
        }
        // An empty list gives null, not an empty array. The presized array lets toArray fill it
        // directly.
        return !CollectionUtils.isNotEmpty(list) ? null : list.toArray(new KGTalleRel[list.size()]);
    }

    /**
     * Removes in place every song whose mix id equals the mix id of any wrapper. Ids are compared
     * as strings, so a wrapper with mix id 42 and a song with mix id 42 both become "42" and
     * match. If either list is empty, songs is left unchanged.
     */
    public static void removeSongsInWrappers(List<KGSong> songs, List<KGTalleRel> wrappers) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(songs, wrappers, null, SWORD_ID_REMOVE_SONGS_IN_WRAPPERS).isSupported) {
            return;
        }
        // Matches are collected first and removed after the loop, so songs is not changed while it
        // is being iterated.
        List<KGSong> toRemove = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(songs) && CollectionUtils.isNotEmpty(wrappers)) {
            Set<String> mixIds = new HashSet<>();
            for (KGTalleRel wrapper : wrappers) {
                mixIds.add(String.valueOf(wrapper.getMixId()));
            }
            for (KGSong song : songs) {
                if (mixIds.contains(String.valueOf(song.getSongMixId()))) {
                    toRemove.add(song);
                }
            }
            if (CollectionUtils.isNotEmpty(toRemove)) {
                songs.removeAll(toRemove);
            }
        }
    }

    /**
     * Removes every null entry, not just the first. Returns true only if at least one was removed,
     * and false for an empty list.
     */
    public static boolean removeNullWrappers(List<KGTalleRel> list) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy1Arg(list, null, SWORD_ID_REMOVE_NULL_WRAPPER);
            if (swordProxy.isSupported) {
                return (Boolean) swordProxy.result;
            }
        }
        if (CollectionUtils.isNotEmpty(list)) {
            return list.removeAll(Collections.singleton(null));
        }
        return false;
    }

    /**
     * Returns the first entry after index that is not completed, paired with its position. If
     * there is no such entry, or the list is empty, or index is out of range, the pair holds
     * PlayQueue.invalidIndex and null. Example: completion flags [done, done, open, open] with
     * index 0 give (2, third entry). A null element counts as not completed, so it can be returned
     * together with its index.
     */
    public static Pair<Integer, KGTalleRel> findNextPlayable(List<KGTalleRel> wrappers, int index) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy2Arg(wrappers, Integer.valueOf(index), null, SWORD_ID_FIND_NEXT_PLAYABLE);
            if (swordProxy.isSupported) {
                return (Pair) swordProxy.result;
            }
        }
        int nextIndex = PlayQueue.invalidIndex;
        KGTalleRel nextPlayable = null;
        if (CollectionUtils.isNotEmpty(wrappers)) {
            int size = wrappers.size();
            if (isValidIndex(index, size)) {
                // The search starts after index, so the entry at index itself is never returned.
                for (int i = index + 1; i < size; i++) {
                    KGTalleRel wrapper = wrappers.get(i);
                    if (!isCompleted(wrapper)) {
                        nextIndex = i;
                        nextPlayable = wrapper;
                        break;
                    }
                }
            }
        }
        return new Pair<>(Integer.valueOf(nextIndex), nextPlayable);
    }

    /**
     * True only for a non-null channel whose audio list is non-empty.
     */
    public static boolean hasAudios(CmmNorriTiaChannel cmmNorriTiaChannel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy1Arg(cmmNorriTiaChannel, null, SWORD_ID_HAS_AUDIOS);
            if (swordProxy.isSupported) {
                return (Boolean) swordProxy.result;
            }
        }
        return cmmNorriTiaChannel != null && CollectionUtils.isNotEmpty(cmmNorriTiaChannel.getAudios());
    }

    /**
     * Runs the same scan as findNextPlayable but reports only whether a match exists; note that
     * index comes first here. The bound index < size - 1 makes the last position return false
     * without scanning: with size 3, index 2 gives false.
     */
    public static boolean hasPlayableAfter(int index, List<KGTalleRel> wrappers) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy2Arg(Integer.valueOf(index), wrappers, null, SWORD_ID_HAS_PLAYABLE_AFTER);
            if (swordProxy.isSupported) {
                return (Boolean) swordProxy.result;
            }
        }
        if (CollectionUtils.isNotEmpty(wrappers)) {
            int size = wrappers.size();
            if (index >= 0 && index < size - 1) {
                for (int i = index + 1; i < size; i++) {
                    if (!isCompleted(wrappers.get(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An entry is completed when its listened duration is at least its file duration. For example,
     * listened 300 against file 300 is true, and listened 0 against file 0 is also true. A null
     * entry counts as not completed.
     */
    public static boolean isCompleted(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy1Arg(wrapper, null, SWORD_ID_IS_COMPLETED);
            if (swordProxy.isSupported) {
                return (Boolean) swordProxy.result;
            }
        }
        if (wrapper == null) {
            return false;
        }
        return wrapper.getListenedDuration() >= wrapper.getFileDuration();
    }

    public static boolean isValidIndex(int index, int size) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy2Arg(Integer.valueOf(index), Integer.valueOf(size), null, SWORD_ID_IS_VALID_INDEX);
            if (swordProxy.isSupported) {
                return (Boolean) swordProxy.result;
            }
        }
        // The size > 0 check is already implied by index >= 0 && index < size; for example, index
        // 0 with size 0 gives false either way.
        return size > 0 && index >= 0 && index < size;
    }

    /**
     * Reads pagePath, pageId and pageStack with the opt getters, so a missing key becomes "" or 0
     * instead of an error. Empty input, or malformed JSON (which is reported through DebugLog),
     * falls through to PageKey.create("", 0, "").
     */
    public static PageKey parsePageInfo(String pageJson) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy1Arg(pageJson, null, SWORD_ID_PARSE_PAGE_INFO);
            if (swordProxy.isSupported) {
                return (PageKey) swordProxy.result;
            }
        }
        if (!TextUtils.isEmpty(pageJson)) {
            try {
                JSONObject json = new JSONObject(pageJson);
                return PageKey.create(json.optString("pagePath"), json.optInt("pageId"), json.optString("pageStack"));
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
        return PageKey.create("", 0, "");
    }
}
