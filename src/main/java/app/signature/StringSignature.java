/*
 * Wraps an arbitrary string as a Glide cache Key. The string is the digest input and also the sole
 * basis of equality and hashing, so equal strings give interchangeable keys.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 自定义签名
 */
public class StringSignature implements Key {
    private final String signature;

    public StringSignature(String signature) {
        // Null is rejected up front, so equals, hashCode and the digest never dereference a null
        // signature.
        if (signature == null) {
            throw new NullPointerException("Signature cannot be null!");
        }
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        messageDigest.update(signature.getBytes("UTF-8"));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison, rather than instanceof, keeps a subclass instance from
        // equalling a plain StringSignature with the same text.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StringSignature that = (StringSignature) o;

        return signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }

    @Override
    public String toString() {
        return "StringSignature{" + "signature='" + signature + '\'' + '}';
    }
}
