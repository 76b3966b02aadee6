package app.model7;

import android.os.Bundle;

/**
 * Bundles a request code, result code and extras; the constructor keeps the given Bundle reference
 * without copying it.
 */
public class TaskPayload {
    public int requestCode;
    public Bundle extras;
    public int resultCode;

    public TaskPayload(int requestCode, Bundle extras, int resultCode) {
        this.requestCode = requestCode;
        this.extras = extras;
        this.resultCode = resultCode;
    }
}
