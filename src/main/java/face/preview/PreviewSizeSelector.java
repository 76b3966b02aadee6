/*
 * Picks a fixed preview size for one device model and returns null for all others, without looking
 * at the offered sizes.
 */
package face.preview;

import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.wecamera.config.g_2;
import com.tencent.cloud.huiyansdkface.wecamera.hardware.d_2;

import java.util.List;

import size.IntSize;

public class PreviewSizeSelector implements g_2<IntSize> {

    @Override
    public IntSize a(List<IntSize> availableIntSizes, d_2 hardware) {
        // Only model GT-I9508 gets 1280x720; the size list and hardware arguments are never read.
        if ("GT-I9508".equals(Param.getDeviceModel())) {
            return new IntSize(1280, 720);
        }
        // Any other model, including a null model string, reaches this line, because equals on the
        // literal is false for null.
        return null;
    }
}
