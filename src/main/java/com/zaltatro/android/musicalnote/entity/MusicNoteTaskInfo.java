/*
 * Holds a status, error and errcode envelope around a TaskData payload, with Gson's SerializedName
 * mapping each JSON key such as ts, taskid or ad_count to its field. The data and error accessors
 * first check SwordSwitches.switches3. When it is non-null they call SwordProxy with a fixed long
 * key, and a result marked isSupported replaces the read or makes the setter return without
 * storing. The status and errcode accessors read and write their fields directly. TaskData nests a
 * TaskProfile, so the profile keys sit one level below ts.
 */
package com.zaltatro.android.musicalnote.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MusicNoteTaskInfo implements PtcBaseEntity {
    @SerializedName("status")
    private int status;

    @SerializedName("error")
    private String error;

    @SerializedName("errcode")
    private int errcode;

    @SerializedName("data")
    private TaskData data;

    /**
     * Returns the proxy's value cast to TaskData when the proxy reports support; otherwise it
     * returns the stored field, which stays null until setData or deserialization fills it.
     */
    public TaskData getData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305075823475742L);
            if (result.isSupported) {
                return (TaskData) result.result;
            }
        }
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getError() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305084413410840L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return error;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A supported proxy result ends the method early, so the field keeps its previous value and
     * the argument is dropped.
     */
    public void setData(TaskData data) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 305080118443039L);
            if (result.isSupported) {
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
            SwordProxyResult result = SwordProxy.proxy1Arg(error, this, 305088708378137L);
            if (result.isSupported) {
                return;
            }
        }
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Payload under the data key: ts maps to timestamp, and profile holds a TaskProfile object one
     * level deeper.
     */
    public static class TaskData {
        @SerializedName("ts")
        private int timestamp;

        @SerializedName("profile")
        private TaskProfile profile;

        /**
         * Per-task settings under profile: taskid, ad_count and max_done_count are ints,
         * use_uni_sdk is a boolean, and the android_* keys map to camel-cased String fields.
         */
        public static class TaskProfile {
            @SerializedName("taskid")
            private int taskId;

            @SerializedName("android_adid")
            private String androidAdid;

            @SerializedName("android_view_adid")
            private String androidViewAdid;

            @SerializedName("android_uni_posid")
            private String androidUniPosid;

            @SerializedName("ad_count")
            private int adCount;

            @SerializedName("max_done_count")
            private int maxDoneCount;

            @SerializedName("use_uni_sdk")
            private boolean useUniSdk;
        }
    }
}
