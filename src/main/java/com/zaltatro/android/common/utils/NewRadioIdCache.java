/*
 * Keeps a mapping from song mix ids to new-radio ids in one MMKV store, held as a single JSON
 * object string under the key NEW_RADIO_ID_JSON whose member names are the decimal mix ids. The
 * store is opened lazily: every reader and writer goes through getRadioIdStore, which calls
 * initRadioIdStore. If opening fails, every method quietly does nothing and lookups return 0. Each
 * write reads the whole JSON string, changes it and stores it back. Each method first offers its
 * call to SwordProxy when SwordSwitches.switches3 is set, and stops there when the proxy reports
 * it supported.
 */
package com.zaltatro.android.common.utils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.mmkv.MMKV;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewRadioIdCache {

    /**
     * Null until initRadioIdStore succeeds; this class never sets it back to null.
     */
    public static MMKV radioIdStore;

    /**
     * 清空缓存的新歌广播id
     */
    public static void clearNewRadioIds() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(null, 300471618465822L).isSupported) {
                return;
            }
        }

        MMKV radioIdStore = getRadioIdStore();
        if (radioIdStore == null) {
            return;
        }
        DebugLog.logInfo("clearNewRadioId");
        // Clearing writes an empty JSON object rather than removing the key, so later reads parse
        // it to an empty mapping.
        radioIdStore.putString("NEW_RADIO_ID_JSON", "{}");
    }

    private static MMKV getRadioIdStore() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 300458733563931L);
            if (proxyResult.isSupported) {
                return (MMKV) proxyResult.result;
            }
        }

        // Called on every access; after the first successful open, the call only finds the field
        // already set.
        initRadioIdStore();
        return radioIdStore;
    }

    /**
     * 获取缓存的新歌广播id
     *
     * @param songMixId 歌曲的mixId
     */
    public static int getNewRadioId(@IntRange(from = Long.MIN_VALUE) long songMixId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songMixId, null, 300475913433119L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        MMKV radioIdStore = getRadioIdStore();
        if (radioIdStore == null) {
            return 0;
        }

        int newRadioIdToRet = 0;
        String newRadioIdJson = radioIdStore.getString("NEW_RADIO_ID_JSON", "{}");
        try {
            JSONObject jsonObject = new JSONObject(newRadioIdJson);
            // Missing ids and unparsable JSON both give 0. For example, with stored {"123":7}, mix
            // id 123 gives 7 and mix id 456 gives 0.
            int newRadioId = jsonObject.optInt(String.valueOf(songMixId), 0);
            newRadioIdToRet = newRadioId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newRadioIdToRet;
    }

    public static synchronized void initRadioIdStore() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(null, 300463028531228L).isSupported) {
                return;
            }
        }

        // The method is synchronized, so concurrent first calls open the store once. If mmkvWithID
        // throws IllegalStateException, the field stays null and the next call tries again.
        if (radioIdStore == null) {
            try {
                radioIdStore = MMKV.mmkvWithID("NewRadioId", 2);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param songs      歌曲列表
     * @param newRadioId 要绑定的新广播id
     */
    public static void setNewRadioIdForSongs(ArrayList<KGSong> songs, @IntRange(from = Integer.MIN_VALUE) int newRadioId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(songs, newRadioId, null, 300480208400920L).isSupported) {
                return;
            }
        }

        // The id array has one slot per song. A null song leaves its slot at 0, which
        // saveNewRadioIds skips, so null songs have no effect.
        if (!ListUtil.isEmpty(songs)) {
            long[] songMixIds = new long[songs.size()];
            for (int i = 0; i < songs.size(); i++) {
                KGSong song = songs.get(i);
                if (song == null) {
                    continue;
                }
                songMixIds[i] = song.getMixId();
            }
            saveNewRadioIds(songMixIds, newRadioId);
        }
    }

    /**
     * @param wrappers   歌曲列表
     * @param newRadioId 要绑定的新广播id
     */
    public static void setNewRadioIdForWrappers(KGTalleRel[] wrappers, @IntRange(from = Integer.MIN_VALUE) int newRadioId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(wrappers, newRadioId, null, 300484503368217L).isSupported) {
                return;
            }
        }

        // Works like setNewRadioIdForSongs but for KGTalleRel entries: null entries likewise stay
        // 0 and are skipped.
        if (!ListUtil.isArrayEmpty(wrappers)) {
            long[] songMixIds = new long[wrappers.length];
            for (int i = 0; i < wrappers.length; i++) {
                KGTalleRel wrapper = wrappers[i];
                if (wrapper == null) {
                    continue;
                }
                songMixIds[i] = wrapper.getMixId();
            }
            saveNewRadioIds(songMixIds, newRadioId);
        }
    }

    /**
     * @param songMixIds 列表
     * @param newRadioId 要绑定的新广播id
     */
    public static void saveNewRadioIds(@IntRange(from = Long.MIN_VALUE) long[] songMixIds,
                                       @IntRange(from = Integer.MIN_VALUE) int newRadioId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(songMixIds, newRadioId, null, 300467323498525L).isSupported) {
                return;
            }
        }
        MMKV radioIdStore = getRadioIdStore();
        if (radioIdStore == null) {
            return;
        }
        DebugLog.logInfo("setNewRadioIdList: " + songMixIds + ", newRadioId: " + newRadioId);
        String newRadioIdJson = radioIdStore.getString("NEW_RADIO_ID_JSON", "{}");
        try {
            JSONObject jsonObject = new JSONObject(newRadioIdJson);
            for (long songMixId : songMixIds) {
                // Ids of 0 or below are skipped, which is how the unfilled slots from the setters
                // drop out.
                if (songMixId <= 0) continue;
                // An existing entry for the id is replaced, so the last call wins. For example,
                // stored {"5":1} with ids [5, 0, 9] and radio 3 becomes {"5":3, "9":3}.
                if (jsonObject.has(String.valueOf(songMixId))) {
                    jsonObject.remove(String.valueOf(songMixId));
                }
                jsonObject.put(String.valueOf(songMixId), newRadioId);
            }
            // A JSON error leaves the stored string unchanged, because the string is written back
            // only after the whole loop completes.
            radioIdStore.putString("NEW_RADIO_ID_JSON", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
