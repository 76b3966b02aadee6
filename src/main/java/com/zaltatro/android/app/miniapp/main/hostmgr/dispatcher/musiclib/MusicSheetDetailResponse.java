/*
 * Holds a status code, an error code and a DataBean carrying one list of collection entries typed
 * as Object. Status and error code are plain fields. getData and setData, and the collection list
 * getter and setter, first run the SwordSwitches/SwordProxy check. When that check reports
 * isSupported, the proxy's value is returned or the assignment is skipped. DataBean has no total
 * count and no song list of its own.
 */
package com.zaltatro.android.app.miniapp.main.hostmgr.dispatcher.musiclib;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class MusicSheetDetailResponse implements INoProguard {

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
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 253355826526748L);
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        return data;
    }

    public void setData(DataBean data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 253360121494045L).isSupported) {
            return;
        }
        this.data = data;
    }

    public static class DataBean implements INoProguard {
        /**
         * Starts as null, and the only setter that writes it is setSong_data_list.
         */
        private ArrayList<Object> collection_data_list;

        public ArrayList<Object> getCollection_data_list() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 253424546004508L);
                if (result.isSupported) {
                    return (ArrayList<Object>) result.result;
                }
            }
            return collection_data_list;
        }

        /**
         * Despite its name this stores collection_data_list, the only list in this DataBean, so
         * callers must use this method to set collection entries.
         */
        public void setSong_data_list(ArrayList<Object> collection_data_list) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy1Arg(collection_data_list, this, 253428840971805L).isSupported) {
                return;
            }
            // Keeps the caller's list object itself rather than copying it.
            this.collection_data_list = collection_data_list;
        }

    }

}
