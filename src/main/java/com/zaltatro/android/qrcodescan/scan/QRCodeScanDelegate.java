/*
 * Ties the scan fragment's lifecycle and preview surface to the camera and the decode loop. The
 * camera opens only once a surface exists. On resume, the code either tells the fragment the
 * camera is ready or registers for surfaceCreated; start then opens the driver and builds a
 * KGQRCodeActivityHandler, which runs its own decode thread. The pause paths quit that handler
 * before closing the driver. The decode thread calls back into this object for the crop rectangle,
 * the activity handler and preview notifications, and decoded text goes on to ScanResultHandler.
 */
package com.zaltatro.android.qrcodescan.scan;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.qrcodescan.QRCodeScanFragment;
import com.zaltatro.android.qrcodescan.decode.KGQRCodeActivityHandler;
import com.zaltatro.android.qrcodescan.widget.QRScanView;
import com.zaltatro.common.utils.DebugLog;

import app.context2.AppState;
import camera.CameraManager;

public class QRCodeScanDelegate extends ScanBaseDelegate implements SurfaceHolder.Callback {
    private static final String TAG = QRCodeScanDelegate.class.getSimpleName();

    /**
     * Receives decoded text and activity results, and is given the current activity handler so it
     * can restart scanning.
     */
    private ScanResultHandler mQRCodeScanHandler;

    private QRScanView mScanView;
    private SurfaceView mSurfaceView;
    /**
     * Null whenever the camera is closed; the decode thread reads it through getHandler and sends
     * nothing while it is null.
     */
    private KGQRCodeActivityHandler handler;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. It decides whether a resume signals
     * the fragment directly or waits for the surface callback.
     */
    private boolean hasSurface;

    public QRCodeScanDelegate(QRCodeScanFragment fragment) {
        super(fragment);
        init();
    }

    private void init() {
        // Initialises the camera manager before the lifecycle methods below use CameraManager.get.
        CameraManager.init(AppState.getContext());
        mScanView = $(R.ViewIdResources.qr_scan_view);
        mScanView.setVisibility(View.VISIBLE);
        mSurfaceView = $(R.ViewIdResources.qrcode_scan_preview);
        mQRCodeScanHandler = new ScanResultHandler(mFragment);
    }
    
    /**
     * Tears down any previous handler and driver first, so a repeated start never leaves two
     * decode threads running or a camera open.
     */
    private void initCamera() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();

        if (mSurfaceView == null) {
            return;
        }

        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        try {
            CameraManager.get().openDriver(surfaceHolder);
            Point point = CameraManager.get().getCameraResolution();
            // The resolution is swapped, x becoming the height, so the scan view measures its crop
            // in the rotated frame the decode thread builds.
            int width = point.y;
            int height = point.x;
            mScanView.setSourceSize(width, height);
        } catch (Exception e) {
            DebugLog.logDebugPair("lpl===", "打开相机失败：" + e.getMessage());
            e.printStackTrace();
            // The toast appears only when a camera driver object exists; otherwise the failure is
            // only logged. On any failure no handler is created, so no decoding starts.
            if (CameraManager.get().getCameraDriver() != null) {
                showToast("打开相机失败");
            }
            return;
        }
        if (handler == null) {
            // Creating the handler starts the decode thread, the preview and the first frame
            // request.
            handler = new KGQRCodeActivityHandler(this);
            if (mQRCodeScanHandler != null) {
                mQRCodeScanHandler.setRestartHandler(handler);
            }
        }
    }


    private void startCamera() {
        if (mSurfaceView == null) {
            return;
        }
        initCamera();
    }

    private void stopCamera() {
        CameraManager.get().closeDriver();
    }

    public Bundle getArguments() {
        return mFragment.getArguments();
    }

    /**
     * This getter, getCropWidth, getX and getY are read from the decode thread for every frame,
     * and each returns 0 when the scan view is missing.
     */
    public int getCropHeight() {
        if (mScanView != null) {
            return mScanView.getCropHeight();
        }
        return 0;
    }

    public int getCropWidth() {
        if (mScanView != null) {
            return mScanView.getCropWidth();
        }
        return 0;
    }

    public KGQRCodeActivityHandler getHandler() {
        return handler;
    }

    public int getX() {
        if (mScanView != null) {
            return mScanView.getCropX();
        }
        return 0;
    }

    public int getY() {
        if (mScanView != null) {
            return mScanView.getCropY();
        }
        return 0;
    }

    public void handleDecode(String result) {
        if (mQRCodeScanHandler != null){
            mQRCodeScanHandler.handleDecodeResult(result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mQRCodeScanHandler != null){
            mQRCodeScanHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The callback is removed only if the surface never appeared; with a live surface it stays
        // registered.
        if (!hasSurface) {
            if (mSurfaceView != null){
                mSurfaceView.getHolder().removeCallback(this);
            }
        }

        if (mQRCodeScanHandler != null){
            mQRCodeScanHandler.unregisterWifiReceiver();
        }
        stopCamera();
    }

    @Override
    public void onFragmentPause() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG," qr onFragmentPause");
        }
        // Quits the decode loop before closing the driver, since quitting is also what stops the
        // preview.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onFragmentResume() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, " qr onFragmentResume");
        }
        if (mSurfaceView == null){
            return;
        }
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        // With a surface already present, the fragment is signalled only if no preview is running;
        // without one, the signal waits for surfaceCreated.
        if (hasSurface) {
            if(!CameraManager.get().isPreviewing()) {
                mFragment.onCameraReady();
            }
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onFragmentResumeAfterPause(){
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, " qr onFragmentResumeAfterPause");
        }
        // Restarts only the preview; it does not create a new handler.
        CameraManager.get().startPreview();
    }

    @Override
    public void onPause() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, " qr onPause");
        }
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    public void onPreview() {
        mFragment.hideMask();
    }

    @Override
    public void onResume() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, " qr onResume");
        }
        if (mSurfaceView == null){
            return;
        }
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        if (hasSurface) {
            // Unlike onFragmentResume, this signals the fragment even when a preview is already
            // running.
            mFragment.onCameraReady();
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void start() {
        startCamera();
    }

    @Override
    public void startView() {
        // Sets the title's feedback text to the album label and shows both the preview and the
        // scan overlay.
        mFragment.getTitleDelegate().getFeedbackTextView().setText("相册");
        mSurfaceView.setVisibility(View.VISIBLE);
        mScanView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stop() {
        // Closes only the driver; the activity handler and its decode thread are left as they are.
        stopCamera();
    }

    @Override
    public void stopView() {
        mSurfaceView.setVisibility(View.GONE);
        mScanView.setVisibility(View.GONE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; the flag is still set and the fragment is still signalled.
        if (holder == null) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
            }
        }
        if (!hasSurface) {
            hasSurface = true;
            // If the fragment is not resumed yet, onResume later sees hasSurface and sends the
            // signal instead.
            if (mFragment.isResumed()) {
                mFragment.onCameraReady();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next resume registers the callback again and waits for a new
        // surface.
        hasSurface = false;
    }
}
