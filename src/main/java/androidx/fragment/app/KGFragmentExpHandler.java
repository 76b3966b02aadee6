package androidx.fragment.app;

import androidx.annotation.Nullable;

/**
 * Where exceptions caught around fragment transactions go: the app registers one listener at
 * start (UiFrameworkController.registerListener), which reports them; without a listener the
 * exception is thrown on, as the fragment library would.
 */
public class KGFragmentExpHandler {

    /** Told of an exception caught around a fragment transaction. */
    public interface FragmentExpListener {
        void onExp(Exception exp);
    }

    private static final KGFragmentExpHandler INSTANCE = new KGFragmentExpHandler();

    @Nullable
    private volatile FragmentExpListener listener;

    public static KGFragmentExpHandler getInstance() {
        return INSTANCE;
    }

    public void setFragmentExpListener(@Nullable FragmentExpListener listener) {
        this.listener = listener;
    }

    @Nullable
    public FragmentExpListener getFragmentExpListener() {
        return listener;
    }

    /** Hands the exception to the listener; with none registered it is thrown on. */
    public void handleException(Exception exp) {
        FragmentExpListener current = listener;
        if (current == null) {
            throw exp instanceof RuntimeException ? (RuntimeException) exp : new RuntimeException(exp);
        }
        current.onExp(exp);
    }
}
