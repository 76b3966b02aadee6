/*
 * Builds a Glide cache Key from the app's versionCode, so disk cache keys that mix it in differ
 * between app versions. One Key per package name is created lazily and then reused from a static
 * concurrent map.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 根据应用的版本号返回唯一的签名对象
 */
public final class AppSignature {
    private static final ConcurrentHashMap<String, Key> keyCache = new ConcurrentHashMap<>();

    /**
     * Get or create a cached apk signature {@link Key}.
     */
    public static Key getAppSignature(Context context) {
        String packageName = context.getPackageName();
        Key key = keyCache.get(packageName);
        if (key == null) {
            key = createSignature(context);
            // Two threads can both miss and each build a key. putIfAbsent keeps whichever was
            // stored first, and the other thread switches to it, so every caller gets one Key per
            // package.
            Key currentKey = keyCache.putIfAbsent(packageName, key);
            if (currentKey != null) {
                key = currentKey;
            }
        }
        return key;
    }

    private static Key createSignature(Context context) {
        String versionCode;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, a random UUID makes the key match no earlier build. It
        // still stays fixed for this process, because getAppSignature caches it.
        if (packageInfo != null) {
            versionCode = String.valueOf(packageInfo.versionCode);
        } else {
            // no package info: fall back to a random UUID.
            versionCode = UUID.randomUUID().toString();
        }

        return new StringSignature(versionCode);
    }
}
