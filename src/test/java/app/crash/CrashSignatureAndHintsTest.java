/*
 * Checks the text forms ThrowableStackAdapter builds from a Java crash, and the hints added when
 * crash adapters run. buildSignature writes the outermost throwable's class, then the root cause's
 * frames, then the wrapping throwable's own frames. buildStackSummary writes
 * "code.SimpleName:line|" entries after leaving out leading frames. dispatchJCrashed runs the
 * registered adapters over one CrashBean, filling its detail, signature and info. Stack traces are
 * built by hand through frame and withFrames, so every class, file and line is fixed.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.AdapterMgrFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What a Java crash report records besides the trace: a signature that groups equal crashes
 * (root cause first), a short package-coded stack summary, and hints for known crash texts.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashSignatureAndHintsTest {

    private static StackTraceElement frame(String cls, String method, String file, int line) {
        return new StackTraceElement(cls, method, file, line);
    }

    /**
     * setStackTrace replaces the trace captured when the throwable was built, so only the given
     * frames are seen. The throwable is returned so a cause can be nested inline.
     */
    private static Throwable withFrames(Throwable t, StackTraceElement... frames) {
        t.setStackTrace(frames);
        return t;
    }

    @Test
    public void theSignatureStartsAtTheRootCauseAndTakesLineNumbersOnlyFromObfuscatedFrames() {
        Throwable root = withFrames(new IllegalStateException("inner"), frame("com.zaltatro.a.B", "play", "B.java", 10));
        Throwable top = withFrames(new RuntimeException("outer", root), frame("com.zaltatro.c.D", "run", "D.java", 20));
        assertEquals("java.lang.RuntimeException|com.zaltatro.a.B.play|com.zaltatro.c.D.run",
                ThrowableStackAdapter.buildSignature(top));

        // At most 8 frames are taken in the plain form.
        StackTraceElement[] many = new StackTraceElement[10];
        for (int i = 0; i < many.length; i++) {
            many[i] = frame("k.C" + i, "m", "C.java", i);
        }
        String plain = ThrowableStackAdapter.buildSignature(withFrames(new Error(), many));
        // With ten frames k.C0 to k.C9 in C.java, the signature stops after the eighth frame, so
        // it ends at k.C7.m.
        assertTrue(plain, plain.endsWith("|k.C7.m"));

        // Four frames of obfuscated files give the detailed form (only those frames); fewer keep the plain one.
        StackTraceElement[] four = {frame("a.a", "a", "SourceFile", 1), frame("a.b", "b", "SourceFile", 2),
                frame("a.c", "c", "SourceFile", 3), frame("a.d", "d", "SourceFile", 4), frame("x.Y", "z", "Y.java", 9)};
        // Of the five frames, four are in "SourceFile". The detailed form lists only those four,
        // each as class.method:line, and drops x.Y.z.
        assertEquals("java.lang.Error|a.a.a:1|a.b.b:2|a.c.c:3|a.d.d:4",
                ThrowableStackAdapter.buildSignature(withFrames(new Error(), four)));
        StackTraceElement[] three = {frame("a.a", "a", "SourceFile", 1), frame("x.Y", "z", "Y.java", 9)};
        // With a single "SourceFile" frame the plain form is kept. That frame still carries ":1",
        // while x.Y.z gets no line number.
        assertEquals("java.lang.Error|a.a.a:1|x.Y.z", ThrowableStackAdapter.buildSignature(withFrames(new Error(), three)));
        // A null throwable gives an empty signature instead of an exception.
        assertEquals("", ThrowableStackAdapter.buildSignature(null));
    }

    @Test
    public void theStackSummaryCodesTheLongestKnownPackageAndCanKeepOnlyOwnFrames() {
        Throwable t = withFrames(new RuntimeException(),
                frame("com.zaltatro.skipped.First", "m", "F.java", 1),
                frame("com.zaltatro.android.app.Main", "m", "M.java", 12),
                frame("com.zaltatro.common.Util", "m", "U.java", 34),
                frame("android.os.Handler", "m", "H.java", 56));
        // The argument 1 leaves out the first frame here. Known package prefixes become two-digit
        // codes taken from the longest matching package, and each entry ends with "|". With true,
        // the android.os frame outside the known packages is dropped.
        assertEquals("05.Main:12|07.Util:34|", ThrowableStackAdapter.buildStackSummary(t, 1, true));
        // With false, the frame outside the known packages is kept under its full class name.
        assertEquals("05.Main:12|07.Util:34|android.os.Handler:56|", ThrowableStackAdapter.buildStackSummary(t, 1, false));
    }

    @Test
    public void knownCrashTextsGetTheirHintInTheDetail() {
        // Only these three adapters are registered. The stack adapter fills the signature and the
        // detail, and each hint adapter adds its line only when its crash text matches.
        AdapterMgrFactory.JCrashedAdapterMgr adapters = AdapterMgrFactory.newJCrashedAdapterMgr();
        adapters.addAdapter(ThrowableStackAdapter.class);
        adapters.addAdapter(NullViewAdapter.class);
        adapters.addAdapter(RecycledBitmapAdapter.class);

        CrashBean nullView = new CrashBean();
        // The message is Android's standard text for calling a virtual method on a null View. The
        // null-View adapter matches it, and the recycled-bitmap hint must stay out.
        adapters.dispatchJCrashed(nullView, Thread.currentThread(), new NullPointerException(
                "Attempt to invoke virtual method 'int android.view.View.getVisibility()' on a null object reference"),
                RuntimeEnvironment.getApplication());
        String detail = nullView.detail.toString();
        assertTrue(detail, detail.contains("java.lang.NullPointerException"));
        assertTrue(detail, detail.contains("hint: a null View was used"));
        assertFalse(detail, detail.contains("recycled Bitmap"));
        assertTrue(nullView.signature.startsWith("java.lang.NullPointerException|"));

        CrashBean bitmap = new CrashBean();
        adapters.dispatchJCrashed(bitmap, Thread.currentThread(),
                new RuntimeException("Canvas: trying to use a recycled bitmap android.graphics.Bitmap@1"),
                RuntimeEnvironment.getApplication());
        assertTrue(bitmap.detail.toString().contains("hint: a recycled Bitmap was drawn or used"));
        assertFalse(bitmap.detail.toString().contains("null View"));
        // info stays empty when no adapter threw while handling the crash.
        assertEquals("no adapter failed", 0, bitmap.info.length());
    }
}
