/*
 * Formats a message with String.format and writes it to the Android log under one fixed tag, as an
 * error or info entry.
 */
package materialpicker;

import android.util.Log;

public class PickerLog {
    public static void logError(String fmt, Object... args) {
        Log.e("KGMaterialPicker", String.format(fmt, args));
    }

    public static void logInfo(String fmt, Object... args) {
        Log.i("KGMaterialPicker", String.format(fmt, args));
    }
}
