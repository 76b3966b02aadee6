package com.zaltatro.android.app.eq.audiopolicy;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Key-value storage of audio policies (policy key -> policy text): delete and insert run in the
 * background, load answers on the main thread.
 */
public interface PolicyKeyValueSource {
    void deletePolicies(@NonNull String[] keys);

    void insertPolicies(@NonNull Map<String, String> map);

    void loadPolicies(@NonNull LoadCallback callback);

    /** Gets every stored policy, key to text. */
    interface LoadCallback {
        void onLoaded(Map<String, String> policies);
    }
}
