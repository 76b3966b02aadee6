/*
 * Converts a string to a file name with StringUtils2.toFileName, giving an empty string instead of
 * null.
 */
package app.elritor;

import com.zaltatro.common.utils.StringUtils2;

public class NullSafeStrings {
    public static String safeString(String str) {
        String result = StringUtils2.toFileName(str);
        return result == null ? "" : result;
    }
}
