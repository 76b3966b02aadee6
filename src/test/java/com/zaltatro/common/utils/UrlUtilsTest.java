/*
 * Checks the UrlUtils encoders on fixed strings, with null and empty input giving an empty string.
 * encodeUrl percent-encodes with %20 for spaces, encodeUrlWithCharset encodes the bytes of the
 * named charset, and escapeNonAlphanumeric writes %xx or %uxxxx escapes for the characters it does
 * not keep.
 */
package com.zaltatro.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void encodeUrlWritesSpacesAsPercent20AndKeepsARealPlusApart() {
        assertEquals("", UrlUtils.encodeUrl(null));
        assertEquals("", UrlUtils.encodeUrl(""));
        // A space becomes %20 while a literal plus becomes %2B, so the two stay apart after
        // decoding; & and = are encoded as well.
        assertEquals("a%20b%2Bc%26d%3De", UrlUtils.encodeUrl("a b+c&d=e"));
    }

    @Test
    public void encodeWithCharsetUsesThatCharsetAndFallsBackOnAnUnknownOne() {
        assertEquals("%E4%B8%AD%20x", UrlUtils.encodeUrlWithCharset("\u4e2d x", "UTF-8"));
        assertEquals("%D6%D0", UrlUtils.encodeUrlWithCharset("\u4e2d", "GBK"));
        // An unknown charset name does not throw; plain ASCII text is still encoded.
        assertEquals("a%20b", UrlUtils.encodeUrlWithCharset("a b", "no-such-charset"));
        assertEquals("", UrlUtils.encodeUrlWithCharset("", "UTF-8"));
    }

    @Test
    public void escapeNonAlphanumericKeepsLettersAndDigitsAndEscapesTheRest() {
        assertEquals("", UrlUtils.escapeNonAlphanumeric(null));
        // Escaped characters below 0x100 take two lowercase hex digits: a newline gives %0a and ×
        // gives %d7. Higher ones take %u and their hex with no zero padding, so U+02C7 gives
        // %u2c7.
        assertEquals("aZ9%0a%20%2f%d7", UrlUtils.escapeNonAlphanumeric("aZ9\n /\u00d7"));
        assertEquals("\u00e9\u0100%u4e2d", UrlUtils.escapeNonAlphanumeric("\u00e9\u0100\u4e2d"));
        assertEquals("%u2c7%u2603", UrlUtils.escapeNonAlphanumeric("\u02c7\u2603"));
    }
}
