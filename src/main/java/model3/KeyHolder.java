/*
 * Wraps one immutable, non-null string key.
 */
package model3;

import androidx.annotation.NonNull;

public class KeyHolder {
    public final String key;

    public KeyHolder(@NonNull String key) {
        this.key = key;
    }
}
