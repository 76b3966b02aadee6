/*
 * Models a reply holding an int status and error_code plus a DataBean with a uri string and a
 * ParamsBean named post_params. The parameters are sign, sign_type, order_no, desc, subject,
 * clientip, sync_url, notify_url and extend as strings, and total_fee and time as ints. Data is
 * read through getData, then getPost_params, then each parameter getter, and any step may return
 * null if it was never set. Apart from getStatus and setStatus, each accessor first consults
 * SwordProxy when SwordSwitches.switches4 is non-null. A supported result then replaces the
 * getter's field read or skips the setter's store.
 */
package com.zaltatro.framework.valrenix.audiobook;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioBookOrderEntity implements INotObfuscateEntity {

    private int status;
    private int error_code;
    /**
     * Null until setData is called; getData hands back this same object, not a copy.
     */
    private DataBean data;

    /**
     * Pairs the uri with its parameter bean; both start null, so getPost_params on a fresh
     * instance returns null unless the proxy answers.
     */
    public static class DataBean implements INotObfuscateEntity {

        private String uri;
        private ParamsBean post_params;

        /**
         * Holds eleven values with twenty-two accessors, each guarded by the same proxy check;
         * nothing here links the fields, so setting sign leaves sign_type, order_no and every
         * other value unchanged.
         */
        public static class ParamsBean implements INotObfuscateEntity {

            private String sign;
            private String sign_type;
            private String order_no;
            /**
             * Int fields default to 0, so a ParamsBean whose total_fee and time were never set
             * reports 0 for both unless the proxy answers.
             */
            private int total_fee;
            private String desc;
            private String subject;
            private int time;
            private String clientip;
            private String sync_url;
            private String notify_url;
            private String extend;

            public String getSign() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359282604990499L);
                    if (swordProxyResult.isSupported) {
                        // A supported result is cast to String and returned even when null, so the
                        // sign field is not consulted in that case.
                        return (String) swordProxyResult.result;
                    }
                }
                return this.sign;
            }

            public String getSign_type() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359256835186213L);
                    if (swordProxyResult.isSupported) {
                        return (String) swordProxyResult.result;
                    }
                }
                return this.sign_type;
            }

            public String getOrder_no() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359316964729379L);
                    if (swordProxyResult.isSupported) {
                        return (String) swordProxyResult.result;
                    }
                }
                return this.order_no;
            }

            public int getTotal_fee() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359299784859687L);
                    if (swordProxyResult.isSupported) {
                        // The proxy result is unboxed from Integer; a supported null result throws
                        // NullPointerException here rather than falling back to total_fee.
                        return ((Integer) swordProxyResult.result).intValue();
                    }
                }
                return this.total_fee;
            }

            public String getDesc() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359265425120807L);
                    if (swordProxyResult.isSupported) {
                        return (String) swordProxyResult.result;
                    }
                }
                return this.desc;
            }

            public String getSubject() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359274015055905L);
                    if (swordProxyResult.isSupported) {
                        return (String) swordProxyResult.result;
                    }
                }
                return this.subject;
            }

            public int getTime() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359308374794785L);
                    if (swordProxyResult.isSupported) {
                        // Same unboxing as getTotal_fee: a supported Integer result of 7 is
                        // returned as 7 and the time field is not read.
                        return ((Integer) swordProxyResult.result).intValue();
                    }
                }
                return this.time;
            }

            public String getClientip() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359291194925093L);
                    if (swordProxyResult.isSupported) {
                        return (String) swordProxyResult.result;
                    }
                }
                return this.clientip;
            }

            public String getSync_url() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359231065381927L);
                    if (swordProxyResult.isSupported) {
                        return (String) swordProxyResult.result;
                    }
                }
                return this.sync_url;
            }

            public String getNotify_url() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359239655317025L);
                    if (swordProxyResult.isSupported) {
                        return (String) swordProxyResult.result;
                    }
                }
                return this.notify_url;
            }

            public String getExtend() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359248245251619L);
                    if (swordProxyResult.isSupported) {
                        return (String) swordProxyResult.result;
                    }
                }
                return this.extend;
            }

            public void setSign(String sign) {
                // When the proxy reports support, sign keeps its earlier value, so a following
                // getSign may not return the argument just passed.
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sign, this, 359286899957796L).isSupported) {
                    return;
                }
                this.sign = sign;
            }

            public void setSign_type(String sign_type) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sign_type, this, 359261130153510L).isSupported) {
                    return;
                }
                this.sign_type = sign_type;
            }

            public void setOrder_no(String order_no) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(order_no, this, 359321259696676L).isSupported) {
                    return;
                }
                this.order_no = order_no;
            }

            public void setTotal_fee(int total_fee) {
                // The int is boxed with Integer.valueOf because proxy1Arg takes an object; with
                // switches4 null, the && short-circuits and the proxy is never called.
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(total_fee), this, 359304079827488L).isSupported) {
                    return;
                }
                this.total_fee = total_fee;
            }

            public void setDesc(String desc) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(desc, this, 359269720088608L).isSupported) {
                    return;
                }
                this.desc = desc;
            }

            public void setSubject(String subject) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(subject, this, 359278310023202L).isSupported) {
                    return;
                }
                this.subject = subject;
            }

            public void setTime(int time) {
                // Same short-circuit rule as setTotal_fee: setTime(60) with switches4 null stores
                // 60 directly.
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(time), this, 359312669762082L).isSupported) {
                    return;
                }
                this.time = time;
            }

            public void setClientip(String clientip) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(clientip, this, 359295489892390L).isSupported) {
                    return;
                }
                this.clientip = clientip;
            }

            public void setSync_url(String sync_url) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sync_url, this, 359235360349728L).isSupported) {
                    return;
                }
                this.sync_url = sync_url;
            }

            public void setNotify_url(String notify_url) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(notify_url, this, 359243950284322L).isSupported) {
                    return;
                }
                this.notify_url = notify_url;
            }

            public void setExtend(String extend) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(extend, this, 359252540218916L).isSupported) {
                    return;
                }
                this.extend = extend;
            }
        }

        public String getUri() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359213885512739L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            return this.uri;
        }

        /**
         * Returns the stored ParamsBean reference, so edits made through its setters change the
         * object this DataBean holds.
         */
        public ParamsBean getPost_params() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359222475447333L);
                if (swordProxyResult.isSupported) {
                    return (ParamsBean) swordProxyResult.result;
                }
            }
            return this.post_params;
        }

        public void setUri(String uri) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(uri, this, 359218180480036L).isSupported) {
                return;
            }
            this.uri = uri;
        }

        /**
         * Assigns the reference only; the bean is not checked, and null is stored as is.
         */
        public void setPost_params(ParamsBean post_params) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(post_params, this, 359226770414630L).isSupported) {
                return;
            }
            this.post_params = post_params;
        }
    }

    /**
     * Entry point for the nested path; a fresh entity returns null, so getData().getUri() needs a
     * null check first.
     */
    public DataBean getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359334144598567L);
            if (swordProxyResult.isSupported) {
                return (DataBean) swordProxyResult.result;
            }
        }
        return this.data;
    }

    public int getError_code() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359325554663973L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return this.error_code;
    }

    /**
     * No proxy check, unlike the error_code and data accessors.
     */
    public int getStatus() {
        return this.status;
    }

    public void setData(DataBean data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 359338439566368L).isSupported) {
            return;
        }
        this.data = data;
    }

    /**
     * Overwrites error_code unless the proxy takes the call, in which case the old value, 0 on a
     * fresh entity, remains.
     */
    public void setError_code(int error_code) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(error_code), this, 359329849631270L).isSupported) {
            return;
        }
        this.error_code = error_code;
    }

    /**
     * Plain store with no proxy check.
     */
    public void setStatus(int status) {
        this.status = status;
    }

}
