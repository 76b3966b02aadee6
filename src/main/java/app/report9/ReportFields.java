/*
 * Maps numeric field keys 0 to 24 to the parameter names used in a report, and URL-encodes report
 * values. The table is filled once, in the static initializer.
 */
package app.report9;

import android.util.SparseArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReportFields {
    /**
     * A lookup for key 25 or any other unmapped key returns null.
     */
    public static final SparseArray<String> fieldNames = new SparseArray();
    private static int counter = 0;
    private static final Object lock = new Object();

    static {
        fieldNames.put(0, "commandid");
        fieldNames.put(1, "apn");
        fieldNames.put(2, "resultcode");
        fieldNames.put(3, "stime");
        fieldNames.put(4, "touin");
        fieldNames.put(5, "tmcost");
        fieldNames.put(6, "reqsize");
        fieldNames.put(7, "rspsize");
        fieldNames.put(8, "frequency");
        fieldNames.put(9, "sdkversion");
        fieldNames.put(10, "seq");
        fieldNames.put(11, "serverip");
        fieldNames.put(12, "port");
        fieldNames.put(13, "detail");
        fieldNames.put(14, "dtype");
        fieldNames.put(15, "odetails");
        fieldNames.put(16, "runmode");
        fieldNames.put(17, "cipuser");
        fieldNames.put(18, "ldns");
        fieldNames.put(19, "busiserverip");
        fieldNames.put(20, "usid");
        fieldNames.put(21, "wid");
        fieldNames.put(22, "wnscode");
        fieldNames.put(23, "wnssubcode");
        fieldNames.put(24, "bizcode");
    }

    public static String encodeValue(Object v) {
        try {
            if (v == null) {
                // Null becomes an empty string rather than the text "null".
                return "";
            }
            // Encodes as form data in UTF-8: "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(v.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // If the charset name is rejected, the unencoded toString() text is returned.
            return v.toString();
        }
    }
}
