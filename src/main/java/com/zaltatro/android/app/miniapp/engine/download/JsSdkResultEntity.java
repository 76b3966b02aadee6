/*
 * Holds the parsed result of a package query: a status code and error text at the top level, and a
 * data object with a timestamp. Inside the data object is an info object carrying a package url
 * and two hash strings. Each object is a plain holder whose getters and setters read and write one
 * field. Most accessors first consult SwordProxy when SwordSwitches.switches1 is non-null. If the
 * proxy reports the call supported, its result is returned or the write is skipped; otherwise the
 * field is used directly.
 */
package com.zaltatro.android.app.miniapp.engine.download;

import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Top-level result; data stays null until setData is called, so a chain such as
 * getData().getInfo() needs a null check.
 */
public class JsSdkResultEntity implements INoProguard {
    private DataBean data;
    private String error;
    /**
     * A primitive int, so it reads 0 until setStatus is called.
     */
    private int status;

    public DataBean getData() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 85066123531789L);
            if (_result.isSupported) return (DataBean) _result.result;
        }
        return data;
    }

    public String getError() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 85057533597195L);
            if (_result.isSupported) return (String) _result.result;
        }
        return error;
    }

    /**
     * Unlike the other accessors in this class, getStatus and setStatus skip the SwordProxy check
     * and always touch the field directly.
     */
    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        // When the proxy reports the call supported, the field keeps its previous value.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 85070418499086L).isSupported) return;
        this.data = data;
    }

    public void setError(String error) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(error, this, 85061828564492L).isSupported) return;
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Nested holder for the data part: a timestamp plus the info object, which is null until
     * setInfo is called.
     */
    public static class DataBean implements INoProguard{

        private InfoBean info;
        private int timestamp;

        public InfoBean getInfo() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult _result = SwordProxy.proxy0Arg(this, 84868555033103L);
                if (_result.isSupported) return (InfoBean) _result.result;
            }
            return info;
        }

        /**
         * A proxied result is cast to Integer and then unboxed to the int return type.
         */
        public int getTimestamp() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult _result = SwordProxy.proxy0Arg(this, 84859965098509L);
                if (_result.isSupported) return (Integer) _result.result;
            }
            return timestamp;
        }

        public void setInfo(InfoBean info) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(info, this, 84872850000904L).isSupported) return;
            this.info = info;
        }

        public void setTimestamp(int timestamp) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(timestamp, this, 84864260065806L).isSupported) return;
            this.timestamp = timestamp;
        }

        /**
         * Innermost holder: the package url plus a plain hash and an encrypted hash.
         */
        public static class InfoBean implements INoProguard{

            private String encrypted_hash;
            private String hash;
            private String url;

            /**
             * The accessor name differs from the field: getEncryptHash and setEncryptHash both
             * operate on encrypted_hash.
             */
            public String getEncryptHash() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult _result = SwordProxy.proxy0Arg(this, 85177792683023L);
                    if (_result.isSupported) return (String) _result.result;
                }
                return encrypted_hash;
            }

            public String getHash() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult _result = SwordProxy.proxy0Arg(this, 85169202748429L);
                    if (_result.isSupported) return (String) _result.result;
                }
                return hash;
            }

            public String getUrl() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult _result = SwordProxy.proxy0Arg(this, 85160612813835L);
                    if (_result.isSupported) return (String) _result.result;
                }
                return url;
            }

            public void setEncryptHash(String encrypted_hash) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy1Arg(encrypted_hash, this, 85182087650824L).isSupported) return;
                this.encrypted_hash = encrypted_hash;
            }

            public void setHash(String hash) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(hash, this, 85173497715726L).isSupported) return;
                this.hash = hash;
            }

            public void setUrl(String url) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 85164907781132L).isSupported) return;
                this.url = url;
            }
        }
    }
}
