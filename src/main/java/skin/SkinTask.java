/*
 * Base for skin work holding a context; SkinManager.release calls each task's apply.
 */
package skin;

import android.content.Context;

public abstract class SkinTask {

    protected Context context;

    public SkinTask(Context context) {
        this.context = context;
    }

    public abstract void apply();

}
