/*
 * Wraps a view of any type; applySkin asks it to update only if it is non-null and implements
 * ISkinViewUpdate.
 */
package skin;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

public abstract class SkinRefreshable<T> {
    protected T view;

    public void applySkin() {
        if (view != null) {
            if (view instanceof ISkinViewUpdate) {
                ((ISkinViewUpdate) view).updateSkin();
            }
        }
    }
}
