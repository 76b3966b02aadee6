/*
 * Computes the size an image takes when scaled with its aspect ratio kept, either to cover a
 * container or to fit inside it.
 */
package app.image6;

import geometry.IntSize;

public class ImageScaleUtils {

    /**
     * 计算一个图片在目标尺寸框中的尺寸，使其包住容器
     *
     * @param rawSize       图片原始尺寸
     * @param containerSize 容器尺寸
     * @return 缩放后的尺寸
     */
    public final static IntSize scaleToCover(IntSize rawSize, IntSize containerSize) {
        // 以宽为基准缩放，查看高是否能铺满
        int tw = containerSize.width;
        // Height after scaling the width to the container's width. For raw 400x300 into 200x200
        // this gives 150, short of 200, so the height-based branch returns (266, 200).
        int th = (int) (rawSize.height / (rawSize.width / (float) tw));
        if (th >= containerSize.height) {
            return new IntSize(tw, th);
        } else {
            // 以高为基准缩放
            return new IntSize((int) (tw / ((float) th / containerSize.height)), containerSize.height);
        }
    }

    /**
     * 计算一个图片在目标尺寸框中的尺寸, 使其被容器包住
     *
     * @param rawSize       图片原始尺寸
     * @param containerSize 容器尺寸
     * @return 缩放后的尺寸
     */
    public final static IntSize scaleToFit(IntSize rawSize, IntSize containerSize) {
        // 以宽为基准缩放，查看高是否能铺满
        int tw = containerSize.width;
        // Same scaling as scaleToCover with the test reversed: raw 400x300 into 200x200 gives
        // (200, 150), and a result taller than the container is rescaled to the container's
        // height.
        int th = (int) (rawSize.height / (rawSize.width / (float) tw));
        if (th <= containerSize.height) {
            return new IntSize(tw, th);
        } else {
            // 以高为基准缩放
            return new IntSize((int) (tw / ((float) th / containerSize.height)), containerSize.height);
        }
    }

}
