package util;

import android.os.Parcel;

/**
 * Parcel reading helper: reads back a String array written with Parcel.writeArray (an Object
 * array), as FeeV2PlayVideoParam writes its expid list.
 */
public class BackgroundHandler {

    /** The array written by writeArray as String[]; null when null was written. */
    public static String[] readStringArray(Parcel parcel, ClassLoader loader) {
        Object[] values = parcel.readArray(loader);
        if (values == null) {
            return null;
        }
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i] == null ? null : values[i].toString();
        }
        return result;
    }
}
