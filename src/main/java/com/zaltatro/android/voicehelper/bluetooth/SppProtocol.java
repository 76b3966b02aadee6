package com.zaltatro.android.voicehelper.bluetooth;

/**
 * Framing of the voice-helper SPP protocol (BluetoothSppManager): every frame starts with these
 * three header bytes and ends with the end flag 0xFB.
 */
final class SppProtocol {
    static final byte[] HEADER = new byte[]{(byte) 0xFE, (byte) 0xDC, (byte) 0xBA};

    private SppProtocol() {
    }
}
