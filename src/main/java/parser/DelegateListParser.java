package parser;

import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

import app.ui.delegate.LayoutInflateDelegate;
import app.ui.delegate.PressedStateDelegate;
import app.ui3.ViewGroupHolder;
import delegates.AlphaDelegate;
import delegates.CornerDelegate;
import delegates.RatioDelegate;

/**
 * The delegates of a KGUI layout: corners, alpha and ratio always (their setters expect them),
 * the inner layout when the innerLayout attribute names one, and pressed-state syncing of the
 * children when syncChildPressedState is set.
 */
public final class DelegateListParser {

    private DelegateListParser() {
    }

    public static List<ViewGroupHolder> parse(TypedArray array) {
        List<ViewGroupHolder> list = new ArrayList<>();
        if (array != null && LayoutInflateDelegate.hasLayoutAttr(array)) {
            list.add(new LayoutInflateDelegate());
        }
        list.add(new CornerDelegate());
        list.add(new AlphaDelegate());
        list.add(new RatioDelegate());
        if (array != null && PressedStateDelegate.getBooleanFlag(array)) {
            list.add(new PressedStateDelegate());
        }
        return list;
    }
}
