/*
 * Base for response handlers whose replies arrive AES-encrypted. decodeResponse turns the raw
 * bytes into a string using the key and iv fixed at construction, and isCacheLoaded reports a
 * protected flag that starts false. The static restoreLocationCache copies a reply's last area and
 * time into global slots 141 and 142, which SignedRequest.addLocationParams later reads back for
 * location requests. Each method first offers its call to SwordProxy when SwordSwitches.switches4
 * is non-null, and returns the proxy's result instead of running its own body whenever that result
 * is marked supported.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.GlobalVariableAccess;

import apm.ApmResponseHandler;

import crypto2.AesCrypto;

import netapm.NetApmData;

import org.json.JSONObject;

public abstract class CachedJsonRequest<Objects> extends ApmResponseHandler<Objects> {
    protected boolean cacheLoaded = false;
    protected String key;
    protected String iv;

    public CachedJsonRequest(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    public static void restoreLocationCache(JSONObject json) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 321151884768293L);
            if (result.isSupported) {
                return;
            }
        }
        // A null reply leaves both global slots as they were.
        if (json == null) {
            return;
        }
        // optString gives "" and optLong gives 0 for a missing key, so a reply lacking either
        // field takes the clearing branch; last_area "x" with last_time 0 also clears both slots.
        String city = json.optString("last_area");
        long time = json.optLong("last_time");
        if ((!TextUtils.isEmpty(city)) && time > 0) {
            GlobalVariableAccess.getInstance().setString(141, city);
            GlobalVariableAccess.getInstance().setLong(142, time);
        } else {
            GlobalVariableAccess.getInstance().setString(141, "");
            GlobalVariableAccess.getInstance().setLong(142, 0);
        }
    }

    @Override
    public void onRecord(NetApmData netApmData) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(netApmData, this, 321147589800996L);
            if (result.isSupported) {
                return;
            }
        }
    }

    public String decodeResponse(byte[] data) throws Exception {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 321143294833699L);
            if (result.isSupported) {
                return (String) result.result;
            }

        }
        // Any exception from AesCrypto.decryptToString propagates to the caller, as the throws
        // clause allows.
        return AesCrypto.decryptToString(data, "utf-8", key, iv);
    }

    public boolean isCacheLoaded() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321130409931808L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }

        }
        return cacheLoaded;
    }

}
