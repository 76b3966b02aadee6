/*
 * Holds a status code, an error code and a nested DataBean with a total count and a list of song
 * entries typed as Object. Status and error code are plain fields with no hook. getData and
 * setData, and the song list getter and setter, first run the SwordSwitches/SwordProxy check. When
 * the proxy reports isSupported, its value is returned or the assignment is skipped. Otherwise the
 * stored field is read or written.
 */
package com.zaltatro.android.app.miniapp.main.hostmgr.dispatcher.musiclib;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class AlbumMusicListResponse implements INoProguard {
    private int status;
    /**
     * Exposed as getErrcode and setErrcode rather than under its own name.
     */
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
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 253433135939102L);
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        return data;
    }

    public void setData(DataBean data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 253437430906399L).isSupported) {
            return;
        }
        // Null may be stored; getData then returns null unless the proxy supplies a value.
        this.data = data;
    }

    public static class DataBean implements INoProguard {
        private int total;
        /**
         * Starts as null, unlike the list in MusicSheetListResponse, so a fresh instance returns
         * null here when the proxy does not step in.
         */
        private ArrayList<Object> song_data_list;

        public int getTotal() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 253377301363737L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return total;
        }

        public void setTotal(int total) {
            // No proxy check here, so the total is always written even though getTotal is hooked.
            this.total = total;
        }

        public ArrayList<Object> getSong_data_list() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 253381596331034L);
                if (result.isSupported) {
                    return (ArrayList<Object>) result.result;
                }
            }
            return song_data_list;
        }

        public void setSong_data_list(ArrayList<Object> song_data_list) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy1Arg(song_data_list, this, 253385891298331L).isSupported) {
                return;
            }
            // Keeps the caller's list object itself, so later changes to that list show through
            // getSong_data_list.
            this.song_data_list = song_data_list;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "total=" + total +
                    ", song_data_list=" + song_data_list +
                    '}';
        }
    }


}
