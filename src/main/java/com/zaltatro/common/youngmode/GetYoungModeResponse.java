/*
 * Response entity for the young mode query: a top-level status and error code plus a nested object
 * with its own status, a flag, an expiry value and a list of strings. Accessors other than the
 * status pairs check SwordSwitches.switches5, and when it is non-null SwordProxy may answer the
 * read or swallow the write. getPwd turns the list into a single comma-joined string, so callers
 * see text rather than the list.
 */
package com.zaltatro.common.youngmode;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class GetYoungModeResponse implements PtcBaseEntity {
    int status;
    int error_code;
    Data data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * With switches5 null or an unsupported proxy result, the stored error code is returned.
     */
    public int getError_code() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427924771802153L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.error_code;
    }

    public void setError_code(int error_code) {
        if (SwordSwitches.switches5 == null) {
            this.error_code = error_code;
        } else if (!SwordProxy.proxy1Arg(Integer.valueOf(error_code), this, 427929066769450L).isSupported) {
            this.error_code = error_code;
        }
    }

    /**
     * The nested status is separate from the outer status; its accessors are plain and never go
     * through the proxy.
     */
    public class Data implements PtcBaseEntity {
        int status;
        int is_user_dev;
        int expired_at;
        /**
         * Kept as a list; only getPwd and toString read it, and no setter here writes it.
         */
        ArrayList<String> pwd;

        public int getStatus() {
            return this.status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_user_dev() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 428496002460718L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            return this.is_user_dev;
        }

        public void setIs_user_dev(int is_user_dev) {
            if (SwordSwitches.switches5 == null) {
                this.is_user_dev = is_user_dev;
            } else if (!SwordProxy.proxy1Arg(Integer.valueOf(is_user_dev), this, 428500297428015L).isSupported) {
                this.is_user_dev = is_user_dev;
            }
        }

        public int getExpired_at() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 428504592395816L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            return this.expired_at;
        }

        public void setExpired_at(int expired_at) {
            if (SwordSwitches.switches5 == null) {
                this.expired_at = expired_at;
            } else if (!SwordProxy.proxy1Arg(Integer.valueOf(expired_at), this, 428508887363113L).isSupported) {
                this.expired_at = expired_at;
            }
        }

        /**
         * A supported proxy result is cast to String and returned without looking at the list.
         */
        public String getPwd() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 428513182330410L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // A null or empty list gives an empty string, never null.
            if (this.pwd == null || this.pwd.size() < 1) {
                return "";
            }
            StringBuffer buffer = new StringBuffer();
            // Joins entries with commas and no trailing separator: entries "a" and "b" give "a,b",
            // and a single entry gives just that entry.
            for (int i = 0; i < this.pwd.size(); i++) {
                buffer.append(this.pwd.get(i));
                // The separator goes after every entry except the one at index size minus one.
                if (i != this.pwd.size() - 1) {
                    buffer.append(",");
                }
            }
            return buffer.toString();
        }

        public String toString() {
            // Prints the raw list through its own toString rather than the comma-joined form.
            return "Data{status=" + this.status + ", is_user_dev=" + this.is_user_dev + ", expired_at=" + this.expired_at + ", pwd=" + this.pwd + '}';
        }
    }

    public Data getData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427933361736747L);
            if (proxyResult.isSupported) {
                return (Data) proxyResult.result;
            }
        }
        return this.data;
    }

    public void setData(Data data) {
        if (SwordSwitches.switches5 == null) {
            this.data = data;
        } else if (!SwordProxy.proxy1Arg(data, this, 427937656704044L).isSupported) {
            this.data = data;
        }
    }

    public String toString() {
        return "EditYoungModeResponse{status=" + this.status + ", error_code=" + this.error_code + ", data=" + this.data + '}';
    }
}
