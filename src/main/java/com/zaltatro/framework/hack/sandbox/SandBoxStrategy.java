/*
 * Runs privacy-sensitive system calls through one shared instance: content queries, Wi-Fi
 * connection and scan results, installed apps and packages, and cell data. Each call looks up the
 * context from AppState and then the needed system service again, so nothing is cached between
 * calls. When no context is set, every method except query returns null instead of calling the
 * platform. The methods themselves check no permission and call the platform directly.
 */
package com.zaltatro.framework.hack.sandbox;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

import app.context2.AppState;

/**
 * Performs the sensitive calls the sandbox's permission targets allowed, against the system
 * services of the application context. A missing service gives null.
 */
public class SandBoxStrategy {

    /**
     * Built eagerly; the class holds no state, so one object serves all callers.
     */
    private static final SandBoxStrategy INSTANCE = new SandBoxStrategy();

    public static SandBoxStrategy get() {
        return INSTANCE;
    }

    /**
     * Read on every call rather than kept in a field, so a context set after this class loads is
     * still seen.
     */
    private static Context context() {
        return AppState.getContext();
    }

    private static TelephonyManager telephony() {
        Context context = context();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The Wi-Fi manager comes from the application context of the stored one;
     * getApplicationContext is reached only after the null check.
     */
    private static WifiManager wifi() {
        Context context = context();
        return context == null ? null
                : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Goes straight to the resolver with no context lookup; cr is dereferenced without a check, so
     * it must not be null.
     */
    public Cursor query(ContentResolver cr, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return cr.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public WifiInfo getWifiConnectionInfo() {
        WifiManager manager = wifi();
        return manager == null ? null : manager.getConnectionInfo();
    }

    /**
     * Only lint's missing-permission warning is silenced here; the platform still enforces the
     * permission when the call runs.
     */
    @SuppressLint("MissingPermission")
    public List<ScanResult> getScanResults() {
        WifiManager manager = wifi();
        return manager == null ? null : manager.getScanResults();
    }

    public List<ApplicationInfo> getInstalledApplications(int flags) {
        Context context = context();
        return context == null ? null : context.getPackageManager().getInstalledApplications(flags);
    }

    public List<PackageInfo> getInstalledPackages(int flags) {
        Context context = context();
        return context == null ? null : context.getPackageManager().getInstalledPackages(flags);
    }

    /**
     * The manager may be null when no context is set, so the result can be null as well as an
     * empty list.
     */
    @SuppressLint("MissingPermission")
    public List<CellInfo> getAllCellInfo() {
        TelephonyManager manager = telephony();
        return manager == null ? null : manager.getAllCellInfo();
    }

    @SuppressLint("MissingPermission")
    public CellLocation getCellLocation() {
        TelephonyManager manager = telephony();
        return manager == null ? null : manager.getCellLocation();
    }

    @SuppressLint("MissingPermission")
    public List<NeighboringCellInfo> getNeighboringCellInfo() {
        TelephonyManager manager = telephony();
        return manager == null ? null : manager.getNeighboringCellInfo();
    }
}
