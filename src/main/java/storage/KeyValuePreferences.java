package storage;

import android.content.SharedPreferences;

/**
 * A named key-value store that is read as SharedPreferences and written as its own editor, as
 * KeyValueStore delegates to it (MmkvPreferences is one).
 */
public interface KeyValuePreferences extends SharedPreferences, SharedPreferences.Editor {
}
