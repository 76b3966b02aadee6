package scheme;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.base.AbsFrameworkActivity;

/**
 * Opens an in-app scheme link (as a message's "data") inside this app: the link is sent as a
 * VIEW intent limited to the app's own package, so the app's scheme activity handles it.
 */
public class SchemeDispatcher {

    /**
     * @param fromOutside whether the link came from outside the app
     * @param source      the caller's source code, passed with the intent
     * @return false when the link is empty or nothing in the app handles it
     */
    public static boolean dispatch(AbsFrameworkActivity activity, String scheme, boolean fromOutside, int source) {
        if (activity == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.setPackage(activity.getPackageName());
        intent.putExtra("from_outside", fromOutside);
        intent.putExtra("source", source);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
