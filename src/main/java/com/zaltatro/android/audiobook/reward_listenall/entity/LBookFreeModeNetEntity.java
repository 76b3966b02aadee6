/*
 * Models the response of a free-mode query: a top-level status, error fields, a cache flag and the
 * request time, plus a nested DataBean payload. Each gate method first requires status 1 and a
 * non-null payload, and only then consults DataBean. allowObleVel uses the version-1 check,
 * allowListenAll uses the version-2 check, and isBlackList tests for type 2. As a result, a failed
 * response or one without data makes every gate return false.
 */
package com.zaltatro.android.audiobook.reward_listenall.entity;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class LBookFreeModeNetEntity implements PtcBaseEntity {

    /**
     * Payload fields: is_show, version and product_id together decide which display mode applies,
     * and type decides the blacklist case.
     */
    public static class DataBean implements INotObfuscateEntity {
        // 0 未开 1 开启
        private int is_show;

        public int getType() {
            return type;
        }

        /**
         * type has a getter but no setter in this class; the value 2 is what isBlackList looks
         * for.
         */
        private int type;

        private int version;
        private int vip_minutes;

        private String product_id;

        public int getIs_show() {
            return is_show;
        }

        /**
         * Version-1 display needs is_show 1 and version exactly 1; product_id is not consulted, so
         * a null product still passes.
         */
        public boolean isDisplayV1() {
            return is_show == 1 && version == 1;
        }

        /**
         * Version-2 display also needs a product_id: is_show 1 and version 2 with product_id null
         * gives false, because TextUtils.isEmpty treats null as empty.
         */
        public boolean isDisplayV2() {
            return is_show == 1 && version == 2 && !TextUtils.isEmpty(product_id);
        }

        public void setIs_show(@IntRange(from = Integer.MIN_VALUE) int is_show) {
            this.is_show = is_show;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public int getVip_minutes() {
            return vip_minutes;
        }

        public void setVip_minutes(@IntRange(from = Integer.MIN_VALUE) int vip_minutes) {
            this.vip_minutes = vip_minutes;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "is_show=" + is_show +
                    ", type=" + type +
                    ", version=" + version +
                    ", vip_minutes=" + vip_minutes +
                    ", product_id='" + product_id + '\'' +
                    '}';
        }
    }

    /**
     * Defaults to false, so a response reports as cached only after setCache(true) is called on
     * it.
     */
    private boolean cache = false;
    private int status;
    private String errmsg;
    private DataBean data;
    private int errcode;
    private long reqNetTimeMs;

    /**
     * Combines the success check with a non-null payload, so status 1 with data null is still
     * invalid.
     */
    public boolean isValid() {
        return isSuccess() && data != null;
    }

    public boolean isSuccess() {
        return (status == 1);
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(@IntRange(from = Integer.MIN_VALUE) int status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(@IntRange(from = Integer.MIN_VALUE) int errcode) {
        this.errcode = errcode;
    }

    public long getReqNetTimeMs() {
        return reqNetTimeMs;
    }

    public void setReqNetTimeMs(@IntRange(from = 0) long reqNetTimeMs) {
        this.reqNetTimeMs = reqNetTimeMs;
    }

    /**
     * Each gate repeats the status and null checks, so it returns false instead of throwing when
     * data is null.
     */
    public boolean allowObleVel() {
        return isSuccess() && data != null && data.isDisplayV1();
    }

    public boolean allowListenAll() {
        return isSuccess() && data != null && data.isDisplayV2();
    }

    /**
     * The blacklist result depends only on type being 2, whatever is_show and version hold.
     */
    public boolean isBlackList() {
        return isSuccess() && data != null && data.getType() == 2;
    }

    @Override
    public String toString() {
        return "LBookFreeModeNetEntity{" +
                "reqNetTimeMs=" + reqNetTimeMs +
                ", cache=" + cache +
                ", status=" + status +
                ", errmsg='" + errmsg + '\'' +
                ", data=" + data +
                ", errcode=" + errcode +
                '}';
    }
}
