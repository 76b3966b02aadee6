/*
 * Base strategy that asks the visitor to pause for a fixed delay whenever the elapsed time passed
 * in exceeds a threshold, and then hands the file to the subclass's visitFile.
 */
package filevisit;

import com.tencent.rdelivery.reshub.util.zip.VisitStrategy;
import com.tencent.rdelivery.reshub.util.zip.Visitor;

import java.io.File;

public abstract class DelayedVisitStrategy implements VisitStrategy<File> {
    private long delay;
    private long threshold;
    private static long defaultThreshold = 0x64;

    public DelayedVisitStrategy(long threshold, long delay) {
        // Thresholds below 100 are raised to 100, so (30, 50) gives a threshold of 100.
        this.threshold = ((threshold < defaultThreshold) ? defaultThreshold : threshold);
        this.delay = delay;
    }

    protected abstract void visitFile(Visitor visitor, File file);

    @Override
    public final void a(Visitor visitor, File file, long elapsed) {
        if (elapsed > this.threshold) {
            visitor.a(this.delay);
        }
        visitFile(visitor, file);
    }
}
