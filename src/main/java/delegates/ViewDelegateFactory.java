package delegates;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.resources2.ResourceIds;
import manager.ViewDelegateManager;

/** Makes the delegate manager of a KGUI view and reads the view's delegate attributes. */
public final class ViewDelegateFactory {

    private ViewDelegateFactory() {
    }

    /** The view's delegate attributes; the caller recycles the array. */
    public static TypedArray obtainArray(Context context, AttributeSet attrs, int defStyleAttr) {
        return context.obtainStyledAttributes(attrs, ResourceIds.delegateAttrs, defStyleAttr, 0);
    }

    public static <T extends View> ViewDelegateManager<T> create(TypedArray array) {
        return new ViewDelegateManager<T>();
    }
}
