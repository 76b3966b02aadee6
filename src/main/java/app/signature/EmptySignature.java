/*
 * Provides one shared Glide Key that adds nothing to a disk cache digest, for callers that need a
 * Key but have no signature content.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 空的签名
 */
public final class EmptySignature implements Key {
    private static final EmptySignature instance = new EmptySignature();

    private EmptySignature() {
    }

    public static EmptySignature getInstance() {
        return instance;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) throws UnsupportedEncodingException {
    }
}
