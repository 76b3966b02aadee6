package delegates;

import android.view.View;

import com.zaltatro.uilib.widget.baseDelegate.IViewDelegate;

import delegate.BaseImageViewDelegate;
import manager.ViewDelegateManager;

/** Finds a view's delegate by class. */
public final class DelegateLookup {

    private DelegateLookup() {
    }

    /** The first of the manager's delegates that is a cls, or null (also without a manager). */
    public static <E extends IViewDelegate> E find(View view, ViewDelegateManager<?> manager, Class<E> cls) {
        if (manager == null || cls == null) {
            return null;
        }
        for (BaseImageViewDelegate<?> delegate : manager.getDelegates()) {
            if (cls.isInstance(delegate)) {
                return cls.cast(delegate);
            }
        }
        return null;
    }
}
