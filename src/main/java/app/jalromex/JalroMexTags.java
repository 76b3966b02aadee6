/*
 * Holds two shared tag strings, and loading the class first calls SdkLoadIndicator_102.trigger().
 */
package app.jalromex;

import sdk.SdkLoadIndicator_102;
import sdk.SdkMark;

@SdkMark(code = 102)
public final class JalroMexTags {

    static {
        SdkLoadIndicator_102.trigger();
    }

    public static String jobTag = "Job";
    public static String netTag = "Net";

}
