package egl;

/**
 * The EGL display state that GLTextureView keeps and its IEglHelper advances (initDisplay takes the
 * current state and answers the next one): UNINITIALIZED until the display is set up, and after a
 * teardown; INITIALIZED once it is, which lets GLTextureView make its window surface.
 */
public enum CollectSpecialPlayUris {
    UNINITIALIZED,
    INITIALIZED
}
