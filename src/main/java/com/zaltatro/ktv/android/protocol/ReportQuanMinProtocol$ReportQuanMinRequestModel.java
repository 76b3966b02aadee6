/*
 * JSON request body for a report call, serialized by Gson under the names in @SerializedName. The
 * constructor fills in the device's default WebView user agent, a local IPv4 address and two scene
 * flags that record whether two package names are installed. The caller sets the public fields,
 * such as songId, source and download plan, before sending. getUa and getPrivateIp return the
 * values captured at construction.
 */
package com.zaltatro.ktv.android.protocol;

import android.webkit.WebSettings;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import app.context2.AppState;

public class ReportQuanMinProtocol$ReportQuanMinRequestModel implements INotObfuscateEntity {
    /**
     * The scene fields use these values: 1 when the checked package is installed, 2 when it is
     * not.
     */
    private static final int SCENE_APK_INSTALLED = 1;
    private static final int SCENE_APK_NOT_INSTALLED = 2;
    @SerializedName("cfrom")
    public String fromWhereUms;
    @SerializedName("songId")
    public int songId = 0;
    @SerializedName("materialPosId")
    public String materialPosId = "kugou00";
    @SerializedName("materialType")
    private String materialType = "";
    @SerializedName("ua")
    private String ua = "";
    @SerializedName("privateIp")
    private String privateIp = "";
    @SerializedName("downloadPlanIndex")
    public int downloadPlanIndex = -1;
    @SerializedName("deviceId")
    private String deviceId = SettingPrefs.getInstance().getQimeiQ36Key();
    @SerializedName("deviceType")
    private String deviceType = "7";
    @SerializedName("scene")
    private int scene;
    @SerializedName("scene2")
    private int scene2;

    public ReportQuanMinProtocol$ReportQuanMinRequestModel() {
        this.ua = WebSettings.getDefaultUserAgent(AppState.getContext());
        this.privateIp = getLocalIPAddress();
        // Each flag comes from its own package check. For example, if the first package is
        // installed and the second is not, scene is 1 and scene2 is 2.
        if (AppInfoHelper.isPackageInstalled(AppState.getContext(), "com.tencent.karaoke")) {
            this.scene = 1;
        } else {
            this.scene = 2;
        }
        if (AppInfoHelper.isPackageInstalled(AppState.getContext(), "com.zaltatro.android.ktvapp")) {
            this.scene2 = 1;
        } else {
            this.scene2 = 2;
        }
    }

    // Returns the first non-loopback IPv4 address, or an empty string if none is found.
    public static String getLocalIPAddress() {
        // The proxy can supply the address instead, in which case the interface scan below is
        // skipped.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 197718820881426L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            // NetworkInterface.getNetworkInterfaces() may return null when no interfaces exist.
            // The resulting exception falls into the catch below, so the method still returns "".
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    // Loopback and IPv6 addresses are skipped. The first match is returned,
                    // following the platform's enumeration order, and an interface's up or down
                    // state is not checked.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, and the method then falls through to the empty-string
            // result.
            e.printStackTrace();
        }
        return "";
    }

    public String getPrivateIp() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 197723115848723L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // This is the address captured when the model was constructed, not a fresh lookup.
        return this.privateIp;
    }

    public String getUa() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 197727410816020L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // This user agent was captured in the constructor.
        return this.ua;
    }

    @Override // java.lang.Object
    public String toString() {
        // Only five fields are written, so device id, scenes, source and plan index are left out
        // of log output.
        return "ReportQuanMinRequestModel{songId=" + this.songId + ", materialPosId='" + this.materialPosId + "', materialType='" + this.materialType + "', ua='" + this.ua + "', privateIp='" + this.privateIp + "'}";
    }
}
