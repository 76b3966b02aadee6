/*
 * Gathers app and device identifiers: package name, version name, first install time, the signing
 * certificate's MD5, MediaDrm properties and a per-instance random UUID. Callers go through a
 * lazily created singleton that keeps the PackageManager from the first Context it sees. Most
 * getters look the value up once, store a non-empty result in an instance field, and return that
 * field on later calls. Synchronized getters share the instance monitor, and lookup failures are
 * logged through DebugLog and returned as "SE" or an empty string instead of being thrown.
 */
package com.tencent.tme.security.finerprint;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.log3.DebugLog;
import app.util7.BoolFormatter;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfoCollector {
    /**
     * Set by the first getInstance call and shared by every later caller.
     */
    private static DeviceInfoCollector instance = null;
    private ReentrantLock lock = null;
    private PackageManager packageManager = null;
    private String sdkVersion = "";
    /**
     * Cache fields: an empty string means "not looked up yet", so a lookup that legitimately
     * yields an empty value is repeated on every call.
     */
    private String signatureMd5 = "";
    private String versionName = "";
    private String packageName = "";
    private String firstInstallTime = "";
    private String reservedA = "";
    private String reservedB = "";
    private String uuid = "";

    /**
     * Keeps only the PackageManager; methods that need the package name take their own Context
     * argument.
     */
    private DeviceInfoCollector(Context context) {
        this.packageManager = context.getPackageManager();
        this.lock = new ReentrantLock();
    }

    /**
     * Double-checked creation: only the Context passed on the first call is used, and contexts
     * passed later are ignored.
     */
    public static DeviceInfoCollector getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoCollector.class) {
                if (instance == null) {
                    instance = new DeviceInfoCollector(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when getPackageInfo returns without throwing. A missing package makes it
     * throw, which is caught and turns into false. A null name or a missing PackageManager also
     * gives false.
     */
    public synchronized boolean isPackageInstalled(String str) {
        if (str != null) {
            if (this.packageManager != null) {
                try {
                    this.packageManager.getPackageInfo(str, 0);
                    return true;
                } catch (Throwable th) {
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Stores PackageInfo.firstInstallTime, in milliseconds, as decimal text; for example, 1500
     * becomes "1500". A null context or a failed lookup returns "SE" and a null PackageInfo
     * returns "", and neither of these is cached.
     */
    public synchronized String getFirstInstallTime(Context context) {
        if (!this.firstInstallTime.isEmpty()) {
            return this.firstInstallTime;
        } else if (context == null) {
            return "SE";
        } else {
            try {
                PackageInfo packageInfo = this.packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo == null) {
                    return "";
                }
                String valueOf = String.valueOf(packageInfo.firstInstallTime);
                this.firstInstallTime = valueOf;
                return valueOf;
            } catch (Throwable th) {
                DebugLog.logThrowable(th);
                return "SE";
            }
        }
    }

    /**
     * Returns the constant "SE" whatever context is passed; the unsynchronized variant below does
     * the same.
     */
    public synchronized String getSeValue(Context context) {
        return "SE";
    }

    public String getSeValueAlt(Context context) {
        return "SE";
    }

    /**
     * A null or empty versionName returns "" and is not cached, so the next call queries the
     * PackageManager again.
     */
    public synchronized String getVersionName(Context context) {
        if (!this.versionName.isEmpty()) {
            return this.versionName;
        } else if (context != null) {
            if (this.packageManager != null) {
                try {
                    PackageInfo packageInfo = this.packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        String str = packageInfo.versionName;
                        if (str != null) {
                            if (TextUtils.isEmpty(str)) {
                                return "";
                            }
                            this.versionName = str;
                            return str;
                        }
                    }
                    return "";
                } catch (Throwable th) {
                    DebugLog.logThrowable(th);
                    return "SE";
                }
            }
            return "SE";
        } else {
            return "SE";
        }
    }

    public String getExtra() {
        return this.sdkVersion;
    }

    /**
     * Hard-coded string, separate from the sdkVersion field that getExtra returns.
     */
    public String getSdkVersion() {
        return "1.1.5.41-acme";
    }

    /**
     * Builds a JSON array with one object for each DRM scheme that can be opened and read; an
     * outer catch makes sure a string is always returned.
     */
    public String getDeviceDrmInfo() {
        JSONArray jSONArray = new JSONArray();
        try {
            UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            UUID uuid2 = new UUID(4422091961135677928L, -5169044695670406100L);
            // HUAWEI devices are queried with an additional DRM scheme
            UUID[] uuidArr = Build.MANUFACTURER.toUpperCase().equals("HUAWEI") ? new UUID[]{uuid, uuid2} : new UUID[]{uuid};
            // The stored "index" is the position in uuidArr, so a reader can tell which scheme
            // produced each entry.
            for (int i = 0; i < uuidArr.length; i++) {
                MediaDrm mediaDrm = null;
                try {
                    mediaDrm = new MediaDrm(uuidArr[i]);
                    JSONObject jSONObject = new JSONObject();
                    // Flag 2 is Base64.NO_WRAP, so the identifier comes out as one line with no
                    // trailing newline.
                    String encodeToString = Base64.encodeToString(mediaDrm.getPropertyByteArray("deviceUniqueId"), 2);
                    String propertyString = mediaDrm.getPropertyString("vendor");
                    String propertyString2 = mediaDrm.getPropertyString("version");
                    String propertyString3 = mediaDrm.getPropertyString("description");
                    jSONObject.put("deviceUniqueId", encodeToString);
                    jSONObject.put("vendor", propertyString);
                    jSONObject.put("version", propertyString2);
                    jSONObject.put("description", propertyString3);
                    jSONObject.put("index", i);
                    jSONArray.put(jSONObject);
                    // Release happens only after the entry is added; if release throws, the loop
                    // stops and later schemes are skipped, but this entry is kept.
                    try {
                        if (Build.VERSION.SDK_INT >= 28) {
                            mediaDrm.release();
                        } else {
                            mediaDrm.release();
                        }
                    } catch (Throwable th) {
                        break;
                    }
                } catch (Throwable th2) {
                    try {
                        if (mediaDrm != null) {
                            if (Build.VERSION.SDK_INT >= 28) {
                                mediaDrm.release();
                            } else {
                                mediaDrm.release();
                            }
                        }
                    } catch (Throwable th3) {
                        break;
                    }
                }
            }
        } catch (Throwable th4) {
        }
        // Gives "[]" when no scheme could be opened.
        return jSONArray.toString();
    }

    /**
     * Hashes the first certificate in the signatures array and caches its hex form; any failure,
     * such as a missing signature, is logged and returns "" without caching.
     */
    public synchronized String getSignatureMd5(Context context) {
        if (!this.signatureMd5.isEmpty()) {
            return this.signatureMd5;
        } else if (context != null) {
            if (this.packageManager != null) {
                try {
                    byte[] byteArray = this.packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                    MessageDigest instance = MessageDigest.getInstance("MD5");
                    instance.update(byteArray);
                    String b = BoolFormatter.toHex(instance.digest());
                    this.signatureMd5 = b;
                    return b;
                } catch (Throwable th) {
                    DebugLog.logThrowable(th);
                    return "";
                }
            }
            return "";
        } else {
            return "";
        }
    }

    public synchronized String getPackageName(Context context) {
        String packageName;
        if (!this.packageName.isEmpty()) {
            return this.packageName;
        } else if (context == null) {
            return "SE";
        } else {
            // On success, control leaves the else branch and reaches the empty check below, which
            // decides whether to cache.
            try {
                packageName = context.getPackageName();
            } catch (Throwable th) {
                DebugLog.logThrowable(th);
                return "SE";
            }
        }
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        this.packageName = packageName;
        return packageName;
    }

    @Deprecated
    public synchronized List<String> getLegacyPackages(Context context, boolean z) {
        return new ArrayList();
    }

    /**
     * Generated once per instance and reused afterwards, so it stays the same for as long as the
     * singleton lives; it returns "" if generation throws.
     */
    public String getSessionUuid() {
        try {
            return !this.uuid.isEmpty() ? this.uuid : (this.uuid = UUID.randomUUID().toString());
        } catch (Throwable th) {
            return "";
        }
    }
}
