/*
 * Wraps one SharedPreferences file named by a fixed prefix plus the given suffix, and
 * getPreferences opens it in private mode (0) from the stored Context on each call.
 */
package talvarix.internal;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(
        code = 58
)
public final class PropertyStore {
    private Context context = null;
    private String prefsName;
    private String suffix = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public PropertyStore(Context context, String suffix) {
        this.context = context;
        this.suffix = suffix;
        // A null suffix appends the text "null".
        this.prefsName = "TMSProperties" + this.suffix;
    }

    final SharedPreferences getPreferences() {
        return this.context.getSharedPreferences(this.prefsName, 0);
    }
}
