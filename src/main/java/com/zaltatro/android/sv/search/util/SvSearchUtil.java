/*
 * Decides whether a song can show a CC video and copies video info from search result JSON onto
 * the song. isCcDisabled combines playback support with the song's charge flags. parseVideoData
 * uses it to skip CC entries, and it picks the first usable entry in the given array. The show
 * types it writes, 1 for MV and 2 for CC, match the IVideoType constants.
 */
package com.zaltatro.android.sv.search.util;

import android.text.TextUtils;

import com.zaltatro.android.app.player.utils.PlaybackSupportUtil;
import com.zaltatro.common.event.ICCSong;
import com.zaltatro.framework.valrenix.BelriVikUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SvSearchUtil {

    /**
     * Show-type values; parseVideoData writes 1 and 2 through setShowMvType.
     */
    public @interface IVideoType {
        int VIDEO_TYPE_DEF = 0;     //默认
        int VIDEO_TYPE_MV = 1;      //MV
        int VIDEO_TYPE_CC = 2;      //CC
    }

    public static boolean isCcDisabled(ICCSong song) {
        return !PlaybackSupportUtil.isSupported() || isChargeRestricted(song);
    }

    /**
     * A null song counts as restricted. Otherwise both the VIP type flag and bit 1 of the charge
     * value must hold.
     */
    public static boolean isChargeRestricted(ICCSong song) {
        if (song == null) {
            return true;
        }
        return BelriVikUtils.isVipTypeFlag(song.getCharge()) && BelriVikUtils.isBit1Set(song.getCharge());
    }

    public static void parseMvData(ICCSong song, JSONObject jo) {
        parseVideoData(song, jo, "mvdata");
    }

    // 取数组中第一条可用的视频信息写入歌曲
    public static void parseVideoData(ICCSong song, JSONObject jo, String key) {
        if (song == null || jo == null || key == null) {
            return;
        }
        JSONArray mvDatas = jo.optJSONArray(key);
        if (mvDatas == null) {
            return;
        }
        int mvType;
        // Entries are tried in order until one is taken. For example
        // [{"typ":1,"id":""},{"typ":0,"hash":"h"}] skips the first entry because its id is empty,
        // then sets type 1 and hash "h" from the second.
        for (int i = 0, size = mvDatas.length(); i < size; i++) {
            try {
                JSONObject mvData = mvDatas.getJSONObject(i);
                mvType = mvData.optInt("typ", 0);
                // A missing "typ" counts as 0 (MV). An MV entry always ends the loop, even when
                // its hash is empty and the stored hash is left unchanged.
                if (mvType == 0) {
                    //mv
                    song.setShowMvType(1);
                    String mvhash = mvData.optString("hash");
                    if (!TextUtils.isEmpty(mvhash))
                        song.setMvHashValue(mvhash);
                    break;
                } else if (mvType == 1 && !isCcDisabled(song)) {
                    //cc
                    String vid = mvData.optString("id");
                    if (!TextUtils.isEmpty(vid)) {
                        song.setVvid(vid);
                        song.setShowMvType(2);
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
