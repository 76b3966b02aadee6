/*
 * Tracks songs played inside mini apps and drives the mini player for the current mini app. Played
 * songs are kept per mini-app id in a static map: setCurPlay creates the list for an id,
 * updateMiniAppPlayTotal appends to it, getCurPlayData returns it as JSON, and clearPlayData
 * empties the map. Player control goes through reflection on MiniPlayerBarManager and
 * MiniAppPlaybackServiceUtil, using the id set with setMiniPlayerId. Every public method first
 * offers the call to SwordProxy when SwordSwitches.switches3 is set, and skips its own body when
 * the proxy reports isSupported, returning the proxy's result where there is one.
 */
package com.zaltatro.android.app.util;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.app.entity.MiniAppSongInfo;
import com.zaltatro.android.app.miniapp.engine.player.MiniAppPlaybackServiceUtil;
import com.zaltatro.android.app.miniapp.main.miniplayer.MiniPlayerBarManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MiniAppUtil {
    /**
     * The holder class is initialized on first use of INSTANCE, so the singleton is created lazily
     * and only once.
     */
    private static class InstanceHolder {
        static final MiniAppUtil INSTANCE = new MiniAppUtil();
    }

    public static MiniAppUtil getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg((Object) null, 252264904817182L);
            if (proxy.isSupported) {
                return (MiniAppUtil) proxy.result;
            }
        }
        return InstanceHolder.INSTANCE;
    }

    public static final String ID_MEM_KEY_PRE = "MiniApp_";
    public static final String ID_MEM_KEY_MAIN = "MainActivity__";
    public static final String MEM_KEY_AMOUNT_MINIAPP = "MiniAppAmount";
    /**
     * Static, so recorded songs are shared by all instances and kept until clearPlayData; keyed by
     * mini-app id.
     */
    private static HashMap<String, List<MiniAppSongInfo>> songInfos = new HashMap<>();
    //小程序id
    private int mRemoteId;

    public void updateMiniAppPlayTotal(String playType, PlaybackRecord record, String id) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(playType, record, id, (Object) this, 252282084686874L).isSupported) {
            return;
        }
        List<MiniAppSongInfo> curItem = songInfos.get(id);
        // A song is recorded only when setCurPlay has created the list for this id, the play type
        // is a full play or a terminated play, and some play time was counted; a song stopped with
        // 0 total time is skipped.
        if (curItem != null && (TextUtils.equals(playType, "完整播放") || TextUtils.equals(playType, "被终止")) && record.getPlayTotalTime() > 0) {
            MiniAppSongInfo songInfo = new MiniAppSongInfo(record.getMixId(), record.getDisplayName(), record.getPlayTotalTime());
            curItem.add(songInfo);
        }
    }

    public void pauseMiniPlayer() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg((Object) this, 252299264556062L).isSupported) {
            return;
        }
        // An id of 0, the default before setMiniPlayerId is called, means there is no mini player,
        // so nothing is paused.
        if (mRemoteId == 0) {
            return;
        }
        try {
            // getInstance is static, so the receiver passed to invoke is ignored; any Throwable,
            // such as a missing method, is printed and swallowed.
            Object instance = MiniPlayerBarManager.class.getMethod("getInstance").invoke(new Object());
            MiniPlayerBarManager.class.getMethod("pauseMiniPlayer").invoke(instance);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public boolean isMiniPlaying() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg((Object) this, 252316444425754L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        if (mRemoteId == 0) {
            return false;
        }
        try {
            // isPlaying is called on a fresh MiniAppPlaybackServiceUtil instance with the stored
            // id; any reflection failure falls through to false.
            return (boolean) MiniAppPlaybackServiceUtil.class.getMethod("isPlaying", int.class).invoke(MiniAppPlaybackServiceUtil.class.newInstance(), mRemoteId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;

    }

    public long getDuration() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg((Object) this, 252307854491160L);
            if (proxy.isSupported) {
                return (long) proxy.result;
            }
        }
        // Unlike pause and isMiniPlaying, this does not check mRemoteId; failures return 0.
        try {
            Object instance = MiniPlayerBarManager.class.getMethod("getInstance").invoke(new Object());
            return (long) MiniPlayerBarManager.class.getMethod("getDuration").invoke(instance);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0;

    }

    public long getCurrentPosition() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg((Object) this, 252303559523359L);
            if (proxy.isSupported) {
                return (long) proxy.result;
            }
        }
        try {
            Object instance = MiniPlayerBarManager.class.getMethod("getInstance").invoke(new Object());
            // The reflected result is unboxed as an int and widened to long; failures return 0.
            return (int) MiniPlayerBarManager.class.getMethod("getCurrentPosition").invoke(instance);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0;

    }

    public void setMiniPlayerId(int id) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(id, (Object) this, 252312149458457L).isSupported) {
            return;
        }
        // The id is stored before the reflective update, so it is kept even if updating the player
        // bar fails.
        mRemoteId = id;
        try {
            Object instance = MiniPlayerBarManager.class.getMethod("getInstance").invoke(new Object());
            MiniPlayerBarManager.class.getMethod("updateRemoteId", int.class).invoke(instance, id);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public String getCurPlayData(String id) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(id, (Object) this, 252290674621468L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        List<MiniAppSongInfo> curItem = songInfos.get(id);
        if (curItem != null) {
            // A new Gson serializes the list as a JSON array; an id with no list yet, or any id
            // after clearPlayData, gives an empty string.
            return new Gson().toJson(curItem);
        }

        return "";
    }

    public void clearPlayData() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg((Object) this, 252294969588765L).isSupported) {
            return;
        }
        songInfos.clear();
    }

    public void setCurPlay(String cur_id) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cur_id, (Object) this, 252286379654171L).isSupported) {
            return;
        }
        // An existing list is kept, so calling this again for the same id does not drop songs
        // already recorded.
        if (songInfos.get(cur_id) == null) {
            songInfos.put(cur_id, new ArrayList<>());
        }
    }

    public String getMiniAppPid(String source) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(source, (Object) this, 252269199784479L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Example: "a/小程序/id_123/x" splits into ["a", "123/x"], and the last piece "123/x" splits
        // on "/" into two parts, so "123" is returned. Text without the marker returns its own
        // first segment when it has at most three slash-separated parts.
        String[] split = source.split("/小程序/id_");
        String id = split[split.length - 1];
        // Returns empty when splitting on the marker yields more than two pieces and the second
        // piece contains a slash.
        if (split.length > 2 && (split.length <= 2 || split[1].contains("/"))) {
            return "";
        }
        String[] split1 = id.split("/");
        // More than three slash-separated parts after the id marker give an empty string.
        if (split1.length <= 3) {
            return split1[0];
        } else {
            return "";
        }
    }

    public boolean isMiniAppSource(String src) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(src, (Object) this, 252273494752280L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Null or empty input gives false; otherwise the marker may appear anywhere in the string.
        return !TextUtils.isEmpty(src) && src.contains("/小程序/id_");
    }

    /**
     * 获取队列参数
     *
     * @param mixId
     * @return
     */
    public String getExtParamsInQueue(@IntRange(from = 0) long mixId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(mixId, (Object) this, 252277789719577L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Returns the ext params of the first queue entry whose mixId matches; a null playlist,
        // null entries or no match give an empty string.
        KGTalleRel[] wrappers = PlaybackServiceUtil.getPlaylist();
        if (wrappers == null) return "";
        for (KGTalleRel wrapper : wrappers) {
            if (wrapper == null) continue;
            if (wrapper.getMixId() == mixId) {
                return wrapper.getExtParams3();
            }
        }
        return "";
    }

}
