/*
 * Blurs a texture in place on the GPU with a Gaussian kernel split into a horizontal and a
 * vertical pass. init builds a vertex and a fragment shader from sigma and radius, compiles them,
 * looks up their inputs and creates one framebuffer. process first renders the input into a
 * private intermediate texture, stepping along x. It then renders that texture back into the
 * input, stepping along y. The intermediate texture is resized lazily to the size given to
 * process, and release frees the program, framebuffer and texture. Each method first offers the
 * call to SwordProxy when SwordSwitches.switches6 is non-null, and returns early if the proxy
 * reports isSupported.
 */
package com.zaltatro.svplayer.media.effect.mask;

import android.opengl.GLES20;
import android.util.Log;

import com.zaltatro.svplayer.GlUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GaussBlurFilter {
    private final String tag = "GaussFilter";
    /**
     * Set only after a program has loaded; process and release do nothing while it is false.
     */
    private boolean initialized = false;

    /**
     * Size of intermediateTexture; drawPass also uses it as the viewport and process divides
     * blurSpread by it.
     */
    private int width = 0;
    private int height = 0;
    /**
     * -1 means no intermediate texture has been created yet.
     */
    private int intermediateTexture = -1;
    /**
     * One framebuffer object is reused for both passes; only its colour attachment changes between
     * them.
     */
    private int[] framebuffer = new int[1];

    private int program;
    private int positionLocation;
    private int texCoordLocation;
    private int inputTextureLocation; //sampler
    private int texelWidthOffsetLocation;
    private int texelHeightOffsetLocation;
    private float sigma = 1.0f;
    /**
     * Distance in texel steps covered on each side of the centre; init rounds it to an even number
     * before building shaders.
     */
    private float radius = 8.0f;
    /**
     * Scales the texel step, so the blur reaches about radius * blurSpread texels from the centre.
     */
    private float blurSpread = 2;
    /***
     * 根据高斯核的大小，生成顶点着色器文本
     ***/
    String buildVertexShader(int radius, float sigma) {
        // If the proxy handles the call, its result replaces the generated shader text.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(radius, sigma, this, 588728348224561L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder vertexShaderBuilder = new StringBuilder();
        // One-sided kernel: entry i is the weight for distance i from the centre, for i from 0 to
        // radius.
        float standardGaussianWeights[] = new float[radius + 1];
        float sumOfWeights = 0.0f;
        for (int currentGaussianWeightIndex = 0; currentGaussianWeightIndex < radius + 1; currentGaussianWeightIndex++) {
            // Normal density at distance i for the given sigma.
            standardGaussianWeights[currentGaussianWeightIndex] = (float) ((1.0 / Math.sqrt(2.0 * Math.PI * Math.pow(sigma, 2.0))) * Math.exp(-Math.pow(currentGaussianWeightIndex, 2.0) / (2.0 * Math.pow(sigma, 2.0))));
            // The centre tap is counted once and every other tap twice, because each weight is
            // used on both sides; after the division below, the full mirrored kernel sums to 1.
            if (currentGaussianWeightIndex == 0) {
                sumOfWeights += standardGaussianWeights[currentGaussianWeightIndex];
            } else {
                sumOfWeights += 2.0 * standardGaussianWeights[currentGaussianWeightIndex];
            }
        }
        for (int currentGaussianWeightIndex = 0; currentGaussianWeightIndex < radius + 1; currentGaussianWeightIndex++) {
            standardGaussianWeights[currentGaussianWeightIndex] = standardGaussianWeights[currentGaussianWeightIndex] / sumOfWeights;
        }
        // Pairs taps 1..radius into ceil(radius / 2) samples, capped at 31. Callers pass an even
        // radius, so the highest index read below is radius itself, the last entry of the array.
        int numberOfOptimizedOffsets = Math.min(radius / 2 + (radius % 2), 31);
        float optimizedGaussianOffsets[] = new float[numberOfOptimizedOffsets];
        for (int currentOptimizedOffset = 0; currentOptimizedOffset < numberOfOptimizedOffsets; currentOptimizedOffset++) {
            float firstWeight = standardGaussianWeights[currentOptimizedOffset * 2 + 1];
            float secondWeight = standardGaussianWeights[currentOptimizedOffset * 2 + 2];
            float optimizedWeight = firstWeight + secondWeight;
            // Position of the merged sample: the weighted mean of distances 2k+1 and 2k+2. For
            // example, weights 0.3 and 0.1 at distances 1 and 2 give (0.3 + 0.2) / 0.4 = 1.25.
            optimizedGaussianOffsets[currentOptimizedOffset] = (firstWeight * (currentOptimizedOffset * 2 + 1) + secondWeight * (currentOptimizedOffset * 2 + 2)) / optimizedWeight;
        }
        vertexShaderBuilder.append("");
        vertexShaderBuilder.append("attribute vec4 aPosition;");
        vertexShaderBuilder.append("attribute vec4 aTexCoord;");
        vertexShaderBuilder.append("uniform float texelWidthOffset;");
        vertexShaderBuilder.append("uniform float texelHeightOffset;");
        // The centre, plus one + and one - entry per merged offset. With radius 28 there are 14
        // offsets, so 29 coordinates.
        vertexShaderBuilder.append("varying vec2 blurCoordinates["+(numberOfOptimizedOffsets*2+1)+"];");
        vertexShaderBuilder.append("void main()");
        vertexShaderBuilder.append("{");
        vertexShaderBuilder.append("    gl_Position = aPosition;");
        // One of the two offsets is zero in each pass, so the same shader blurs along either x or
        // y.
        vertexShaderBuilder.append("    highp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);");
        vertexShaderBuilder.append("    blurCoordinates[0] = aTexCoord.xy;");
        for (int currentOptimizedOffset = 0; currentOptimizedOffset < numberOfOptimizedOffsets; currentOptimizedOffset++) {
            // The offsets are printed into the GLSL text as Java float strings, so coordinates are
            // precomputed per vertex instead of per pixel.
            vertexShaderBuilder.append("blurCoordinates["+(currentOptimizedOffset*2+1)+"] = aTexCoord.xy + singleStepOffset * "+optimizedGaussianOffsets[currentOptimizedOffset]+";");
            vertexShaderBuilder.append("blurCoordinates["+(currentOptimizedOffset*2+2)+"] = aTexCoord.xy - singleStepOffset * "+optimizedGaussianOffsets[currentOptimizedOffset]+";");
        }
        vertexShaderBuilder.append("}");
        return vertexShaderBuilder.toString();
    }
    /***
     * 根据高斯核的大小，生成片元着色器文本
     ***/
    String buildFragmentShader(int radius, float sigma) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(radius, sigma, this, 588732643191858L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // For an int radius this equals radius; it sizes the weight array the same way as the
        // vertex shader.
        int roundedRadius = (int)(1.0f * radius + 0.5f);
        int currentGaussianWeightIndex;
        StringBuilder fragmentShaderBuilder = new StringBuilder();
        float standardGaussianWeights[] = new float[roundedRadius + 1];
        float sumOfWeights = 0.0f;
        for (currentGaussianWeightIndex = 0; currentGaussianWeightIndex < radius + 1; currentGaussianWeightIndex++) {
            standardGaussianWeights[currentGaussianWeightIndex] = (float) ((1.0 / Math.sqrt(2.0 * Math.PI * Math.pow(sigma, 2.0))) * Math.exp(-Math.pow(currentGaussianWeightIndex, 2.0) / (2.0 * Math.pow(sigma, 2.0))));
            if (currentGaussianWeightIndex == 0) {
                sumOfWeights += standardGaussianWeights[currentGaussianWeightIndex];
            } else {
                sumOfWeights += 2.0 * standardGaussianWeights[currentGaussianWeightIndex];
            }
        }
        for (currentGaussianWeightIndex = 0; currentGaussianWeightIndex < radius + 1; currentGaussianWeightIndex++) {
            standardGaussianWeights[currentGaussianWeightIndex] = standardGaussianWeights[currentGaussianWeightIndex] / sumOfWeights;
        }
        // Same pairing count and cap as buildVertexShader, so the blurCoordinates array declared
        // here matches the vertex shader's.
        int trueNumberOfOptimizedOffsets = roundedRadius / 2 + (roundedRadius % 2);
        int numberOfOptimizedOffsets = Math.min(trueNumberOfOptimizedOffsets, 31);
        fragmentShaderBuilder.append("");
        fragmentShaderBuilder.append("uniform sampler2D inputImageTexture;");
        fragmentShaderBuilder.append("varying highp float texelWidthOffset;");
        fragmentShaderBuilder.append("varying highp float texelHeightOffset;");
        fragmentShaderBuilder.append("varying highp vec2 blurCoordinates["+(numberOfOptimizedOffsets*2+1)+"];");
        fragmentShaderBuilder.append("void main()");
        fragmentShaderBuilder.append("{");
        fragmentShaderBuilder.append("    lowp vec4 sum = vec4(0.0, 0.0, 0.0, 0.0);");
        // The centre sample uses its own normalised weight once.
        fragmentShaderBuilder.append("    sum += texture2D(inputImageTexture, blurCoordinates[0]) * "+standardGaussianWeights[0]+";");
        for (int currentBlurCoordinateIndex = 0; currentBlurCoordinateIndex < numberOfOptimizedOffsets; currentBlurCoordinateIndex++) {
            float firstWeight = standardGaussianWeights[currentBlurCoordinateIndex * 2 + 1];
            float secondWeight = standardGaussianWeights[currentBlurCoordinateIndex * 2 + 2];
            float optimizedWeight = firstWeight + secondWeight;
            // Both mirrored samples of a pair use the combined weight of the two taps they stand
            // for.
            fragmentShaderBuilder.append("    sum += texture2D(inputImageTexture, blurCoordinates["+(currentBlurCoordinateIndex*2+1)+"]) * "+optimizedWeight+";");
            fragmentShaderBuilder.append("    sum += texture2D(inputImageTexture, blurCoordinates["+(currentBlurCoordinateIndex*2+2)+"]) * "+optimizedWeight+";");
        }
        // Pairs beyond the 31 that have varyings are sampled here from blurCoordinates[0], with
        // offsets computed as in the vertex shader.
        if (trueNumberOfOptimizedOffsets > numberOfOptimizedOffsets) {
            fragmentShaderBuilder.append("highp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);");
            for (int currentOverlowTextureIndex = numberOfOptimizedOffsets; currentOverlowTextureIndex < trueNumberOfOptimizedOffsets; currentOverlowTextureIndex++) {
                float firstWeight = standardGaussianWeights[currentOverlowTextureIndex * 2 + 1];
                float secondWeight = standardGaussianWeights[currentOverlowTextureIndex * 2 + 2];
                float optimizedWeight = firstWeight + secondWeight;
                float optimizedOffset = (firstWeight * (currentOverlowTextureIndex * 2 + 1) + secondWeight * (currentOverlowTextureIndex * 2 + 2)) / optimizedWeight;
                fragmentShaderBuilder.append("    sum += texture2D(inputImageTexture, blurCoordinates[0] + singleStepOffset * "+optimizedOffset+") * "+optimizedWeight+";");
                fragmentShaderBuilder.append("    sum += texture2D(inputImageTexture, blurCoordinates[0] - singleStepOffset * "+optimizedOffset+") * "+optimizedWeight+";");
            }
        }
        fragmentShaderBuilder.append("    gl_FragColor = sum;");
        fragmentShaderBuilder.append("}");
        return fragmentShaderBuilder.toString();
    }
    public GaussBlurFilter() {

    }
    public GaussBlurFilter(float sigma, float radius, float spread) {
        this.sigma = sigma;
        this.radius = radius;
        this.blurSpread = spread;
    }
    public void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588741233126452L).isSupported) {
            return;
        }
        if (!initialized) {
            // Forces radius to an even number before building the shaders.
            radius = (float) (GlUtils.round(radius/2) * 2);
            String vs = buildVertexShader((int)radius, sigma);
            String fs = buildFragmentShader((int)radius, sigma);
            program = GlUtils.loadProgram(vs, fs);
            // A program id of 0 means loading failed.
            if (program == 0) {
                Log.e(tag, "init loadProgram failed! try reLoadProgram");
                // Retries with radius 10. If this also fails, initialized stays false, so process
                // and release stay no-ops and a later init tries again.
                program = reloadProgram();
                if (program == 0) {
                    Log.e(tag, "init reLoadProgram failed! init failed");
                    return;
                }
            }
            positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
            inputTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
            texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
            texelWidthOffsetLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
            texelHeightOffsetLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
            // The framebuffer is created only after the program loads, so release never deletes
            // one that does not exist.
            GlUtils.genFramebuffers(framebuffer, 1);
            initialized = true;
            Log.i(tag, "init");
        }
    }
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588745528093749L).isSupported) {
            return;
        }
        if (!initialized) {
            return;
        }
        // Clearing initialized afterwards lets a later init rebuild everything.
        GLES20.glDeleteProgram(program);
        GlUtils.deleteFramebuffers(framebuffer, 1);
        if (intermediateTexture != -1) {
            GlUtils.deleteTexture(intermediateTexture);
        }
        initialized = false;
    }
    private void resizeIntermediate(int width, int height) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(width, height, this, 588749823061046L).isSupported) {
            return;
        }
        // Non-positive sizes keep the current texture and size.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Same size: the texture is reused, so steady-state frames allocate nothing.
        if (this.width == width && this.height == height) {
            return;
        }
        if (intermediateTexture != -1) {
            GlUtils.deleteTexture(intermediateTexture);
        }
        intermediateTexture = GlUtils.createTexture(width, height);
        this.width = width;
        this.height = height;
    }
    /**
     * Draws one full-screen quad into whatever framebuffer the caller has bound; xOffset and
     * yOffset are the per-step texture-coordinate offsets for this pass.
     */
    private void drawPass(int texture, float xOffset, float yOffset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(texture, xOffset, yOffset, this, 588754118028343L).isSupported) {
            return;
        }
        // The viewport uses the cached size from resizeIntermediate, not the caller's.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        // Two floats per vertex; the four-vertex triangle strip below covers the quad.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtils.quadVertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtils.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // The sampler reads texture unit 0, where the input was just bound.
        GLES20.glUniform1i(inputTextureLocation, 0);
        GLES20.glUniform1f(texelWidthOffsetLocation, xOffset);
        GLES20.glUniform1f(texelHeightOffsetLocation, yOffset);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
    public void process(int texture, int width, int height) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(texture, width, height, this, 588758412996144L).isSupported) {
            return;
        }
        if (!initialized) {
            return;
        }
        GlUtils.checkGlError(tag + " processData begin");
        // Runs before the passes because drawPass and the offsets below read this.width and
        // this.height.
        resizeIntermediate(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, intermediateTexture, 0);
        // Horizontal pass, input to intermediate. The step is blurSpread / width in texture
        // coordinates; for example, width 432 and spread 1 give 1/432, one texel.
        drawPass(texture, blurSpread / this.width, 0.0f);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        // Vertical pass writes back into the input texture, so the caller's texture holds the
        // blurred result.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        drawPass(intermediateTexture, 0.0f, blurSpread / this.height);
        // Restores the default framebuffer so later drawing does not land in the input texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GlUtils.checkGlError(tag + " processData end");
    }

    private int reloadProgram() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588736938159155L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Stores the fallback radius in the field, so the object's state matches the program that
        // gets loaded.
        radius = 10.0f;
        String vs = buildVertexShader((int)radius, sigma);
        String fs = buildFragmentShader((int)radius, sigma);
        return GlUtils.loadProgram(vs, fs);
    }
}
