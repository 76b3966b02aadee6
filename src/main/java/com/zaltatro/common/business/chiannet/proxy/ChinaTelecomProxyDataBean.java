/*
 * Holds the JSON reply for a telecom proxy list: a status, error text, an error code and a nested
 * data object whose list carries host and port entries. The manager keeps a reply only when its
 * status is 1, and it builds an HTTP proxy from the first list entry. Several accessors first ask
 * SwordProxy for a replacement result when SwordSwitches.switches5 is set, and they read or store
 * the field only when that answer is not supported.
 */
package com.zaltatro.common.business.chiannet.proxy;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

import java.util.List;

public class ChinaTelecomProxyDataBean implements INotObfuscateEntity {

    /**
     * The manager compares this with 1 to decide whether a fetched reply is stored; any other
     * value discards the reply.
     */
    private int status;
    private String error;
    /**
     * Null when the reply carries no data object, so getProxyHost checks it before reading the
     * list.
     */
    private DataBean data;
    private int errcode;

    public DataBean getData() {
        // When the switch holder is non-null, the proxy call may supply the return value. Only
        // when isSupported is false does the method fall through to the plain field. The same
        // pattern guards the other proxied accessors below.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 492074404291113L);
            if (proxy.isSupported) {
                return (com.zaltatro.common.business.chiannet.proxy.ChinaTelecomProxyDataBean.DataBean) proxy.result;
            }
        }
        return data;


    }

    /**
     * Unlike getData, this getter has no proxy check and always returns the field directly.
     */
    public int getErrcode() {
        return errcode;
    }

    public String getError() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 492065814356015L);
            if (proxy.isSupported) {
                return (java.lang.String) proxy.result;
            }
        }
        return error;


    }

    public int getStatus() {
        return status;
    }

    /**
     * A supported proxy result makes the setter return without storing, so the field keeps its old
     * value.
     */
    public void setData(DataBean data) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(data, this, 492078699258410L);
            if (proxy.isSupported) {
                return;
            }
        }


        this.data = data;

    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setError(String error) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(error, this, 492070109323816L);
            if (proxy.isSupported) {
                return;
            }
        }


        this.error = error;

    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The manager's debug logs use this text, and it nests data through DataBean.toString.
     */
    @Override
    public String toString() {
        return "ChinaTelecomProxyDataBean{" +
                "status=" + status +
                ", error='" + error + '\'' +
                ", data=" + data +
                ", errcode=" + errcode +
                '}';
    }

    public static class DataBean implements INotObfuscateEntity {
        /**
         * The underscore name is kept so that Gson's default field-name mapping fills it from the
         * proxy_list key. If the field were renamed, parsing would leave it null.
         */
        private List<ProxyListBean> proxy_list;

        /**
         * May return null or an empty list, so callers check both before taking element 0.
         */
        public List<ProxyListBean> getProxy_list() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 492057224421421L);
                if (proxy.isSupported) {
                    return (java.util.List<com.zaltatro.common.business.chiannet.proxy.ChinaTelecomProxyDataBean.DataBean.ProxyListBean>) proxy.result;
                }
            }
            return proxy_list;


        }

        public void setProxy_list(List<ProxyListBean> proxy_list) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(proxy_list, this, 492061519388718L);
                if (proxy.isSupported) {
                    return;
                }
            }


            this.proxy_list = proxy_list;

        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "proxy_list=" + proxy_list +
                    '}';
        }

        /**
         * Describes one proxy endpoint. getProxyHost turns only the first entry of the list into
         * an HttpHost and ignores the rest.
         */
        public static class ProxyListBean implements INotObfuscateEntity {

            private String host;
            /**
             * Combined with host into an HttpHost that uses the default http scheme; it stays 0
             * when the reply has no port.
             */
            private int port;

            public String getHost() {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 492151713703467L);
                    if (proxy.isSupported) {
                        return (java.lang.String) proxy.result;
                    }
                }
                return host;


            }

            public int getPort() {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 492160303638061L);
                    if (proxy.isSupported) {
                        // The cast unboxes proxy.result as an Integer, so a null or non-Integer
                        // result would throw here.
                        return (int) proxy.result;
                    }
                }
                return port;
            }

            public void setHost(String host) {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(host, this, 492156008670764L);
                    if (proxy.isSupported) {
                        return;
                    }
                }


                this.host = host;

            }

            public void setPort(int port) {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(port, this, 492164598605358L);
                    if (proxy.isSupported) {
                        return;
                    }
                }


                this.port = port;

            }

            @Override
            public String toString() {
                return "ProxyListBean{" +
                        "host='" + host + '\'' +
                        ", port=" + port +
                        '}';
            }
        }
    }
}
