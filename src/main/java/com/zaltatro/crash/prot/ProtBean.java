/*
 * Maps the whitelist response JSON onto Java objects through Gson field names. A top-level status,
 * error code and message wrap a data block that holds version values, two flags, a sha and a list
 * of md5 entries. valid() decides whether a parsed response may be used at all, and each md5 entry
 * reports through canFix() whether it carries both a plan and a fix. The classes only hold and
 * expose values; they neither parse nor send anything themselves.
 */
package com.zaltatro.crash.prot;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.INoProguard;

import java.util.List;

public class ProtBean implements INoProguard {

    /**
     * Gson leaves this null when the JSON has no data block, and valid() then treats the response
     * as unusable.
     */
    @SerializedName("data")
    private DataBean data;

    @SerializedName("errcode")
    private int errcode;

    @SerializedName("errmsg")
    private String errmsg;

    @SerializedName("status")
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrcode(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatus(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int status) {
        this.status = status;
    }

    /**
     * Accepts only status 1 together with a data block whose is_valid flag is true. For example,
     * status 1 with is_valid false gives false, and so does status 0 with is_valid true. errcode
     * and errmsg play no part in the decision.
     */
    public boolean valid() {
        if (status == 1 && data != null && data.isIsValid()) {
            return true;
        }
        return false;
    }


    public static class DataBean implements INoProguard {

        @SerializedName("clientver")
        private int clientver;

        @SerializedName("gitver")
        private String gitver;

        @SerializedName("channel")
        private int channel;

        @SerializedName("is_valid")
        private boolean isValid;

        /**
         * When true, WhiteListManager's handleResponse reapplies its locally cached list instead
         * of the list in this response.
         */
        @SerializedName("is_same")
        private boolean isSame;

        @SerializedName("list")
        private List<Md5Bean> list;

        /**
         * A new value is stored as a file name by ProtFileStore.saveShaFile, and the cached value
         * is sent back as the sha parameter of the next request.
         */
        @SerializedName("sha")
        private String sha;

        public int getClientver() {
            return clientver;
        }

        public String getGitver() {
            return gitver;
        }

        public int getChannel() {
            return channel;
        }

        public boolean isIsValid() {
            return isValid;
        }

        public boolean isSame() {
            return isSame;
        }

        public List<Md5Bean> getList() {
            return list;
        }

        public String getSha() {
            return sha;
        }

        public void setClientver(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int clientver) {
            this.clientver = clientver;
        }

        public void setGitver(String gitver) {
            this.gitver = gitver;
        }

        public void setChannel(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int channel) {
            this.channel = channel;
        }

        public void setIsValid(boolean isValid) {
            this.isValid = isValid;
        }

        public void setSame(boolean same) {
            isSame = same;
        }

        public void setList(List<Md5Bean> list) {
            this.list = list;
        }

        public void setSha(String sha) {
            this.sha = sha;
        }

        /**
         * Prints the flags, versions and entries but leaves out sha and isSame.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "isValid=" + isValid +
                    ", channel=" + channel +
                    ", clientver=" + clientver +
                    ", gitver='" + gitver + '\'' +
                    ", list=" + list +
                    '}';
        }


        public static class Md5Bean implements INoProguard {

            @SerializedName("md5")
            private String md5;

            @SerializedName("plan")
            private String plan;

            @SerializedName("fix")
            private String fix;

            /**
             * This is the only constructor. It sets md5 alone and leaves plan and fix null, so
             * canFix() returns false for entries built this way.
             */
            public Md5Bean(String md5) {
                this.md5 = md5;
            }

            public String getFix() {
                return fix;
            }

            public String getMd5() {
                return md5;
            }

            public String getPlan() {
                return plan;
            }

            public void setFix(String fix) {
                this.fix = fix;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setPlan(String plan) {
                this.plan = plan;
            }

            /**
             * True only when md5, plan and fix are all non-null and non-empty. For example, md5
             * "a", plan "b" and an empty fix give false.
             */
            public boolean canFix() {
                return !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(plan) && !TextUtils.isEmpty(fix);
            }

            @Override
            public String toString() {
                return "ListBean{" +
                        "md5='" + md5 + '\'' +
                        ", plan='" + plan + '\'' +
                        ", fix='" + fix + '\'' +
                        '}';
            }
        }
    }

}
