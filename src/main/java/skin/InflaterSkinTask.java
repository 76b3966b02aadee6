/*
 * Skin task that holds a LayoutInflater built from its context; apply drops both references.
 */
package skin;

import android.content.Context;
import android.view.LayoutInflater;

public class InflaterSkinTask extends SkinTask {

    private LayoutInflater inflater;

    public InflaterSkinTask(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void apply() {
        inflater = null;
        context = null;
    }
}
