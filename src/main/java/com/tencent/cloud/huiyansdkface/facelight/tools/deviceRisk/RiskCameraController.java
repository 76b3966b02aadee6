/*
 * The contract for a camera-bound component. It binds to and is configured with an
 * android.hardware.Camera and a focus mode, receives preview frames as byte arrays, reports
 * readiness, creates its own preview View and is released at the end.
 */
package com.tencent.cloud.huiyansdkface.facelight.tools.deviceRisk;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;

import com.tencent.cloud.huiyansdkface.wecamera.view.CameraView;

import face.preview.TuringPreviewView;

public interface RiskCameraController {

    void onPreviewFrame(byte[] data);

    void configureCamera(Camera camera, String focusMode);

    boolean isReady();

    TuringPreviewView getPreviewSize();

    void bindCamera(Camera camera);

    void setCallback(CameraView.Listener listener);

    void release();

    View createPreviewView(Context context);
}
