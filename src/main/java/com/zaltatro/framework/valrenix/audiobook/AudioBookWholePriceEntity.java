/*
 * Stores a price query result: status, error_code, message, and a DataBean holding whole_buy_num,
 * whole_buy_price and whole_buy_ver. hasValidData reports whether the DataBean can be read,
 * passing only for status 1 with data present. Most getters and setters go through the SwordProxy
 * check, returning the proxy's result or skipping the store when it reports isSupported; getStatus
 * and setStatus do not.
 */
package com.zaltatro.framework.valrenix.audiobook;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 有声书价格查询协议
 */
public class AudioBookWholePriceEntity implements INotObfuscateEntity {

    private int status;
    /**
     * Null when never set; getData then returns null, and hasValidData reports false.
     */
    private DataBean data;
    private int error_code;
    private String message;

    public DataBean getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359776526236710L);
            if (proxy.isSupported) {
                return (DataBean) proxy.result;
            }
        }
        
        return data;
    }

    public int getError_code() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359767936302116L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        
        return error_code;
    }

    public String getMessage() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359759346367522L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        
        return message;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Reads status and data as fields, not through getData, so a proxied getData is never
     * consulted here. Examples: status 1 with data set gives true; status 1 with null data gives
     * false; status 0 or 2 with data set gives false.
     */
    public boolean hasValidData(){
        
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359755051400225L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        
        // status is compared with exactly 1, so any other value, including the default 0 of a
        // never-set status, fails the check.
        return status == 1 && data != null;
    }
    public void setData(DataBean data) {
        
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(data, this, 359780821204007L);
            if (proxy.isSupported) {
                return;
            }
        }
        
        this.data = data;
    }

    public void setError_code(int error_code) {
        
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(error_code, this, 359772231269413L);
            if (proxy.isSupported) {
                return;
            }
        }
        
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(message, this, 359763641334819L);
            if (proxy.isSupported) {
                return;
            }
        }
        
        this.message = message;
    }

    /**
     * Stores without the proxy check, so hasValidData sees the new status at once.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Its fields have package access, so classes in this package can read them directly, bypassing
     * the getters and the proxy check.
     */
    public static class DataBean implements INotObfuscateEntity{

        /**
         * whole_buy_num and whole_buy_price are 0 and whole_buy_ver is null until set, so a valid
         * response can still carry these defaults.
         */
        int whole_buy_num;
        int whole_buy_price;
        String whole_buy_ver;

        public int getWhole_buy_num() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360790138533922L);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
            }
            
            return whole_buy_num;
        }

        public int getWhole_buy_price() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360798728468516L);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
            }
            
            return whole_buy_price;
        }

        public String getWhole_buy_ver() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 360807318403110L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            
            return whole_buy_ver;
        }

        /**
         * As with every setter here, a supported proxy result leaves the old value in place.
         */
        public void setWhole_buy_num(int whole_buy_num) {
            
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(whole_buy_num, this, 360794433501219L);
                if (proxy.isSupported) {
                    return;
                }
            }
            
            this.whole_buy_num = whole_buy_num;
        }

        public void setWhole_buy_price(int whole_buy_price) {
            
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(whole_buy_price, this, 360803023435813L);
                if (proxy.isSupported) {
                    return;
                }
            }
            
            this.whole_buy_price = whole_buy_price;
        }

        public void setWhole_buy_ver(String whole_buy_ver) {
            
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(whole_buy_ver, this, 360811613370407L);
                if (proxy.isSupported) {
                    return;
                }
            }
            
            this.whole_buy_ver = whole_buy_ver;
        }
    }
}
