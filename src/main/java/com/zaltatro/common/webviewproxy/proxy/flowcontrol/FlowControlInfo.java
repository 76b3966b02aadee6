/*
 * Holds a host-filtering rule set and answers whether a host may be proxied. FlowControlManager
 * fills it from JSON with Gson: status, errcode, error, and a nested decodedata.data object with a
 * b list and a w list of host rules. A host passes only when some w rule matches it and no b rule
 * does. A rule's scope can limit it to main-frame or other requests, and its scheme to https or
 * non-https. Type 1 matches the host exactly and type 2 as a suffix. Each answer is memoized per
 * host, frame and scheme combination in one of two lazily created LRU caches of 50 entries.
 */
package com.zaltatro.common.webviewproxy.proxy.flowcontrol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import fees.cache.LruCache2;
import web.guard.ServiceWorkerGuard;

public class FlowControlInfo {

    /**
     * status, errcode and error mirror JSON keys; isCanProxy reads only decodedata.
     */
    private int status;
    private int errcode;
    private String error;
    /**
     * The root of the rules. When it or any nested level is null there are no rules, and every
     * host is refused.
     */
    private DecodedataEntity decodedata;
    /**
     * Memo of isBlack results keyed by ServiceWorkerGuard.combineParams. It is created on first
     * use, so instances built from JSON start without it.
     */
    private LruCache2<String, Boolean> mBlackHashMap;
    /**
     * Memo of isWhile results, with the same key and lifecycle as mBlackHashMap.
     */
    private LruCache2<String, Boolean> mWhiteHashMap;

    public DecodedataEntity getDecodedata() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404439891813413L);
            if (result.isSupported) {
                return (DecodedataEntity) result.result;
            }
        }
        return decodedata;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getError() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404444186780710L);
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
     * Needs a w hit and no b hit. Because && short-circuits, the b rules are consulted only for
     * hosts the w rules allow. For example, with w {host "example.com", type 2} and b {host
     * "ads.example.com", type 1}, "m.example.com" passes and "ads.example.com" is refused.
     */
    public boolean isCanProxy(String host, boolean isMainFrame, boolean isHttps) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(host, isMainFrame, isHttps, this, 404457071683105L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isWhile(host, isMainFrame, isHttps) && !isBlack(host, isMainFrame, isHttps);
    }

    private boolean isBlack(String host, boolean isMainFrame, boolean isHttps) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(host, isMainFrame, isHttps, this, 404452776715808L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean check = false;
        // The cache is never cleared, so an answer cached for a key stays even if the rules are
        // later replaced through setDecodedata.
        if (mBlackHashMap == null) {
            mBlackHashMap = new LruCache2<String, Boolean>(50);
        }
        // The key combines all three inputs, so one host can hold different cached answers for its
        // main-frame and https combinations.
        String key = ServiceWorkerGuard.combineParams(host, isMainFrame, isHttps);
        if (mBlackHashMap.containsKey(key)) {
            check = mBlackHashMap.get(key);
        } else {
            // This null-safe walk down decodedata.data.b reads the fields directly rather than
            // through the getters. Any missing level leaves blackList null, and the result is
            // false.
            List<DecodedataEntity.DataEntity.BEntity> blackList = decodedata != null && decodedata.data != null
                    && decodedata.data.b != null ? decodedata.data.b : null;
            if (blackList != null) {
                for (DecodedataEntity.DataEntity.BEntity bEntity : blackList) {
                    // A null entry in the JSON array is skipped, not treated as a match.
                    if (bEntity == null) {
                        continue;
                    }
                    // Scope 2 rules apply only to main-frame requests and scope 1 rules only to
                    // others. Any other scope value applies to both.
                    if (bEntity.getScope() == 2 && !isMainFrame) {
                        continue;
                    }
                    if (bEntity.getScope() == 1 && isMainFrame) {
                        continue;
                    }
                    // Scheme 2 rules apply only to https requests and scheme 1 rules only to
                    // non-https ones. Other values apply to both.
                    if (bEntity.getScheme() == 2 && !isHttps) {
                        continue;
                    }
                    if (bEntity.getScheme() == 1 && isHttps) {
                        continue;
                    }
                    // Type 1 needs an exact host match and type 2 a suffix match:
                    // "cdn.example.com" ends with "example.com". A rule of any other type never
                    // matches. host must be non-null here, which FlowControlManager.canProxy
                    // ensures by returning early on empty hosts.
                    if (bEntity.getType() == 1) {
                        if (host.equals(bEntity.getHost())) {
                            // The first matching rule wins. The hit is cached and the loop stops.
                            mBlackHashMap.put(key, true);
                            check = true;
                            break;
                        }
                    } else if (bEntity.getType() == 2) {
                        if (host.endsWith(bEntity.getHost())) {
                            mBlackHashMap.put(key, true);
                            check = true;
                            break;
                        }
                    }
                }
            }
            // Misses are cached as false too, so a repeated lookup for the same key skips the list
            // walk.
            if (!check) {
                mBlackHashMap.put(key, false);
            }
        }
        return check;
    }

    /**
     * Mirrors isBlack over the w list with its own cache, applying the same scope, scheme and type
     * rules. Here a match means the host is allowed.
     */
    private boolean isWhile(String host, boolean isMainFrame, boolean isHttps) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(host, isMainFrame, isHttps, this, 404448481748007L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean check = false;
        if (mWhiteHashMap == null) {
            mWhiteHashMap = new LruCache2<String, Boolean>(50);
        }
        String key = ServiceWorkerGuard.combineParams(host, isMainFrame, isHttps);
        if (mWhiteHashMap.containsKey(key)) {
            check = mWhiteHashMap.get(key);
        } else {
            // With no w list every lookup is false, so isCanProxy refuses every host.
            List<DecodedataEntity.DataEntity.WEntity> whiteList = decodedata != null && decodedata.data != null
                    && decodedata.data.w != null ? decodedata.data.w : null;
            if (whiteList != null) {
                for (DecodedataEntity.DataEntity.WEntity wEntity : whiteList) {
                    if (wEntity == null) {
                        continue;
                    }
                    if (wEntity.getScope() == 2 && !isMainFrame) {
                        continue;
                    }
                    if (wEntity.getScope() == 1 && isMainFrame) {
                        continue;
                    }
                    if (wEntity.getScheme() == 2 && !isHttps) {
                        continue;
                    }
                    if (wEntity.getScheme() == 1 && isHttps) {
                        continue;
                    }
                    // Exact for type 1, suffix for type 2; a rule of any other type is never a
                    // match.
                    if (wEntity.getType() == 1) {
                        if (host.equals(wEntity.getHost())) {
                            mWhiteHashMap.put(key, true);
                            check = true;
                            break;
                        }
                    } else if (wEntity.getType() == 2) {
                        if (host.endsWith(wEntity.getHost())) {
                            mWhiteHashMap.put(key, true);
                            check = true;
                            break;
                        }
                    }
                }
            }
            // A host that matches no allow rule is remembered as not allowed for this key.
            if (!check) {
                mWhiteHashMap.put(key, false);
            }
        }
        return check;
    }

    /**
     * Replaces the rules but leaves both caches untouched, so keys already looked up keep their
     * old answers.
     */
    public void setDecodedata(DecodedataEntity decodedata) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(decodedata, this, 404431301878819L).isSupported) {
            return;
        }
        this.decodedata = decodedata;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setError(String error) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(error, this, 404435596846116L).isSupported) {
            return;
        }
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Wrapper for the JSON "data" object that holds the two rule lists.
     */
    public class DecodedataEntity {
        private DataEntity data;

        public DataEntity getData() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 404427006911522L);
                if (result.isSupported) {
                    return (DataEntity) result.result;
                }
            }
            return data;
        }

        public void setData(DataEntity data) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 404422711944225L).isSupported) {
                return;
            }
            this.data = data;
        }

        /**
         * b holds rules that block a host, w holds rules that allow it. Either list may be absent,
         * and absence counts as no rules.
         */
        public class DataEntity {
            private List<BEntity> b;
            private List<WEntity> w;

            public List<BEntity> getB() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 404345402531367L);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                }
                return b;
            }

            public List<WEntity> getW() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 404349697499168L);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                }
                return w;
            }

            public void setB(List<BEntity> b) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(b, this, 404336812596773L).isSupported) {
                    return;
                }
                this.b = b;
            }

            public void setW(List<WEntity> w) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(w, this, 404341107564070L).isSupported) {
                    return;
                }
                this.w = w;
            }

            /**
             * One allow rule. host is the name compared, scheme and scope narrow when the rule
             * applies, and type chooses exact or suffix matching, as used by isWhile.
             */
            public class WEntity {
                private String host;
                private int scheme;
                private int scope;
                private int type;

                public String getHost() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 404414122009127L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return host;
                }

                public int getScheme() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 404405532074533L);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                    }
                    return scheme;
                }

                public int getScope() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 404409827041830L);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                    }
                    return scope;
                }

                public int getType() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 404418416976928L);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                    }
                    return type;
                }

                public void setHost(String host) {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy1Arg(host, this, 404396942139939L).isSupported) {
                        return;
                    }
                    this.host = host;
                }

                public void setScheme(int scheme) {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy1Arg(scheme, this, 404388352205345L).isSupported) {
                        return;
                    }
                    this.scheme = scheme;
                }

                public void setScope(int scope) {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy1Arg(scope, this, 404392647172642L).isSupported) {
                        return;
                    }
                    this.scope = scope;
                }

                public void setType(int type) {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy1Arg(type, this, 404401237107236L).isSupported) {
                        return;
                    }
                    this.type = type;
                }
            }

            /**
             * One block rule, with the same field meanings as WEntity; isBlack applies these
             * rules.
             */
            public class BEntity {
                private String host;
                private int scheme;
                private int scope;
                private int type;

                public String getHost() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 404379762270247L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return host;
                }

                public int getScheme() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 404371172335653L);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                    }
                    return scheme;
                }

                public int getScope() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 404375467302950L);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                    }
                    return scope;
                }

                public int getType() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 404384057238048L);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                    }
                    return type;
                }

                public void setHost(String host) {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy1Arg(host, this, 404362582401059L).isSupported) {
                        return;
                    }
                    this.host = host;
                }

                public void setScheme(int scheme) {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy1Arg(scheme, this, 404353992466465L).isSupported) {
                        return;
                    }
                    this.scheme = scheme;
                }

                public void setScope(int scope) {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy1Arg(scope, this, 404358287433762L).isSupported) {
                        return;
                    }
                    this.scope = scope;
                }

                public void setType(int type) {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy1Arg(type, this, 404366877368356L).isSupported) {
                        return;
                    }
                    this.type = type;
                }
            }
        }
    }
}
