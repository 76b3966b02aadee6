/*
 * Computes an MD5 hex digest of a file one block at a time, so a caller can spread the work over
 * several calls. The expected sequence is start(path), then readBlock repeatedly until it returns
 * true, then getHexDigest, and finally reset to drop the digest and close the streams. The
 * streams, buffer, digest and eof flag are shared instance state, so one instance handles one file
 * at a time.
 */
package media.file;

import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5BlockCalc {
    private int bufferSize;

    /**
     * Number of bytes requested per readBlock call; a read shorter than this is treated as the end
     * of the file.
     */
    private int blockSize;

    private MessageDigest digest = null;

    private String filePath;

    private InputStream input = null;

    private BufferedInputStream bufferedInput = null;

    private byte[] buffer = null;

    /**
     * Written on each read that reaches the digest; getHexDigest returns a digest only once it is
     * true.
     */
    private boolean eof = false;

    /**
     * Non-positive sizes fall back to 8192 bytes of stream buffering and 4096-byte blocks.
     */
    public Md5BlockCalc(int bufferSize, int blockSize) {
        this.bufferSize = bufferSize;
        this.blockSize = blockSize;
        if (bufferSize <= 0) {
            this.bufferSize = 8192;
        }
        if (blockSize <= 0) {
            this.blockSize = 4096;
        }
    }

    private void closeStreams() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403623848014887L).isSupported)
            return;
        try {
            // Both fields are nulled after closing, so a later openStream opens the file again.
            BufferedInputStream bStream = this.bufferedInput;
            if (bStream != null) {
                bStream.close();
                this.bufferedInput = null;
            }
            InputStream stream = this.input;
            if (stream != null) {
                stream.close();
                this.input = null;
            }
        } catch (Exception e) {
            DebugLog.logDebugPair("MD5BlockCalc", e.toString());
        }
    }

    private void openStream() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403628142982688L).isSupported)
            return;
        try {
            if (this.input == null) {
                if (FileUtil.isStreamPath(this.filePath)) {
                    this.input = LocalStreamFactory.openFileReader(this.filePath);
                } else {
                    this.input = new FileInputStream(this.filePath);
                }
            }
            if (this.bufferedInput == null)
                this.bufferedInput = new BufferedInputStream(this.input, this.bufferSize);
        } catch (Exception e) {
            // A failure here is only logged and leaves input null, so start still returns true and
            // readBlock then reports done at once.
            DebugLog.logDebugPair("MD5BlockCalc", e.toString());
        }
    }

    private String toHex(byte[] data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 403645322851876L);
            if (proxyResult.isSupported)
                return (String)proxyResult.result;
        }
        char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        StringBuilder r = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // Masking before the shift keeps negative bytes in the range 0 to 15; for example,
            // byte 0xA5 gives a and then 5, producing a5.
            r.append(hex[(data[i] & 0xF0) >>> 4]);
            r.append(hex[data[i] & 0xF]);
        }
        return r.toString();
    }

    public void reset() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403615258080293L).isSupported)
            return;
        if (this.digest != null) {
            this.digest.reset();
            // Dropping the digest makes the next start create a new MD5 instance.
            this.digest = null;
        }
        closeStreams();
    }

    public boolean start(String filePath) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filePath, this, 403632437949985L);
            if (proxyResult.isSupported)
                return ((Boolean)proxyResult.result).booleanValue();
        }
        if (!FileUtil.isFileExist(filePath))
            return false;
        this.filePath = filePath;
        try {
            // An existing digest is kept, so calling start again without reset keeps adding to it.
            if (this.digest == null)
                this.digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            DebugLog.logDebugPair("MD5BlockCalc", e.toString());
            return false;
        }
        openStream();
        // The buffer is allocated only once, and halveBuffer replaces it directly.
        if (this.buffer == null)
            this.buffer = new byte[this.blockSize];
        return true;
    }

    public void halveBuffer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403641027884579L).isSupported)
            return;
        // Only blocks above 8192 bytes shrink, so the 4096 default never changes; 32768 becomes
        // 16384, then 8192, and stops there.
        if (this.blockSize > 8192) {
            int size = this.blockSize / 2;
            this.buffer = new byte[size];
            this.blockSize = size;
        }
    }

    public String getHexDigest() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 403649617819173L);
            if (proxyResult.isSupported)
                return (String)proxyResult.result;
        }
        // MessageDigest.digest() also resets the digest, so a second call gives the hash of no
        // data.
        if (this.eof)
            return toHex(this.digest.digest());
        return "";
    }

    // Feeds the next block into the digest; returns true when done (short read or failure).
    public boolean readBlock() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 403636732917282L);
            if (proxyResult.isSupported)
                return ((Boolean)proxyResult.result).booleanValue();
        }
        // Synchronizing keeps two callers from reading into the shared buffer and digest at once.
        synchronized (this) {
            if (this.digest != null && this.input != null) {
                BufferedInputStream bis = this.bufferedInput;
                if (bis != null && this.buffer != null) {
                    int n = 0;
                    boolean bol = true;
                    try {
                        n = bis.read(this.buffer);
                    } catch (IOException e) {
                        DebugLog.reportException(e);
                        // On a read failure it reports done without changing eof.
                        return true;
                    } catch (ClassCastException e) {
                        DebugLog.reportException(e);
                        return true;
                    }
                    if (n > 0)
                        this.digest.update(this.buffer, 0, n);
                    // A full block means more data may follow. For example, with blockSize 4096, n
                    // of 4096 returns false, while n of 1000, or -1 at end of file, sets eof and
                    // returns true.
                    if (n >= this.blockSize)
                        bol = false;
                    this.eof = bol;
                    return bol;
                }
            }
            // Without a started digest and an open stream there is nothing to read, so it reports
            // done.
            return true;
        }
    }
}
