package com.zaltatro.kg_tnet_interpret_sdk;

/**
 * Called by the native mel model (PrireTroModelNativeLib.runMelModelForward*WithCallback) for each
 * mel segment it produces: the native handle of the segment, its size and its index. The
 * implementation in PrireTroModelInfer answers -1 once it has been stopped.
 */
public interface MelCallback {
    int onMelData(long mel_o, int data_size, int index);
}
