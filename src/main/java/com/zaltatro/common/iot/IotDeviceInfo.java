/*
 * Holds one entry of the device list with getters that can be overridden at run time. Each getter
 * first checks SwordSwitches.switches5. If it is set and SwordProxy reports the call as supported,
 * the getter returns the proxy's result instead of the field. When Gson reads this class, the
 * @SerializedName keys map short JSON keys onto the fields, and the unannotated name, sid, del and
 * ct are matched by their own field names.
 */
package com.zaltatro.common.iot;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class IotDeviceInfo implements INoProguard {

    @SerializedName("pid")
    private String pid;//商品id
    String name;//商品名称
    @SerializedName("aimg")
    String aImg;//商品介绍图
    @SerializedName("nimg")
    String nImg;//开关off状态图片
    @SerializedName("simg")
    String sImg;//开关on状态图片
    @SerializedName("did")
    private String did;
    int sid;  //设备服务Id
    /**
     * A plain int, so it reads 0 when the JSON lacks the key; the same holds for sid and ct.
     */
    int del;
    int ct;

    public String getPid() {
        if (SwordSwitches.switches5 != null) {
            // The long constant tells the proxy which getter is calling. If the proxy is absent or
            // unsupported, the stored field is returned.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 479618998946861L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null when the JSON carried no pid; callers must handle that.
        return pid;
    }

    public String getName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 479597524110376L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return name;
    }

    public String getAImg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 479606114044970L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return aImg;
    }

    public String getNImg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 479593229142575L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return nImg;
    }

    public String getSImg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 479614703979564L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sImg;
    }

    public String getDid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 479623293914158L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return did;
    }

    public int getSid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 479588934175278L);
            if (result.isSupported) {
                // The proxy result is cast to Integer and unboxed, so a null proxied result would
                // throw NullPointerException here; the same applies in getDel and getCt.
                return (Integer) result.result;
            }
        }
        return sid;
    }

    public int getDel() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 479610409012267L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return del;
    }

    public int getCt() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 479601819077673L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ct;
    }
}
