/*
 * Pairs a Context with an Intent, both set once in the constructor and exposed through getters, so
 * the two can be passed as one argument.
 */
package app.trace2;

import android.content.Context;
import android.content.Intent;

/**
 * Context 与 Intent 的封装
 */
public class IntentLaunchParams {
    private Context context;
    private Intent intent;

    public IntentLaunchParams(Context context, Intent intent) {
        super();
        this.context = context;
        this.intent = intent;
    }

    public Context getContext() {
        return context;
    }

    public Intent getIntent() {
        return intent;
    }
}
