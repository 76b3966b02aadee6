/*
 * Streams the bytes of a series of MP3 files, one file after another, as a single data source.
 * read first drains the current file stream; when that yields nothing, createNewDataInputStream_
 * closes it and asks the wrapped provider for the next path, waiting in two-second steps while the
 * provider has no path ready. The current stream is shared between threads under mLock. close sets
 * closeFlag_ and signals mWorkCondition so a waiting reader wakes up, then closes the stream and
 * the provider. Every method first hands the call to SwordProxy when switches5 is set, and returns
 * the proxy's result if it reports support.
 */
package com.zaltatro.common.player.kugouplayer;

import android.os.RemoteException;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.lbook.LBookLogger;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Mp3ListDataSource extends IDataSource {
    private static final String LOG_TAG = "Mp3ListDataSource";
    /**
     * Wraps the caller's provider so that remote failures become logged defaults instead of
     * exceptions.
     */
    protected final Mp3ListProvider provider_;
    /**
     * Set once by close and never cleared, so a closed source cannot be reopened by later reads.
     */
    protected boolean closeFlag_;
    protected DataInputStream curDataInputStream_;

    private final Lock mLock;
    private final Condition mWorkCondition;

    public Mp3ListDataSource(@NonNull IMp3ListProvider provider) {
        provider_ = new Mp3ListProvider(provider);
        mLock = new ReentrantLock();
        mWorkCondition = mLock.newCondition();
    }

    @Override
    public int open() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 444164043389998L);
            if (proxy.isSupported) return (int) proxy.result;
        }
        return 0;
    }

    @Override
    public int close() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 444172633325096L);
            if (proxy.isSupported) return (int) proxy.result;
        }
        // The flag is set before taking the lock, so a reader that checks it under the lock either
        // sees true or is already waiting and receives this signal.
        closeFlag_ = true;
        mLock.lock();
        mWorkCondition.signal();
        mLock.unlock();
        setCurDataInputStreamAndCloseOld_(null);
        provider_.close();
        return 0;
    }

    @Override
    public int read(byte[] buffer, @IntRange(from = 0) int size) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(buffer, size, this, 444168338357295L);
            if (proxy.isSupported) return (int) proxy.result;
        }
        int ret;
        ret = tryRead_(buffer, size);
        if (ret > 0) {
            return ret;
        }
        /* 阻塞式调用 */
        int ret2 = createNewDataInputStream_();
        if (ret2 == 0) {
            ret = tryRead_(buffer, size);
            if (ret > 0) {
                return ret;
            }
        }

        return -1;
    }

    /* 阻塞式调用 */
    public int createNewDataInputStream_() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 444185518226987L);
            if (proxy.isSupported) return (int) proxy.result;
        }
        setCurDataInputStreamAndCloseOld_(null);

        while (!closeFlag_) {
            if (!provider_.hasMoreMp3()) {
                return -2;
            }

            String curPath = provider_.nextMp3Path();
            // A null path means the next file is not ready yet. The wait ends early when close
            // signals, and an interrupt only ends the wait, after which the loop checks closeFlag_
            // again.
            if (curPath == null) {
                mLock.lock();
                // Checking under the lock keeps a close that already signalled from leaving this
                // thread waiting for the full timeout.
                if (!closeFlag_) {
                    try {
                        mWorkCondition.await(2000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mLock.unlock();
                continue;
            }

            long fileLen = 0;
            File file = new File(curPath);
            try {
                fileLen = file.length();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // Files that are empty or missing (length 0) are skipped without opening them.
            if (fileLen <= 0) {
                continue;
            }

            try {
                setCurDataInputStreamAndCloseOld_(
                        new DataInputStream(
                                new FileInputStream(curPath)));
                return 0;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return -1;
            }
        }

        return -3;
    }

    /**
     * Returns 0 for three cases: no current stream, end of stream, or an IOException. An
     * IOException also occurs when another thread closed the stream after getCurDataInputStream_
     * returned it.
     */
    public int tryRead_(byte[] buffer, @IntRange(from = 0) int size) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(buffer, size, this, 444189813194284L);
            if (proxy.isSupported) return (int) proxy.result;
        }
        int ret = 0;
        DataInputStream curDataInputStream = getCurDataInputStream_();
        if (curDataInputStream != null) {
            boolean hasException = false;
            try {
                ret = curDataInputStream.read(buffer, 0, size);
            } catch (IOException e) {
                e.printStackTrace();
                hasException = true;
            }
            if (!hasException && ret > 0) {
                return ret;
            }
        }
        return 0;
    }

    /**
     * Only the swap happens under the lock. The old stream is closed after the lock is released.
     */
    public void setCurDataInputStreamAndCloseOld_(DataInputStream newDataInputStream) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(newDataInputStream, this, 444181223259690L).isSupported) return;
        mLock.lock();
        InputStream oldInputStream = curDataInputStream_;
        curDataInputStream_ = newDataInputStream;
        mLock.unlock();
        if (oldInputStream != null) {
            try {
                oldInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public DataInputStream getCurDataInputStream_() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 444176928292393L);
            if (proxy.isSupported) return (DataInputStream) proxy.result;
        }
        mLock.lock();
        DataInputStream ret = curDataInputStream_;
        mLock.unlock();
        return ret;
    }

    /**
     * Inner class, so each instance belongs to the enclosing data source and logs with its tag.
     */
    public class Mp3ListProvider {
        protected IMp3ListProvider mp3ListProvider;

        public Mp3ListProvider(IMp3ListProvider mp3ListProvider) {
            this.mp3ListProvider = mp3ListProvider;
        }

        public void close() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 444404561562158L).isSupported) return;
            try {
                mp3ListProvider.close();
            } catch (RemoteException e) {
                DebugLog.reportException(e);
                LBookLogger.logAiRemote(LOG_TAG, "close:R:" + e);
            } catch (Exception e) {
                DebugLog.reportException(e);
                LBookLogger.logAiRemote(LOG_TAG, "close:E:" + e);
            }
        }

        public boolean hasMoreMp3() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 444395971627564L);
                if (proxy.isSupported) return (boolean) proxy.result;
            }
            try {
                return mp3ListProvider.hasMoreMp3();
            } catch (RemoteException e) {
                DebugLog.reportException(e);
                LBookLogger.logAiRemote(LOG_TAG, "hasMoreMp3:R:" + e);
            } catch (Exception e) {
                DebugLog.reportException(e);
                LBookLogger.logAiRemote(LOG_TAG, "hasMoreMp3:E:" + e);
            }
            // A failed check reports no more files, which makes createNewDataInputStream_ return
            // -2.
            return false;
        }

        public String nextMp3Path() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 444400266594861L);
                if (proxy.isSupported) return (String) proxy.result;
            }
            try {
                return mp3ListProvider.nextMp3Path();
            } catch (RemoteException e) {
                DebugLog.reportException(e);
                LBookLogger.logAiRemote(LOG_TAG, "nextMp3Path:R:" + e);
            } catch (Exception e) {
                DebugLog.reportException(e);
                LBookLogger.logAiRemote(LOG_TAG, "nextMp3Path:E:" + e);
            }
            // Returns an empty string rather than null on failure, so the caller does not treat
            // the failure as "not ready" and wait.
            return "";
        }
    }
}
