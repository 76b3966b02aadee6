/*
 * Applies saturation colour filters to views through a hardware layer and records the saturation
 * applied in the view's morandi_saturation tag. The mode is held in two flags. setEnabled only
 * records the wanted state, and isActive sees it once syncState copies it across, so callers must
 * call syncState after setEnabled. applyMutedMorandi filters views while the mode is active, and
 * applyMorandi puts tagged views back to full saturation when it is not.
 */
package ui.gray;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 莫兰迪灰度饱和度辅助类
 * 用于给 View 设置饱和度的灰度效果。
 */
public class SaturationHelper {


    /**
     * 全局开关，通过 {@link #syncState()} 同步到 active
     */
    private static volatile boolean enabled;
    /**
     * Read by isActive, which both apply methods consult before touching a view.
     */
    private static volatile boolean active;


    // 对单个View应用正常莫兰迪
    public static void applyMorandi(View rootView) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(rootView, null, 425403625961518L).isSupported) {
            return;
        }
        // Runs only while the mode is inactive, to undo a muted filter.
        if (isActive())
            return;
        if (rootView == null)
            return;


        // 未设置过饱和度Tag的View不处理
        Float saturation = 1.f;
        // Views without the saturation tag are skipped, so views never filtered keep their layer
        // type.
        Float tag = (Float) rootView.getTag(R.id.morandi_saturation);
        if (tag == null || tag == saturation)
            return;
        Paint paint = new android.graphics.Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 1 is the identity matrix, so the layer paint leaves colours unchanged.
        cm.setSaturation(1.f);

        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        // Recording 1 marks the view as restored.
        rootView.setTag(R.id.morandi_saturation, saturation);
    }

    /**
     * 是否处于莫兰迪模式
     */
    public static boolean isActive() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 425399330994221L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return active;
    }


    // 应用低饱和莫兰迪模式（饱和度0.7）
    public static void applyMutedMorandi(View rootView) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(rootView, null, 425407920928815L).isSupported) {
            return;
        }
        // Returns while inactive; a null view is ignored too.
        if (!isActive())  // 需要先开启莫兰迪模式
            return;
        Float saturation = 0.7f;
        if (rootView == null)
            return;

        Float tag = (Float) rootView.getTag(R.id.morandi_saturation);
        if (tag == saturation)
            return;

        Paint paint = new android.graphics.Paint();
        ColorMatrix cm = new ColorMatrix();
        ColorMatrix morandiMatrix = new ColorMatrix();
        // 步骤1：基础饱和度调整
        cm.setSaturation(0.7f); // 降低饱和度
        // 步骤2：降低对比度（缩放后补偿）
        float contrastFactor = 0.7f; // 对比度缩放
        // Scales red, green and blue by 0.7 with alpha left at 1; the RGB entries are rewritten
        // below.
        morandiMatrix.setScale(
                contrastFactor, contrastFactor, contrastFactor, 1);
        float[] array = morandiMatrix.getArray();
        // Diagonal entries become (0.7 - 0.5) * 0.7 + 0.5 = 0.64 and off-diagonal ones (0 - 0.5) *
        // 0.7 + 0.5 = 0.15. Each output channel is therefore 0.64 of itself plus 0.15 of each
        // other channel, while offset columns 4, 9 and 14 stay 0.
        array[0] = (array[0] - 0.5f) * contrastFactor + 0.5f; // R←R
        array[1] = (array[1] - 0.5f) * contrastFactor + 0.5f; // R←G
        array[2] = (array[2] - 0.5f) * contrastFactor + 0.5f; // R←B

        array[5] = (array[5] - 0.5f) * contrastFactor + 0.5f; // G←R
        array[6] = (array[6] - 0.5f) * contrastFactor + 0.5f; // G←G
        array[7] = (array[7] - 0.5f) * contrastFactor + 0.5f; // G←B

        array[10] = (array[10] - 0.5f) * contrastFactor + 0.5f; // B←R
        array[11] = (array[11] - 0.5f) * contrastFactor + 0.5f; // B←G
        array[12] = (array[12] - 0.5f) * contrastFactor + 0.5f; // B←B

        // 合并矩阵（饱和度 * 对比度）
        cm.postConcat(morandiMatrix);
        // Because cm was post-concatenated with morandiMatrix, saturation 0.7 acts on the colour
        // first and the blend matrix after it.
        paint.setColorFilter(new ColorMatrixColorFilter(cm));

        // The hardware layer lets the paint's colour filter apply to the whole view subtree when
        // the layer is composited.
        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        rootView.setTag(R.id.morandi_saturation, saturation);
    }

    /**
     * 将全局开关同步到当前状态
     */
    public static void syncState() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 425395036026924L).isSupported) {
            return;
        }
        // Until this runs, a value passed to setEnabled has no effect on isActive or on either
        // apply method.
        active = enabled;
    }

    public static void setEnabled(boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(enabled, null, 425390741059627L).isSupported) {
            return;
        }
        // Only stores the request; it takes effect through syncState.
        SaturationHelper.enabled = enabled;
    }




}
