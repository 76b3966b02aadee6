package filelock;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * One read/write lock per file path, shared by everyone in the process who asks for the same
 * path (the directory visitors read a tree under its read lock and act on it under its write
 * lock). Locks are kept for the life of the process.
 */
public class FileLockRegistry {

    private static final ConcurrentHashMap<String, ReadWriteLock> LOCKS = new ConcurrentHashMap<>();

    public static ReadWriteLock getLock(String path) {
        ReadWriteLock lock = LOCKS.get(path);
        if (lock == null) {
            ReadWriteLock created = new ReentrantReadWriteLock();
            lock = LOCKS.putIfAbsent(path, created);
            if (lock == null) {
                lock = created;
            }
        }
        return lock;
    }
}
