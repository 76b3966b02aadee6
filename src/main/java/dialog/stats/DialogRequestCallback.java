package dialog.stats;

import android.util.Log;

import java.lang.reflect.Type;

import delivery.DialogResponse;

/**
 * One synchronous request to the dialog service for the dialog named in a RequestConfig (its url
 * is the dialog id, e.g. "D-2628"); subclasses give the type the result is read as. Callers run it
 * off the main thread and wait for the answer.
 *
 * No address of the dialog service is known in this build, so no request is sent: every request
 * gets the failed answer (not successful, nothing may show), and the callers fall back to not
 * showing their dialog.
 */
public abstract class DialogRequestCallback<T> {
    private static final String TAG = "DialogRequestCallback";

    /** The type the result is read as; by default getResultType's. */
    public Type getDataType() {
        return getResultType();
    }

    /** The other name of getDataType that Java subclasses override; String by default. */
    public Type getResultType() {
        return String.class;
    }

    public DialogResponse<T> execute(RequestConfig config) {
        Log.i(TAG, "no dialog service, not sent: " + (config != null ? config.getUrl() : null));
        return DialogResponse.failed();
    }

    /** The same as execute. */
    public DialogResponse<T> request(RequestConfig config) {
        return execute(config);
    }
}
