package com.zaltatro.android.app.eq.audiopolicy.local;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * The local store behind a PolicyKeyValueSource: synchronous access to the stored policies
 * (policy key -> policy text).
 */
public interface PolicyKeyDao {
    void removePolicies(@NonNull String[] keys);

    void putPolicies(@NonNull Map<String, String> map);

    /** Every stored policy; never null. */
    @NonNull
    Map<String, String> getAllPolicies();
}
