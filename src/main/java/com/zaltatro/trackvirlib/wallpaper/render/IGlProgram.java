package com.zaltatro.trackvirlib.wallpaper.render;

/**
 * A GL drawing program of the wallpaper renderer: it is sized to the surface (with the scale its
 * off-screen passes draw at) and prepared (shaders, buffers) before it draws.
 */
public interface IGlProgram {
    void setSize(int width, int height, float scale);

    void prepare();
}
