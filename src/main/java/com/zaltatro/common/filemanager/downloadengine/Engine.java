package com.zaltatro.common.filemanager.downloadengine;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Base of the download engine: the callback interfaces the engine reports through, and the stream
 * handles read by downloadstream.EngineInputStream (a handle names an open local file; 0 is none).
 */
public class Engine {

    /** Download task events; state and status are keyed by the task key. */
    public interface IDownloadCallback {
        void onStatusChanged(String key, DownloadStatusInfo status);

        void onStateChanged(String key, DownloadStateInfo state);

        String resolveLocalPath(String key);

        void onDebugInfo(String name, String hash, boolean isDownSuccess);
    }

    /** Result of a NAT check; a listener implements the forms it handles. */
    public interface ICheckNatCallback {
        default void onCheckNatResult(boolean success) {
        }

        default void onCheckNatDetail(boolean success, String message, int natType, int errorCode) {
        }

        default void onNatChecked(boolean ipv6, String localEndPoint, int port, int type) {
        }

        default void onNatCheckFailed(boolean ipv6) {
        }
    }

    /** Traffic of the engine: bytes written and read for a source and its urls. */
    public interface INetFlowCallback {
        void onNetFlow(long writeBytes, long readBytes, String source, String[] urls);
    }

    /** Asks the app for the decryption key of an encrypted (kgg) file. */
    public interface IKggKeyQueryCallback {
        String queryKggKey(long mixId, String hash, String mggKey);
    }

    private final HashMap<Long, RandomAccessFile> streams = new HashMap<>();
    private long nextStream = 1L;

    /** Opens the local file as a stream handle; 0 if it can't be opened. */
    protected synchronized long openFileStream(String path) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            long handle = nextStream++;
            streams.put(handle, file);
            return handle;
        } catch (IOException e) {
            return 0L;
        }
    }

    /** Reads up to data.length bytes at position: the count read, 0 at end of stream, -1 on failure. */
    public synchronized int readStream(long hStream, long position, byte[] data) {
        RandomAccessFile file = streams.get(hStream);
        if (file == null) {
            return -1;
        }
        try {
            file.seek(position);
            int read = file.read(data, 0, data.length);
            return read < 0 ? 0 : read;
        } catch (IOException e) {
            return -1;
        }
    }

    public synchronized void releaseStream(long hStream) {
        RandomAccessFile file = streams.remove(hStream);
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
        }
    }
}
