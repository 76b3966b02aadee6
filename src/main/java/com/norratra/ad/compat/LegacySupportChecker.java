/*
 * Its static initializer references AndroidX AppCompatActivity and looks up the support-library
 * AppCompatActivity and ActionBar by name, discarding any ClassNotFoundException.
 * isAppCompatAvailable returns false whatever those lookups find.
 */
package com.norratra.ad.compat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.ConcurrentHashMap;

public final class LegacySupportChecker {

    static {
        new ConcurrentHashMap<>();
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Reading a static member forces the class to load
            Class<?> touched = AppCompatActivity.class;
        } catch (ClassNotFoundException ignored) {
        }
        try {
            // Class.forName also initializes each class it finds.
            Class.forName("android.support.v7.app.AppCompatActivity");
            Class.forName("android.support.v7.app.ActionBar");
        } catch (ClassNotFoundException ignored) {
        }
    }

    public static boolean isAppCompatAvailable() {
        return false;
    }
}
