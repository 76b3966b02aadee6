/*
 * Holds a status, an error code and a nested DataBean with real_auth and level values, and
 * toString renders them all, nesting DataBean's own text. The accessors for data, error, level and
 * real_auth ask SwordProxy first and fall back to the field when the proxy does not claim the
 * call; status is accessed directly.
 */
package com.zaltatro.android.app.miniapp.entity;

import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 小程序开发者信息接口
 */

public class MiniDeveloperResponse implements INoProguard {

    private int status;
    private int error;
    /**
     * Null until set; toString then prints data=null, because string concatenation renders a null
     * reference as null.
     */
    private DataBean data;

    public DataBean getData() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82875690178063L);
            if (result.isSupported) {return (DataBean) result.result;}
        }
        return data;
    }

    public int getError() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82867100243469L);
            if (result.isSupported) {return ((Integer) result.result).intValue();}
        }
        return error;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 82879985145864L).isSupported) {
            return;
        }
        this.data = data;
    }

    public void setError(int error) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(error, this, 82871395210766L).isSupported) {
            return;
        }
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so a value that the proxy supplies through getData or
        // getError does not show up here.
        return "MiniDeveloperResponse{" +
                "status=" + status +
                ", error=" + error +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements INoProguard {
        /**
         * LEVEL_NORMAL and LEVEL_HIGH name the level values 1 and 2. setLevel stores any int
         * without checking it against them, and a level that was never set stays 0, which matches
         * neither.
         */
        public static final int LEVEL_NORMAL=1;
        public static final int LEVEL_HIGH=2;

         /**
          * These fields have package access, so code in the same package can read or write them
          * without going through the proxied accessors.
          */
         int real_auth;
         int level;

        public int getLevel() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 82613697169418L);
                if (result.isSupported) {return ((Integer) result.result).intValue();}
            }
            return level;
        }

        public int getReal_auth() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 82622287104012L);
                if (result.isSupported) {return ((Integer) result.result).intValue();}
            }
            return real_auth;
        }

        public void setLevel(int level) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(level, this, 82617992136715L).isSupported) {
                return;
            }
            this.level = level;
        }

        public void setReal_auth(int real_auth) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(real_auth, this, 82626582071309L).isSupported) {
                return;
            }
            this.real_auth = real_auth;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "level=" + level +
                    ", real_auth=" + real_auth +
                    '}';
        }
    }
}
