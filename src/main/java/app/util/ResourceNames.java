package app.util;

import android.content.Context;
import android.content.res.Resources;

import app.context2.AppState;

/**
 * Resource names for ids met at run time (view tree dumps): the full "package:type/entry" name the
 * app's resources give an id, or null when the id names no resource (View.NO_ID, generated ids)
 * or there is no context yet.
 */
public class ResourceNames {

    public static String getResourceName(int id) {
        Context context = AppState.getContext();
        if (context == null || id == 0 || id == -1) {
            return null;
        }
        try {
            return context.getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
