/*
 * Feeds the entries of a ZipInputStream one at a time to a VisitStrategy, with the milliseconds
 * since the last pause, and closes the stream at the end.
 */
package filevisit;

import android.os.Looper;

import com.tencent.rdelivery.reshub.util.zip.VisitStrategy;
import com.tencent.rdelivery.reshub.util.zip.Visitor;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipEntryVisitor implements Visitor<ZipInputStream, ZipEntry> {
    private volatile boolean cancelled;
    private long lastTime;

    @Override
    public void a(long millis) {
        if (Looper.myLooper() != Looper.getMainLooper()){
            try {
                Thread.sleep(millis);
            }catch (InterruptedException e){

            }finally {
                lastTime = System.currentTimeMillis();
            }

        }
    }

    public void visitEntries(ZipInputStream zipInputStream, boolean recursive, VisitStrategy<ZipEntry> strategy) throws IOException {
        // Restarting the clock here makes the elapsed time count from the start of this stream.
        lastTime = System.currentTimeMillis();
        ZipEntry nextEntry = zipInputStream.getNextEntry();
        // The strategy always runs at least once, and gets null on an empty stream. Without
        // recursive only the first entry is visited, and cancel takes effect after the current
        // entry.
        do {
            strategy.a(this, nextEntry, System.currentTimeMillis() - lastTime);
            if (!cancelled && recursive) {
                nextEntry = zipInputStream.getNextEntry();
                if (nextEntry != null){
                    continue;
                }
            }
            break;
        }while (true);
        zipInputStream.close();
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }
}
