// Stand-in for the Tencent base SDK's network-state face (no registry serves the SDK), in the package the tree's WNS
// code imports it from: the active network as Android's ConnectivityManager reports it, read again on refresh (and on
// first use); a change is told to the state listener and to every added listener. The carrier comes from the SIM's
// operator code (MCC 460: 00/02/04/07/08 China Mobile, 01/06/09 China Unicom, 03/05/11 China Telecom).
// GUESS: refresh's three flags (what to re-read) are not read; everything is read again.
package netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.tencent.base.Global;
import com.tencent.base.os.info.NetworkStateListener;

import device2.BiPageSn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkHelper {

    private static volatile NetworkState state;
    private static volatile NetworkStateListener stateListener;
    private static final List<NetworkStateListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static NetworkState getState() {
        if (state == null) {
            refresh(false, false, false);
        }
        return state;
    }

    public static void refresh(boolean a, boolean b, boolean c) {
        NetworkState newState = readState();
        NetworkState oldState;
        synchronized (NetworkHelper.class) {
            oldState = state;
            state = newState;
        }
        if (oldState != null && !oldState.equals(newState)) {
            NetworkStateListener primary = stateListener;
            if (primary != null) {
                primary.onNetworkStateChanged(oldState, newState);
            }
            for (NetworkStateListener listener : LISTENERS) {
                listener.onNetworkStateChanged(oldState, newState);
            }
        }
    }

    public static boolean isWifi() {
        NetworkState s = getState();
        return s != null && s.isConnected() && s.getNetworkType() == NetworkType.WIFI;
    }

    public static boolean isMobile() {
        NetworkState s = getState();
        if (s == null || !s.isConnected()) {
            return false;
        }
        switch (s.getNetworkType()) {
            case MOBILE_2G:
            case MOBILE_3G:
            case MOBILE_4G:
            case MOBILE_5G:
                return true;
            default:
                return false;
        }
    }

    /** The wifi SSID or the mobile APN, as the network info's extra names it. */
    public static String getNetworkName() {
        NetworkState s = getState();
        return s == null ? null : s.getName();
    }

    public static BiPageSn getCarrier() {
        try {
            TelephonyManager tm = (TelephonyManager) Global.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            if (op == null || op.length() < 5) {
                return BiPageSn.NONE;
            }
            if (!op.startsWith("460")) {
                return BiPageSn.NEVER_HEARD;
            }
            String mnc = op.substring(3);
            if (mnc.equals("00") || mnc.equals("02") || mnc.equals("04") || mnc.equals("07") || mnc.equals("08")) {
                return BiPageSn.CHINA_MOBILE;
            }
            if (mnc.equals("01") || mnc.equals("06") || mnc.equals("09")) {
                return BiPageSn.CHINA_UNICOM;
            }
            if (mnc.equals("03") || mnc.equals("05") || mnc.equals("11")) {
                return BiPageSn.CHINA_TELECOM;
            }
            return BiPageSn.NEVER_HEARD;
        } catch (Exception e) {
            return BiPageSn.NONE;
        }
    }

    /** The cell signal level 0..4 (Android 9 on), else 0. */
    public static int getCellSignalLevel() {
        if (Build.VERSION.SDK_INT < 28) {
            return 0;
        }
        try {
            TelephonyManager tm = (TelephonyManager) Global.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            SignalStrength strength = tm == null ? null : tm.getSignalStrength();
            return strength == null ? 0 : strength.getLevel();
        } catch (Exception e) {
            return 0;
        }
    }

    public static NetworkStateListener getStateListener() {
        return stateListener;
    }

    public static void setStateListener(NetworkStateListener listener) {
        stateListener = listener;
    }

    public static void addListener(NetworkStateListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    private static NetworkState readState() {
        try {
            ConnectivityManager cm = (ConnectivityManager) Global.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return new NetworkState(false, NetworkType.NONE, null);
            }
            return new NetworkState(true, typeOf(info), info.getExtraInfo());
        } catch (Exception e) {
            return new NetworkState(false, NetworkType.NONE, null);
        }
    }

    private static NetworkType typeOf(NetworkInfo info) {
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                break;
            default:
                return NetworkType.OTHERS;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            default:
                return NetworkType.MOBILE_3G;
        }
    }
}
