/*
 * Frames messages over a connected socket and delivers incoming ones to a listener on a dedicated
 * handler thread. A reader thread scans the input for the magic header, reads a native-order
 * length and the body, and posts text or binary events. A writer thread drains a queue of prebuilt
 * frames filled by send and sendText, and posts a result for each frame it writes. All listener
 * callbacks run on the HandlerThread looper created in the constructor, and onClosed fires once,
 * after whichever thread stops first. start4 must run before sending, and close shuts the socket
 * and joins both threads.
 */
package com.zaltatro.common.player.syncplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.zaltatro.common.utils.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SocketManager {
    private static final String TAG = "SocketManager";
    /**
     * Every frame begins with these four bytes; 0xFF is cast so it compares equal to the signed
     * byte that readByte returns.
     */
    public static final byte[] magicHeader = {'I', 'M', 'A', (byte) 0xFF};
    /**
     * The first two body bytes select the payload type: this one for binary, textPrefix for text.
     */
    public static final byte[] binaryPrefix = {'B', 'I'};
    public static final byte[] textPrefix = {'T', 'E'};

    String remoteAddress;
    Socket socket;
    /**
     * Guards readThread and writeThread across start4, send, sendText and close; it is separate
     * from WriteThread's own queue lock.
     */
    Lock lock;
    EventHandler handler;
    ReadThread readThread;
    WriteThread writeThread;

    public interface OnSocketMessageListener {
        void onSent(SocketManager socket, int event, boolean success);

        void onClosed(SocketManager socket);

        void onText(SocketManager socket, String text);

        void onBytes(SocketManager socket, byte[] bytes);
    }

    OnSocketMessageListener listener;

    public SocketManager(Socket s) {
        socket = s;
        // Host address and port joined by a colon; it is only stored here.
        remoteAddress = socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
        HandlerThread handlerThread = new HandlerThread("SocketManager");
        handlerThread.start();
        handler = new EventHandler(handlerThread.getLooper());
        lock = new ReentrantLock();
    }


    /**
     * Codes: 0 carries a received payload in obj, 1 and 2 are the read and write stop notices, and
     * 3 is a send result with the id in arg1 and success as a nonzero arg2.
     */
    class EventHandler extends Handler {
        /**
         * Both threads post a stop code, so this flag makes onClosed fire only for the first; it
         * is only touched on the looper thread.
         */
        boolean notified = false;

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (listener != null) {
                        // Payloads of any other type are ignored.
                        if (msg.obj instanceof String) {
                            listener.onText(SocketManager.this, (String) msg.obj);
                        } else if (msg.obj instanceof byte[]) {
                            listener.onBytes(SocketManager.this, (byte[]) msg.obj);
                        }
                    }
                    break;
                case 1:
                case 2:
                    if (!notified) {
                        notified = true;
                        if (listener != null) {
                            listener.onClosed(SocketManager.this);
                        }
                    }
                    break;
                case 3: {
                    if (listener != null) {
                        listener.onSent(SocketManager.this, msg.arg1, msg.arg2 != 0);
                    }
                    break;
                }
            }
        }
    }

    private static int bytesToInt(byte[] byteArray) {
        // Null or fewer than four bytes give 0, which the read loop skips as an empty frame; the
        // bytes are read in the same native order intToBytes writes.
        return byteArray != null && byteArray.length >= 4 ?
                ByteBuffer.wrap(byteArray, 0, 4).order(ByteOrder.nativeOrder()).getInt() : 0;
    }

    private static byte[] intToBytes(int number) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.nativeOrder());
        buffer.putInt(number);
        return buffer.array();
    }

    static int decodeLength(byte[] prefix) {
        return bytesToInt(prefix);
    }

    // Reads the body in chunks so memory grows only with the bytes actually received
    private static byte[] readContent(DataInputStream in, int size) throws IOException {
        // Example: size 20000 gives an 8192-byte buffer and reads of at most 8192, 8192 and 3616
        // bytes, or more if reads return short; a stream that ends early throws EOFException,
        // which ends the reader loop.
        byte[] chunk = new byte[Math.min(size, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = size;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private static boolean bytesStartWith(byte[] bytes, byte[] startBytes) {
        // A source shorter than the prefix never matches, so a one-byte body 'B' is dispatched
        // whole as binary.
        if (bytes != null && startBytes != null && bytes.length >= startBytes.length) {
            for (int i = 0; i < startBytes.length; i++) {
                if (bytes[i] != startBytes[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    static boolean hasPrefix(byte[] bytes, byte[] prefix) {
        return bytesStartWith(bytes, prefix);
    }

    // Frame layout: header, body length (native byte order), type prefix, content
    private static byte[] buildFrame(byte[] header, byte[] prefix, byte[] content) {
        // Example: 8 content bytes with "BI" give bodyLen 10 and an 18-byte frame (4 header, 4
        // length, 10 body); the length field counts the prefix.
        int bodyLen = prefix.length + content.length;
        byte[] lenPrefix = intToBytes(bodyLen);
        byte[] dispatch = new byte[header.length + lenPrefix.length + bodyLen];
        System.arraycopy(header, 0, dispatch, 0, header.length);
        System.arraycopy(lenPrefix, 0, dispatch, header.length, lenPrefix.length);
        System.arraycopy(prefix, 0, dispatch, header.length + lenPrefix.length, prefix.length);
        System.arraycopy(content, 0, dispatch, header.length + lenPrefix.length + prefix.length, content.length);
        return dispatch;
    }

    public void release() {
        if (handler != null) {
            Log.d(TAG, "ReadThread stop end ");
            // Drops events not yet delivered; the handler field is null afterwards.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    class ReadThread extends Thread {
        /**
         * Set by close from another thread; it is only checked between reads, so a blocking read
         * returns only once close has shut the socket.
         */
        boolean stopped = false;

        public void requestStop() {
            stopped = true;
        }

        @Override
        public void run() {
            DataInputStream dataInputStream = null;
            if (!stopped) {
                if (socket != null) {
                    try {
                        // If the stream cannot be obtained the loop is skipped and only the stop
                        // code is posted.
                        dataInputStream = new DataInputStream(socket.getInputStream());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (dataInputStream != null) {
                    while (!stopped) {
                        boolean hasHeader = true;
                        try {
                            // A mismatched byte is consumed and the scan restarts at the first
                            // magic byte, so stray bytes before a frame are discarded one at a
                            // time.
                            for (int i = 0; i < magicHeader.length; i++) {
                                if (stopped) {
                                    hasHeader = false;
                                    break;
                                }
                                byte b = dataInputStream.readByte();
                                if (b != magicHeader[i]) {
                                    hasHeader = false;
                                    break;
                                }
                            }
                            if (hasHeader) {
                                byte[] prefix = new byte[4];
                                if (!stopped) {
                                    dataInputStream.readFully(prefix);
                                    int contentSize = decodeLength(prefix);
                                    // A nonpositive length is skipped and scanning resumes for the
                                    // next header.
                                    if (contentSize <= 0) {
                                        continue;
                                    }
                                    byte[] content = readContent(dataInputStream, contentSize);
                                    if (hasPrefix(content, binaryPrefix)) {
                                        // readContent returns exactly contentSize bytes, so this
                                        // copies the payload after "BI".
                                        byte[] binaryContent = Arrays.copyOfRange(content, binaryPrefix.length, contentSize);
                                        dispatchBinary(binaryContent);
                                    } else if (hasPrefix(content, textPrefix)) {
                                        // Decoded with the platform default charset, the same one
                                        // sendText uses in getBytes.
                                        String message = new String(content, textPrefix.length, contentSize - textPrefix.length);
                                        dispatchText(message);
                                    } else {
                                        dispatchBinary(content);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugLog.logErrorPair(TAG, "ReadThread readLine Exception:" + e);
                            break;
                        }
                    }
                    try {
                        dataInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        DebugLog.logErrorPair(TAG, "ReadThread close IOException:" + e);
                    }
                }
            }
            // Code 1 is posted whether or not reading ever began.
            handler.sendEmptyMessage(1);//SOCKET_READ_STOP
        }
    }

    /**
     * Delivered on the handler thread as onText; dispatchBinary leads to onBytes the same way.
     */
    void dispatchText(String text) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = text;
        handler.sendMessage(message);
    }

    void dispatchBinary(byte[] binaryContent) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = binaryContent;
        handler.sendMessage(message);
    }

    /**
     * Returns the queue id later passed to onSent, or -1 when there is no writer (before start4 or
     * after close); holding the lock keeps close from clearing writeThread mid-call.
     */
    public int send(byte[] content) {
        lock.lock();
        int id = -1;
        if (writeThread != null) {
            byte[] frame = buildFrame(magicHeader, binaryPrefix, content);
            id = writeThread.enqueue(frame);
        }
        lock.unlock();
        return id;
    }

    public int sendText(String message) {
        lock.lock();
        int id = -1;
        if (writeThread != null) {
            byte[] frame = buildFrame(magicHeader, textPrefix, message.getBytes());
            id = writeThread.enqueue(frame);
        }
        lock.unlock();
        return id;
    }


    /**
     * Ids start at 0 for each WriteThread and rise by one per enqueue; frames are written in the
     * order they were queued.
     */
    class WriteThread extends Thread {
        boolean stopped = false;
        Lock lock = new ReentrantLock();
        Condition notEmpty = lock.newCondition();
        ArrayList<Pair<Integer, byte[]>> pendingQueue = new ArrayList<>();
        int nextId = 0;

        /**
         * Code 3 carries the id and a 1 or 0 success flag to onSent.
         */
        void postResult(int id, boolean succ) {
            Message message = Message.obtain();
            message.what = 3;
            message.arg1 = id;
            message.arg2 = succ ? 1 : 0;
            handler.sendMessage(message);
        }

        public int enqueue(byte[] frame) {
            lock.lock();
            int id = nextId++;
            pendingQueue.add(new Pair<>(id, frame));
            notEmpty.signal();
            lock.unlock();
            return id;
        }

        /**
         * The flag is set before signalling under the queue lock, so a writer that is waiting, or
         * about to recheck before waiting, sees it.
         */
        public void requestStop() {
            stopped = true;
            lock.lock();
            notEmpty.signal();
            lock.unlock();
        }

        @Override
        public void run() {
            OutputStream outputStream = null;
            if (!stopped && socket != null) {
                try {
                    outputStream = socket.getOutputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (outputStream != null) {
                    while (!stopped) {
                        //wait for pending data
                        int count = 0;
                        lock.lock();
                        count = pendingQueue.size();
                        lock.unlock();
                        // Only this thread removes entries, so the counted frame is still at index
                        // 0 when removed in the second locked section.
                        if (count > 0) {
                            lock.lock();
                            Pair<Integer, byte[]> fr = pendingQueue.remove(0);
                            lock.unlock();
                            if (fr != null) {
                                boolean succ = false;
                                try {
                                    byte[] content = fr.second;
                                    outputStream.write(content);
                                    outputStream.flush();
                                    succ = true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                postResult(fr.first, succ);
                            }
                        } else {
                            lock.lock();
                            // Rechecks the flag under the lock so a stop requested just before
                            // waiting does not leave the thread asleep.
                            if (!stopped) {
                                try {
                                    notEmpty.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            lock.unlock();
                        }
                    }
                }
            }
            // Code 2; frames still queued when the thread stops are not written and get no result.
            handler.sendEmptyMessage(2);//SOCKET_WRITE_STOP
        }
    }

    public void setListener(OnSocketMessageListener listener) {
        this.listener = listener;
    }

    /**
     * Each thread is created at most once; repeat calls do nothing while the threads exist.
     */
    public void start4() {
        lock.lock();
        if (readThread == null) {
            readThread = new ReadThread();
            readThread.start();
        }
        if (writeThread == null) {
            writeThread = new WriteThread();
            writeThread.start();
        }
        lock.unlock();
    }

    public void close() {
        lock.lock();
        if (socket != null) {
            try {
                // Closing the socket first makes a blocked read in ReadThread throw, so the join
                // below can return.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (readThread != null) {
            readThread.requestStop();
            try {
                readThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            readThread = null;
        }
        if (writeThread != null) {
            writeThread.requestStop();
            try {
                writeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeThread = null;
        }
        lock.unlock();
        // Clears events still queued on the handler, which can include the stop codes the threads
        // just posted.
        handler.removeCallbacksAndMessages(null);
        Log.d(TAG, "ReadThread stop end ");
    }
}
