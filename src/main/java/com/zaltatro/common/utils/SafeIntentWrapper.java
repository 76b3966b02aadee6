/*
 * Guards against extras that break on reading in an intent from outside the app. The constructor
 * copies the given intent, and each overridden getter calls the Intent version inside try/catch.
 * When unparcelling or deserializing throws, the getter answers null, false or the caller's
 * default instead. Only the getters overridden here are guarded; other Intent methods behave as in
 * Intent.
 */
package com.zaltatro.common.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A copy of an intent that came from another app: reading its extras never throws (a bad or
 * unknown parcelable/serializable in the extras makes the read answer the default, or null).
 */
public class SafeIntentWrapper extends Intent {

    public SafeIntentWrapper(Intent origin) {
        // The Intent copy constructor takes over the origin's action, data and extras, so later
        // reads go through the overrides below.
        super(origin);
    }

    @Override
    public boolean hasExtra(String name) {
        try {
            return super.hasExtra(name);
        } catch (Exception e) {
            // A broken extras bundle looks the same as a missing key.
            return false;
        }
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (Exception e) {
            // The default covers both a missing key and a failed read: getIntExtra("count", 5) on
            // unreadable extras gives 5.
            return defaultValue;
        }
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        try {
            return super.getLongExtra(name, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public Bundle getBundleExtra(String name) {
        try {
            return super.getBundleExtra(name);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return super.getParcelableExtra(name);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        try {
            // A serialized value of an unknown or broken class throws while being read and ends
            // here as null.
            return super.getSerializableExtra(name);
        } catch (Exception e) {
            return null;
        }
    }
}
