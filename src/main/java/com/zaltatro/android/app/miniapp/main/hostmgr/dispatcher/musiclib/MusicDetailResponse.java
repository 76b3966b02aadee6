/*
 * Holds a status code, an error code and a DataBean whose song list can either be replaced or
 * extended in place. addSongList appends entries to the existing list rather than swapping it out.
 * getData and setData, and each DataBean method, first run the SwordSwitches/SwordProxy check and
 * return early when it reports isSupported. toString prints status, error code and data. DataBean
 * declares no toString, so data appears in Object's default form.
 */
package com.zaltatro.android.app.miniapp.main.hostmgr.dispatcher.musiclib;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class MusicDetailResponse implements INoProguard {
    private DataBean data;
    private int status;
    private int error_code;

    public DataBean getData() {
        // Hotfix hook: a loaded patch may supply the result instead
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 253415956069914L);
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        return data;
    }

    public void setData(DataBean data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 253420251037211L).isSupported) {
            return;
        }
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrcode() {
        return error_code;
    }

    public void setErrcode(int errcode) {
        this.error_code = errcode;
    }

    @Override
    public String toString() {
        return "MusicDetailResponse{" +
                "status=" + status +
                ", error_code=" + error_code +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements INoProguard {
        /**
         * Starts as an empty list so addSongList can append on a fresh instance. After
         * setSong_data_list(null), addSongList would call addAll on null and throw
         * NullPointerException.
         */
        private ArrayList<Object> song_data_list = new ArrayList<>();

        public ArrayList<Object> getSong_data_list() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 253364416461342L);
                if (result.isSupported) {
                    return (ArrayList<Object>) result.result;
                }
            }
            return song_data_list;
        }

        public void setSong_data_list(ArrayList<Object> songDataList) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy1Arg(songDataList, this, 253368711428639L).isSupported) {
                return;
            }
            // Replaces the list object outright, so entries gathered earlier through addSongList
            // are discarded.
            this.song_data_list = songDataList;
        }

        public void addSongList(ArrayList<Object> songDataList) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(songDataList, this, 253373006396440L).isSupported) {
                return;
            }
            // A null argument is ignored. Otherwise entries are appended in order with duplicates
            // kept: a list of 2 plus 3 new entries holds 5.
            if (songDataList != null) {
                // Reads the field directly rather than through getSong_data_list, so the proxy
                // getter plays no part here.
                song_data_list.addAll(songDataList);
            }
        }
    }
}
