/*
 * Holds the fields of a network-status result: error code, error text, status, product id, display
 * text, extra, name and description. Every accessor except the errCode pair first checks the
 * SwordProxy hook. When SwordSwitches.switches5 is non-null and the proxy reports isSupported, a
 * getter returns the proxy's result and a setter returns without storing anything. Otherwise the
 * accessor reads or writes the field directly.
 */
package net2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ChinaNetStatusResult {
    /**
     * Package-private like the other fields, so classes in this package can read or write them
     * without going through the proxied accessors.
     */
    int errCode;
    /**
     * Written only through setError or package access, and read in this class only by toString.
     */
    String error;
    String status;
    String productId;
    String text;
    String extra;
    String name;
    String desc;

    public String getText() {
        if (SwordSwitches.switches5 != null) {
            // Each proxied accessor passes its own distinct long constant to the proxy.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491739396836907L);
            if (result.isSupported) {
                // The cast needs the proxy's result to be a String or null; any other type throws
                // ClassCastException.
                return (String)result.result;
            }
        }

        return this.text;
    }

    public int getErrCode() {
        // Has no proxy check, so it returns the stored field whatever switches5 holds.
        return this.errCode;
    }

    public String getExtra() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491773756575787L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        return this.extra;
    }

    public String getStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491722216967215L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        return this.status;
    }

    public String getName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491756576706095L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        return this.name;
    }

    public String getDesc() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491765166641193L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        return this.desc;
    }

    public void setText(String text) {
        // When the proxy handles the call, the field keeps its previous value.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(text, this, 491743691804204L).isSupported) {
            return;
        }

        this.text = text;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setError(String error) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(error, this, 491735101869610L).isSupported) {
            return;
        }

        this.error = error;
    }

    public void setProductId(String productId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(productId, this, 491752281738798L).isSupported) {
            return;
        }

        this.productId = productId;
    }

    public void setExtra(String extra) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extra, this, 491778051543084L).isSupported) {
            return;
        }

        this.extra = extra;
    }

    public void setStatus(String status) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(status, this, 491726511935016L).isSupported) {
            return;
        }

        this.status = status;
    }

    public void setName(String name) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(name, this, 491760871673896L).isSupported) {
            return;
        }

        this.name = name;
    }

    public void setDesc(String desc) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(desc, this, 491769461608490L).isSupported) {
            return;
        }

        this.desc = desc;
    }

    @Override
    public String toString() {
        // Text, extra, name and desc are not printed. A null field prints as the word null, and
        // the code is labelled errcode.
        return "ChinaNetStatusResult{status='" + this.status + '\'' + ", errcode=" + this.errCode + ", error='" + this.error + '\'' + ", productId='" + this.productId + '\'' + '}';
    }
}
