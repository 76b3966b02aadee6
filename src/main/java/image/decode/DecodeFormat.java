package image.decode;

/**
 * An enumeration of formats to use when decoding images.
 */
public enum DecodeFormat {
    /**
     * Deprecated, so choose a PREFER value instead. DEFAULT favours RGB_565, which uses 2 bytes
     * per pixel instead of 4 and has no alpha.
     */
    @Deprecated
    ALWAYS_ARGB_8888,

    /**
     * Will always try to use {@link Bitmap.Config#ARGB_8888} where possible.
     * <p>
     * 尽可能的使用ARGB_8888
     */
    PREFER_ARGB_8888,

    /**
     * Try to decode images as {@link Bitmap.Config#RGB_565} when possible.
     * <p>
     * 尽可能的使用RGB_565
     */
    PREFER_RGB_565;

    /**
     * The default format to use. Currently {@link #PREFER_RGB_565}.
     * <p>
     * 默认的是{@link #PREFER_RGB_565}
     */
    public static final DecodeFormat DEFAULT = PREFER_RGB_565;
}
