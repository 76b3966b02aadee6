/*
 * Reads camera counts and facings, sensor readings and hardware values, and returns each one as a
 * string for device result fields. The constructor only gets the sensor and hardware sources.
 * Callers open the hardware source and start sensor collection before they read, then close the
 * hardware source afterwards; EmuaFetcher does this in initCameraInfo and releaseCameraInfo.
 * Hardware getters return "SE" when no hardware source exists. Camera getters catch any Throwable,
 * log it and return a fallback.
 */
package com.tencent.tme.security.finerprint;

import android.content.Context;
import android.hardware.Camera;

import com.tencent.tme.security.finerprint.handle.AndroidSensorInterface;
import com.tencent.tme.security.finerprint.handle.HardwareInfo;
import com.tencent.tme.security.finerprint.handle.SensorCollector;

import app.log3.DebugLog;

import java.util.Locale;

public class CameraInfo {
    private AndroidSensorInterface sensor;
    private Context context;
    private HardwareInfo hardwareInfo;

    public CameraInfo(Context context) {
        this.context = context;
        // The sensor getters cast this field to SensorCollector, so any other
        // AndroidSensorInterface implementation makes them throw ClassCastException.
        this.sensor = SensorCollector.getInstance(context);
        this.hardwareInfo = HardwareInfo.getInstance(this.context);
    }

    private int countCameras() {
        try {
            // Any Throwable from the camera API becomes 0. getCameraCountString then reports "0",
            // and getCameraFacings takes its early "0" path.
            return Camera.getNumberOfCameras();
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
            return 0;
        }
    }

    public String getSensorModel() {
        return ((SensorCollector)this.sensor).getAccelerometerJson();
    }

    public String getHardwareSerialA() {
        // "SE" is the marker these collectors return when their source is unavailable or a read
        // fails.
        if (this.hardwareInfo == null) {
            return "SE";
        }
        return String.valueOf(this.hardwareInfo.getSerialA());
    }

    public String getHardwareSerialB() {
        if (this.hardwareInfo == null) {
            return "SE";
        }
        return String.valueOf(this.hardwareInfo.getSerialB());
    }

    public String getHardwareSerialC() {
        if (this.hardwareInfo == null) {
            return "SE";
        }
        return String.valueOf(this.hardwareInfo.getSerialC());
    }

    public String getHardwareSerialD() {
        if (this.hardwareInfo == null) {
            return "SE";
        }
        return String.valueOf(this.hardwareInfo.getSerialD());
    }

    public String getHardwareSerialE() {
        if (this.hardwareInfo == null) {
            return "SE";
        }
        return String.valueOf(this.hardwareInfo.getSerialE());
    }

    public String getHardwareSerialF() {
        if (this.hardwareInfo == null) {
            return "SE";
        }
        return String.valueOf(this.hardwareInfo.getSerialF());
    }

    public String getHardwareSerialG() {
        if (this.hardwareInfo == null) {
            return "SE";
        }
        return String.valueOf(this.hardwareInfo.getSerialG());
    }

    // Returns "(front|back)" camera counts
    public String getCameraFacings() {
        try {
            int count = countCameras();
            // A count of zero returns the bare "0" and not "(0|0)", so callers see two different
            // forms for "no cameras".
            if (count <= 0) {
                return "0";
            }
            // One CameraInfo object is reused across the loop, and getCameraInfo overwrites its
            // facing on each index.
            Camera.CameraInfo info = new Camera.CameraInfo();
            int front = 0;
            int back = 0;
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                // Facings other than back or front are counted in neither total. For example,
                // three cameras with two back and one front give "(1|2)".
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    back++;
                } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    front++;
                }
            }
            return String.format(Locale.getDefault(), "(%d|%d)", front, back);
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
            // A failure part way through the loop returns an empty string. That differs from the
            // "0" returned when no camera is found.
            return "";
        }
    }

    public String getCameraCountString() {
        return String.valueOf(countCameras());
    }

    public String getSensorSerial() {
        return ((SensorCollector)this.sensor).getGravityJson();
    }

    public String getSensorVersion() {
        return ((SensorCollector)this.sensor).getGyroscopeJson();
    }

    public String getSensorBrand() {
        return ((SensorCollector)this.sensor).getLightJson();
    }

    public String getSensorDevice() {
        return ((SensorCollector)this.sensor).getMagneticJson();
    }

    public String getSensorHardware() {
        return ((SensorCollector)this.sensor).getOrientationJson();
    }

    public String getSensorManufacturer() {
        return ((SensorCollector)this.sensor).getPressureJson();
    }

    public String getSensorBuildId() {
        return ((SensorCollector)this.sensor).getAmbientJson();
    }

    /**
     * Pair this call with closeHardware, as getChannel does in its finally block.
     */
    public void openHardware() {
        if (this.hardwareInfo == null) {
            return;
        }
        this.hardwareInfo.open();
    }

    public void closeHardware() {
        if (this.hardwareInfo == null) {
            return;
        }
        this.hardwareInfo.close();
    }

    // Registers the sensor listeners only if none are registered yet
    public void checkSensorAvailable() {
        // With a null sensor, collection is skipped without error.
        if (this.sensor == null) {
            return;
        }
        if (this.sensor.getStartCount() < 1) {
            this.sensor.startCollect();
        }
    }
}
