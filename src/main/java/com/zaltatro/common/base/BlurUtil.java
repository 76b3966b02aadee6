/*
 * Produces a blurred copy of a bitmap and leaves the input bitmap unchanged. When dillution is
 * true, blur runs RenderScript's ScriptIntrinsicBlur; otherwise it runs a pure-Java stack blur.
 * blurSafe and blurSafeRetry both take the stack-blur path and return null when blur throws. The
 * stack blur first makes a horizontal pass, which reads the packed pixels into separate red, green
 * and blue arrays. A vertical pass then reads those arrays and writes the result back into the
 * pixel array, keeping each pixel's alpha byte. Both passes share one circular window buffer and
 * one cache of clamped edge indices.
 */
package com.zaltatro.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Array;

public class BlurUtil{
    
    /**
     * 对外的模糊方法入口。
     * 
     * @param context
     *            上下文对象
     * @param bitmap
     *            需要模糊的图像
     * @param radius
     *            半径
     * @return 返回null表示失败
     */
    public static Bitmap blurSafe(Context context, Bitmap bitmap, int radius) {
        // When SwordSwitches.switches5 is non-null, SwordProxy is offered the call first. If its
        // result reports isSupported, that result is returned and the body below is skipped.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(context, bitmap, radius, null, 424935474519593L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        // Passing dillution=false means only the stack blur runs here. Catching Throwable also
        // covers Errors such as OutOfMemoryError from the full-size int arrays; these are logged
        // when logging is on and turned into null.
        try {
            return blur(context, bitmap, radius, false);
        } catch (Throwable e) {
            if (DebugLog.anyLogEnabled) DebugLog.logException("kugou",e);
        }
        // Null also comes back without an exception when radius is below 1.
        return null;
    }

    
    /**
     * Returns a new, mutable, blurred copy of bitmap; the argument is only read. With dillution
     * true, ScriptIntrinsicBlur does the work, and its setRadius accepts only radii above 0 and up
     * to 25, throwing otherwise. With dillution false, the stack blur below runs and returns null
     * for radius < 1.
     */
    @SuppressLint("NewApi")
    public static Bitmap blur(Context context, Bitmap bitmap, int radius, boolean dillution) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(context, bitmap, radius, dillution, null, 424944064454187L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        if (dillution) {
            // The copy receives the output, so the caller's bitmap keeps its pixels; passing true
            // to copy makes it mutable.
            Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), true);
            RenderScript rs = RenderScript.create(context);
            final Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            final Allocation output = Allocation.createTyped(rs, input.getType());
            final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            // forEach blurs input into every cell of output, and copyTo then writes the result
            // into bitmapCopy.
            script.forEach(output);
            output.copyTo(bitmapCopy);
            return bitmapCopy;
        }else{
            //得到要处理的bitmap,以及其他信息.

            Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), true);
            // Stack Blur
            if (radius < 1) {
                // A radius below 1 yields null, which blurSafe passes straight on to its caller.
                return null;
            }
            int width = bitmapCopy.getWidth();
            int height = bitmapCopy.getHeight();
            int pixelCount = width * height;
            int[] pixels = new int[pixelCount];
            if(DebugLog.anyLogEnabled)DebugLog.logErrorPair("Blur", width + " " + height + " " + pixelCount );
            // Reads the pixels as packed ARGB ints, row by row, with a stride of width.
            bitmapCopy.getPixels(pixels, 0, width, 0, 0, width, height);
            int maxX = width - 1;
            int maxY = height - 1;
            // div is the window size: radius pixels on each side plus the centre, so radius 2
            // gives 5 entries.
            int diameter = radius + radius;
            int div = diameter + 1;
            // These arrays hold the horizontally blurred channels, one int per pixel, between the
            // two passes.
            int[] reds = new int[pixelCount];
            int[] greens = new int[pixelCount];
            int[] blues = new int[pixelCount];
            // Caches the clamped index of the pixel entering the window. It is filled per column
            // during the first row, then per row during the first column. It is sized for the
            // longer side so both passes can share it.
            int[] edgeIndex = new int[Math.max(width, height)];
            // halfSum equals radius + 1, so divSum = (radius+1)^2, which is the total of the
            // triangular weights. For radius 2, the weights 1,2,3,2,1 sum to 9.
            int halfSum = diameter + 2 >> 1;
            int divSum = halfSum * halfSum;
            int divTableLength = divSum * 256;
            // Maps a weighted sum to its average. A sum is at most 255 * divSum, so 256 * divSum
            // entries cover every case. For radius 2, a window of all 255 sums to 2295, and
            // divTable[2295] is 255.
            int[] divTable = new int[divTableLength];
            for (int i = 0; i < divTableLength; i++) {
                divTable[i] = i / divSum;
            }
            // Circular buffer of div entries, each holding the red, green and blue of one pixel in
            // the window. Both passes reuse it.
            int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[] { div, 3 });
            int radiusPlusOne = radius + 1;
            // rowIndex advances per pixel written and rowOffset per row; both point at the start
            // of the current row when a row begins.
            int rowIndex = 0;
            int rowOffset = 0;
            // 先横向模糊
            for (int y = 0; y < height; y++) {
                // redSum is the weighted total of the window. OutSum holds the centre and the left
                // half, which lose weight as the window slides; InSum holds the right half, which
                // gains weight.
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redOutSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;
                // Primes the window for x = 0. Positions left of the row repeat the first pixel,
                // and indices past maxX repeat the last, so even very narrow images fill every
                // entry.
                for (int i = -radius; i <= radius; i++) {
                    int pixel = pixels[rowIndex + Math.min(maxX, Math.max(i, 0))];
                    int[] entry = stack[i + radius];
                    entry[0] = (pixel & 0xff0000) >> 16;
                    entry[1] = (pixel & 0xff00) >> 8;
                    entry[2] = pixel & 0xff;
                    // Weight falls linearly from radius + 1 at the centre to 1 at both ends.
                    int weight = radiusPlusOne - Math.abs(i);
                    redSum += entry[0] * weight;
                    greenSum += entry[1] * weight;
                    blueSum += entry[2] * weight;
                    if (i > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    } else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }
                }
                int stackPointer = radius;
                for (int x = 0; x < width; x++) {
                    // Each step writes the average and then slides the window one pixel right. It
                    // drops the outgoing half from the sum, overwrites the oldest entry with the
                    // incoming pixel, adds the incoming half, and moves the new centre entry from
                    // the in-side to the out-side.
                    reds[rowIndex] = divTable[redSum];
                    greens[rowIndex] = divTable[greenSum];
                    blues[rowIndex] = divTable[blueSum];
                    redSum -= redOutSum;
                    greenSum -= greenOutSum;
                    blueSum -= blueOutSum;
                    // (stackPointer - radius + div) % div is the oldest, leftmost entry; it is
                    // about to be replaced by the incoming pixel.
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    if (y == 0) {
                        // Computed in the first row only, since it depends on x alone. With width
                        // 4 and radius 1, it gives 2, 3, 3, 3.
                        edgeIndex[x] = Math.min(x + radius + 1, maxX);
                    }
                    // Reads from pixels, which this pass never writes, so later rows see the
                    // original values.
                    int pixel = pixels[rowOffset + edgeIndex[x]];
                    entry[0] = (pixel & 0xff0000) >> 16;
                    entry[1] = (pixel & 0xff00) >> 8;
                    entry[2] = pixel & 0xff;
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    redSum += redInSum;
                    greenSum += greenInSum;
                    blueSum += blueInSum;
                    stackPointer = (stackPointer + 1) % div;
                    // The entry now at the centre moves from the incoming sums to the outgoing
                    // sums.
                    entry = stack[stackPointer % div];
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                    redInSum -= entry[0];
                    greenInSum -= entry[1];
                    blueInSum -= entry[2];
                    rowIndex++;
                }
                rowOffset += width;
            }
            // 再纵向模糊
            for (int x = 0; x < width; x++) {
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redOutSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;
                // Starts radius rows above the top; Math.max clamps those rows to row 0, so the
                // column's first value is repeated.
                int columnOffset = -radius * width;
                for (int i = -radius; i <= radius; i++) {
                    int index = Math.max(0, columnOffset) + x;
                    int[] entry = stack[i + radius];
                    entry[0] = reds[index];
                    entry[1] = greens[index];
                    entry[2] = blues[index];
                    int weight = radiusPlusOne - Math.abs(i);
                    redSum += reds[index] * weight;
                    greenSum += greens[index] * weight;
                    blueSum += blues[index] * weight;
                    if (i > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    } else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }
                    if (i < maxY) {
                        columnOffset += width;
                    }
                }
                int pixelIndex = x;
                int stackPointer = radius;
                for (int y = 0; y < height; y++) {
                    // Keeps the original alpha byte and replaces the red, green and blue bytes
                    // with the averaged values.
                    pixels[pixelIndex] = pixels[pixelIndex] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                    redSum -= redOutSum;
                    greenSum -= greenOutSum;
                    blueSum -= blueOutSum;
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    if (x == 0) {
                        // Offset of the row entering below the window, clamped to the last row. It
                        // is computed in the first column only and reused for every other column.
                        edgeIndex[y] = Math.min(y + radiusPlusOne, maxY) * width;
                    }
                    int index = edgeIndex[y] + x;
                    entry[0] = reds[index];
                    entry[1] = greens[index];
                    entry[2] = blues[index];
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    redSum += redInSum;
                    greenSum += greenInSum;
                    blueSum += blueInSum;
                    stackPointer = (stackPointer + 1) % div;
                    entry = stack[stackPointer];
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                    redInSum -= entry[0];
                    greenInSum -= entry[1];
                    blueInSum -= entry[2];
                    pixelIndex += width;
                }
            }
            if(DebugLog.anyLogEnabled)DebugLog.logErrorPair("Blur", width + " " + height + " " + pixelCount );
            // Writes the blurred pixels into the copy and returns that copy.
            bitmapCopy.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmapCopy;
        }
    }
    /**
     * Takes the same path as blurSafe: the stack blur with dillution=false, returning null for
     * radius < 1 or on any Throwable.
     */
    public static Bitmap blurSafeRetry(Context context, Bitmap bitmap, int radius) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(context, bitmap, radius, null, 424939769486890L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }

        try {
            return blur(context, bitmap, radius, false);
        } catch (Throwable e) {
            if (DebugLog.anyLogEnabled) DebugLog.logException("kugou", e);
        }
        return null;
    }
}
