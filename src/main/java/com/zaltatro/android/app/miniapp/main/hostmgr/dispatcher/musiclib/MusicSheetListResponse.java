/*
 * Holds a status code, an error code and a DataBean with a total count and a song list that can be
 * replaced or extended. getData and setData, and the DataBean methods except setTotal, first run
 * the SwordSwitches/SwordProxy check. When that check reports isSupported, the proxy's value is
 * returned or the method returns before touching the field. addSongList grows the current list in
 * place, while setSong_data_list swaps in a new one. DataBean's toString prints the total and the
 * list contents.
 */
package com.zaltatro.android.app.miniapp.main.hostmgr.dispatcher.musiclib;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class MusicSheetListResponse implements INoProguard {
    private int status;
    private int error_code;
    private DataBean data;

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

    public DataBean getData() {
        // Hotfix hook: a loaded patch may supply the result instead
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 253441725874200L);
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        return data;
    }

    public void setData(DataBean data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 253446020841497L).isSupported) {
            return;
        }
        this.data = data;
    }

    public static class DataBean implements INoProguard {
        /**
         * Written by setTotal with no proxy check, but read through the hooked getTotal.
         */
        private int total;
        /**
         * Starts empty so addSongList works on a fresh instance without a prior setSong_data_list
         * call.
         */
        private ArrayList<Object> song_data_list = new ArrayList<>();

        public int getTotal() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 253390186265628L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public ArrayList<Object> getSong_data_list() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 253394481232925L);
                if (result.isSupported) {
                    return (ArrayList<Object>) result.result;
                }
            }
            return song_data_list;
        }

        public void setSong_data_list(ArrayList<Object> song_data_list) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy1Arg(song_data_list, this, 253398776200222L).isSupported) {
                return;
            }
            // Replaces the whole list, so entries appended earlier are dropped; passing null
            // leaves the field null.
            this.song_data_list = song_data_list;
        }

        public void addSongList(ArrayList<Object> songDataList) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(songDataList, this, 253403071167519L).isSupported) {
                return;
            }
            // There is no null check here, unlike the matching method in MusicDetailResponse. A
            // null argument, or a null field after setSong_data_list(null), makes addAll throw
            // NullPointerException. Otherwise entries are appended in order: a list of 4 plus 2
            // new entries holds 6.
            song_data_list.addAll(songDataList);
        }

        @Override
        public String toString() {
            // Uses the fields directly, so the proxy getters do not affect the printed values; the
            // list prints through ArrayList's own toString.
            return "DataBean{" +
                    "total=" + total +
                    ", song_data_list=" + song_data_list +
                    '}';
        }
    }
}
