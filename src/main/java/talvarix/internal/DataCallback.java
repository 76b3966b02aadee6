/*
 * Callback receiving a command type, two return codes, a record count and the raw reply bytes.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)

public abstract interface DataCallback {
    public abstract void onData(int type, int retCode, int recordCount,
                                int dataRetCode, byte[] data);
}
