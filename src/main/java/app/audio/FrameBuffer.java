/*
 * Manages one offscreen GL framebuffer that renders into a texture, with an optional 16-bit depth
 * renderbuffer. ensureSize allocates the buffer on first use or after a size change, and otherwise
 * only binds it. Both paths leave the framebuffer bound with the previous binding saved, which
 * unbind restores. Every call needs a current GL context on the calling thread.
 */
package app.audio;

import android.opengl.GLES20;

public class FrameBuffer {
    private int width = 0;
    private int height = 0;
    /** fbo0,texture1,rbo2,orig_fbo3 */
    private int[] fboIds;

    /**
     * Clears the array after deleting, so bind, getTextureId and unbind then treat the buffer as
     * absent.
     */
    private void release() {
        if(fboIds != null) {
            GLES20.glDeleteFramebuffers(1, fboIds, 0);
            GLES20.glDeleteTextures(1, fboIds, 1);
            // Slot 2 stays 0 unless a depth renderbuffer was generated.
            if(fboIds[2] > 0) {
                GLES20.glDeleteRenderbuffers(1,fboIds,2);
            }
            fboIds = null;
        }
    }

    public int bind() {
        // Returns -1 before allocation, otherwise the glGetError code, where 0 means no error.
        if(fboIds == null) return -1;
        //保存当前绑定的fbo到fboIds[3]
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING,fboIds,3);
        //绑定要绘制的离屏buffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
        return GLES20.glGetError();
    }

    public int create(final int w,final int h) {
        return ensureSize(w,h,false);
    }
    /**
     * Example: after (720, 1280, false), a call with (1080, 1920, true) reallocates with a depth
     * buffer, but a call with (720, 1280, true) only binds, so needRbo counts only when an
     * allocation happens.
     */
    public int ensureSize(final int w, final int h,boolean needRbo) {
        if(width != w || height != h) {
            release();
            width = w;
            height = h;
        }
        if(fboIds == null) {
            return allocate(needRbo, w, h, GLES20.GL_TEXTURE_2D, GLES20.GL_RGBA,
                    GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE
                    , GLES20.GL_CLAMP_TO_EDGE);
        }else return bind();
    }

    /**
     * Leaves the new framebuffer, the texture and any renderbuffer bound; the texture gets storage
     * but no initial pixels.
     */
    public int allocate(boolean needRbo, final int w, final int h,
                        int textureType, int textureFormat,
                        int minFilter, int maxFilter, int wrapS, int wrapT) {
        fboIds = new int[4];
        GLES20.glGenFramebuffers(1, fboIds, 0);

        GLES20.glGenTextures(1, fboIds, 1);
        GLES20.glBindTexture(textureType, fboIds[1]);
        GLES20.glTexImage2D(textureType, 0, textureFormat, w, h, 0, textureFormat, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_MAG_FILTER, maxFilter);
        GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_WRAP_S, wrapS);
        GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_WRAP_T, wrapT);

        //保存当前绑定的fbo到fboIds[3]
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING,fboIds,3);
        //绑定自定义绘制缓冲区
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
        //把纹理作为颜色附着挂到fbo上
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, textureType, fboIds[1], 0);

        if(needRbo){
            //为绘制缓冲区指定一个深度附着块
            GLES20.glGenRenderbuffers(1,fboIds,2);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, fboIds[2]);
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, w, h);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,GLES20.GL_DEPTH_ATTACHMENT,GLES20.GL_RENDERBUFFER,fboIds[2]);
        }

        return GLES20.glGetError();
    }

    public int getTextureId() {
        // -1 signals that no buffer is allocated.
        return fboIds != null ? fboIds[1] : -1;
    }

    public void unbind() {
        if(fboIds != null) GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,fboIds[3]);

    }
}
