/*
 * Copies a no-zoom watermark entity's position, bitmap path and start and end timestamps one to
 * one into a new internal watermark parameter object, with no scaling or validation.
 */
package app.material.beats;

import com.zaltatro.welvanix.syvenor.entity.SvOutNoZoomWatermarkEntity;
import com.zaltatro.shortvideo.media.effect.NozoomWatermarkParam;

public class WatermarkParamMapper {

    public static NozoomWatermarkParam.NozoomWatermarkParamInternal toWatermarkParam(SvOutNoZoomWatermarkEntity entity) {
        NozoomWatermarkParam.NozoomWatermarkParamInternal param = new NozoomWatermarkParam.NozoomWatermarkParamInternal();
        param.left = entity.getLeft();
        param.top = entity.getTop();
        param.watermarkFilePath = entity.getBitmapPath();
        param.mStartPts = entity.getStartPts();
        param.mEndPts = entity.getEndPts();
        return param;
    }
}
