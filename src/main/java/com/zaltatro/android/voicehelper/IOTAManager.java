/*
 * Defines both sides of a firmware update. OTAResultCallback receives readiness, status,
 * per-segment results and the final outcome; IOTAController sends the request, segments, CRC check
 * and cancel.
 */
package com.zaltatro.android.voicehelper;

public interface IOTAManager {

  interface OTAResultCallback {

    void onOtaStatus(int result, int deviceState, int progress);

    void onControllerReady(int deviceState, IOTAController controller);

    void onTransferResult(boolean validate, int offset, int length, int progress);

    void onOtaFinished(boolean success);
  }

  interface IOTAController {

    void requestOta(long length, long crc, int version);

    void sendSegment(byte[] atts);

    void sendVerify(long crc);

    void cancel();
  }
}
