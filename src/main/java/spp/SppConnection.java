/*
 * Drives one Bluetooth serial link through three threads of control. connect discards any old
 * threads and starts a ConnectThread; on success, connected() starts a ConnectedThread that reads
 * in a loop. The state moves from NONE to CONNECTING to CONNECTED, and back to NONE through fail()
 * or close(). The synchronized methods guard the two thread fields, and state is also volatile so
 * getState can read it without the lock.
 */
package spp;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zaltatro.common.utils.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * One RFCOMM (Bluetooth serial port profile) connection to a device, run on its own threads.
 * Everything is reported to the owner's handler as messages: a state change (arg1 = new state),
 * bytes read (arg1 = length, obj = bytes), bytes written (arg1 = length, obj = bytes), the
 * connected device's name (data "device_name") and a failure text (data "toast"). The message
 * codes are five consecutive values starting at the one the owner gives (11 by default).
 */
public class SppConnection {
    /**
     * These values go out as arg1 of the state-change message.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private static final String TAG = "voice-spp-conn";
    /**
     * The standard Serial Port Profile service UUID, which both socket kinds in ConnectThread look
     * up on the device.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler handler;
    private final int messageStateChange;
    private final int messageRead;
    private final int messageWrite;
    private final int messageDeviceName;
    private final int messageToast;

    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    /**
     * This is written under the lock but read without it by getState.
     */
    private volatile int state = STATE_NONE;

    public SppConnection(Handler handler) {
        // With the default, the message codes are 11 through 15.
        this(handler, 11);
    }

    /**
     * firstMessage is the state-change code; read, write, device name and toast follow it.
     */
    public SppConnection(Handler handler, int firstMessage) {
        this.handler = handler;
        // For example, firstMessage 20 gives state 20, read 21, write 22, device name 23 and toast
        // 24.
        this.messageStateChange = firstMessage;
        this.messageRead = firstMessage + 1;
        this.messageWrite = firstMessage + 2;
        this.messageDeviceName = firstMessage + 3;
        this.messageToast = firstMessage + 4;
    }

    public int getState() {
        return state;
    }

    private synchronized void setState(int newState) {
        state = newState;
        if (handler != null) {
            // arg2 is unused and is always -1.
            handler.obtainMessage(messageStateChange, newState, -1).sendToTarget();
        }
    }

    /**
     * Drops any connection in progress or open and starts connecting to device.
     */
    public synchronized void connect(BluetoothDevice device, boolean secure) {
        // Cancelling closes the thread's socket, which ends its blocking connect or read.
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        connectThread = new ConnectThread(device, secure);
        connectThread.start();
        setState(STATE_CONNECTING);
    }

    /**
     * This runs on the ConnectThread once its socket is connected; that thread ends right after,
     * so its field is only cleared.
     */
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        connectThread = null;
        // The old reader is cancelled first, so its cancelled flag keeps it from reporting a lost
        // connection.
        if (connectedThread != null) {
            connectedThread.cancel();
        }
        connectedThread = new ConnectedThread(socket);
        connectedThread.start();
        if (handler != null) {
            Message msg = handler.obtainMessage(messageDeviceName);
            Bundle bundle = new Bundle();
            bundle.putString("device_name", device.getName());
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        // CONNECTED is set only after the reader exists, so write() never sees CONNECTED without a
        // connectedThread.
        setState(STATE_CONNECTED);
    }

    /**
     * Closes the connection and stops its threads.
     */
    public synchronized void close() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        setState(STATE_NONE);
    }

    /**
     * Writes out unsynchronized; dropped when not connected.
     */
    public void write(byte[] out) {
        // The thread is taken under the lock, but the blocking stream write runs outside it, so a
        // slow link does not hold up connect, close or setState.
        ConnectedThread r;
        synchronized (this) {
            if (state != STATE_CONNECTED) {
                return;
            }
            r = connectedThread;
        }
        if (r != null) {
            r.write(out);
        }
    }

    /**
     * This is called from the worker threads: the owner first gets the failure text, then both
     * thread fields are cleared and the state returns to NONE.
     */
    private void fail(String text) {
        if (handler != null) {
            Message msg = handler.obtainMessage(messageToast);
            Bundle bundle = new Bundle();
            bundle.putString("toast", text);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        synchronized (this) {
            connectThread = null;
            connectedThread = null;
        }
        setState(STATE_NONE);
    }

    private class ConnectThread extends Thread {
        private final BluetoothSocket socket;
        private final BluetoothDevice device;

        @SuppressLint("MissingPermission")
        ConnectThread(BluetoothDevice device, boolean secure) {
            this.device = device;
            BluetoothSocket tmp = null;
            try {
                // A secure socket asks for an authenticated, encrypted link, while an insecure one
                // does not.
                tmp = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
                        : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException e) {
                DebugLog.logDebugPair(TAG, "create socket failed: " + e);
            }
            // When the socket cannot be created it stays null, and run() then reports the failure
            // instead of connecting.
            socket = tmp;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            setName("SppConnect");
            if (socket == null) {
                fail("Unable to connect device");
                return;
            }
            try {
                // This blocks until the link is up or fails.
                socket.connect();
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                fail("Unable to connect device");
                return;
            }
            connected(socket, device);
        }

        /**
         * Closing the socket makes a blocked connect() return with an IOException.
         */
        void cancel() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream in;
        private final OutputStream out;
        /**
         * This lets run() tell its own cancel from a link that dropped.
         */
        private volatile boolean cancelled;

        ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                // When getting the streams fails they stay null: run() then skips its loop and
                // reports a lost connection, and write() drops the data.
                DebugLog.logDebugPair(TAG, "socket streams failed: " + e);
            }
            in = tmpIn;
            out = tmpOut;
        }

        @Override
        public void run() {
            setName("SppConnected");
            byte[] buffer = new byte[1024];
            while (!cancelled && in != null) {
                try {
                    // The read blocks until some bytes arrive, up to 1024 of them; -1 means the
                    // stream ended.
                    int bytes = in.read(buffer);
                    if (bytes < 0) {
                        break;
                    }
                    if (handler != null) {
                        // The bytes are copied because the buffer is reused on the next read. For
                        // example, a 5-byte read sends arg1 5 with a 5-byte array.
                        handler.obtainMessage(messageRead, bytes, -1, Arrays.copyOf(buffer, bytes)).sendToTarget();
                    }
                } catch (IOException e) {
                    break;
                }
            }
            // Only an end that cancel() did not cause is reported to the owner as a lost
            // connection.
            if (!cancelled) {
                fail("Device connection was lost");
            }
        }

        void write(byte[] data) {
            if (out == null || data == null) {
                return;
            }
            try {
                out.write(data);
                if (handler != null) {
                    // The caller's own array goes into the message, not a copy.
                    handler.obtainMessage(messageWrite, data.length, -1, data).sendToTarget();
                }
            } catch (IOException e) {
                // A failed write is only logged, and the state stays CONNECTED.
                DebugLog.logDebugPair(TAG, "write failed: " + e);
            }
        }

        void cancel() {
            // The flag is set before closing so the read loop's exit counts as a cancel.
            cancelled = true;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
