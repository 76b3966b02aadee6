/*
 * Skin task whose apply only drops its context reference.
 */
package skin;

import android.content.Context;

public class SimpleSkinTask extends SkinTask {

    public SimpleSkinTask(Context context) {
        super(context);
    }

    @Override
    public void apply() {
        context = null;
    }
}
