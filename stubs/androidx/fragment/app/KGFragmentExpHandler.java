// Stand-in: a hook that the app's androidx fragment fork added (no androidx release has it): where
// the fork's fragment code hands the exceptions it catches. The released fragment library catches
// none, so the listener set here is only kept.
package androidx.fragment.app;

public final class KGFragmentExpHandler {
    /** Hears of an exception caught in fragment code. */
    public interface FragmentExpListener {
        void onException(Exception exception);
    }

    private static final KGFragmentExpHandler INSTANCE = new KGFragmentExpHandler();
    private volatile FragmentExpListener listener;

    private KGFragmentExpHandler() {
    }

    public static KGFragmentExpHandler getInstance() {
        return INSTANCE;
    }

    public void setFragmentExpListener(FragmentExpListener listener) {
        this.listener = listener;
    }
}
