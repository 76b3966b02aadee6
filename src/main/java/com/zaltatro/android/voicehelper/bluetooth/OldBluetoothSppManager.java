/*
 * Runs a Bluetooth serial link to a voice device. It opens an SppConnection bound to a private
 * HandlerThread, decodes each incoming packet by its first byte, and turns packets into
 * BluetoothSppListener callbacks. Incoming packets reach handleRead through workHandler, so most
 * callbacks run on that thread; record-ready and record-abort are relayed through uiHandler to the
 * main looper. The sendPaused flag is shared across threads: pause and resume packets and
 * stopRecord set it, and dispatchAudio checks it before every frame. All outgoing bytes pass
 * through sendBytes, which is synchronized with release so the connection cannot be closed in the
 * middle of a write.
 */
package com.zaltatro.android.voicehelper.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.context2.AppState;
import app.voice.ByteUtils;
import com.zaltatro.common.utils.DebugLog;
import toast.ToastHelper;
import spp.SppConnection;

import java.util.Arrays;

public class OldBluetoothSppManager {

    /**
     * Handler on sppThread that receives SppConnection's state, read and write messages.
     */
    private Handler workHandler = null;
    /**
     * Main-looper handler, used only to deliver onRecordReady and onRecordAbort.
     */
    private Handler uiHandler = null;
    private HandlerThread sppThread = null;
    private SppConnection connection;
    /**
     * Status byte taken from byte 2 of a 117 packet; release resets it to 0.
     */
    private byte deviceStatus;
    /**
     * Volatile because stopRecord may set it from the caller's thread while dispatchAudio reads it
     * on sppThread; while true, remaining audio frames are dropped.
     */
    private volatile boolean sendPaused = false;
    private BluetoothDevice device;
    private BluetoothSppListener listener;

    /**
     * initHandler must run first because the connection is built around workHandler.
     */
    public OldBluetoothSppManager(@NonNull BluetoothDevice d, BluetoothSppListener bluetoothSppListener) {
        initHandler();
        connection = new SppConnection(workHandler, 1);
        connection.connect(d, true);
        this.device = d;
        this.listener = bluetoothSppListener;
    }

    /**
     * Callbacks arrive on sppThread, except onRecordReady and onRecordAbort, which are posted to
     * the main thread.
     */
    public interface BluetoothSppListener {
        void onAudioSegment( byte[] pcmData);
        void onRecordReady();
        void onRecordCancel();
        void onRecordDone();
        void onPlayState(boolean state);
        void onLedColor(boolean isOn, int color);
        void onDataReceived(byte[] buffer );
        void onDataSending(byte[] sendData );
        void onStateChanged(int state);

        void onRecordAbort();
    }
    /**
     * Time of the last send that sendThrottled let through; it starts at 0, so the first call
     * always passes.
     */
    private long  lastSendTime;


    /**
     * Every packet goes to onDataReceived first, so unknown types produce only that callback; the
     * length checks below use the array length, not msg.arg1.
     */
    private void handleRead(Message msg) {
        byte[] readBuf = (byte[]) msg.obj;
        int length = msg.arg1;
        if( DebugLog.debugEnabled ){
            DebugLog.logDebugPair("voice-spp"," MESSAGE_READ: size = " +  length);
        }
        // Only control packets are hex-dumped, since audio packets start with 0xFF.
        if (DebugLog.debugEnabled && (readBuf[0] & 0xFF) != 0xFF) {
            DebugLog.logDebugPair("voice-spp", " MESSAGE_READ: " + ByteUtils.toSpacedHex(readBuf, length));
        }
        if (listener != null) {
            listener.onDataReceived(readBuf);
        }
        int protocolVersion = readBuf[0] & 0xFF;
        switch (protocolVersion) {
            case 255:
                // Passes msg.arg1 as the valid byte count, which dispatchAudio clamps to the
                // buffer length.
                dispatchAudio(readBuf, msg.arg1);
                break;
            case 123:
                if(readBuf.length < 11){
                    break;
                }
                // LED packet: bytes 6 to 8 are red, green and blue, and byte 10 equal to 2 means
                // on. For example, 255,0,0 with byte 10 = 2 gives onLedColor(true, red).
                int r = readBuf[6] & 0xff, g = readBuf[7] & 0xff, b = readBuf[8] & 0xff;
                boolean isOn = (readBuf[10] & 0xFF) == 0x2;
                int color = Color.rgb(r,g,b);
                if (listener != null) {
                    listener.onLedColor(isOn, color);
                }
                break;
            case 113:
                if (readBuf.length < 3) {
                    break;
                }
                // Pauses audio delivery and acknowledges with the request's byte 2, then posts
                // 1112 (0x458) so onRecordReady runs on the main thread.
                sendPaused = true;
                sendResponse(113, readBuf[2]);
                uiHandler.sendEmptyMessage(1112);
                break;
            case 111:
                if (readBuf.length < 3) {
                    break;
                }
                sendResponse(111, readBuf[2]);
                if (listener != null) {
                    listener.onRecordCancel();
                }
                sendEmptyPacket();
                break;
            case 112:
                // 112 pauses and 114 resumes audio delivery; neither sends a reply.
                sendPaused = true;
                break;
            case 114:
                sendPaused = false;
                break;
            case 117:
                if (readBuf.length < 3) {
                    break;
                }
                // Keeps the status byte and resumes audio delivery, then posts 1111 (0x457), which
                // the main-thread handler turns into onRecordAbort.
                deviceStatus = readBuf[2];
                sendPaused = false;
                uiHandler.sendEmptyMessage(1111);
                break;
            case 124:
                if (readBuf.length < 6) {
                    break;
                }
                // Byte 5 selects the event: 1 is record done, 2 playback started, 3 playback
                // stopped; any other value is acknowledged with no callback.
                int arg5 = readBuf[5] & 0xFF;
                sendResponse(124, readBuf[2]);
                if (arg5 == 1) {
                    if (listener != null) {
                        listener.onRecordDone();
                    }
                } else if (arg5 == 2) {
                    if (listener != null) {
                        listener.onPlayState(true);
                    }
                } else if (arg5 == 3) {
                    if (listener != null) {
                        listener.onPlayState(false);
                    }
                }
                break;
        }
    }

    /**
     * Splits a read into frames, each a 10-byte header plus a payload whose length is
     * little-endian in header bytes 4 and 5. For example, bytes 0x40 0x01 give 320, so the frame
     * takes 330 bytes and the callback gets 328. It stops on a pause, when fewer than 10 bytes
     * remain, or when a frame runs past the data; a trailing partial frame is not kept for the
     * next read.
     */
    private void dispatchAudio(byte[] data,  int total ) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice-spp", "total size is " + total);
        }
        int i = 0;
        int limit = Math.min(total, data.length);
        while (i < limit) {
            // Checked before each frame, so a pause set by another thread stops delivery partway
            // through a buffer.
            if( sendPaused){
                return;
            }
            if (i + 10 > limit) {
                break;
            }
            int segmentSize = ((data[i + 4] & 0xFF) | ((data[i + 5] & 0xFF) << 8)) & 65535;
            if( DebugLog.debugEnabled ) {
                DebugLog.logDebugPair("voice-spp", "" + (data[i + 2] & 0xFF));
            }
            int readSize = i + segmentSize + 10;
            if (readSize > limit) {
                break;
            }
            byte[] segment = Arrays.copyOfRange(data, i, readSize);
            if( DebugLog.debugEnabled ) {
                DebugLog.logDebugPair("voice-spp", "readSize is " + readSize);
                DebugLog.logDebugPair("voice-spp", "audio data segment size is " + (segmentSize + 10));
                DebugLog.logDebugPair("voice-spp", "audio data segment: " + ByteUtils.toSpacedHex(data, data.length));
            }
            // Output layout: the size bytes from intToBytes4BE first, then bytes 4 to 7 zeroed,
            // then the payload from offset 8; the rest of the header is dropped.
            byte[] pcmSizeBytes = ByteUtils.intToBytes4BE(segmentSize);
            byte[] buffer = new byte[segmentSize + 8];
            System.arraycopy(pcmSizeBytes, 0,  buffer, 0, pcmSizeBytes.length);

            for (int j = 0; j < 4; j++) {
                buffer[j +4] = 0;
            }

            if (segmentSize >= 0) {
                System.arraycopy(segment, 10, buffer, 8, segmentSize);
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("voice-spp", "" + ByteUtils.toSpacedHex(buffer, buffer.length));
            }
            i = readSize;
            if (listener != null) {
                listener.onAudioSegment( buffer);
            }
        }
    }

    private void initHandler() {
        sppThread = new HandlerThread("BluetoothSppService");
        sppThread.start();
        // Message codes: 1 is a state change, 2 read bytes, 3 a completed write, 4 a device name
        // shown as a toast, 5 toast text.
        workHandler = new Handler(sppThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        handleStateChange(msg);
                        return;
                    case 2:
                        handleRead(msg);
                        return;
                    case 3:
                        // Writes are logged only when shorter than 10 bytes.
                        if (DebugLog.debugEnabled && msg.arg1 < 10) {
                            DebugLog.logDebugPair("voice-spp", "MESSAGE_WRITE : " + ByteUtils.toSpacedHex((byte[]) msg.obj, msg.arg1));
                            return;
                        }
                        return;
                    case 4:
                        String deviceName = msg.getData().getString("device_name");
                        ToastHelper.makeText(AppState.getContext(), "" + deviceName, 0).show();
                        return;
                    case 5:
                        ToastHelper.makeText(AppState.getContext(), msg.getData().getString("toast"), 0).show();
                        return;
                    default:
                        return;
                }
            }
        };
        // Receives the 1112 and 1111 codes that handleRead posts for packet types 113 and 117.
        uiHandler = new Handler(Looper.getMainLooper()) {


            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0x458:
                        if(listener != null){
                            listener.onRecordReady();
                        }
                        break;
                    case 0x457:
                        if(listener != null){
                            listener.onRecordAbort();
                        }
                        break;
                }

            }
        };

    }

    private void sendEmptyPacket() {
        sendBytes(SppConstants.EMPTY_BYTES);
    }

    // 仅在连接状态(3)下发送非空数据
    private synchronized void sendBytes(byte[] data) {
        if(connection == null) {
            return;
        }
        // Sends made while disconnected are logged and discarded; onDataSending fires before the
        // write is attempted.
        if (connection.getState() != 3) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("voice-spp","OldBluetoothSppService not connected");
            }
        } else if (data.length > 0) {
            if (listener != null) {
                listener.onDataSending( data);
            }
            byte[] message = data;
            try {
                connection.write( message);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Forwards the raw connection state code to the listener on sppThread.
     */
    private void handleStateChange(Message msg) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice-spp", "MESSAGE_STATE_CHANGE: " + msg.arg1);
        }
        if (listener != null) {
            listener.onStateChanged(msg.arg1);
        }
        if (msg.arg1 != 3) {
        }
    }

    /**
     * Pauses audio delivery at once, even when the request is then skipped. A device with an empty
     * name returns before sendRequest, but a null name does not.
     */
    public void stopRecord() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice-spp","stopRecord");
        }
        sendPaused = true;
        String s = "";
        if (device != null) {
            s = device.getName();
        }
        if ("".equals(s)) {
            return;
        }
        sendRequest(112);
    }

    public void sendAck(int ack) {

        sendBytes(SppConstants.EMPTY_BYTES);
    }
    /**
     * Closes the connection, clears queued messages, then quits sppThread. The handlers and
     * connection are built only in the constructor, so a released instance cannot reconnect.
     */
    public synchronized void release() {
        if(connection != null){
            connection.close();
            connection = null;
        }
        if(workHandler != null){
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
        }
        if(uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if(sppThread != null){
            sppThread.quit();
            sppThread = null;
        }
        deviceStatus = 0;
        device = null;
        sendPaused = false;
        listener = null;

    }
    public void sendRequest(int cmdType) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice-spp","request:" + cmdType);
        }
        byte[] data = SppConstants.EMPTY_BYTES;
        byte type = (byte) cmdType;
        byte[] message = data;
        sendBytes(message);
    }


    /**
     * The acknowledgement frame is six bytes: the type, 2, the echoed code, then three zeros. For
     * example, sendResponse(113, 5) writes 71 02 05 00 00 00 in hex.
     */
    public void sendResponse(int type, byte code) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice-spp","response:" + type);
        }
        byte msgType = (byte) type;
        byte[] message = new byte[]{msgType, 2, code, 0, 0, 0};
        sendBytes(message);
    }

    public void sendRecordError() {

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice-spp","responseRecordError");
        }
        byte[] data = SppConstants.EMPTY_BYTES;
        byte[] message = data;
        sendBytes(message);
    }



    public void sendStartRecord() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice-spp","responseStartRecord");
        }
        byte[] data = SppConstants.EMPTY_BYTES;
        byte[] message = data;

        sendBytes(message);
    }

    //节流：两次发送之间至少间隔20ms
    public void sendThrottled(int volume) {
        // For example, a send at 1000 ms blocks later calls until 1020 ms, since 1020 - 1000 is
        // not below 20.
        long now = System.currentTimeMillis();
        if (now - lastSendTime < 20) {
            //丢包
            return;
        }

        lastSendTime = now;
        byte[] data = SppConstants.EMPTY_BYTES;
        byte[] message = data;
        sendBytes(message);
    }

    public void sendRecordFlag(boolean b) {
        sendBytes(SppConstants.EMPTY_BYTES);
    }



}
