package com.zaltatro.android.scan.bdar;

import android.content.Intent;

/**
 * One way of scanning in the scan screen (QRCodeScanFragment switches between them): it starts
 * and stops its scanning and its views, and follows the fragment's lifecycle and activity results.
 */
public interface IScanDelegate {

    void start();

    void stop();

    void startView();

    void stopView();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onFragmentPause();

    void onFragmentResume();

    void onFragmentResumeAfterPause();

    void onPause();

    void onResume();
}
