/*
 * Turns a pull-style IAISoundDataProvider into a seekable byte source: a dedicated handler thread
 * copies every chunk the provider yields into an in-memory list, while read on the caller's thread
 * copies bytes out of that list from the current offset. Both sides share one lock; the producer
 * signals readFromCacheCondition_ after each chunk or at end of stream, and read waits on it when
 * it has caught up. open must run once to start the producer; close sets the abort flag, wakes
 * both sides, drops the cache and queues the provider's destruction behind the producer loop. Most
 * methods first ask SwordProxy and return its result when the call is supported.
 */
package com.zaltatro.common.player.kugouplayer;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AISoundDataSource extends IDataSource {
    /**
     * Each instance starts its own HandlerThread; the handler on its looper runs both the producer
     * loop and the final destroy, one message at a time.
     */
    public AISoundDataSource(IAISoundDataProvider provider) {
        provider_ = new AISoundDataProviderWrapper(provider);
        lock_ = new ReentrantLock();
        readFromCacheCondition_ = lock_.newCondition();
        readToCacheCondition_ = lock_.newCondition();
        HandlerThread h = new HandlerThread("AISoundDataSource");
        h.start();
        eventHandler_ = new EventHandler(h.getLooper());
    }

    /**
     * 从AISoundDataProvider构建KGDataSource
     */
    static KGDataSource formIAISoundDataProvider(IAISoundDataProvider p) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(p, null, 443996539662895L);
            if (proxy1Arg.isSupported) {
                return (KGDataSource) proxy1Arg.result;
            }
        }
        // A null provider gives no data source. The PCM settings come from a second wrapper around
        // the same provider, apart from the one the new AISoundDataSource builds for itself.
        if (p == null) return null;
        var dsBuilder = new KGDataSource.Builder();
        var providerWrapper = new AISoundDataProviderWrapper(p);
        return dsBuilder.useIDataSource(new AISoundDataSource(p))
                .setIsRawPcm(providerWrapper.isRawPcm(), providerWrapper.getPcmSampleRate(),
                providerWrapper.getPcmChannels(), providerWrapper.getPcmFormat())
                .build();
    }

    @Override
    public int open() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 444000834630696L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Only the first call gets past this check; later calls return 0 without work. The flag is
        // set before the validity check, so with a null provider the first call returns -1 and a
        // retry returns 0.
        if (!this.flagOpenHasCall_.compareAndSet(false, true))
            return 0;

        if (!this.provider_.valid())
            return -1;

        // Starts the producer loop on the handler thread; it keeps running until close.
        eventHandler_.sendEmptyMessage(MSG_READ);
        return 0;
    }

    @Override
    public int close() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 444022309467181L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Only the first close acts; repeats return 0.
        if (!this.flagAbort_.compareAndSet(false, true))
            return 0;

        // Signalling under the lock wakes a reader waiting in read and a producer waiting for
        // data, so both see flagAbort_ now rather than after their timeouts.
        lock_.lock();
        this.readFromCacheCondition_.signalAll();
        this.readToCacheCondition_.signalAll();
        lock_.unlock();
        // With data_ null, getTotalBytesLocked returns 0 and getDataLocked copies nothing.
        data_ = null;
        // The looper handles one message at a time, so MSG_DESTROY runs only after the MSG_READ
        // loop has seen the abort flag and returned; the provider is not destroyed while that loop
        // is reading from it.
        eventHandler_.sendEmptyMessage(MSG_DESTROY);
        return 0;
    }

    @Override
    public int read(byte[] dst, @IntRange(from = 0L) int maxLen) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(dst, maxLen, this, 444018014499884L);
            if (proxy2Arg.isSupported) {
                return ((Integer) proxy2Arg.result).intValue();
            }
        }
        while (!flagAbort_.get()) {
            lock_.lock();
            // total counts every byte cached since the start and offset_ is an absolute position
            // in it. Example: chunks of 4096 and 2048 bytes, offset_ 5000, maxLen 4096: total
            // 6144, so 1144 bytes are copied and offset_ becomes 6144.
            var totalBytes = getTotalBytesLocked();
            if (totalBytes > offset_) {
                var bytesShouldRead = Math.min(totalBytes - offset_, maxLen);
                var bytesRead = getDataLocked(dst, offset_, (int) bytesShouldRead);
                this.offset_ += bytesRead;
                lock_.unlock();
                return bytesRead;
            }
            // Every cached byte is consumed and the producer has flagged end of stream, so -1 ends
            // the stream.
            if (flagEOF_.get()) {
                lock_.unlock();
                return -1;
            }
            // The 1000 ms timeout rechecks the abort flag and the cache at least once a second
            // even without a signal.
            if (!flagAbort_.get()) {
                try {
                    // 让出CPU，等待下一次数据准备好
                    readFromCacheCondition_.await(1000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            lock_.unlock();
        }
        // After close, read returns -1 just as at end of stream.
        return -1;
    }

    @Override
    public void seek(@IntRange(from = 0L) long offset) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Long.valueOf(offset), this, 444013719532587L).isSupported) {
            // Only the offset moves; cached chunks are kept, so seeking back re-reads from memory,
            // and seeking past the cached total makes read wait until the producer gets there or
            // reaches end of stream.
            this.offset_ = offset;
        }
    }

    @Override
    public long size() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 444009424565290L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        // After MSG_DESTROY the wrapper holds no provider, so this returns 0.
        return this.provider_.totalBytes();
    }

    @Override
    public boolean supportSeek() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 444005129597993L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // Every byte read so far stays in data_, which is why any offset can be served.
        return true;
    }
///////////////////////////////////////////////// internal /////////////////////////////////////////////////
    List<byte[]> data_ = new ArrayList<>();
    AISoundDataProviderWrapper provider_;
    Lock lock_;
    Condition readFromCacheCondition_;
    Condition readToCacheCondition_;
    /**
     * Absolute byte position of the next read; read advances it under the lock and seek sets it
     * directly.
     */
    long offset_ = 0;
    /**
     * flagEOF_ is set by the producer, flagAbort_ by the first close, flagOpenHasCall_ by the
     * first open.
     */
    AtomicBoolean flagEOF_ = new AtomicBoolean(false);
    AtomicBoolean flagAbort_ = new AtomicBoolean(false);
    AtomicBoolean flagOpenHasCall_ = new AtomicBoolean(false);

    /**
     * Null-tolerant front for the provider: once it is null, never given or cleared by destroy,
     * each method returns a fixed fallback instead of calling it.
     */
    static class AISoundDataProviderWrapper {
        IAISoundDataProvider provider_;

        AISoundDataProviderWrapper(IAISoundDataProvider provider) {
            this.provider_ = provider;
        }

        boolean valid() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 442218423176233L);
                if (proxy0Arg.isSupported) {
                    return ((Boolean) proxy0Arg.result).booleanValue();
                }
            }
            return this.provider_ != null;
        }

        boolean isEndOfStream() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 442222718143530L);
                if (proxy0Arg.isSupported) {
                    return ((Boolean) proxy0Arg.result).booleanValue();
                }
            }
            if (this.provider_ != null)
                return provider_.isEndOfStream();
            else
                return true;
        }

        long totalBytes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 442252782915113L);
                if (proxy0Arg.isSupported) {
                    return ((Long) proxy0Arg.result).longValue();
                }
            }
            if (this.provider_ != null)
                return provider_.totalBytes();
            else
                return 0;
        }

        byte[] read() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 442227013110827L);
                if (proxy0Arg.isSupported) {
                    return (byte[]) proxy0Arg.result;
                }
            }
            byte[] data = null;
            if (this.provider_ != null)
                data = provider_.read();
            // Turning null into an empty array lets the producer handle both with one length
            // check.
            if (data == null)
                data = new byte[0];
            return data;
        }

        void destroy() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442231308078124L).isSupported) {
                return;
            }
            if (this.provider_ != null)
                provider_.destroy();
            // Clearing the reference makes later calls use the fallbacks, so isEndOfStream returns
            // true and totalBytes 0.
            this.provider_ = null;
        }

        boolean isRawPcm() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 442235603045421L);
                if (proxy0Arg.isSupported) {
                    return ((Boolean) proxy0Arg.result).booleanValue();
                }
            }
            if (this.provider_ != null)
                return provider_.isRawPcm();
            return false;
        }

        int getPcmSampleRate() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 442239898012718L);
                if (proxy0Arg.isSupported) {
                    return ((Integer) proxy0Arg.result).intValue();
                }
            }
            if (this.provider_ != null)
                return provider_.getPcmSampleRate();
            return 44100;
        }

        int getPcmChannels() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 442244192980015L);
                if (proxy0Arg.isSupported) {
                    return ((Integer) proxy0Arg.result).intValue();
                }
            }
            if (this.provider_ != null)
                return provider_.getPcmChannels();
            return 2;
        }

        String getPcmFormat() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 442248487947816L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            if (this.provider_ != null)
                return provider_.getPcmFormat();
            return "s16le";
        }
    } // class AISoundDataProviderWrapper

    /**
     * Caller must hold lock_. The first loop walks the chunks to the one containing offset: with
     * chunks of 4096 and 2048 bytes and offset 5000 it passes the first (cur becomes 4096) and
     * stops at i 1 with idx_in_bytes_list 904.
     */
    int getDataLocked(byte[] dst, @IntRange(from = 0L) long offset, @IntRange(from = 0L) int maxLen) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(dst, Long.valueOf(offset), Integer.valueOf(maxLen), this, 444030899401775L);
            if (proxy3Arg.isSupported) {
                return ((Integer) proxy3Arg.result).intValue();
            }
        }
        List<byte[]> data_ = this.data_;
        int bytesRead = 0;
        if (data_ == null)
            return 0;

        // 定位到offset的位置
        long cur = 0;
        int i = 0;
        int idx_in_bytes_list = 0;
        for (var data : data_) {
            if ((cur + data.length) > offset) {
                idx_in_bytes_list = (int) (offset - cur);
                break;
            }
            cur += data.length;
            ++i;
        }
        // offset is at or past the end of the cached bytes, so nothing is copied.
        if (i >= data_.size())
            return 0;

        int dstPos = 0;
        while (i < data_.size() && maxLen > 0) {
            byte[] chunk = data_.get(i);
            // Copies from the start index to the chunk end or until maxLen runs out; every later
            // chunk starts at index 0. Continuing the example with maxLen 4096, 1144 bytes come
            // from the second chunk and the loop stops as no chunk is left.
            int spillage = Math.min(maxLen, chunk.length - idx_in_bytes_list);
            System.arraycopy(
                    chunk, idx_in_bytes_list,
                    dst, dstPos,
                    spillage);
            dstPos += spillage;
            maxLen -= spillage;
            bytesRead += spillage;
            ++i;
            idx_in_bytes_list = 0;
        }
        return bytesRead;
    }

    /**
     * Sums the chunks on every call; gives 0 after close.
     */
    long getTotalBytesLocked() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 444026604434478L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        List<byte[]> data_ = this.data_;
        long totalBytes = 0;
        if (data_ != null) {
            for (var chunk : data_)
                totalBytes += chunk.length;
        }
        return totalBytes;
    }

    class EventHandler extends SafeHandler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_READ: {
                    var cache = AISoundDataSource.this.data_;
                    var provider = AISoundDataSource.this.provider_;
                    var lock = AISoundDataSource.this.lock_;
                    var readFromCache = AISoundDataSource.this.readFromCacheCondition_;
                    var readToCache = AISoundDataSource.this.readToCacheCondition_;

                    // A null cache means close ran before this message; end of stream is flagged
                    // and readers woken so none keeps waiting.
                    if (null == cache) {
                        AISoundDataSource.this.flagEOF_.set(true);
                        lock.lock();
                        readFromCache.signalAll();
                        lock.unlock();
                        return; // 弹出一个 EOF
                    }

                    while (!AISoundDataSource.this.flagAbort_.get()) {
                        // 如果provider有问题则让provider自己处理，不要在这里处理
                        // 只管in -> cache，加锁，通知获取数据
                        var chunk = provider.read();
                        // A non-empty chunk is appended and readers woken; the loop asks the
                        // provider again at once.
                        if (chunk.length > 0) {
                            lock.lock();
                            cache.add(chunk);
                            readFromCache.signalAll();
                            lock.unlock();
                            continue;
                        }
                        // 读到0字节，但没有到达eos，主动sleep出让cpu
                        if (provider.isEndOfStream()) {
                            // End of stream is flagged and readers woken; the loop still runs
                            // until close sets flagAbort_.
                            AISoundDataSource.this.flagEOF_.set(true);
                            lock.lock();
                            readFromCache.signalAll();
                            lock.unlock();
                            continue;
                        }
                        // close signals readToCache, so this wait either ends at once on close or
                        // times out after 100 ms and the provider is polled again.
                        lock.lock();
                        if (!AISoundDataSource.this.flagAbort_.get()) {
                            try {
                                readToCache.await(100, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        lock.unlock();
                    }
                }
                break;
                case MSG_DESTROY: {
                    // Runs after the MSG_READ loop has returned; destroys the provider and clears
                    // the wrapper's reference.
                    AISoundDataSource.this.provider_.destroy();
                }
                break;
            }
        }
    }
    EventHandler eventHandler_;
    static final int MSG_READ = 0;
    static final int MSG_DESTROY = 1;
}
