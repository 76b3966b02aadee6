/*
 * Holds a shared zero-length byte array used as a message body.
 */
package com.zaltatro.android.voicehelper.bluetooth;

public class SppConstants {

    public static final byte [] EMPTY_BYTES = new byte[]{};

}
