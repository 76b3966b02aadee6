/*
 * Drives an audio-reactive full-screen shader. Audio callbacks feed in waveform bytes, spectrum
 * bytes and beat events, and each frame turns them into a two-row luminance texture plus time,
 * bass and beat uniforms. setWaveData updates the bass estimate and the audio timestamp, while
 * setSpectrumData and onBeat only store values. The GL work happens in useProgram and onDraw,
 * which the base class's drawFrame calls in that order. prepare and setChannel only raise an
 * atomic flag, so the shader and texture are rebuilt on the next useProgram call on the GL thread.
 */
package app.render2;

import android.content.Context;
import android.opengl.GLES20;
import android.os.SystemClock;

import app.audio.WaveformAnalyzer;
import app.audio.WaveformBuffer;
import app.glutil.Logger2;
import app.glutil.ShaderFactory;
import app.glutil.TextureFactory;
import app.resids.ResourceIds;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class GlRendererDelegate extends RenderNode2 {
    private int width2;
    private int height2;
    /**
     * Frame counter that feeds the iTime uniform; onDraw advances it and wraps it, and size,
     * prepare, resetTime and setChannel reset it to 0.
     */
    Long frameTime = 0L;
    /**
     * Raised by prepare and setChannel, and consumed once by useProgram to reload the shader and
     * texture.
     */
    AtomicBoolean needsInit = new AtomicBoolean(false);

    /**
     * A negative value means no channel has been chosen yet; prepare then falls back to a default
     * resource id.
     */
    private int channelIndex = -1;

    private boolean enabled;
    private float bassLevel = 0;
    private float midLevel = 0;

    private float beat = 0;
    private float beatFlash = 0;
    /**
     * 平滑后的频谱数据
     */
    private float[] smoothedSpectrum;

    /**
     * Bass value uploaded on the previous frame, used only to decide whether frameTime advances by
     * 1 or 2.
     */
    private float lastBass = 0.0f;
    private float decayRate = 2.0f;

    /**
     * 频谱处理
     */
    int fftSize = 512;
    WaveformAnalyzer fft = null;
    WaveformBuffer waveform = null;
    private long lastAudioTime;

    /**
     * Most recent bass sums, newest first, holding at most 3 entries; used only when averageMode
     * is true.
     */
    private LinkedList<Float> bassHistory = new LinkedList<>();
    private float averageEnergy;
    /**
     * Selects between the 3-frame weighted average (true) and the peak-and-decay bassLevel (false)
     * for both the frame step and the bass uniform.
     */
    boolean averageMode = true;

    public GlRendererDelegate(Context context) {
        this.context = context;
    }

    @Override
    public void setSize(int width, int height, float scale) {
        super.setSize(width, height, scale);
        this.width2 = width;
        this.height2 = height;
        this.frameTime = 0L;
    }

    @Override
    public void prepare() {
        super.prepare();
        this.frameTime = 0L;
        if(this.channelIndex<0){
            this.channelIndex = ResourceIds.labelSettingsResId;
        }
        needsInit.compareAndSet(false, true);
    }

    @Override
    public int drawFrame() {
        return super.drawFrame();
    }

    @Override
    protected void onDraw(int inputTexture, float scale) {
        //time
        if (averageMode) {
            // Time runs at double speed on any frame where the bass value changed since the last
            // upload.
            if (lastBass == averageEnergy) {
                frameTime++;
            } else {
                frameTime += 2;
            }
        } else {
            if (lastBass == this.bassLevel) {
                frameTime++;
            } else {
                frameTime += 2;
            }
        }
        // Wraps the counter so the time uniform stays bounded.
        if (frameTime > 36000) {
            frameTime = 0L;
        }
        //更新数据
        byte[] texData = textureBytes;
        // textureBytes is null until the first initTexture, so no texture update happens before
        // the shader is built.
        if (texData != null && texData.length > 0) {
            int totalHeight = 2;

            // 音频数据超时未更新时清空纹理
            if (SystemClock.elapsedRealtime() - lastAudioTime > 618) {
                // Zeroing both rows makes the shader see silence. beat is not decayed in this
                // branch, so it keeps its last value until audio resumes.
                Arrays.fill(textureBytes, (byte) 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                        0, 0,
                        fftSize, totalHeight,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                        ByteBuffer.wrap(textureBytes));
            } else {
                //上传频谱
                uploadSpectrum();

                decayBeat();
            }
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "iTime"), frameTime * 0.00533333333333f);
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(programId, "iResolution"), 1,
                FloatBuffer.wrap(new float[]{this.width, this.height}));

        int iBeatsHandler = GLES20.glGetUniformLocation(programId, "iBeats");
        int iFftBassHandler = GLES20.glGetUniformLocation(programId, "iFFtBass");
        //bass
        if (averageMode) {
            // averageEnergy is capped at 7000, so this uniform stays at or below 1.05; in the
            // other mode, bassLevel is capped at 4000, giving at most 0.4.
            GLES20.glUniform1f(iFftBassHandler, this.averageEnergy * 0.00015f);
            this.lastBass = this.averageEnergy;
        } else {
            GLES20.glUniform1f(iFftBassHandler, this.bassLevel * 0.0001f);
            this.lastBass = this.bassLevel;
        }
        // beat falls by 0.1 per frame with fresh audio; beatFlash keeps whatever onBeat last set.
        GLES20.glUniform3f(iBeatsHandler, this.beat, this.beatFlash, 0);

        //传入纹理
        int iChannelHandler = GLES20.glGetUniformLocation(programId, "iChannel$i");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(iChannelHandler, 0);
        GLES20.glEnableVertexAttribArray(vertexCoordLoc);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        //顶点
        GLES20.glVertexAttribPointer(vertexCoordLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        //纹理坐标
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        //绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(vertexCoordLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
    }

    @Override
    protected void useProgram() {

        // getAndSet clears the flag atomically, so repeated requests lead to a single rebuild.
        // initTexture must run first because initLocations needs programId.
        if (needsInit.getAndSet(false)) {
            initTexture();
            initLocations();

            GLES20.glUseProgram(programId);
        } else {
            // programId stays null until the first initialization, so nothing is bound before
            // then.
            if (programId != null) {

                GLES20.glUseProgram(programId);
            }
        }
    }

    private void initTexture() {
        // The second shader resource is the selected channel. The byte array that follows holds
        // two rows of fftSize bytes: row 0 for the computed spectrum and row 1 for the raw
        // spectrum bytes.
        programId = ShaderFactory.ShaderLoader.load(this.context, ResourceIds.spectrumShaderResId, this.channelIndex);

        //由于使用声音的形势创建纹理，需要2行数据
        textureBytes = new byte[fftSize * 2];
        //创建纹理
        textureId = TextureFactory.TextureCreator.create(textureBytes, fftSize);
    }

    int textureId;
    /**
     * Row-major 512x2 luminance data uploaded to textureId; updateBass also reads its first 120
     * entries.
     */
    byte[] textureBytes;

    /**
     * 设置是否启动
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 重置起始时间
     */
    public void resetTime(boolean isRand) {
        this.frameTime = 0L;
    }

    int beatCount = 0;
    long beatTime = 0;

    /**
     * @param type 0-beats && 1-beatBinary
     */
    public void onBeat(int type) {
        // Type 0 sets beat to 1.0 and falls into type 1, so both types set the flash to 0.5; any
        // other type changes nothing.
        switch (type) {
            case 0:
                beatCount++;
                beatTime = System.currentTimeMillis();
                beat = 1.0f;
                // fall through: a beat also sets the flash
            case 1:
                beatFlash = 0.5f;
                break;
        }
    }

    private byte[] waveData;
    private byte[] spectrumData;

    public void setWaveData(byte[] data) {
        waveData = data;
        // Before the texture exists, the data is stored but neither bass nor the timestamp is
        // updated, so onDraw will not see it as fresh.
        if (textureBytes != null && textureBytes.length > 0) {
            updateBass();
            lastAudioTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Sums the absolute values of the first 120 signed texture bytes, weighting indices 0-2 by 10,
     * 3-7 by 0.1 and the rest by 0.01. For example, a value of 100 in each of the first three
     * bytes alone contributes 3000.
     */
    private void updateBass() {
        float currentBass = 0;
        // In peak mode, a new sum is only computed while bassLevel is under 1500, so a loud peak
        // is held until the decay brings it down.
        if (this.bassLevel < 1500 || averageMode) {
            if (waveData != null && waveData.length > 0) {
                for (int i = 0; i < 120; i++) {
                    if(i < 3) {
                        currentBass += 10 * Math.abs(textureBytes[i]);
                    }else if(i < 8) {
                        currentBass += 0.1 * Math.abs(textureBytes[i]);
                    }else if(i>70){
                        currentBass += 0.01 * Math.abs(textureBytes[i]);
                    }else{
                        currentBass += 0.01 * Math.abs(textureBytes[i]);
                    }
                }
            }
            if (!averageMode) {
                // A new peak replaces bassLevel only if it exceeds both the current level and
                // 1500.
                if (currentBass > this.bassLevel && currentBass > 1500) {
                    this.bassLevel = currentBass;
                }
            }
        }
        if (averageMode) {
            // Newest first, and the oldest entry is dropped once there are more than 3.
            bassHistory.add(0, currentBass);
            // 保持最近3帧
            if (bassHistory.size() > 3) {
                bassHistory.remove(bassHistory.size() - 1);
            }
            // 计算平均能量
            averageEnergy = 0;
            for (int i = 0; i < bassHistory.size(); i++) {
                // Weights are 1, 1/2 and 1/3 from newest to oldest; for example, 3000, 2000 and
                // 900 give 3000 + 1000 + 300 = 4300.
                averageEnergy += bassHistory.get(i) / (i + 1);
            }
            if (averageEnergy > 7000) {
                averageEnergy = 7000;
            }
        } else {
            if (this.bassLevel > 0) {
                // Each call lowers the held peak by 500, clamped to 0..4000; for example, a peak
                // of 2600 becomes 2100 on the same call.
                this.bassLevel -= 500;
            }
            if (this.bassLevel < 0) {
                this.bassLevel = 0;
            }
            if (this.bassLevel > 4000) {
                this.bassLevel = 4000;
            }
        }
    }

    private void decayBeat() {
        // Starting from 1.0, beat reaches 0 after about ten frames; the clamp catches float steps
        // that overshoot below zero.
        if (beat > 0) {
            beat -= 0.1f;
        }
        if (beat < 0) {
            beat = 0;
        }
    }

    /**
     * Needs both waveform and spectrum data; if either is missing, the texture keeps its previous
     * contents.
     */
    private void uploadSpectrum() {
        if (waveData == null || waveData.length <= 0) {
            return;
        }
        if (spectrumData == null || spectrumData.length <= 0) {
            return;
        }
        if (fft == null) {
            // The analyzer is created on first use and then refilled in place, in both cases from
            // half the array's length.
            fft = new WaveformAnalyzer(waveData, 0, waveData.length / 2);
        } else {
            fft.update(waveData, 0, waveData.length / 2);
        }
        if (waveform == null) {
            waveform = new WaveformBuffer(spectrumData, 0, spectrumData.length / 2);
        } else {
            waveform.copyFrom(spectrumData, 0, spectrumData.length / 2);
        }
        //频谱处理
        computeSpectrum(textureBytes, 0, fftSize);
        //更新频谱数据
        if (waveform != null) {
            // Copies fftSize bytes into row 1, right after the spectrum row that computeSpectrum
            // fills.
            System.arraycopy(waveform.getData(), 0, textureBytes, fftSize, fftSize);
        }
        //激活第一个纹理单元
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        //绑定到纹理单元
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        //纹理对象上传图像数据
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                0, 0,
                fftSize, 2,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                ByteBuffer.wrap(textureBytes));
    }

    /**
     * Writes size clamped, smoothed values into data[offset..offset+size) as bytes 0..255, and
     * keeps the float values for smoothing on the next frame.
     */
    private void computeSpectrum(byte[] data, int offset, int size) {
        if (fft == null) {
            return;
        }
        // Returns without writing if the target range would run past the array.
        if (offset + size > data.length) {
            return;
        }
        try {
            int i;
            float[] spec = new float[size];
            fft.getSpectrum(size, spec);
            float peak = Float.MIN_VALUE;
            float gmin = Float.MAX_VALUE;
            for (i = 0; i < size; i++) {
                float val = spec[i];
                // 限幅
                if (val < 0.0f) {
                    val = 0.0f;
                }
                if (val > 1.0f) {
                    val = 1.0f;
                }
                // 平滑处理，限制每频段下降的最大幅度
                if (smoothedSpectrum != null) {
                    // A drop larger than 0.025 is limited to 0.025: previous 0.5 and new 0.2 give
                    // 0.475. Otherwise the values are blended 3:1, so previous 0.5 and new 0.49
                    // give 0.4975, and previous 0.2 and new 0.6 give 0.3.
                    if ((smoothedSpectrum[i] - val) > 0.025f) {
                        val = smoothedSpectrum[i] - 0.025f;
                    } else {
                        val = 0.75f * smoothedSpectrum[i] + 0.25f * val;
                    }
                }

                if (val > peak) peak = val;
                if (val < gmin) gmin = val;
                spec[i] = val;
                // For example, 0.4975 becomes 126. At 1.0 the cast gives -1, which GL reads as
                // unsigned 255.
                data[i + offset] = (byte) (255.0f * val);
            }

            // The smoothing baseline is replaced by this frame's values, so each band's fall per
            // frame stays limited.
            smoothedSpectrum = spec;
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NegativeArraySizeException e) {
            Logger2.log("fft" ,e.getMessage());
        }
    }

    /**
     * 设置渲染通道
     */
    public void setChannel(int channel) {
        // Resets time and marks the shader for a rebuild with the new channel resource on the next
        // useProgram.
        this.frameTime = 0L;
        //重新初始化着色器和纹理
        this.channelIndex = channel;
        needsInit.compareAndSet(false, true);
    }

    public void setSpectrumData(byte[] fftData) {
        spectrumData = fftData;
    }
}
