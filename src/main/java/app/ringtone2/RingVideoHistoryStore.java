/*
 * Keeps a newest-first history of RingVideoHistory entries for each ring type. Each history is
 * stored as JSON under "KEY_RING_VIDEO_HISTORY_" plus the type, and the type's ids are stored
 * under a separate key from getSpKeyForType. Records pass through addHistory, which moves an entry
 * to the front, or go straight to updateHistory, which trims the list, writes the ids and the JSON
 * through savePref, and posts a FlaggedMessageEvent. readPref prefers TorbeRioDiskCache over
 * IncreaseSetting, so savePref writes to both. When ringtones are unsupported, only the first
 * entry survives both loading and saving.
 */
package app.ringtone2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zaltatro.common.module.ringtone.model.RingVideoHistory;
import com.zaltatro.common.module.ringtone.torberio.TorbeRioDiskCache;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.ringtone.RingtoneBridge;

import events.FlaggedMessageEvent;

import ringtone.ChargeAudio;
import ringtone.JsonUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import share2.IncreaseSetting;

public class RingVideoHistoryStore {
    public static void addChargeRecord(boolean z, RingVideoHistory ringVideoHistory) {

        // As in every method here, when SwordSwitches.switches4 is non-null and the proxy reports
        // support, the local code is skipped.
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(z,
                ringVideoHistory,
                null,
                412063458877476L).isSupported) {
            return;
        }
        addHistory("charge", ringVideoHistory);
        // The ringtone is cleared only after the history has been written, and only when z is
        // true.
        if (z) {
            ChargeAudio.clearRingtone();
        }
    }

    public static void addWallpaperLockRecord(RingVideoHistory ringVideoHistory) {

        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(ringVideoHistory,
                null,
                412054868942882L).isSupported) {
            return;
        }
        addHistory("wallpaper_lock", ringVideoHistory);
    }

    /**
     * Builds the new list from the stored history, so earlier entries are kept. For example, a
     * stored [A, B, C] with B added becomes [B, A, C], and a new D becomes [D, A, B, C]. Matching
     * relies on RingVideoHistory.equals.
     */
    public static void addHistory(String str, RingVideoHistory ringVideoHistory) {

        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(str,
                ringVideoHistory,
                null,
                412067753844773L).isSupported) {
            return;
        }
        List loadHistory = loadHistory(str);
        if (loadHistory == null) {
            loadHistory = new ArrayList();
        }
        if (!loadHistory.contains(ringVideoHistory)) {
            loadHistory.add(0, ringVideoHistory);
        } else {
            // remove drops the first equal entry before the re-insert, so the entry is not stored
            // twice.
            loadHistory.remove(ringVideoHistory);
            loadHistory.add(0, ringVideoHistory);
        }
        updateHistory(str, loadHistory);
    }

    public static void addWechatSkinRecord(RingVideoHistory ringVideoHistory) {

        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(ringVideoHistory,
                null,
                412059163910179L).isSupported) {
            return;
        }
        addHistory("wechat_skin", ringVideoHistory);
    }

    @Nullable
    private static List<String> extractIds(@Nullable List<RingVideoHistory> list) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(list,
                    null, 412106408550950L);
            if (proxy1Arg.isSupported) {
                return (List) proxy1Arg.result;
            }
        }
        // An empty or null list gives null, which saveIds treats as empty and stores as "".
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        ArrayList arrayList = new ArrayList(list.size());
        for (RingVideoHistory ringVideoHistory : list) {
            arrayList.add(ringVideoHistory.ID);
        }
        return arrayList;
    }

    @Nullable
    public static String getSpKeyForType(String str) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(str,
                    null, 411973264562727L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        // Only these five types map to an id key. Any other type reports an error and returns
        // null, and updateHistory then writes nothing.
        if ("charge".equals(str)) {
            return "KEY_RING_ID_CHARGE_IN_USE";
        }
        if ("call".equals(str)) {
            return "KEY_RING_ID_CALL_IN_USE";
        }
        if ("wallpaper_desk".equals(str)) {
            return "KEY_RING_ID_WALLER_IN_USE";
        }
        if ("wallpaper_lock".equals(str)) {
            return "KEY_RING_ID_LOCK_IN_USE";
        }
        if ("wechat_skin".equals(str)) {
            return "KEY_RING_ID_WECHAT_SKIN_IN_USE";
        }
        ErrorReporter.report("新增类型后，请完善getSPKeyForVideoHistoryType方法中的逻辑");
        return null;
    }

    private static int sizeOf(@Nullable Collection<?> collection) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(collection,
                    null, 412084933714465L);
            if (proxy1Arg.isSupported) {
                return (Integer) proxy1Arg.result;
            }
        }
        // Treats null as size 0, so callers can test lists that may be missing.
        if (collection != null) {
            return collection.size();
        }
        return 0;
    }

    @Nullable
    public static List<RingVideoHistory> loadHistory(String str) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(str,
                    null, 412080638747168L);
            if (proxy1Arg.isSupported) {
                return (List) proxy1Arg.result;
            }
        }
        try {
            // The stored value may be a single object or an array, and both are accepted. Any
            // other JSON shape leaves the result null.
            String readPref = readPref("KEY_RING_VIDEO_HISTORY_" + str, "");
            JsonElement parse = new JsonParser().parse(readPref);
            ArrayList arrayList = null;
            if (parse.isJsonObject()) {
                RingVideoHistory ringVideoHistory = (RingVideoHistory) JsonUtils2.fromJson(readPref, RingVideoHistory.class);
                if (ringVideoHistory != null) {
                    arrayList = new ArrayList(1);
                    arrayList.add(ringVideoHistory);
                }
            } else if (parse.isJsonArray()) {
                List fromJsonList = JsonUtils2.fromJsonList(readPref, RingVideoHistory.class);
                if (fromJsonList != null) {
                    arrayList = new ArrayList(fromJsonList);
                }
            }
            // Only the first entry is kept when a single ring is supported
            if (isSingleRingMode() && arrayList != null && sizeOf(arrayList) > 0) {
                RingVideoHistory ringVideoHistory2 = (RingVideoHistory) arrayList.get(0);
                arrayList = new ArrayList(1);
                arrayList.add(ringVideoHistory2);
            }
            return arrayList;
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return null;
        }
    }

    public static String readPref(String str, String str2) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy2Arg = SwordProxy
                    .proxy2Arg(str, str2,
                            null, 412033394105893L);
            if (proxy2Arg.isSupported) {
                return (String) proxy2Arg.result;
            }
        }
        // The disk cache wins whenever it holds a value; IncreaseSetting and its default str2 are
        // used only when the cache returns null.
        String value = TorbeRioDiskCache.getInstance().getValue(str);
        return value != null ? value : IncreaseSetting.getInstance().getString(str, str2);
    }

    private static boolean isSingleRingMode() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 412102113583653L);
            if (proxy0Arg.isSupported) {
                return (Boolean) proxy0Arg.result;
            }
        }
        return !RingtoneBridge.isRingtoneSupported();
    }

    public static void savePref(String str, String str2) {

        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(str,
                str2, null, 412029099138596L).isSupported) {
            return;
        }
        // Both stores are written because readPref checks the cache first. Writing only
        // IncreaseSetting would leave an older cached value in effect.
        IncreaseSetting.getInstance().putString(str, str2);
        TorbeRioDiskCache.getInstance().putValue(str, str2);
    }

    public static void saveHistoryList(String str, @Nullable List<RingVideoHistory> list) {

        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(str, list,
                null, 412024804171299L).isSupported) {
            return;
        }
        try {
            String key = "KEY_RING_VIDEO_HISTORY_" + str;
            if (list != null) {
                savePref(key, JsonUtils2.toJson(list));
            } else {
                // A null list is stored as "" rather than left unchanged, so the old history is
                // overwritten.
                savePref(key, "");
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }

    public static void addCallRecord(RingVideoHistory ringVideoHistory) {

        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(ringVideoHistory,
                null,
                412046279008288L).isSupported) {
            return;
        }
        // Replaces the whole call history with this one entry, unlike addHistory, so earlier call
        // records are dropped.
        updateHistory("call", new ArrayList(Collections.singletonList(ringVideoHistory)));
    }

    private static void saveIds(String str, List<String> list) {

        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(str, list,
                null, 412011919269408L).isSupported) {
            return;
        }
        // An empty or null id list stores "" so that the old ids do not linger.
        if (CollectionUtils.isEmpty(list)) {
            savePref(str, "");
            return;
        }
        try {
            String value;
            // In single ring mode only the first id is stored. Otherwise the ids are comma-joined,
            // for example ["a", "b"] becomes "a,b".
            if (isSingleRingMode() && sizeOf(list) > 0) {
                value = list.get(0);
            } else {
                value = TextUtils.join(",", list);
            }
            savePref(str, value);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }

    public static void updateHistory(String str, List<RingVideoHistory> list) {

        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(str, list,
                null, 412076343779367L).isSupported) {
            return;
        }
        // Keep one entry in single ring mode, otherwise at most ten
        if (isSingleRingMode() && sizeOf(list) > 0) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(list.get(0));
            list = arrayList;
        } else if (sizeOf(list) > 10) {
            // For example, 12 entries keep the first 10. The subList view is copied into a new
            // ArrayList so that the saved list does not depend on the caller's list.
            list = new ArrayList(list.subList(0, 10));
        }
        // The key is resolved before any write, so an unknown type saves no ids, no list and posts
        // no event.
        String spKeyForType = getSpKeyForType(str);
        if (spKeyForType == null) {
            return;
        }
        saveIds(spKeyForType, extractIds(list));
        saveHistoryList(str, list);
        // The flag is true only when the saved list is non-empty.
        FlaggedMessageEvent.postFlagged(str, !CollectionUtils.isEmpty(list));
    }

    public static void addWallpaperDeskRecord(RingVideoHistory ringVideoHistory) {

        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(ringVideoHistory,
                null,
                412020509204002L).isSupported) {
            return;
        }
        // Like addCallRecord, this replaces the desk wallpaper history with a single entry instead
        // of prepending to it.
        updateHistory("wallpaper_desk", new ArrayList(Collections.singletonList(ringVideoHistory)));
    }
}
