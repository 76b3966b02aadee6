/*
 * Wraps a raw QR code value and builds a web page address that embeds it. getFinalQrcodeString
 * returns an empty string when the value is null or empty; otherwise it appends the value and a
 * number from DeviceInfoUtils to a fixed base address as query parameters.
 */
package com.zaltatro.common.useraccount.entity;

import android.text.TextUtils;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QRCode implements com.zaltatro.fanxing.base.entity.PtcBaseEntity {
    private String qrcode;

    public String getFinalQrcodeString() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 29046864255498L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so both give "" instead of an address ending
        // in qrcode=null.
        if (!TextUtils.isEmpty(this.qrcode)) {
            return "https://h5.example/apps/loginQRCode/html/index.html?qrcode=" + this.qrcode + "&appid=" + DeviceInfoUtils.getAvailableMemory();
        }
        return "";
    }

    public String getQrcode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 29038274320904L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.qrcode;
    }

    public void setQrcode(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 29042569288201L).isSupported) {
            this.qrcode = str;
        }
    }

    @Override
    public String toString() {
        // Skips the proxy check and prints the raw value, showing null when unset.
        return "QRCode{qrcode='" + this.qrcode + '\'' + '}';
    }
}
