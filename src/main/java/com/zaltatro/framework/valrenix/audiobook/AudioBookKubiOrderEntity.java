/*
 * Models a reply made of an int status, an int error_code and a nested KubiDataBean holding
 * orderno, balance, currency, msg and list. Reading a nested value takes two steps: getData
 * returns the bean, or null if none was set, and the caller then uses the bean's getters. Every
 * accessor except getStatus and setStatus first tests SwordSwitches.switches4. When it is
 * non-null, SwordProxy may answer the call using a fixed long id, and a supported result replaces
 * the getter's field read or cancels the setter's store.
 */
package com.zaltatro.framework.valrenix.audiobook;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioBookKubiOrderEntity implements INotObfuscateEntity {

    private int status;
    private int error_code;
    private KubiDataBean data;

    /**
     * A new instance has 0 in each int field and null in msg and list until the setters run, and
     * the same proxy rule guards all ten of its accessors.
     */
    public static class KubiDataBean implements INotObfuscateEntity {

        private int orderno;
        private int balance;
        private int currency;
        private String msg;
        private String list;

        public int getBalance() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359969799768099L);
                if (swordProxyResult.isSupported) {
                    // The proxy result is unboxed from Integer, so a supported result that is null
                    // throws NullPointerException here instead of falling back to balance.
                    return ((Integer) swordProxyResult.result).intValue();
                }
            }
            return this.balance;
        }

        public int getCurrency() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359952619898407L);
                if (swordProxyResult.isSupported) {
                    return ((Integer) swordProxyResult.result).intValue();
                }
            }
            return this.currency;
        }

        public String getList() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359978389702693L);
                if (swordProxyResult.isSupported) {
                    // A supported result is cast to String and returned as is, so a null result
                    // reaches the caller in place of the list field.
                    return (String) swordProxyResult.result;
                }
            }
            return this.list;
        }

        public String getMsg() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359944029963813L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            return this.msg;
        }

        public int getOrderno() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359961209833505L);
                if (swordProxyResult.isSupported) {
                    return ((Integer) swordProxyResult.result).intValue();
                }
            }
            return this.orderno;
        }

        public void setBalance(int balance) {
            // When switches4 is null, the && short-circuits and the proxy is never called; when
            // the proxy reports support, the previous balance stays in the field.
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(balance), this, 359974094735396L).isSupported) {
                return;
            }
            this.balance = balance;
        }

        public void setCurrency(int currency) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(currency), this, 359956914866208L).isSupported) {
                return;
            }
            this.currency = currency;
        }

        public void setList(String list) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, this, 359982684669990L).isSupported) {
                return;
            }
            this.list = list;
        }

        public void setMsg(String msg) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(msg, this, 359948324931110L).isSupported) {
                return;
            }
            this.msg = msg;
        }

        public void setOrderno(int orderno) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(orderno), this, 359965504800802L).isSupported) {
                return;
            }
            this.orderno = orderno;
        }
    }

    /**
     * Returns the held bean reference itself, so changes made through its setters are seen by
     * later getData callers; callers must handle null when setData was never called.
     */
    public KubiDataBean getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359355619435556L);
            if (swordProxyResult.isSupported) {
                return (KubiDataBean) swordProxyResult.result;
            }
        }
        return this.data;
    }

    public int getError_code() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 359347029500962L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return this.error_code;
    }

    /**
     * Unlike the other accessors, reads the field with no proxy check.
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * Stores the given reference without copying; passing null clears the nested data unless the
     * proxy takes the call.
     */
    public void setData(KubiDataBean data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 359359914402853L).isSupported) {
            return;
        }
        this.data = data;
    }

    public void setError_code(int error_code) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(error_code), this, 359351324468259L).isSupported) {
            return;
        }
        this.error_code = error_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
