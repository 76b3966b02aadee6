package app.encoding;

/** Supported encoder type */
public enum EncodingType {
    /** Level encoder. */
    LEVEL,
    /** Dummy (a.k.a treatment) encoder. */
    DUMMY,
    /** One-hot encoder. */
    ONE_HOT
}
