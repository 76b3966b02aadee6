/*
 * Holds a status, an error code and an optional nested DataBean carrying a collect count and an
 * id. The getters and setters for data, error and the DataBean fields ask SwordProxy first and use
 * the field only when the proxy does not claim the call. status is read and written directly.
 */
package com.zaltatro.android.app.miniapp.entity;

import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 小程序通用的返回值
 */

public class MiniAppCommonStatusResponse implements INoProguard {

    private int status;
    private int error;
    /**
     * Stays null until set, so callers of getData have to check for null.
     */
    private DataBean data;

    public DataBean getData() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82759726059532L);
            if (result.isSupported) {return (DataBean) result.result;}
        }
        return data;
    }

    public int getError() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82751136124938L);
            if (result.isSupported) {return ((Integer) result.result).intValue();}
        }
        return error;
    }

    /**
     * Unlike error and data, status has no proxy check.
     */
    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 82764021026829L).isSupported) {
            return;
        }
        this.data = data;
    }

    public void setError(int error) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(error, this, 82755431092235L).isSupported) {
            return;
        }
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean implements INoProguard {

        /**
         * An int that defaults to 0; nothing here limits its values.
         */
        private int collect;
        /**
         * getApp_id and setApp_id read and write this field named id, so the accessor name and the
         * field name differ. toString prints the value under the label id.
         */
        private String id;

        public String getApp_id() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 82682416647178L);
                if (result.isSupported) {return (String) result.result;}
            }
            return id;
        }

        public int getCollect() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 82673826712584L);
                if (result.isSupported) {return ((Integer) result.result).intValue();}
            }
            return collect;
        }

        public void setApp_id(String app_id) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(app_id, this, 82686711614475L).isSupported) {
                return;
            }
            this.id = app_id;
        }

        public void setCollect(int collect) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(collect, this, 82678121679881L).isSupported) {
                return;
            }
            this.collect = collect;
        }

        @Override
        public String toString() {
            // Prints collect and id without the proxy check; a null id appears as the text null.
            return "DataBean{" +
                    "collect=" + collect +
                    ", id=" + id +
                    '}';
        }
    }
}
