/*
 * Gson data model for a response that carries a status, an error code, an error message and a data
 * object. The data object holds a list of entries, each with app id and url, icon, id, name,
 * resource id and type, and summary. The static helpers ending in FromData each parse a JSON array
 * string into an ArrayList of their own class through a TypeToken, so they expect a top-level
 * array rather than a single object. Fields map by their @SerializedName keys. Several accessors
 * first offer the call to SwordProxy, while the int accessors read and write directly.
 */
package com.zaltatro.android.app.eq;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ZoneIndexBean {

    @SerializedName("data")
    private DataBean data;
    @SerializedName("errcode")
    private int errcode;
    @SerializedName("error")
    private String error;
    @SerializedName("status")
    private int status;

    /**
     * The anonymous TypeToken subclass keeps the generic ArrayList<ZoneIndexBean> type at runtime,
     * so Gson builds typed elements instead of maps. Gson returns null for a null or empty input
     * string.
     */
    public static List<ZoneIndexBean> arrayZoneResourceBeanFromData(String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 251603479843868L);
            if (result.isSupported) return (List) result.result;
        }
        Type listType = new TypeToken<ArrayList<ZoneIndexBean>>() {
        }.getType();

        // A new Gson is built on every call. Malformed JSON makes fromJson throw instead of
        // returning null.
        return new Gson().fromJson(str, listType);
    }

    public DataBean getData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 251616364745759L);
            if (result.isSupported) return (DataBean) result.result;
        }
        // Null when the parsed JSON had no "data" key.
        return data;
    }

    /**
     * A missing "errcode" leaves the int default 0; getStatus behaves the same way for "status".
     */
    public int getErrcode() {
        return errcode;
    }

    public String getError() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 251607774811165L);
            if (result.isSupported) return (String) result.result;
        }
        return error;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(data, this, 251620659713560L).isSupported) {
                return;
            }
        }
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setError(String error) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(error, this, 251612069778462L).isSupported) {
                return;
            }
        }
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The Java field is named lists but binds to the singular JSON key "list"; it stays null when
     * that key is absent.
     */
    public static class DataBean {

        @SerializedName("list")
        private List<Bean> lists;

        public static List<DataBean> arrayDataBeanFromData(String str) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 244439474287640L);
                if (result.isSupported) return (List) result.result;
            }
            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public List<Bean> getLists() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 244443769254937L);
                if (result.isSupported) return (List) result.result;
            }
            return lists;
        }

        public void setLists(List<Bean> lists) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(lists, this, 244448064222234L).isSupported) {
                    return;
                }
            }
            this.lists = lists;
        }

        /**
         * Gson fills these public fields by reflection. Absent numeric keys stay 0 and absent
         * strings stay null.
         */
        public static class Bean {

            @SerializedName("app_id")
            public String appId;

            @SerializedName("app_url")
            public String appUrl;

            @SerializedName("icon")
            public String icon;
            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
            @SerializedName("resource_id")
            public int resourceId;
            @SerializedName("resource_type")
            public int resourceType;
            @SerializedName("summary")
            public String summary;

            public static List<Bean> arrayBeanFromData(String str) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 248352189552159L);
                    if (result.isSupported) return (List) result.result;
                }
                // DataBean.Bean names this same nested class as the element type.
                Type listType = new TypeToken<ArrayList<DataBean.Bean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }
        }
    }
}
