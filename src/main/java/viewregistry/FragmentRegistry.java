package viewregistry;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.base.uiframe.FragmentViewBase;
import com.zaltatro.page.framework.CreateViewInterface;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page container factories of the app, in the order they were registered. The page stack asks
 * them for the container of a page it pushes: the first one that has a container for the page's
 * type makes it.
 */
public class FragmentRegistry {

    private static final FragmentRegistry INSTANCE = new FragmentRegistry();

    private final CopyOnWriteArrayList<CreateViewInterface> factories = new CopyOnWriteArrayList<>();

    public static FragmentRegistry getInstance() {
        return INSTANCE;
    }

    /** A factory registered twice is kept once. */
    public void register(CreateViewInterface factory) {
        if (factory != null) {
            factories.addIfAbsent(factory);
        }
    }

    /** Null when no registered factory has a container for this page. */
    public FragmentViewBase create(Activity activity, AnimationAccelerate accelerate, Bundle args) {
        for (CreateViewInterface factory : factories) {
            FragmentViewBase view = factory.createView(activity, accelerate, args);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
