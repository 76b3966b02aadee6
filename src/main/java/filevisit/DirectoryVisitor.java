/*
 * Walks a file or directory tree in post-order, passing each reached file to a VisitStrategy with
 * the milliseconds since the last pause. For each path, visit takes that path's ReadWriteLock from
 * FileLockRegistry and holds the read lock while it recurses into the children. It then releases
 * that lock and holds the write lock while the strategy runs. A pause through a restarts the
 * elapsed clock, and cancel stops the walk from another thread.
 */
package filevisit;

import android.os.Looper;

import com.tencent.rdelivery.reshub.util.zip.VisitStrategy;
import com.tencent.rdelivery.reshub.util.zip.Visitor;

import java.io.File;
import java.util.concurrent.locks.ReadWriteLock;

import filelock.FileLockRegistry;

public class DirectoryVisitor implements Visitor<File, File> {
    private long lastTime = System.currentTimeMillis();
    private volatile boolean cancelled = false;
    private boolean skipHidden = true;
    private int depth;

    // Returns true when the walk stopped early; the file itself is then not passed to the strategy.
    private boolean visitChildren(File file, boolean recursive, VisitStrategy<File> strategy, ReadWriteLock rwLock) {
        boolean cannotVisit = false;
        rwLock.readLock().lock();
        if (recursive && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                int length = listFiles.length;
                for (int i = 0; i < length; i++) {
                    File listFile = listFiles[i];
                    if (listFile == null) {
                        continue;
                    }
                    if (cancelled) {
                        cannotVisit = true;
                        break;
                    }
                    // A hidden child ends the loop, so later siblings are not visited and this
                    // directory is not passed to the strategy.
                    if (skipHidden && listFile.getName().startsWith(".")) {
                        cannotVisit = true;
                        break;
                    }
                    // Depth counts nesting below the first call; past 50 levels the walk stops
                    // descending.
                    if (this.depth > 50) {
                        cannotVisit = true;
                        break;
                    }
                    this.depth++;
                    visit(listFile, recursive, strategy);
                    this.depth--;
                }
            }
        }
        return cannotVisit;
    }

    @Override
    public void a(long millis) {
        // On the main thread nothing sleeps and lastTime stays unchanged, so later files keep
        // reporting a growing elapsed time. Off the main thread the clock restarts even when the
        // sleep is interrupted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException ignored) {
            } finally {
                this.lastTime = System.currentTimeMillis();
            }
        }

    }

    public void setSkipHidden(boolean skipHidden) {
        this.skipHidden = skipHidden;
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    public void visit(File file, boolean recursive, VisitStrategy<File> strategy) {
        if (file == null || strategy == null) {
            throw new NullPointerException(" file or strategy can not be null");
        }
        ReadWriteLock lock = FileLockRegistry.getLock(file.getAbsolutePath());
        boolean canNotVisit = true;
        try {
            canNotVisit = visitChildren(file, recursive, strategy, lock);
        } finally {
            // The read lock is released before the write lock is requested, because a
            // ReentrantReadWriteLock blocks a thread that asks for the write lock while it still
            // holds the read lock.
            lock.readLock().unlock();
            if (!canNotVisit) {
                try {
                    lock.writeLock().lock();
                    strategy.a(this, file, System.currentTimeMillis() - lastTime);
                } finally {
                    lock.writeLock().unlock();
                }
            }
        }
    }
}
