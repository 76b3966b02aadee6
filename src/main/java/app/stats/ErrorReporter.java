/*
 * Forwards an error type and message to the report call of the ERM singleton, together with one
 * fixed numeric code.
 */
package app.stats;

import com.zaltatro.common.exceptionreport.ERM;

import java.util.regex.Pattern;

public class ErrorReporter {

    private static final Pattern aParamPattern = Pattern.compile("a=(\\d+)");

    public static void reportError(int type, String s) {
        ERM.getInstance().report(11167542, type, s);
    }

}
