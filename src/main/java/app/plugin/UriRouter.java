package app.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Opens a URI with one of the app's own activities (a view intent limited to the app's package).
 */
public class UriRouter {

    /** True when an activity of this app handles the URI. */
    public static boolean canOpen(Uri uri, Context context) {
        if (uri == null || context == null) {
            return false;
        }
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(buildIntent(uri, context), 0);
        return activities != null && !activities.isEmpty();
    }

    public static void open(Uri uri, Context context) {
        if (uri == null || context == null) {
            return;
        }
        Intent intent = buildIntent(uri, context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent buildIntent(Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
