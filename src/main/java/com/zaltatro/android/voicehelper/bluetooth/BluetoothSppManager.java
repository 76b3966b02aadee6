/*
 * Speaks a framed command protocol with a Bluetooth device over an SppConnection and turns the
 * device's frames into calls on a BluetoothSppListener. Messages for the connection arrive on a
 * background HandlerThread, where handleRead splits the read bytes into frames and handleCommand
 * decodes each one by its command byte, answering some frames itself with a status response.
 * Record start and stop notices are passed to the main looper, which flips the volatile
 * recordStopped flag; the background thread checks that flag before it passes opus audio on. Every
 * outgoing command and response goes through sendPacket, which frames the payload, reports it to
 * the listener and writes it only while the connection reports the connected state. Call release
 * once to close the connection and stop both handlers.
 */
package com.zaltatro.android.voicehelper.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import app.voice.ByteUtils;
import spp.SppConnection;

/**
 * Bluetooth SPP manager for voice assistant protocol.
 */
public class BluetoothSppManager {

    /**
     * Log tag for this class's debug output; the handshake and nonce requests log under their own
     * tags.
     */
    private static final String TAG = "voice-spp";

    /**
     * This value is compared both with msg.arg1 of a state-change message and with
     * connection.getState(); in any other state, writes are dropped.
     */
    private static final int STATE_CONNECTED = 3;

    /**
     * These are the what codes that writeHandler dispatches on; a message with any other code
     * falls through the switch and is ignored. DEVICE_NAME and TOAST are the Bundle keys read for
     * the name and toast messages.
     */
    private static final int MESSAGE_STATE_CHANGE = 11;
    private static final int MESSAGE_READ = 12;
    private static final int MESSAGE_WRITE = 13;
    private static final int MESSAGE_DEVICE_NAME = 14;
    private static final int MESSAGE_TOAST = 15;
    private static final String DEVICE_NAME = "device_name";
    private static final String TOAST = "toast";

    /**
     * What codes posted to uiHandler so that record start and stop reach the listener on the main
     * thread; the two stop codes share one branch.
     */
    private static final int NOTIFY_START_RECORD = 1111;
    private static final int NOTIFY_STOP_RECORD = 1112;
    private static final int NOTIFY_START_RECORD_HAVECALL = 1113;
    private static final int NOTIFY_STOP_RECORD_OUTTIME = 1114;

    /**
     * Command codes carried in byte 3 of every frame. A command and its response use the same code
     * and are told apart by the type byte, 1 or 2.
     */
    private static final int CMD_NOTIFY_START_AIVOICE = 101;
    private static final int CMD_APP_NOTIFY_STOP_RECORD = 102;
    private static final int CMD_QUERY_MAC = 103;
    private static final int CMD_NOTIFY_STOP_RECORD = 108;
    private static final int CMD_TEST_HFP_NOTIFY_START_AIVOICE = 110;
    private static final int CMD_TEST_HFP_NOTIFY_STOP_RECORD = 111;
    private static final int CMD_HANDSHAKE_AUTH = 120;
    private static final int CMD_REVERSE_AUTH = 121;
    private static final int CMD_CACHE_AUTH = 124;
    private static final int CMD_NOTIFY_ONESHOT = 130;
    private static final int CMD_MIKE_READ_STATE = 150;
    private static final int CMD_NOTIFY_MIKE_STATE_CHANGE = 151;
    private static final int CMD_MIKE_SET_EQ_AND_EFFECT = 152;
    private static final int CMD_MIKE_TOGGLE_MIC = 153;
    private static final int CMD_MIKE_QUIT_TWS = 154;
    private static final int CMD_MIKE_SET_VOLUME = 155;
    private static final int CMD_MIKE_READ_VOLUME = 156;
    private static final int CMD_NOTIFY_MIKE_VOLUME_CHANGE = 157;
    private static final int CMD_MIKE_SET_TWS_PAIR = 158;
    private static final int CMD_MIKE_DISCONNECT_BT = 159;
    private static final int CMD_OTA_CANCAL = 242;
    private static final int CMD_OTA_CHECK_CRC = 243;
    private static final int CMD_OTA_GET_VERSION = 244;
    private static final int CMD_OTA_TRANSPORT_SEGMENT = 245;
    private static final int CMD_MODIFY_NAME_MAC = 247;
    private static final int CMD_OTA_QUERY_INFO = 248;
    private static final int CMD_SEND_OPUS_DATA = 255;

    /**
     * Last byte of every well-formed frame. handleRead rejects a frame whose final byte differs,
     * and sendPacket writes the same value 0xFB as a literal, so the two must stay equal.
     */
    private static final int CMD_SPP_DATA_ENDFLAG = 0xFB;
    // bytes in front of the opus payload of each packet
    private static final int OPUS_PACKET_HEADER_SIZE = 6;

    /**
     * Created in the constructor around writeHandler and set to null by release; writeToDevice
     * checks for null, so any send after release is dropped.
     */
    private SppConnection connection;
    /**
     * Bound to handlerThread's looper and handed to the connection, so state changes and reads,
     * and the listener calls they trigger, run on that background thread rather than the main
     * thread.
     */
    private Handler writeHandler = null;
    private Handler uiHandler = null;
    private HandlerThread handlerThread = null;

    /**
     * Set on the main thread by uiHandler and by notifyDeviceStopRecord, and read on the handler
     * thread by handleOpusData, hence volatile. While it is true, incoming opus frames are
     * dropped.
     */
    private volatile boolean recordStopped = false;
    /**
     * Sequence byte of the last record-start command (code 101 or 110), sent back as the SN of the
     * answers from the four respond methods.
     */
    private byte seqNumber;
    private BluetoothSppListener listener;
    private BluetoothDevice device;
    /**
     * Seconds since the epoch, set by sendAuthRequest and passed back with the handshake result;
     * it stays zero until the first request.
     */
    private int timeStamp;

    /**
     * Callback interface for SPP events
     */
    public interface BluetoothSppListener {

        // Device lifecycle
        void onStateChanged(int state);

        /**
         * Called on the main thread when the device sends command 110, in place of onRecordStart,
         * which follows command 101; both paths clear recordStopped first.
         */
        void onAiVoiceStart();

        // Authentication
        void onReverseAuth(boolean success);

        /**
         * Called on the handler thread only for a handshake frame with status 0 and at least 85
         * payload bytes; shortKey and cipherText are built by ByteUtils.toHex from payload bytes
         * 5..52 and 53..84, and timeStamp is the value sendAuthRequest stored.
         */
        void onHandshakeAuth(int pid, int timeStamp, String shortKey, String cipherText);

        /**
         * True only when the status byte of a command-124 frame is 0.
         */
        void onCacheAuth(boolean success);

        // Device info
        void onMacInfo(int pid, String mac);

        // Audio/Record
        void onRecordStart();

        /**
         * Called on the main thread for command 108 or 111, after recordStopped has been set, so
         * no further opus data is delivered.
         */
        void onRecordStopped();

        /**
         * opusData is a length field from intToBytes4BE, four zero bytes, then the opus bytes;
         * avgVolume is the raw 16-bit little-endian level from the packet header. Called on the
         * handler thread once per packet in a frame.
         */
        void onOpusPacket(byte[] opusData, int avgVolume);

        /**
         * functionCode is one payload byte, or two bytes read little-endian, so 0x05 0x01 gives 5
         * + 256 = 261; longer payloads are refused with status 10 and never reach here.
         */
        void onOneShot(int functionCode);

        // MIC control
        void onMikeState(int eqMode, int soundEffect, int twsMode, int micStatus);

        /**
         * This and the other boolean result callbacks below report true only when byte 8 of the
         * response frame, its first payload byte, is 0.
         */
        void onSetEq(boolean success);

        void onVolumeSet(boolean success);

        /**
         * Called both for unsolicited volume notices (command 157) and for successful volume reads
         * (command 156).
         */
        void onMicVolume(int volume);

        void onEnterTws(boolean success);

        void onMicToggled(boolean success);

        /**
         * Receives the whole read array, not trimmed to the read length, before any framing check;
         * it may hold several frames or only part of one.
         */
        void onDataReceived(byte[] data);

        /**
         * Receives each complete outgoing frame before the write is attempted, so it is also
         * called when the connection is not connected and nothing is sent.
         */
        void onPacketSent(byte[] packet);

        void onQuitTws(boolean success);

        void onDisconnectBt(boolean success);

        // OTA
        void onOtaVersion(int version);

        /**
         * mtu and version are 16-bit little-endian values and batteryLevel is one byte; delivered
         * only for status 0 with at least 6 payload bytes.
         */
        void onOtaInfo(int mtu, int version, int batteryLevel);

        void onCrcChecked(boolean success);

        // Other
        void onModifyNameMac(boolean success);

        void onLog(String log);

        /**
         * On success, offset, length and result come from payload bytes 1–4, 5–6 and 7. A non-zero
         * status or a payload under 8 bytes gives false with all three set to zero.
         */
        void onOtaSegmentResult(boolean success, int offset, int length, int result);

    }

    /**
     * The handlers must exist before the connection is built, because the connection receives
     * writeHandler. Connecting starts at once, and when the state message reports connected,
     * handleStateChange sends the MAC query without any caller request.
     */
    public BluetoothSppManager(@NonNull BluetoothDevice device, BluetoothSppListener listener) {
        this.listener = listener;
        initHandlers();
        this.device = device;
        connection = new SppConnection(writeHandler);
        connection.connect(device, true);
    }

    /**
     * Handles connection state changes.
     */
    private void handleStateChange(Message msg) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
        }
        if (listener != null) {
            listener.onStateChanged(msg.arg1);
        }
        // Each time the connection reaches the connected state the MAC query goes out again, so
        // onMacInfo follows every connect.
        if (msg.arg1 == STATE_CONNECTED) {
            sendQueryMac();
        }
    }

    /**
     * Builds a framed packet and writes it to the device.
     */
    private void sendPacket(int cmd, int type, int seq, byte[] payload) {
        // Frame length is payload + 9: 3 header bytes, command, type, sequence, 2 length bytes and
        // the end flag. A null payload counts as empty, so a simple command becomes a 9-byte frame
        // with length bytes 00 00.
        int payloadSize = payload != null ? payload.length : 0;
        byte[] buffer = new byte[payloadSize + 3 + 1 + 1 + 1 + 2 + 1];
        // Type is 1 for app commands, which always carry sequence 0, and 2 for responses, which
        // echo the sequence of the frame they answer. A stored byte 0x85 arrives here as -123;
        // -123 % 256 stays -123, and the byte cast restores 0x85.
        int idx = 0;

        // SppProtocol.HEADER supplies the first three bytes; exactly three are copied, which
        // matches the three-byte compare in handleRead.
        System.arraycopy(SppProtocol.HEADER, 0, buffer, idx, 3);
        idx += 3;

        // CMD
        buffer[idx++] = (byte) cmd;

        // type
        buffer[idx++] = (byte) type;

        // SN
        buffer[idx++] = (byte) (seq % 256);

        // Payload size && data
        if (payloadSize == 0) {
            // An empty payload gets a zero length written directly; otherwise the two length bytes
            // come from intToBytes2LE and the payload follows at index 8.
            buffer[idx++] = 0x00;
            buffer[idx++] = 0x00;
        } else {
            byte[] sizeBytes = ByteUtils.intToBytes2LE(payload.length);
            buffer[idx++] = sizeBytes[0];
            buffer[idx++] = sizeBytes[1];
            System.arraycopy(payload, 0, buffer, idx, payloadSize);
            idx += payloadSize;
        }

        // end flag
        buffer[idx] = (byte) 0xFB;

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "writeCmd : " + ByteUtils.toSpacedHex(buffer, buffer.length));

        }

        if (listener != null) {
            listener.onPacketSent(buffer);
        }

        // The listener has already been told of the frame, whether or not writeToDevice finds the
        // connection ready.
        writeToDevice(buffer);
    }

    /**
     * Command dispatcher
     */
    private void handleCommand(byte[] buffer, int sn, int contentSize) {
        // buffer holds exactly one frame as cut by handleRead, so the payload starts at index 8
        // and the last byte is the end flag; sn is the frame's sequence byte and contentSize its
        // payload length.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("sppTrace", "dealWithSppData: " + new String(buffer));

        }

        // Cases that read buffer[8] without a length check stay in bounds: with an empty payload,
        // index 8 is the end flag 0xFB, so code becomes 251 and the result reads as failure.
        int cmd = buffer[3] & 0xFF;
        int code;

        switch (cmd) {
            case CMD_NOTIFY_START_AIVOICE: {
                /**
                 * 提醒App开始录音
                 */
                this.seqNumber = buffer[5];
                // The SN is saved before posting so respondStartRecordOk/Error can answer this
                // frame later; no reply is sent here.
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(NOTIFY_START_RECORD);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_NOTIFY_START_AIVOICE");
                }
            }
            break;
            // Opus frames get no acknowledgement; see handleOpusData.
            case CMD_SEND_OPUS_DATA:
                handleOpusData(buffer, sn, contentSize);
                break;
            // Works like command 101, but the main thread calls onAiVoiceStart. The saved SN is
            // used by respondStopRecordOk/Error, which answer under this code.
            case CMD_TEST_HFP_NOTIFY_START_AIVOICE: {
                this.seqNumber = buffer[5];
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(NOTIFY_START_RECORD_HAVECALL);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_TEST_HFP_NOTIFY_START_AIVOICE");
                }
            }
            break;
            case CMD_NOTIFY_ONESHOT: {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("sppTrace", "一键直达 CMD_NOTIFY_ONESHOT： " + new String(buffer));
                }
                // An empty payload is refused with status 3 and no callback.
                if (contentSize < 1) {
                    sendResponse(CMD_NOTIFY_ONESHOT, sn, new byte[]{3});
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, " CMD_NOTIFY_ONESHOT: contentLength < 1");
                    }
                    return;
                }
                int fcode;

                if (contentSize == 1) {
                    fcode = buffer[8] & 0xFF;
                } else if (contentSize == 2) {
                    fcode = (buffer[8] & 0xFF) + ((buffer[9] & 0xFF) << 8);
                } else {
                    sendResponse(CMD_NOTIFY_ONESHOT, sn, new byte[]{10});
                    return;
                }
                // The frame is acknowledged with status 0 before the listener runs.
                sendResponse(CMD_NOTIFY_ONESHOT, sn, new byte[]{0});
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_NOTIFY_ONESHOT:  functionCode = " + fcode);
                    listener.onLog("收到一键直达，功能码：" + fcode);
                }
                if (listener != null) {
                    listener.onOneShot(fcode);
                }
            }
            break;
            // Result of the nonce sent by sendNonce. There is no length check, so an empty payload
            // gives code 251 and false.
            case CMD_CACHE_AUTH: {
                code = buffer[8] & 0xFF;
                if (listener != null) {
                    listener.onCacheAuth(code == 0);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_CACHE_AUTH: code = " + code);
                    listener.onLog("缓存鉴权结果：" + (code == 0));
                }
            }
            break;
            case CMD_HANDSHAKE_AUTH: {
                // The payload must hold at least 85 bytes: status, a 4-byte pid, 48 key bytes and
                // 32 cipher bytes; shorter frames are refused with status 3. A non-zero status
                // sends nothing back and calls no listener method.
                if (contentSize < 85) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "CMD_QUERY_MAC: contentLength = " + contentSize);
                    }
                    sendResponse(CMD_HANDSHAKE_AUTH, sn, new byte[]{3});
                    return;
                }
                // Only the payload is copied, so the offsets below count from its start; bytes
                // past index 84 are ignored.
                byte[] dataBuffer = Arrays.copyOfRange(buffer, 8, contentSize + 8);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_HANDSHAKE_AUTH: " + ByteUtils.toSpacedHex(dataBuffer, dataBuffer.length));
                }
                code = dataBuffer[0] & 0xFF;
                //握手结果，0代表握手成功
                if (code == 0) {
                    int pid = ByteUtils.bytesToIntLE(Arrays.copyOfRange(dataBuffer, 1, 5));
                    String shortkey = ByteUtils.toHex(Arrays.copyOfRange(dataBuffer, 5, 53), 48);
                    String ciphertext = ByteUtils.toHex(Arrays.copyOfRange(dataBuffer, 53, 85), 32);
                    if (listener != null) {
                        listener.onHandshakeAuth(pid, this.timeStamp, shortkey, ciphertext);
                        if (DebugLog.anyLogEnabled) {
                            listener.onLog("pid: " + pid + ", pubkeyB: " + shortkey + ", cipher: " + ciphertext);
                        }
                    }
                }
            }
            break;
            // Unsolicited volume notice from the device; only the first payload byte is used and
            // any extra bytes are ignored.
            case CMD_NOTIFY_MIKE_VOLUME_CHANGE: {
                if (contentSize < 1) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "CMD_NOTIFY_MIKE_VOLUME_CHANGE: contentLength = " + contentSize);
                    }
                    sendResponse(CMD_NOTIFY_MIKE_VOLUME_CHANGE, sn, new byte[]{3});
                    return;
                }
                int volume = buffer[8] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "CMD_NOTIFY_MIKE_VOLUME_CHANGE volumn: " + volume);
                    listener.onLog("收到麦克风人声音量: " + volume);
                }
                if (listener != null) {
                    listener.onMicVolume(volume);
                }
            }
            break;
            // Four single-byte fields in payload order eq, effect, tws, mic; extra bytes are
            // ignored and the notice is not acknowledged.
            case CMD_NOTIFY_MIKE_STATE_CHANGE: {
                if (contentSize < 4) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "CMD_NOTIFY_MIKE_STATE_CHANGE: contentLength = " + contentSize);
                    }
                    sendResponse(CMD_NOTIFY_MIKE_STATE_CHANGE, sn, new byte[]{3});
                    return;
                }
                int eq = buffer[8] & 0xFF;
                int effect = buffer[9] & 0xFF;
                int tws = buffer[10] & 0xFF;
                int hat = buffer[11] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "CMD_NOTIFY_MIKE_STATE_CHANGE eq: " + eq + ", effect: " + effect + ", tws:" + tws + ", mic:" + hat);

                    listener.onLog("收到麦克风状态 EQ: " + eq +
                            " (1K歌EQ，2听歌EQ), \n" +
                            "音效：" + effect +
                            " (1KTV，2演唱会，3专业，4小黄人，5原声), \n" +
                            "TWS：" + tws +
                            " (1TWS配对中，2TWS模式，3TWS断开), \n" +
                            "咪头：" + hat +
                            " (1已打开，2 静音)");
                }
                if (listener != null) {
                    listener.onMikeState(eq, effect, tws, hat);
                }
            }
            break;
            // Reply to a volume read: a status byte, then the volume. At least 2 bytes are
            // required, and a non-zero status is dropped without a callback.
            case CMD_MIKE_READ_VOLUME: {
                if (contentSize < 2) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "CMD_MIKE_READ_VOLUME: contentLength = " + contentSize);
                    }
                    sendResponse(CMD_MIKE_READ_VOLUME, sn, new byte[]{3});
                    return;
                }
                int code1 = buffer[8] & 0xFF;
                if (code1 == 0) {
                    int volume = buffer[9] & 0xFF;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "CMD_MIKE_READ_VOLUME read volumn: " + volume);
                    }
                    if (listener != null) {
                        listener.onMicVolume(volume);
                    }
                }
            }
            break;
            // Reply to a state read: a status byte plus the same four fields as command 151, so 5
            // bytes at minimum.
            case CMD_MIKE_READ_STATE: {
                if (contentSize < 5) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "CMD_MIKE_READ_STATE: contentLength = " + contentSize);
                    }
                    sendResponse(CMD_MIKE_READ_STATE, sn, new byte[]{3});
                    return;
                }
                code = buffer[8] & 0xFF;
                if (code == 0) {
                    int eq = buffer[9] & 0xFF;
                    int effect = buffer[10] & 0xFF;
                    int tws = buffer[11] & 0xFF;
                    int hat = buffer[12] & 0xFF;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "CMD_MIKE_READ_STATE eq: " + eq + ", effect: " + effect + ", tws:" + tws + ", mic:" + hat);

                        listener.onLog("收到麦克风状态 , \n" + "EQ: " + eq +
                                " (1K歌EQ，2听歌EQ), \n" +
                                "音效：" + effect +
                                " (1KTV，2演唱会，3专业，4小黄人，5原声), \n" +
                                "TWS：" + tws +
                                " (1TWS配对中，2TWS模式，3TWS断开), \n" +
                                "咪头：" + hat +
                                " (1已打开，2 静音)");
                    }
                    if (listener != null) {
                        listener.onMikeState(eq, effect, tws, hat);
                    }
                }
            }
            break;
            // Commands 152 through 159 below each turn the first payload byte into a boolean, true
            // only for 0, with no length check.
            case CMD_MIKE_SET_EQ_AND_EFFECT: {
                code = buffer[8] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_MIKE_SET_EQ_AND_EFFECT:  code = " + code);
                    listener.onLog("设置EQ和音效 " + (code == 0));
                }
                if (listener != null) {
                    listener.onSetEq(code == 0);
                }
            }
            break;
            case CMD_MIKE_SET_VOLUME: {
                code = buffer[8] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_MIKE_SET_VOLUME:  code = " + code);
                    listener.onLog("设置人声音量 " + (code == 0));
                }
                if (listener != null) {
                    listener.onVolumeSet(code == 0);
                }
            }
            break;
            case CMD_MIKE_SET_TWS_PAIR: {
                code = buffer[8] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_MIKE_SET_TWS_PAIR:  code = " + code);
                    listener.onLog("设置进入TWS模式 " + (code == 0));
                }
                if (listener != null) {
                    listener.onEnterTws(code == 0);
                }
            }
            break;
            case CMD_MIKE_TOGGLE_MIC: {
                code = buffer[8] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_MIKE_TOGGLE_MIC:  code = " + code);
                    listener.onLog("开关麦克风咪头 " + (code == 0));
                }
                if (listener != null) {
                    listener.onMicToggled(code == 0);
                }
            }
            break;
            case CMD_MIKE_QUIT_TWS: {
                code = buffer[8] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_MIKE_QUIT_TWS:  code = " + code);
                    listener.onLog("设置退出TWS模式 " + (code == 0));
                }
                if (listener != null) {
                    listener.onQuitTws(code == 0);
                }
            }
            break;
            case CMD_MIKE_DISCONNECT_BT: {
                code = buffer[8] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_MIKE_DISCONNECT_BT:  code = " + code);
                    listener.onLog("断开普通蓝牙 " + (code == 0));
                }
                if (listener != null) {
                    listener.onDisconnectBt(code == 0);
                }
            }
            break;
            case CMD_OTA_CHECK_CRC: {
                code = buffer[8] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_OTA_CHECK_CRC:  code = " + code);
                    listener.onLog("校验完整固件CRC " + (code == 0));
                }
                if (listener != null) {
                    listener.onCrcChecked(code == 0);
                }
            }
            break;
            // The version is the two payload bytes after the status, little-endian: 0x02 0x01
            // gives 0x0102 = 258. A failing status or a payload under 3 bytes produces no
            // callback.
            case CMD_OTA_GET_VERSION: {
                code = buffer[8] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_OTA_GET_VERSION:  code = " + code);
                }
                if (code == 0 && contentSize >= 3) {
                    int version = ((buffer[10] & 0xFF) << 8 & 0xff00) | (buffer[9] & 0xFF);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, " CMD_OTA_GET_VERSION:  version = " + version);
                        listener.onLog("收到固件版本：" + Integer.toHexString(buffer[10] & 0xFF)
                                + Integer.toHexString(buffer[9] & 0xFF));
                    }
                    if (listener != null) {
                        listener.onOtaVersion(version);
                    }
                }
            }
            break;
            // Payload: status, a 4-byte offset decoded by bytesToIntLE, a 2-byte little-endian
            // length and one progress byte, 8 bytes in all.
            case CMD_OTA_TRANSPORT_SEGMENT: {
                code = buffer[8] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_OTA_TRANSPORT_SEGMENT:  code = " + code);
                }
                if (code == 0 && contentSize >= 8) {
                    byte[] offsetBytes = Arrays.copyOfRange(buffer, 9, 13);
                    int offset = ByteUtils.bytesToIntLE(offsetBytes);
                    int length = ((buffer[14] & 0xFF) << 8 & 0xff00) | (buffer[13] & 0xFF);
                    int progress = buffer[15] & 0xFF;

                    if (listener != null) {
                        listener.onOtaSegmentResult(true, offset, length, progress);
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, " CMD_OTA_TRANSPORT_SEGMENT:  offset = "
                                + offset + ", length: " + length + ", progress: " + progress);

                    }
                } else {
                    if (listener != null) {
                        listener.onOtaSegmentResult(false, 0, 0, 0);
                    }
                }
            }
            break;
            // Payload: status, 16-bit mtu, 16-bit version and a battery byte, with each two-byte
            // value little-endian; 6 bytes at minimum.
            case CMD_OTA_QUERY_INFO: {
                code = buffer[8] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_OTA_QUERY_INFO:  code = " + code);
                }
                if (code == 0 && contentSize >= 6) {
                    int mtu = ((buffer[10] & 0xFF) << 8 & 0xff00) | (buffer[9] & 0xFF);
                    int version = ((buffer[12] & 0xFF) << 8 & 0xff00) | (buffer[11] & 0xFF);
                    int battery = buffer[13] & 0xFF;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, " CMD_OTA_QUERY_INFO:  mtu = " + mtu + ",  version = " + version + ", batteryLevel = " + battery);
                        listener.onLog("收到OTA配置信息：最大传输单元（mtu）" + mtu + ",  版本 = "
                                + Integer.toHexString(buffer[10] & 0xFF)
                                + Integer.toHexString(buffer[9] & 0xFF)
                                + ", 当前电量 = " + battery);
                    }
                    if (listener != null) {
                        listener.onOtaInfo(mtu, version, battery);
                    }
                }
            }
            break;
            case CMD_MODIFY_NAME_MAC: {
                code = buffer[8] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_MODIFY_NAME_MAC:  code = " + code);
                    listener.onLog("更改固件蓝牙信息 " + (code == 0));
                }
                if (listener != null) {
                    listener.onModifyNameMac(code == 0);
                }
            }
            break;
            // The reply to cancelOta is only logged; no listener method is called.
            case CMD_OTA_CANCAL: {
                code = buffer[8] & 0xFF;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_OTA_CANCAL:  code = " + code);
                    listener.onLog("取消OTA升级 " + (code == 0));
                }
            }
            break;
            // Result of the reverse authentication; status 0 maps to true.
            case CMD_REVERSE_AUTH: {
                code = buffer[8] & 0xFF;
                if (listener != null) {
                    listener.onReverseAuth(code == 0);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_REVERSE_AUTH: code = " + code);
                    listener.onLog("反向鉴权结果：" + (code == 0));
                }
            }
            break;

            // Answer to the MAC query sent on connect: status, a 4-byte pid and 6 MAC bytes. A
            // payload under 11 bytes is refused with status 3.
            case CMD_QUERY_MAC: {
                /**
                 * app 发包之后的 设备应答
                 */
                String mac;
                if (contentSize < 11) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "CMD_QUERY_MAC: contentLength = " + contentSize);
                    }
                    sendResponse(CMD_QUERY_MAC, sn, new byte[]{3});
                    return;
                }
                byte[] dataBuffer = Arrays.copyOfRange(buffer, 8, contentSize + 8);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_QUERY_MAC: " + ByteUtils.toSpacedHex(dataBuffer, dataBuffer.length));
                }
                code = dataBuffer[0] & 0xFF;
                if (code == 0) {
                    int pid = ByteUtils.bytesToIntLE(Arrays.copyOfRange(dataBuffer, 1, 5));
                    // The six address bytes are formatted for display by
                    // ByteUtils.toReversedColonHex.
                    mac = ByteUtils.toReversedColonHex(Arrays.copyOfRange(dataBuffer, 5, 11), 6);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "Pid: " + pid + "  Mac: " + mac);
                    }
                    if (listener != null) {
                        listener.onMacInfo(pid, mac);
                        if (DebugLog.anyLogEnabled) {
                            listener.onLog("pid: " + pid + ", mac: " + mac);
                        }
                    }
                }
            }
            break;

            // Acknowledged at once with status 0; the main thread then sets recordStopped and
            // calls onRecordStopped.
            case CMD_NOTIFY_STOP_RECORD: {
                sendResponse(CMD_NOTIFY_STOP_RECORD, sn, new byte[]{0});
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(NOTIFY_STOP_RECORD);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_NOTIFY_STOP_RECORD");
                }
            }
            break;
            // Same as command 108 but posts the OUTTIME code, which uiHandler handles the same
            // way.
            case CMD_TEST_HFP_NOTIFY_STOP_RECORD: {
                sendResponse(CMD_TEST_HFP_NOTIFY_STOP_RECORD, sn, new byte[]{0x00});
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(NOTIFY_STOP_RECORD_OUTTIME);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, " CMD_TEST_HFP_NOTIFY_STOP_RECORD");
                }
            }
            break;
            // Unknown command codes are ignored without any response.
            default:
                break;
        }
    }

    /**
     * 处理收到的opus数据
     */
    private void handleOpusData(byte[] buffer, int sn, int contentSize) {
        // Frames that arrive after a stop, whether the stop came from the device or from
        // notifyDeviceStopRecord, are dropped here without a reply.
        if (recordStopped) {
            return;
        }
        if (contentSize < 1) {
            return;
        }
        // The first payload byte is the packet count; the rest of the payload is split into that
        // many equal packets, each a 6-byte header followed by opus data.
        int opusPackNum = buffer[8] & 0xFF;
        if (opusPackNum == 0) {
            return;
        }
        // contentSize 121 with 3 packets gives 40-byte packets carrying 34 opus bytes each. Any
        // remainder from the division is skipped, so 122 gives the same split. Packets shorter
        // than 6 bytes leave no room for the header, and the whole frame is dropped.
        int opusPackSize = (contentSize - 1) / opusPackNum;
        if (opusPackSize < OPUS_PACKET_HEADER_SIZE) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "opusPackNum : " + opusPackNum + ", invalid contentLength : " + contentSize);
            }
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "opusPackNum : " + opusPackNum + ", opusPackSize : " + opusPackSize);

        }
        for (int i = 0; i < opusPackNum; i++) {
            // Packet i starts at frame index 9 + offset; its opus bytes begin 6 bytes later, at
            // offset + 15, and its first two header bytes hold the volume.
            int offset = i * opusPackSize;
            // The output array is opusPackSize + 2 bytes: 4 length bytes, 4 zero bytes and
            // (opusPackSize - 6) opus bytes; in the 40-byte example that is 42.
            byte[] opusPackData = new byte[opusPackSize + 2];

            int opusLength = opusPackSize - OPUS_PACKET_HEADER_SIZE;
            byte[] opusLengthBytes = ByteUtils.intToBytes4BE(opusLength);

            System.arraycopy(opusLengthBytes, 0, opusPackData, 0, opusLengthBytes.length);
            byte[] seq_padding = new byte[]{0x00, 0x00, 0x00, 0x00};
            System.arraycopy(seq_padding, 0, opusPackData, opusLengthBytes.length, seq_padding.length);

            System.arraycopy(buffer, offset + 15,
                    opusPackData, opusLengthBytes.length + seq_padding.length, opusLength);

            // Little-endian from the first two header bytes, so 0x10 0x27 gives 10000, which logs
            // as volume 40; the listener receives the raw 10000.
            int avgVolume = ((buffer[offset + 10] & 0xFF) << 8 & 0xff00) | (buffer[offset + 9] & 0xFF);
            int volume = (int) (10 * Math.log10(avgVolume));

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "avgVolume : " + avgVolume);
                DebugLog.logDebugPair(TAG, "volume : " + volume);
                DebugLog.logDebugPair(TAG, "opusPack" + i + " : " + ByteUtils.toSpacedHex(opusPackData, opusPackData.length));
            }

            if (listener != null) {
                listener.onOpusPacket(opusPackData, avgVolume);
            }
        }
    }

    /**
     * Creates two handlers: writeHandler on a new background thread for connection messages, and
     * uiHandler on the main looper for record start and stop. This must run before the connection
     * is created; release quits the thread.
     */
    private void initHandlers() {
        handlerThread = new HandlerThread("BluetoothSppService");
        handlerThread.start();

        writeHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_STATE_CHANGE:
                        handleStateChange(msg);
                        break;

                    // Write notifications are only logged; the listener already saw the frame in
                    // sendPacket.
                    case MESSAGE_WRITE:
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, "MESSAGE_WRITE : " + ByteUtils.toSpacedHex((byte[]) msg.obj, msg.arg1));
                        }
                        break;

                    case MESSAGE_READ:
                        handleRead(msg);
                        break;

                    // Device-name and toast messages carry their text in the Bundle and are only
                    // logged.
                    case MESSAGE_DEVICE_NAME:
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, "已连接 " + msg.getData().getString(DEVICE_NAME));
                        }
                        break;

                    case MESSAGE_TOAST:
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, msg.getData().getString(TOAST));
                        }
                        break;
                }
            }
        };
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Start clears recordStopped before the callback so that opus frames decoded
                    // after it are delivered.
                    case NOTIFY_START_RECORD:
                        recordStopped = false;
                        if (listener != null) {
                            listener.onRecordStart();
                        }
                        break;
                    case NOTIFY_STOP_RECORD:
                    case NOTIFY_STOP_RECORD_OUTTIME:
                        recordStopped = true;
                        if (listener != null) {
                            listener.onRecordStopped();
                        }
                        break;
                    case NOTIFY_START_RECORD_HAVECALL:
                        recordStopped = false;
                        if (listener != null) {
                            listener.onAiVoiceStart();
                        }
                        break;
                }
            }
        };
    }

    private void sendQueryMac() {
        sendSimpleCommand(CMD_QUERY_MAC);
    }

    /**
     * Simple commands carry no payload, so their frame is 9 bytes with a zero length.
     */
    private void sendSimpleCommand(int cmd) {
        sendCommand(cmd, null);
    }

    /**
     * Sends as frame type 1; sendCommand always passes seq 0.
     */
    private void sendCommandWithMode(int cmd, int seq, byte[] payload) {
        sendPacket(cmd, 1, seq, payload);
    }

    private void sendCommand(int cmd, byte[] payload) {
        sendCommandWithMode(cmd, 0, payload);
    }

    /**
     * Type 2 marks a response; sn is the sequence byte of the frame being answered.
     */
    private void sendResponse(int cmd, int sn, byte[] payload) {
        sendPacket(cmd, 2, sn, payload);
    }

    /**
     * A read may hold several frames back to back. Each frame needs the 3-byte header, an SN at
     * +5, a little-endian payload length at +6 and the end flag as its last byte. The loop stops
     * at the first mismatch or incomplete frame, and bytes from that point on are not kept for the
     * next read.
     */
    private void handleRead(Message msg) {
        byte[] buffer = (byte[]) msg.obj;
        int totalLen = msg.arg1;
        int start = 0;
        int sn;
        int contentSize;
        if (DebugLog.anyLogEnabled) {

            DebugLog.logDebugPair(TAG, " MESSAGE_READ: total = " + totalLen);
            DebugLog.logDebugPair(TAG, " MESSAGE_READ: " + ByteUtils.toSpacedHex(buffer, totalLen));
        }

        if (listener != null) {
            listener.onDataReceived(buffer);
        }

        // 9 is the size of an empty frame, the smallest one that can be parsed. For example,
        // totalLen 19 holding a frame with a 1-byte payload and then an empty one gives frames at
        // 0..10 and 10..19.
        while (start + 9 <= totalLen) {
            if (!Arrays.equals(SppProtocol.HEADER, Arrays.copyOfRange(buffer, start, start + 3))) {
                break;
            }

            sn = buffer[start + 5] & 0xFF;
            contentSize = ((buffer[start + 7] & 0xFF) << 8 & 0xff00) | (buffer[start + 6] & 0xFF);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "contentLength = " + contentSize + ", sn is " + sn);
            }

            // end is exclusive, so end - 1 must hold the end flag.
            int end = start + 9 + contentSize;
            if (end > totalLen || (buffer[end - 1] & 0xFF) != CMD_SPP_DATA_ENDFLAG) {
                break;
            }

            // Each frame is copied so handleCommand sees it starting at index 0.
            handleCommand(Arrays.copyOfRange(buffer, start, end), sn, contentSize);
            start = end;
        }
    }

    /**
     * Synchronized on this, like release, so a write cannot overlap release closing the
     * connection. When the connection is not connected, or the array is empty, the write is
     * dropped with only a log.
     */
    private synchronized void writeToDevice(byte[] data) {
        if (connection != null && connection.getState() == STATE_CONNECTED) {
            if (data.length > 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("sppTrace", "do sppWrite: " + new String(data));
                }
                connection.write(data);
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "BluetoothSppService not connected");
            }
        }
    }

    /**
     * Sends the current time in whole seconds as the payload and keeps it in timeStamp for the
     * handshake callback; a second call before the reply replaces the stored value.
     */
    public void sendAuthRequest() {
        timeStamp = (int) (System.currentTimeMillis() / 1000);
        DebugLog.logDebugPair("voice-auth", "mTimeStamp : " + timeStamp);
        sendCommand(CMD_HANDSHAKE_AUTH, ByteUtils.intToBytes4LE(timeStamp));
    }

    /**
     * Sends command 242 without a payload; the reply is only logged.
     */
    public void cancelOta() {
        sendSimpleCommand(CMD_OTA_CANCAL);
    }

    /**
     * crc is packed into the payload by ByteUtils.longToBytes4LE.
     */
    public void sendCheckCrc(long crc) {
        sendCommand(CMD_OTA_CHECK_CRC, ByteUtils.longToBytes4LE(crc));
    }

    /**
     * Sends command 244 without a payload; the reply reaches onOtaVersion, not onOtaInfo.
     */
    public void queryOtaInfo() {
        sendSimpleCommand(CMD_OTA_GET_VERSION);
    }

    /**
     * recordStopped is set before the command goes out, so opus frames still arriving are
     * discarded; the device's reply to command 102 falls to the default case.
     */
    public void notifyDeviceStopRecord() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "notifyDeviceStopRecord");
        }
        recordStopped = true;
        sendSimpleCommand(CMD_APP_NOTIFY_STOP_RECORD);
    }

    /**
     * Joins deviceId, Pid and vid as encoded by ByteUtils and sends them under command code 248,
     * whose answer the 248 branch of handleCommand decodes. The catch is needed because
     * OutputStream.write(byte[]) declares IOException.
     */
    public void modifyNameMac(long deviceId, long Pid, int vid) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(ByteUtils.longToBytes4LE(deviceId));
            out.write(ByteUtils.longToBytes4LE(Pid));
            out.write(ByteUtils.intToBytes2LE(vid));
            sendCommand(CMD_OTA_QUERY_INFO, out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the connection, drops pending messages on both handlers, stops the thread and clears
     * the listener, all under the same lock as writeToDevice. Afterwards sends are dropped and
     * start/stop notices are not posted; the connection is created only in the constructor, so
     * this instance cannot reconnect.
     */
    public void release() {
        synchronized (this) {
            if (connection != null) {
                connection.close();
                connection = null;
            }
            device = null;
            // 清理 Handler
            if (writeHandler != null) {
                writeHandler.removeCallbacksAndMessages(null);
                writeHandler = null;
            }
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
                uiHandler = null;
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            listener = null;
        }
    }

    /**
     * Answers the last command 101 with status 11, using the SN saved by handleCommand.
     */
    public void respondStartRecordError() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "responseRecordError");
        }
        sendResponse(CMD_NOTIFY_START_AIVOICE, this.seqNumber, new byte[]{11});
    }

    /**
     * Answers under command 110 with status 11 and the saved SN.
     */
    public void respondStopRecordError() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "responseRecordError");
        }
        sendResponse(CMD_TEST_HFP_NOTIFY_START_AIVOICE, this.seqNumber, new byte[]{11});
    }

    /**
     * Answers the last command 101 with status 0 and the saved SN.
     */
    public void respondStartRecordOk() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "responseStartRecord");
        }
        sendResponse(CMD_NOTIFY_START_AIVOICE, this.seqNumber, new byte[]{0});
    }

    /**
     * Answers under command 110 with status 0 and the saved SN.
     */
    public void respondStopRecordOk() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "responseStartRecord");
        }
        sendResponse(CMD_TEST_HFP_NOTIFY_START_AIVOICE, this.seqNumber, new byte[]{0});
    }

    /**
     * The segment bytes are sent as given; the device's reply reaches onOtaSegmentResult.
     */
    public void sendOtaSegment(byte[] segmentData) {
        this.sendCommand(CMD_OTA_TRANSPORT_SEGMENT, segmentData);
    }

    /**
     * hexToBytes turns the hex string into the payload; the device's result arrives through
     * onCacheAuth.
     */
    public void sendNonce(String nonce) {
        DebugLog.logDebugPair("voice-cacheauth", "nonce : " + nonce);
        sendCommand(CMD_CACHE_AUTH, ByteUtils.hexToBytes(nonce));
    }
}
