// Stand-in: a class that the app's androidx fragment fork added (no androidx release has it); the
// app reads only its log tag.
package androidx.fragment.app;

public final class FragmentCompat {
    public static final String TAG = "FragmentCompat";

    private FragmentCompat() {
    }
}
