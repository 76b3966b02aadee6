/*
 * Collects the outcome of a media store request: status and error codes, a message, the FeeGoods
 * items, a ListPage, a NetApmData object, a server version string, an average time and a
 * ProgressState extra. Callers populate it through setters and read it through getters. Most
 * accessors first let SwordProxy answer when SwordSwitches.switches6 is non-null, while getStatus,
 * setStatus and toString always use the fields directly. toString prints the scalar fields and
 * netApmData but leaves out items, page and extra.
 */
package app.mediastore;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import netapm.NetApmData;

public class MediaStoreResult {
    private long averageTime;
    /**
     * Unlike the other fields, items is package-private, so same-package code can replace the list
     * without going through setItems.
     */
    List<FeeGoods> items;
    private NetApmData netApmData;
    private String message;
    /**
     * These four codes are separate values that each default to 0; localErrorCode has no accessor
     * in this class and is read only by toString.
     */
    private int status, errorCode, statusCode, localErrorCode;
    private ListPage page;
    private String svrVersion;
    private ProgressState extra;

    public int getErrorCode() {
        SwordProxyResult result;
        // A supported proxy result is cast to Integer and unboxed, so it has to be a non-null
        // Integer; getAverageTime has the same rule for Long.
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532666139274292L)).isSupported) {
            return this.errorCode;
        }
        return (Integer) result.result;
    }

    public List<FeeGoods> getItems() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532644664437303L)).isSupported) {
            return this.items;
        }
        return (List) result.result;
    }

    public ListPage getPage() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532691909078578L)).isSupported) {
            return this.page;
        }
        return (ListPage) result.result;
    }

    public NetApmData getNetApmData() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532709088947766L)).isSupported) {
            return this.netApmData;
        }
        return (NetApmData) result.result;
    }

    public int getStatus() {
        return this.status;
    }

    public int getStatusCode() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532717678882864L)).isSupported) {
            return this.statusCode;
        }
        return (Integer) result.result;
    }

    public String getSvrVersion() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532730563784755L)).isSupported) {
            return this.svrVersion;
        }
        return (String) result.result;
    }

    public void setAverageTime(long averageTime) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(averageTime, this, 532640369470006L).isSupported) {
            this.averageTime = averageTime;
        }
    }

    /**
     * setPageInfo writes the same field that getPage returns, despite the different name.
     */
    public void setPageInfo(ListPage page) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(page, this, 532696204045875L).isSupported) {
            this.page = page;
        }
    }

    public void setErrorCode(int errorCode) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(errorCode, this, 532670434241589L).isSupported) {
            this.errorCode = errorCode;
        }
    }

    public void setItems(List<FeeGoods> items) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(items, this, 532653254372401L).isSupported) {
            this.items = items;
        }
    }

    public void setMessage(String message) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(message, this, 532704793980469L).isSupported) {
            this.message = message;
        }
    }

    public void setNetApmData(NetApmData netApmData) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(netApmData, this, 532713383915063L).isSupported) {
            this.netApmData = netApmData;
        }
    }

    /**
     * Not routed through the proxy, so a status set here is what getStatus returns until the next
     * setStatus call.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusCode(int statusCode) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(statusCode, this, 532721973850161L).isSupported) {
            this.statusCode = statusCode;
        }
    }

    public void setSvrVersion(String svrVersion) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(svrVersion, this, 532734858752052L).isSupported) {
            this.svrVersion = svrVersion;
        }
    }

    public ProgressState getExtra() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532627484568115L)).isSupported) {
            return this.extra;
        }
        return (ProgressState) result.result;
    }

    /**
     * setResultInfo fills extra, the value that getExtra returns, despite the different name.
     */
    public void setResultInfo(ProgressState extra) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(extra, this, 532631779535412L).isSupported) {
            this.extra = extra;
        }
    }

    public long getAverageTime() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532636074502709L)).isSupported) {
            return this.averageTime;
        }
        return (Long) result.result;
    }

    @Override
    public String toString() {
        // message is wrapped in single quotes, so a null message prints as 'null' and an empty one
        // as ''. The labels error_code, mStatusCode and local_error_code differ from the field
        // names, so log searches must use the printed labels.
        return "BaseMediaStoreResult{status=" + this.status + ", message='" + this.message + '\'' + ", error_code=" + this.errorCode + ", netApmData=" + this.netApmData + ", mStatusCode=" + this.statusCode + ", local_error_code=" + this.localErrorCode + ", svrVersion=" + this.svrVersion + ", averageTime=" + this.averageTime + '}';
    }
}
