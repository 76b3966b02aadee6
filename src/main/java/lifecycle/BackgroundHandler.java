package lifecycle;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hands the activity's lifecycle on to the views of its window that follow it (those implementing
 * LifecycleView, e.g. players and animations that stop while the page is in the background): each
 * dispatch walks the view tree from the decor view, parents before children.
 */
public final class BackgroundHandler {
    public static final int START = 0;
    public static final int RESUME = 1;
    public static final int PAUSE = 2;
    public static final int STOP = 3;
    public static final int DESTROY = 4;

    /** A view that follows its activity's lifecycle. */
    public interface LifecycleView {
        void onActivityStart();

        void onActivityResume();

        void onActivityPause();

        void onActivityStop();

        void onActivityDestroy();
    }

    private BackgroundHandler() {
    }

    public static void dispatchStart(View root) {
        dispatch(root, START);
    }

    public static void dispatchResume(View root) {
        dispatch(root, RESUME);
    }

    public static void dispatchPause(View root) {
        dispatch(root, PAUSE);
    }

    public static void dispatchStop(View root) {
        dispatch(root, STOP);
    }

    public static void dispatchDestroy(View root) {
        dispatch(root, DESTROY);
    }

    /** Sends the step (START..DESTROY) to root and every view under it that follows the lifecycle. */
    public static void dispatch(View root, int step) {
        if (root == null) {
            return;
        }
        if (root instanceof LifecycleView) {
            LifecycleView view = (LifecycleView) root;
            switch (step) {
                case START:
                    view.onActivityStart();
                    break;
                case RESUME:
                    view.onActivityResume();
                    break;
                case PAUSE:
                    view.onActivityPause();
                    break;
                case STOP:
                    view.onActivityStop();
                    break;
                case DESTROY:
                    view.onActivityDestroy();
                    break;
                default:
                    break;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatch(group.getChildAt(i), step);
            }
        }
    }
}
