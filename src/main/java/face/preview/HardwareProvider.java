/*
 * Hands out the camera hardware object by passing each request through to
 * HardwareFactory.getHardware.
 */
package face.preview;

import com.tencent.cloud.huiyansdkface.wecamera.hardware.b_2;

import device.HardwareFactory;

public class HardwareProvider {
    public b_2 getCameraHardware() {
        return HardwareFactory.getHardware();
    }
}
