/*
 * Draws an animated ripple over a background that is either a loaded image or a solid color, using
 * a GLES 2.0 program whose fragment shader shifts texture lookups inside a ring around a fixed
 * center. The caller sets the surface size and a background through setColor, setBackImagePath or
 * setBackImage, calls init with a GL context current, then calls render once per frame.
 * startWaterAnimation puts mTime at mStartTime, and render then moves it forward by 0.03 per drawn
 * frame until it passes 1.0 and returns to the idle value -1. enable(false) makes render return
 * early and also cancels any running ripple.
 */
package com.zaltatro.svplayer.media.effect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.util.Log;

import com.zaltatro.svplayer.GlUtils;
import com.zaltatro.svplayer.media.common.FilterState;
import com.zaltatro.svplayer.media.common.ShaderUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.FloatBuffer;

public class WaterWaveFilter {
    private final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "\ttextureCoordinate = inputTextureCoordinate.xy;\n" +
            "\tgl_Position = position;\n" +
            "}";

    /**
     * The shader multiplies y by surfaceRatio so that distances to centerXY use the same units on
     * both axes. A sample whose distance lies within boundary of time is pushed away from the
     * center by 20·d·(d−0.03)·(d+0.03), where d is five times its offset from the ring. For
     * example, d=0.1 gives a shift of 0.0182. The output blends the sample with inputColor by
     * maskFactor.
     */
    private final String FRAGMENT_SHADER =
            "precision mediump float; \n" +
                    "varying mediump vec2 textureCoordinate; \n" +
                    "uniform sampler2D inputImageTexture; \n" +
                    "uniform vec4 inputColor; \n" +
                    "uniform float surfaceRatio; \n" +
                    "uniform float time;//归一化的时间 \n" +
                    "uniform float startTime;//开始的时间 \n" +
                    "uniform float boundary;//边界 0.1 \n" +
                    "uniform float maskFactor;//蒙层mask的factor 0-1 \n" +
                    "uniform vec2 centerXY;//中心点位置 \n" +
                    "void main(){ \n" +
                    "    vec2 texCoord = textureCoordinate; \n" +
                    "    if (time >= startTime) { \n" +
                    "        float ratio = surfaceRatio; \n" +
                    "        texCoord = textureCoordinate * vec2(1.0, ratio); //根据纹理尺寸，对采用坐标进行转换 \n" +
                    "        vec2 centerXY = centerXY * vec2(1.0, ratio); //根据纹理尺寸，对中心点坐标进行转换 \n" +
                    "        float distance = distance(texCoord, centerXY); //采样点坐标与中心点的距离 \n" +
                    "        if (distance <= (time + boundary) && distance >= (time - boundary)) {\n" +
                    "            float diff = (distance - time) * 5.0; //输入 diff \n" +
                    "            //float moveDis = - pow(8.0 * diff, 3.0); // 平滑函数1 \n" +
                    "            // 平滑函数2 y= (1-Math.pow(Math.abs(20x), 4.8))x \n" +
                    "            float moveDis = 20.0 * diff * (diff - 0.03) * (diff + 0.03); // 平滑函数3 \n" +
                    "            vec2 unitDirectionVec = normalize(texCoord - centerXY); //单位方向向量 \n" +
                    "            texCoord = texCoord + (unitDirectionVec * moveDis); //采样坐标偏移（实现放大和缩小效果）\n" +
                    "        }\n" +
                    "        texCoord = texCoord / vec2(1.0, ratio);//转换回来 \n" +
                    "    } \n" +
                    "    vec3 bColor = texture2D(inputImageTexture, texCoord).rgb; \n" +
                    "    gl_FragColor = vec4(bColor * (1.0-maskFactor) + inputColor.rgb * maskFactor, 1.0); \n" +
                    "}";

    private int mGLProgId = -1;
    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLAttribTextureCoordinate;
    private int mTextureTarget;
    private int mGLUniformInputColor;
    private int mGLUniformSurfaceRatio;
    private int mGLUniformTime;

    private int mGLUniformStartTime;
    private int mGLUniformBoundary;
    private int mGLUniformCenterXY;
    private int mGLUniformMaskFactor;

    private final String TAG = "WaterWaveFilter";
    private boolean mHasBackImage = false;
    /**
     * RGBA in the range 0 to 1, sent as-is to the inputColor uniform; it starts as opaque white,
     * with every channel 255/255 = 1.0.
     */
    private float mColors[] = null;
    /**
     * The texture render samples. A textureId of -1 means there is none, and render then draws
     * nothing.
     */
    private FilterState mBackImageTextureInfo = new FilterState();

    private float mTime = -1.0f; // 归一化的时间，-1 表示关闭
    /**
     * render multiplies this by 0.03, so the ring radius grows by 0.03 in normalized units each
     * frame.
     */
    private static final int DELT_DISTANCE = 1; // 每帧时间步长的倍数
    /**
     * Also sent as the shader's startTime; the ring is displaced only while time is at least this
     * value.
     */
    private float mStartTime = 0.22f; // 开启时间
    /**
     * Holds height divided by width, set by setSurfaceSize, and lets the shader correct y
     * coordinates for non-square surfaces.
     */
    private float mSurfaceRatio = 1.0f;
    private boolean mEnable = false;

    protected int mTextureWidth = -1;
    protected int mTextureHeight = -1;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * Makes calcuteVertexCoordBuffer recompute after a resize even when the frame size has not
     * changed.
     */
    private boolean mSurfaceChange = false;

    /**
     * This field refers to the same array as GlUtils.quadVertices, so writes made through coord in
     * calcuteVertexCoordBuffer also change that shared array.
     */
    private float mCutPicVertexCoord[] = GlUtils.quadVertices;
    private FloatBuffer mCutPicVertexCoordBuffer = GlUtils.toFloatBuffer(mCutPicVertexCoord);

    public WaterWaveFilter() {
        mColors = new float[] {
                Color.red(Color.WHITE)/255.0f,
                Color.green(Color.WHITE)/255.0f,
                Color.blue(Color.WHITE)/255.0f,
                Color.alpha(Color.WHITE)/255.0f
        };
    }

    public void setSurfaceSize(int width, int height) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(width, height, this, 588840017375795L).isSupported) {
            return ;
        }
        // Non-positive sizes are ignored, which also keeps the ratio below from dividing by zero.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (mSurfaceWidth != width || mSurfaceHeight != height) {
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            // For a 1080x1920 surface the ratio is 1920/1080 ≈ 1.778.
            mSurfaceRatio = (float) height / width;
            mSurfaceChange = true;
        }
    }
    public void enable(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 588831427441201L).isSupported) {
            return ;
        }
        mEnable = enable;
        if (!mEnable) {
            // Disabling also cancels a running ripple, so a new startWaterAnimation is needed
            // after enabling again.
            mTime = -1.0f;
        }
    }

    public void startWaterAnimation() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588827132473904L).isSupported) {
            return ;
        }
        // Starts only from idle; calling it while the ring is moving does not restart the ring.
        if (-1.0f == mTime) {
            mTime = mStartTime;
        }
    }

    public boolean isWaterAnimationEnabled() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588835722408498L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // True exactly when mTime holds the idle value -1, that is, while no ripple is running.
        return -1.0f == mTime;
    }

    public FilterState getmBackImageTextureInfo() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588818542538806L);
            if (result.isSupported) {
                return (FilterState) result.result;
            }
        }
        return mBackImageTextureInfo;
    }

    public void setColor(float colors[]) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colors, this, 588822837506103L).isSupported) {
            return ;
        }
        // A color always turns the mask on, so render sends maskFactor 1. The check below compares
        // array references rather than contents, so the 50x50 texture is recreated only when a
        // different array is passed.
        mHasBackImage = false;
        if (mColors != colors) {
            if (-1 != mBackImageTextureInfo.textureId) {
                GlUtils.deleteTexture(mBackImageTextureInfo.textureId);
                mBackImageTextureInfo.textureId = -1;
            }
            mBackImageTextureInfo.width = 50;
            mBackImageTextureInfo.height = 50;
            // A texture must exist for render's textureId check to pass. Its contents never show,
            // because maskFactor 1 outputs inputColor alone.
            mBackImageTextureInfo.textureId = GlUtils.createTexture();

            mColors = colors;
            Log.i(TAG, "setColor colors=" + colors);
        }
    }

    public void setBackImagePath(String backImagePath) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(backImagePath, this, 588809952604212L).isSupported) {
            return ;
        }
        // A null path only turns the mask back on and keeps the old texture; otherwise the
        // previous texture is deleted before the new one is loaded.
        if (null != backImagePath) {
            mHasBackImage = true;
            if (-1 != mBackImageTextureInfo.textureId) {
                GlUtils.deleteTexture(mBackImageTextureInfo.textureId);
                mBackImageTextureInfo.textureId = -1;
            }
            GlUtils.loadImagePathIntoTexture(backImagePath, mBackImageTextureInfo);
            Log.i(TAG, "setBackImagePath backImagePath=" + backImagePath);
        } else {
            mHasBackImage = false;
        }
    }

    public void setBackImage(Bitmap bitmap) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bitmap, this, 588814247571509L).isSupported) {
            return ;
        }
        // Same handling as setBackImagePath, but the source is a Bitmap already in memory.
        if (null != bitmap) {
            mHasBackImage = true;
            if (-1 != mBackImageTextureInfo.textureId) {
                GlUtils.deleteTexture(mBackImageTextureInfo.textureId);
                mBackImageTextureInfo.textureId = -1;
            }
            GlUtils.loadBitmapIntoTexture(bitmap, mBackImageTextureInfo, false);
        } else {
            mHasBackImage = false;
        }
    }

    public void init() {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588801362669618L).isSupported) {
            return ;
        }

        // Needs a current GL context. Each attribute and uniform location is looked up once here
        // and reused on every render.
        mTextureTarget = GLES20.GL_TEXTURE_2D;

        mGLProgId = ShaderUtils.loadProgram(
                VERTEX_SHADER,
                FRAGMENT_SHADER);

        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId,
                "position");

        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId,
                "inputImageTexture");

        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId,
                "inputTextureCoordinate");

        mGLUniformInputColor = GLES20.glGetUniformLocation(mGLProgId,
                "inputColor");

        mGLUniformSurfaceRatio = GLES20.glGetUniformLocation(mGLProgId,
                "surfaceRatio");

        mGLUniformTime = GLES20.glGetUniformLocation(mGLProgId,
                "time");

        mGLUniformStartTime = GLES20.glGetUniformLocation(mGLProgId,
                "startTime");

        mGLUniformBoundary = GLES20.glGetUniformLocation(mGLProgId,
                "boundary");

        mGLUniformCenterXY = GLES20.glGetUniformLocation(mGLProgId,
                "centerXY");

        mGLUniformMaskFactor = GLES20.glGetUniformLocation(mGLProgId,
                "maskFactor");
    }

    /**
     * Fits the frame into the surface while keeping the frame's aspect ratio, letting the
     * relatively longer side overflow, then writes the quad corners in clip space. For example, a
     * 1920x1080 frame (aspect 1.778) on a 1080x1920 surface (aspect 0.5625) gives adjustH 1920 and
     * adjustW 3413, so ratioW ≈ 3.16 and offXRate ≈ −1.08. That yields x ≈ −3.16 and w ≈ 6.32,
     * while y=1 and h=2.
     */
    private void calcuteVertexCoordBuffer(int frameW, int frameH) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(frameW, frameH, this, 588844312343092L).isSupported) {
            return ;
        }
        if (mSurfaceChange || frameW != mTextureWidth || frameH != mTextureHeight) {
            mTextureWidth = frameW;
            mTextureHeight = frameH;
            mSurfaceChange = false;

            float viewAspect = (float) mSurfaceWidth / mSurfaceHeight;
            float videoAspect = (float) mTextureWidth / mTextureHeight;
            float adjustW = mSurfaceWidth;
            float adjustH = mSurfaceHeight;

            if (videoAspect > viewAspect) {
                adjustH = mSurfaceHeight;
                adjustW = (int)(mSurfaceHeight * videoAspect);
            }
            else {
                adjustW = mSurfaceWidth;
                adjustH = (int)(mSurfaceWidth / videoAspect);
            }

            // Sizes within one pixel of the surface are snapped to it, so truncation to int leaves
            // no thin border.
            float offset = 1.0F;
            if (Math.abs(adjustW - mSurfaceWidth) <= offset) {
                adjustW = mSurfaceWidth;
            }

            if (Math.abs(adjustH - mSurfaceHeight) <= offset) {
                adjustH = mSurfaceHeight;
            }

            float ratioW = adjustW / mSurfaceWidth;
            float ratioH = adjustH / mSurfaceHeight;
            float offXRate = (1 - ratioW)/2;
            float offYRate = (1 - ratioH)/2;

            float x = 2 * offXRate - 1;
            float y = 1 - 2 * offYRate;
            float w = (1 - 2 * offXRate) - (2 * offXRate - 1);
            float h = 1 - 2 * offYRate - 2 * offYRate + 1;

            final float coord[] = mCutPicVertexCoord;
            // The (x,y) pairs are ordered bottom-left, bottom-right, top-left, top-right, the
            // order a four-vertex triangle strip needs.
            coord[0] = x; coord[4] = x;
            coord[2] = x+w; coord[6] = x+w;
            coord[1] = y-h; coord[3] = y-h;
            coord[5] = y; coord[7] = y;
            GlUtils.fillBuffer(mCutPicVertexCoordBuffer, coord);
        }
    }

    public void render() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588848607310389L).isSupported) {
            return ;
        }
        if (!mEnable) {
            return ;
        }
        // Without a surface size or a texture there is nothing to scale or sample, so nothing is
        // drawn and mTime does not advance.
        if (mSurfaceWidth <= 0 || mSurfaceHeight <= 0 || -1 == mBackImageTextureInfo.textureId)
        {
            return ;
        }

        GLES20.glUseProgram(mGLProgId);
        // Draws with the shared full-screen quad and texture coordinates from GlUtils.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2,
                GLES20.GL_FLOAT, false, 0,
                GlUtils.quadVertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2,
                GLES20.GL_FLOAT, false, 0,
                GlUtils.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTextureTarget, mBackImageTextureInfo.textureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);
        GLES20.glUniform4fv(mGLUniformInputColor, 1, mColors, 0);
        GLES20.glUniform1f(mGLUniformSurfaceRatio, mSurfaceRatio);
        // An image is shown unmasked (0), while a color replaces every pixel (1).
        GLES20.glUniform1f(mGLUniformMaskFactor, mHasBackImage ? 0.0f : 1.0f);
        // At the idle value -1, time is below startTime, so the shader skips the ring and draws
        // only the background.
        GLES20.glUniform1f(mGLUniformTime, mTime);
        GLES20.glUniform1f(mGLUniformStartTime, mStartTime);

        float boundary = 0.03f;
        GLES20.glUniform1f(mGLUniformBoundary, boundary);
        // Fixed ripple center in texture coordinates, centered horizontally; the shader scales its
        // y by surfaceRatio in the same way as the sample coordinates.
        float centerXY[] = {0.5f, 0.285f};
        GLES20.glUniform2fv(mGLUniformCenterXY, 1, centerXY, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Unbinds the program, attribute arrays and texture so that later drawing on the same
        // context does not inherit them.
        GLES20.glUseProgram(0);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(mTextureTarget, 0);

        // mTime advances only while the ripple is running. Starting from 0.22 at 0.03 per frame,
        // it passes 1.0 after about 26 or 27 frames and becomes -1, which ends the ripple.
        if (mTime >= mStartTime) {
            float time = (float) (mTime + DELT_DISTANCE * 0.03);
            mTime = time;
            mTime = (mTime > 1.0f)  ? -1.0f : mTime;
            Log.i(TAG, "mTime=" + mTime);
        }
    }

    public void destroy() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588805657636915L).isSupported) {
            return ;
        }
        // Deletes the program and the background texture. Afterwards mBackImageTextureInfo is
        // null, so getmBackImageTextureInfo returns null, and destroy must be the last call made
        // on this object.
        GLES20.glDeleteProgram(mGLProgId);
        if (null != mBackImageTextureInfo) {
            if (-1 != mBackImageTextureInfo.textureId) {
                GlUtils.deleteTexture(mBackImageTextureInfo.textureId);
            }
        }
        mBackImageTextureInfo = null;
    }
}
