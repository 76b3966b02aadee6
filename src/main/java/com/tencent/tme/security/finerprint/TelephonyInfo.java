/*
 * Reads telephony and connectivity state through a lazily created, process-wide instance, and
 * returns strings with fixed markers instead of throwing. "SE" marks a failure or a value this
 * class does not read, "NP" marks a missing READ_PHONE_STATE permission, and "-1" or "" marks a
 * missing manager, depending on the getter. getImei, getSubscriberId and getLine1Number return
 * "SE" without querying anything.
 */
package com.tencent.tme.security.finerprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.log3.DebugLog;
import app.util7.PermissionUtils;

public class TelephonyInfo
{
    private static TelephonyInfo instance = null;
    private Context context;
    private TelephonyManager telephonyManager;
    private String cachedValueA = "";
    private String cachedValueB = "";
    private String cachedValueC = "";
    private String cachedValueD = "";
    private String cachedValueE = "";

    private TelephonyInfo(Context ctx) {
        this.context = ctx;
        // getSystemService can return null, for example on devices without telephony, so most
        // getters check telephonyManager first.
        this.telephonyManager = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * Double-checked creation inside a class lock. The context from the first call is kept, and
     * later arguments are ignored.
     */
    public static TelephonyInfo getInstance(Context ctx)
    {
        if (instance == null) {
            synchronized (TelephonyInfo.class)
            {
                if (instance == null) {
                    instance = new TelephonyInfo(ctx);
                }
            }
        }
        return instance;
    }

    public String getNetworkOperatorName()
    {
        return (this.context == null) || (this.telephonyManager == null) ? "" : this.telephonyManager.getNetworkOperatorName();
    }

    // "2" wifi, "1" LTE, "3" 3G, "4" 2G, "0" other mobile
    @SuppressLint("MissingPermission")
    public String getNetworkType()
    {
        try
        {
            // Returns "unknown" when ACCESS_NETWORK_STATE is missing or no ConnectivityManager
            // exists, and "" when there is no active network. Active types other than wifi and
            // mobile, such as ethernet, also stay "unknown".
            String str = "unknown";
            if (!PermissionUtils.hasPermission(this.context, "android.permission.ACCESS_NETWORK_STATE"))
            {
                return "unknown";
            }

            ConnectivityManager manager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return "unknown";
            }

            NetworkInfo info = manager.getActiveNetworkInfo();

            if (info == null) {
                str = "";
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                str = "2";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes not listed, such as HSPA or HSPAP, fall to the default and give
                // "0".
                int subType = info.getSubtype();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        str = "4";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        str = "3";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        str = "1";
                        break;
                    default:
                        str = "0";
                }

            }

            return str;
        } catch (Throwable t) {
            // Any Throwable, including a security exception from the connectivity service, is
            // logged and becomes "SE".
            DebugLog.logThrowable(t);
        }return "SE";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public synchronized String getImei()
    {
        return "SE";
    }

    public String getPhoneType()
    {
        if ((this.context == null) || (this.telephonyManager == null))
        {
            // Returns "-1" when unavailable. Otherwise it returns the TelephonyManager PHONE_TYPE
            // constant as a number, for example "1" for GSM.
            return String.valueOf(-1);
        }

        try {
            return String.valueOf(this.telephonyManager.getPhoneType());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }return String.valueOf(-1);
    }

    public String isNetworkRoaming()
    {
        if (this.telephonyManager == null)
        {
            return "SE";
        }

        try {
            // Roaming gives "1", not roaming gives "0", and a failure gives "SE".
            return this.telephonyManager.isNetworkRoaming() ? "1" : "0";
        }
        catch (Throwable t)
        {
            DebugLog.logThrowable(t);
        }return "SE";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSubscriberId()
    {
        return "SE";
    }

    public String getSimCountryIso()
    {
        return (this.context == null) || (this.telephonyManager == null) ? "" : this.telephonyManager.getSimCountryIso();
    }

    public String getSimOperator()
    {
        if ((this.context == null) || (this.telephonyManager == null))
        {
            return String.valueOf(-1);
        }
        // SIM state 5 is TelephonyManager.SIM_STATE_READY. In any other state, the operator is
        // replaced by "00000".
        return this.telephonyManager.getSimState() == 5 ? this.telephonyManager.getSimOperator() : "00000";
    }

    public String getSimOperatorName()
    {
        return (this.context == null) || (this.telephonyManager == null) ? "" : this.telephonyManager.getSimOperatorName();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public synchronized String getLine1Number()
    {
        return "SE";
    }

    public String getSimStateText()
    {
        if (this.telephonyManager == null)
        {
            return "-1";
        }

        try {
            // Returns the raw SIM_STATE number as text; for example, a ready SIM gives "5".
            return this.telephonyManager.getSimState()+"";
        }
        catch (Throwable t) {
            DebugLog.logThrowable(t);
        }return "SE";
    }

    public String getCallStateText()
    {
        if ((this.context == null) || (this.telephonyManager == null))
        {
            return "SE";
        }

        try {
            // 0 is CALL_STATE_IDLE. Ringing and off-hook both report "1".
            if (this.telephonyManager.getCallState() == 0)
            {
                return "0";
            }
            return "1";
        }
        catch (Throwable t)
        {
            DebugLog.logThrowable(t);
        }return "SE";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getVoiceMailNumber()
    {
        if ((this.context == null) || (this.telephonyManager == null))
        {
            return "SE";
        }

        try {
            // The permission is checked before the read, so a missing permission gives "NP" and
            // not an exception.
            if (!PermissionUtils.hasPermission(this.context, "android.permission.READ_PHONE_STATE"))
            {
                return "NP";
            }

            String voiceMailNumber = this.telephonyManager.getVoiceMailNumber();
            // A null or empty number becomes "".
            return TextUtils.isEmpty(voiceMailNumber) ? "" : voiceMailNumber;
        }
        catch (Throwable t)
        {
            DebugLog.logThrowable(t);
        }return "SE";
    }
}
