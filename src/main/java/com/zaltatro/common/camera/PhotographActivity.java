/*
 * Runs a portrait camera screen that previews into a SurfaceView, refocuses when the motion sensor
 * reports movement, and on confirmation captures a photo, overlays a mask on it, writes it as a
 * JPEG and returns its path to the caller. The surface callbacks own the camera: surfaceCreated
 * opens it, surfaceChanged applies orientation, sizes and the sensor and then starts preview and
 * autofocus, and surfaceDestroyed releases it. The confirm click sends message 1 to a
 * weak-referenced handler from a TaskExecutor task, and the handler calls takePicture with
 * pictureCallback, which sets RESULT_OK and finishes. Focus state is shared through bIsFocus,
 * bIsFocusing and the static FinderView.highlighted flag. Most methods first consult SwordProxy
 * with a fixed id and return early, or return the proxy's result, when SwordSwitches.switches6 is
 * set and the result reports support.
 */
package com.zaltatro.common.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import storage.BatchPhase;
import storage.IdCardPaths;
import storage.ScanSoundPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The activity itself receives the surface lifecycle and sensor events, so the camera and sensor
 * work below is driven by those callbacks.
 */
@PageInfoAnnotation(id = 140922262)
public class PhotographActivity extends AbsFrameworkActivity implements SurfaceHolder.Callback, SensorEventListener {

    /**
     * pictureCallback puts the saved JPEG path in the result Intent under this key; callers read
     * it after RESULT_OK.
     */
    public static final String EXTRA_KEY_OUTPUT_FILE_PATH = "extra_key_output_file_path";

    public static boolean bIsInitServiceNet = false;

    private SensorManager sensorManager = null;// 重力感应管理器
    private boolean flashOn = false;// 闪光灯是否开启
    /**
     * True only after the last autofocus succeeded; it is cleared when the surface is created and
     * whenever sensor movement starts a new focus.
     */
    public boolean bIsFocus = false;
    public boolean bIsEditBySensor = false;
    /**
     * Set by onSensorChanged before it starts autofocus and cleared in autoFocusCallback, so only
     * one sensor-triggered focus runs at a time.
     */
    public boolean bIsFocusing = false;

    int[] scratchInts = new int[6];

    private FinderView finderView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Opened in surfaceCreated (or by toggleFlash when still null), released and set to null in
     * surfaceDestroyed; most users check for null first.
     */
    private Camera camera;

    private Button confirmButton;// 确定按钮
    private Button flashlightButton;// 开灯关灯按钮
    private boolean takingPicture = false; //是否在拍照
    private String tempPath = "";

    public String imgPath = "";

    private WatermarkTextView watermarkView;
    /**
     * Holds the decoded capture, replaced by the masked version in pictureCallback.
     */
    private Bitmap bitmap;

    private Handler handler;
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 535792875512372L).isSupported)
            return;
        super.onCreate(savedInstanceState);
        // The preview is rotated 90 degrees in surfaceChanged to suit this locked portrait
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_photograph);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        initHandler();
        onLoadResources();
        init();
        setListeners();

    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535878774859824L).isSupported)
            return;
        super.onDestroy();
        new File(tempPath).delete();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535831530218549L).isSupported)
            return;
        super.onPause();
        sensorManager.unregisterListener(this);
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535835825185846L).isSupported)
            return;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(null);
                camera.stopPreview();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Sends message 2 to the handler from a background task; the handler takes no action for that
     * code.
     */
    public void onLoadResources() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535810055382064L).isSupported)
            return;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * In the normal onCreate path the camera is still null here, so configureCameraSizes does
     * nothing; sizes are applied again in surfaceChanged once the camera is open.
     */
    private void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535814350349361L).isSupported)
            return;
        surfaceView = findViewById(R.id.surface_view);
        confirmButton = findViewById(R.id.btn_name);
        watermarkView = findViewById(R.id.watermarkone);
        watermarkView.setDegrees(90);
        finderView = findViewById(R.id.finder_view);

        finderView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //关掉硬件加速

        surfaceHolder = surfaceView.getHolder();
        // TYPE_PUSH_BUFFERS表明该Surface不包含原生数据，Surface用到的数据由其他对象提供，在Camera图像预览中就使用该类型的Surface，有Camera负责提供给预览Surface数据，
        // 这样图像预览会比较流畅。如果设为静态图片，设置何种类型都无所谓，但还是至少设一个Surface本身就会产生的缓冲区，所以这个方法一定要调。
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registers this activity for surface callbacks, which is where the camera gets opened and
        // previewed.
        surfaceHolder.addCallback(this);
        // Registers the motion listener through BatchPhase so movement can trigger refocusing.
        restartSensor();
        configureCameraSizes();
        flashlightButton = (Button) findViewById(R.id.flashlightBtn);
    }


    private void setListeners() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535805760414263L).isSupported)
            return;
        // 确定按钮监听器
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clicks are ignored while no camera is open.
                if (camera != null) {
                    // The previous player is released first, so only one confirmation sound player
                    // is held at a time.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = ScanSoundPlayer.playScanOkSound(getApplicationContext(), 1); // 播放提示音
                    // The sensor is stopped before capture so movement cannot cancel focus and
                    // start a new one while the picture is taken.
                    stopSensor();
                    // The button is not re-enabled here; a successful capture finishes the
                    // activity instead.
                    confirmButton.setEnabled(false);
                    // The capture request goes to the handler as message 1 rather than calling
                    // takePicture straight from the click.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    });
                }
            }
        });
        //聚焦监听器
        finderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the finder starts a manual autofocus whose result updates the highlight
                // through autoFocusCallback.
                if (camera != null)
                    camera.autoFocus(autoFocusCallback);
            }
        });

        //开灯关灯监听器
        flashlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlash();
            }
        });
    }

    /**
     * Unregisters only while BatchPhase reports registered and clears that flag, so a confirm
     * click followed by surfaceDestroyed unregisters once.
     */
    private void stopSensor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535801465446966L).isSupported)
            return;
        if (BatchPhase.isRegistered()) {
            BatchPhase.setRegistered(false);
            sensorManager.unregisterListener(this);
        }
    }

    // 设置自动拍照尺寸
    private Size choosePictureSize(List<Size> sizes, double ratio) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(sizes, Double.valueOf(ratio), this, 535870184924726L);
            if (result.isSupported)
                return (Size) result.result;
        }
        if (sizes == null) return null;
        Size bestSize = null;
        // 按从小到大排列，下面从后向前遍历的话就是从大到小遍历
        Collections.sort(sizes, new Comparator<Size>() {
            @Override
            public int compare(Size lhs, Size rhs) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 535921724533298L);
                    if (result.isSupported)
                        return ((Integer) result.result).intValue();
                }
                return Double.compare(lhs.width, rhs.width);
            }
        });
        // Starts high so the first real ratio difference always replaces it.
        double minDiffer = 100.0F;
        for (int i = sizes.size() - 1; i >= 0; i--) {
            Size size = sizes.get(i);
            if ((1500 < size.width && size.width < 2000) || (1500 < size.height && size.height < 2000)) {
                if (size.width * 9 == size.height * 16) {
                    return size;
                }
                continue;
            }
        }
        if (bestSize == null) {
            // The list is walked from narrowest to widest and only a strictly smaller difference
            // wins, so on a tie the narrower size is kept; for example 1280x720 (difference 0)
            // beats 1600x1200 (1.333 against 1.778, difference 0.444).
            for (Size size : sizes) {
                double ratioDiff = Math.abs(((float) size.width) / size.height - 16.0 / 9.0);
                if (ratioDiff < minDiffer) {
                    minDiffer = ratioDiff;
                    bestSize = size;
                }
            }
        }
        return bestSize;
    }

    // 设置手机摄像头预览尺寸
    private Size choosePreviewSize(List<Size> sizes, double ratio) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(sizes, Double.valueOf(ratio), this, 535865889957429L);
            if (result.isSupported)
                return (Size) result.result;
        }
        if (sizes == null) return null;
        Size bestSize = null;
        // 按从小到大排列，下面从后向前遍历的话就是从大到小遍历
        Collections.sort(sizes, new Comparator<Size>() {
            @Override
            public int compare(Size lhs, Size rhs) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 535904544663606L);
                    if (result.isSupported)
                        return ((Integer) result.result).intValue();
                }
                return Double.compare(lhs.width, rhs.width);
            }
        });
        for (int i = sizes.size() - 1; i >= 0; i--) {
            Size size = sizes.get(i);
            if ((800 < size.width && size.width < 2000) || (800 < size.height && size.height < 2000)) {
                if (size.width * 9 == size.height * 16) {
                    return size;
                }
            }
        }
        return bestSize;
    }

    /**
     * Does nothing while the camera is null; the current sizes give the ratio passed to the
     * choosers, a size is changed only when a chooser returns non-null, and both changes are
     * applied in one setParameters call.
     */
    private void configureCameraSizes() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535861594990132L).isSupported)
            return;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // 设置图片尺寸
            Size previewSize = parameters.getPreviewSize();
            Size bestPreviewSize = choosePreviewSize(parameters.getSupportedPreviewSizes(), ((double) previewSize.width) / previewSize.height);
            if (bestPreviewSize != null) {
                parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            }
            Size pictureSize = parameters.getPictureSize();
            Size bestPictureSize = choosePictureSize(parameters.getSupportedPictureSizes(), ((double) pictureSize.width) / pictureSize.height);
            if (bestPictureSize != null) {
                parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
            }
            camera.setParameters(parameters);
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity reachable;
     * messages that arrive after it is collected are dropped.
     */
    static class PhotographHandler extends SafeHandler {
        private WeakReference<PhotographActivity> activityRef;

        public PhotographHandler(PhotographActivity activity) {
            this.activityRef = new WeakReference<PhotographActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final PhotographActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (!activity.takingPicture) {
                        // The capture result is delivered to pictureCallback; the shutter and raw
                        // callbacks are passed as null.
                        activity.camera.takePicture(null, null, activity.pictureCallback);
                        activity.takingPicture = false;
                    }
                    break;
                // Message 2 from onLoadResources is received but has no action.
                case 2:
                    break;
            }
        }
    }

    private void initHandler() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535797170479669L).isSupported)
            return;
        handler = new PhotographHandler(this);
    }

    // 切换闪光灯
    private void toggleFlash() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535840120153143L).isSupported)
            return;
        if (camera == null) {
            camera = getCameraInstance();
        }
        if (camera == null) {
            ToastUtil.show(this, "开启闪光灯失败！");
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (flashOn) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flashlightButton.setBackgroundResource(R.drawable.comm_zx_code_closelight);
            flashOn = false;
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            flashlightButton.setBackgroundResource(R.drawable.comm_zx_code_openlight);
            flashOn = true;
        }
        camera.setParameters(parameters);
    }

    /**
     * Camera.open() opens the first back-facing camera; any exception, such as the camera being in
     * use, is swallowed and null is returned.
     */
    public Camera getCameraInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 535844415120944L);
            if (result.isSupported)
                return (Camera) result.result;
        }
        Camera c = null;
        try {
            c = Camera.open(); // attempt to get a Camera instance
        } catch (Exception e) {
        }
        return c; // returns null if camera is unavailable
    }


    /**
     * Only builds a timestamped file name in the IdCardPaths max directory, creating the
     * directories; nothing is written, and two calls in the same millisecond give the same name.
     */
    public String saveJpeg() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 535887364794418L);
            if (result.isSupported)
                return (String) result.result;
        }
        String newPath = IdCardPaths.getMaxIdCardPath();
        File file = new File(newPath);

        if (!file.exists()) {
            file.mkdirs();
        }
        String jpegName = newPath + System.currentTimeMillis() + ".jpg";
        Log.i("PhotographActivity", "saveJpeg:jpegName--" + jpegName);
        return jpegName;
    }

    // 保存JPEG图片
    public static String saveJpeg(Bitmap bitmap) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, null, 535895954729012L);
            if (result.isSupported)
                return (String) result.result;
        }
        String newPath = GlobalEnv.F6 + "IdAuthCamera/";
        File file = new File(newPath);
        if (!file.exists()) {
            file.mkdir();
        }
        String jpegName = newPath + System.currentTimeMillis() + ".jpg";
        File file1 = new File(jpegName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file1));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            DebugLog.reportException(e);
        }
        return jpegName;
    }


    /**
     * Same as the no-argument saveJpeg but under the IdCardPaths min directory; it also writes
     * nothing.
     */
    public String saveminJpeg() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 535891659761715L);
            if (result.isSupported)
                return (String) result.result;
        }
        String newPath = IdCardPaths.getMinIdCardPath();
        File file = new File(newPath);

        if (!file.exists()) {
            file.mkdirs();
        }
        String jpegName = newPath + System.currentTimeMillis() + ".jpg";
        Log.i("PhotographActivity", "saveJpeg:jpegName--" + jpegName);
        return jpegName;
    }

    /**
     * 自动对焦
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(Boolean.valueOf(success), camera, this, 535900249696309L).isSupported)
                return;
            bIsFocusing = false;
            if (success) {
                bIsFocus = true;
                FinderView.highlighted = true;
                finderView.invalidate();
            } else {
                bIsFocus = false;
                FinderView.highlighted = false;
                finderView.invalidate();
            }
        }
    };


    /**
     * Apart from consulting the proxy it does nothing, and takePicture above passes null instead
     * of this callback.
     */
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

        @Override
        public void onShutter() {
            if (SwordSwitches.switches6 != null) {
                boolean isSupported = SwordProxy.proxy0Arg(this, 535926019500595L).isSupported;
            }
        }
    };

    /**
     * Empty or null data is ignored. Otherwise the JPEG is decoded into a mutable bitmap, the
     * preview is stopped so it stays frozen, and the bitmap from SystemUtils.drawMaskOnBitmap
     * replaces the decoded one.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(data, camera, this, 535930314467892L).isSupported)
                return;
            if (null != data && data.length > 0) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                PhotographActivity.this.camera.stopPreview();

                bitmap = SystemUtils.drawMaskOnBitmap(PhotographActivity.this, bitmap, true);

                // Uses the static Bitmap overload, which writes the file, not the no-argument one
                // that only builds a name.
                String saveJpegPath = saveJpeg(bitmap);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_KEY_OUTPUT_FILE_PATH, saveJpegPath);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    };


    /***
     * 拍照.Surface控件发生变化
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(holder, Integer.valueOf(format), Integer.valueOf(width), Integer.valueOf(height), this, 535827235251252L).isSupported)
            return;
        try {
            camera.setDisplayOrientation(90);//设置预览旋转角度
            camera.setPreviewDisplay(surfaceHolder);
            configureCameraSizes();
            restartSensor();
            camera.startPreview();
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(holder, this, 535822940283955L).isSupported)
            return;
        bIsEditBySensor = false;
        try {
            camera = Camera.open();
            bIsFocus = false;
            FinderView.highlighted = false;
            Log.i("PhotographActivity", "===========================surfaceCreated bIsFocus = false");
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(holder, this, 535848710088241L).isSupported)
            return;
        if (flashOn) {
            if (camera != null) {
                camera.getParameters().setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            flashlightButton.setBackgroundResource(R.drawable.comm_flashlightclose);
            flashOn = false;
        }

        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        stopSensor();
    }

    @Override
    public void onBackPressed() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535874479892023L).isSupported)
            return;
        super.onBackPressed();
        onPause();
        finish();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(event, this, 535857300022835L).isSupported)
            return;
        if (camera == null) {
            return;
        }
        if (!BatchPhase.isRegistered()) {
            return;
        }
        if (!BatchPhase.hasMoved(event)) {
            return;
        }
        if (bIsFocusing) {
            return;
        }
        bIsFocus = false;
        bIsFocusing = true;
        FinderView.highlighted = false;
        finderView.invalidate();
        camera.cancelAutoFocus();
        camera.autoFocus(autoFocusCallback);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(sensor, Integer.valueOf(accuracy), this, 535853005055538L).isSupported)
            return;
    }

    /**
     * Gets the sensor manager lazily and registers through BatchPhase; it runs from init and again
     * on every surfaceChanged.
     */
    public void restartSensor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535818645316658L).isSupported)
            return;
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        //  重力感应调用方法
        if (sensorManager != null) {
            BatchPhase.register(sensorManager, this);
        }
    }

    // 获取机身信息
    public String getSystemModel() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 535883069827121L);
            if (result.isSupported)
                return (String) result.result;
        }
        return Build.MODEL;
    }

}
