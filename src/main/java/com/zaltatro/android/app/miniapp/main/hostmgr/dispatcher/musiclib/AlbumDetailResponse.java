/*
 * Holds a status code, an error code and a nested DataBean with a total count and a list of album
 * entries typed as Object. Callers read status and error code straight from their fields, then
 * reach the payload through getData and the DataBean getters. Each payload accessor, and each
 * payload setter except setTotal, first checks SwordSwitches.switches3 and calls SwordProxy. When
 * that call reports isSupported, a getter returns the proxy's value and a setter skips its
 * assignment; otherwise the plain field is used.
 */
package com.zaltatro.android.app.miniapp.main.hostmgr.dispatcher.musiclib;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class AlbumDetailResponse implements INoProguard {

    private int status;
    /**
     * Read and written through getErrcode and setErrcode, whose names differ from the field's.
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
            // Each hooked method passes this instance and its own constant id to the proxy.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 253407366135320L);
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        return data;
    }

    public void setData(DataBean data) {
        // When the proxy reports isSupported, the field keeps its previous value and the argument
        // is dropped.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 253411661102617L).isSupported) {
            return;
        }
        this.data = data;
    }

    public static class DataBean implements INoProguard {
        private int total;
        /**
         * Elements are typed Object, so callers must cast each entry to whatever type they expect.
         */
        private ArrayList<Object> album_data_list;

        public int getTotal() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 253334351689759L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return total;
        }

        public void setTotal(int total) {
            // Unlike getTotal, this setter has no proxy check, so it always writes the field.
            this.total = total;
        }

        public ArrayList<Object> getAlbum_data_list() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 253338646657560L);
                if (result.isSupported) {
                    return (ArrayList<Object>) result.result;
                }
            }
            return album_data_list;
        }

        public void setAlbum_data_list(ArrayList<Object> album_data_list) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy1Arg(album_data_list, this, 253342941624857L).isSupported) {
                return;
            }
            this.album_data_list = album_data_list;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "total=" + total +
                    ", album_data_list=" + album_data_list +
                    '}';
        }
    }

}
