// Entry to the DLNA module (device search, renderer, HTTP server, player). No DLNA module is part of this build: it is not available, nothing connects and nothing is created.
package com.zaltatro.common.module.dlna.tools;

import android.content.Context;

import app.context2.AppState;
import com.zaltatro.common.module.dlna.IDLNADevice;
import com.zaltatro.common.module.dlna.IDlnaPlayerManager;
import com.zaltatro.common.module.dlna.IHTTPServer;
import com.zaltatro.common.module.dlna.IMediaRenderer;
import com.zaltatro.common.module.dlna.IUPnPDeviceManager;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import dlna.qrcode.QrDlnaInfo;

public class IDLNATools {
    private static volatile QrDlnaInfo qrInfo;
    private static volatile ObleVelInfo listenPartInfo;

    public static boolean isAvailable() {
        return false;
    }

    public static boolean isReady() {
        return false;
    }

    public static boolean isConnected() {
        return false;
    }

    public static boolean isDeviceConnected() {
        return false;
    }

    public static IDLNADevice findDevice(String address) {
        return null;
    }

    public static IHTTPServer createHttpServer(int port) {
        return null;
    }

    public static IUPnPDeviceManager createDeviceManager() {
        return null;
    }

    public static IMediaRenderer createMediaRenderer(IDLNADevice device) {
        return null;
    }

    public static IDlnaPlayerManager createPlayer(IMediaRenderer renderer, Context context) {
        return null;
    }

    public static void onWifiConnected() {
    }

    public static void setQrInfo(QrDlnaInfo info) {
        qrInfo = info;
    }

    /** The listen-part (trial) info of the song sent to the device. */
    public static void setListenPartInfo(ObleVelInfo info) {
        listenPartInfo = info;
    }

    public static void showToast(String text) {
        ToastUtil.showToast(AppState.getContext(), text);
    }

    /** The first IPv4 address of this device that is not the loopback, or "" when there is none. */
    public static String getLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
