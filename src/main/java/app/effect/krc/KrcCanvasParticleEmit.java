/*
 * Draws one frame of a PNG particle sequence per call, read from
 * baseDir/particle2/<particleIndex>/<frame>.png. reset configures the sequence, emit width,
 * vertical position and clamped speed for a line. emitFrame advances currentFrame by speed, then
 * draws the frame. drawBitmap scales each image to the emit width, centres it horizontally unless
 * a fixed X is set, and centres it vertically on yOffset.
 */
package app.effect.krc;

import aeeffectlib.State.SVAELog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class KrcCanvasParticleEmit {
    public float currentFrame = 0.f;
    public int particleIndex = 0;
    public String baseDir = null;
    public int totalFrames = 0;	//粒子序列图总帧数
    public float emitWidth = 0.f; //粒子发射区域宽度
    public float screenScale = 1.f;

    public float yOffset = 0.f;
    public float speed = 1.f; //速度系数
    public boolean isLooping = true; //是否循环播放
    public boolean isXFixed = false; //是否不居中显示，固定位置展示
    public int fixedX = 0; //isXFixed=true的时候，原致X位置

    public KrcCanvasParticleEmit()
    {
    }
    /**
     * The file is decoded on every call; if it is missing or cannot be decoded, nothing is drawn.
     * Worked example: with emitWidth 300 and a 150 by 100 bitmap, realScale is 2 and the drawn
     * height is 200.
     */
    public final void drawBitmap(Canvas canvas, Paint paint, String fileName)
    {
        SVAELog.write("SVAE SVAEKrcCanvasParticleEmit", "drawBitmap:"+fileName);
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        if (bitmap == null)
        {
            SVAELog.write("SVAE SVAEKrcCanvasParticleEmit", "drawBitmap bitmap == null");
            return ;
        }
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        Matrix drawMatrix = new Matrix();
        float realScale = emitWidth / bmpWidth;
        float bmpRealHeight = bmpHeight * realScale;

        // Example: with screenScale 1 and emitWidth 300, xOffset is (1080 - 300) / 2 = 390. A
        // fixed X replaces this value.
        float xOffset = (1080.f * screenScale - emitWidth) / 2;
        if (isXFixed) {
            xOffset = fixedX;
        }

        // preScale is applied to the bitmap before the translation, so the offsets are in unscaled
        // canvas units. The subtraction centres the scaled height on yOffset; in the example
        // above, the top is at yOffset - 100.
        drawMatrix.setTranslate(xOffset, yOffset - bmpRealHeight * 0.5f);
        drawMatrix.preScale(realScale, realScale);

        canvas.drawBitmap(bitmap, drawMatrix, paint);
    }

    /**
     * currentFrame advances before drawing, so with speed 1 the first frame drawn after reset is
     * 1, not 0. When isLooping is false the same frame is redrawn on each call. A true result
     * means the sequence has ended; with totalFrames 0 that happens on the first call.
     */
    public boolean emitFrame(Canvas canvas, Paint paint)
    {
        SVAELog.write("SVAE SVAEKrcCanvasParticleEmit", "emit:"+(currentFrame));
        //速度
        if (isLooping)
            currentFrame = currentFrame + speed; //改变播放速度

        if (currentFrame >= totalFrames) //currentFrame：显示文件名；totalFrames:序列图总帧数
        {

            return true;
        }
        // The cast truncates fractional frames. With speed 1.5, frames 1.5, 3 and 4.5 load files
        // 1, 3 and 4.
        drawBitmap(canvas, paint, baseDir + "/particle2/" + String.valueOf(particleIndex)+ "/" + String.valueOf((int)currentFrame) + ".png");
        return false;
    }

    public boolean reset(String baseDir,
                         int totalFrames,
                         int wordCount,
                         float emitWidth,
                         float screenScale,
                         float yOffset,
                         float speed)
    {
        SVAELog.write("SVAE SVAEKrcCanvasParticleEmit", "reset:");
        // Word counts outside 1 to 10 and non-positive widths are rejected before any field
        // changes, so the previous sequence state is kept.
        if (wordCount < 1 || wordCount > 10 || emitWidth <= 0.f)
        {
            SVAELog.write("SVAE SVAEKrcCanvasParticleEmit", "reset wordCount < 1");
            return false;
        }
        currentFrame = 0;
        this.totalFrames = totalFrames;
        this.particleIndex = wordCount;
        this.baseDir = baseDir;
        // The width is stored already multiplied by screenScale, which is the value drawBitmap
        // uses directly.
        this.emitWidth = emitWidth * screenScale;
        this.screenScale = screenScale;
        this.yOffset = yOffset;
        this.speed = speed;
        if (this.speed > 1.f)
        {
            SVAELog.write("SVAE SVAEKrcCanvasParticleEmit", "speed");
        }

        // Clamps speed into the range 1 to 1.5. For example, 0.8 becomes 1 and 2 becomes 1.5.
        if (this.speed < 1.f) {
            this.speed = 1.f; //最小速度
        }
        if (this.speed > 1.5) {
            this.speed = 1.5f; //最大速度
        }

        return true;
    }
}
