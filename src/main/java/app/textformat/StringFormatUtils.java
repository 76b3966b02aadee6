package app.textformat;

import android.text.TextUtils;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Checks of configured format templates before they are used with String.format.
 */
public class StringFormatUtils {

    /**
     * True when the template is non-empty and formats two int arguments without error (e.g.
     * "%1$d of %2$d"); false for null, empty or a template that String.format rejects.
     */
    public static boolean isValidFormatWithTwoArgs(String format) {
        if (TextUtils.isEmpty(format)) {
            return false;
        }
        try {
            String.format(Locale.CHINA, format, 0, 0);
            return true;
        } catch (IllegalFormatException e) {
            return false;
        }
    }
}
