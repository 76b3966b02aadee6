/*
 * Checks StringUtils2's pure text helpers against fixed inputs and expected outputs: count labels,
 * lenient int and long parsing, decoding, splitting and cleaning song file names, and filling the
 * size into cover URLs. No setup or shared state is involved, so each assertion stands alone.
 */
package com.zaltatro.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Text rules the song lists and players rest on: shown counts (plays, likes, comments), numbers
 * parsed from server text, song file names from the server, sized cover URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class StringUtils2Test {

    @Test
    public void countsAreShownInWanAndYiWithOneDecimalNotRoundedUp() {
        // Negative counts show as "0", and counts below 10000 show as they are. From 10000 the
        // count is shown in 万, and from 100000000 in 亿, with one decimal cut rather than rounded:
        // 12999 is 1.2万 and 99999999 is 9999.9万, not 1亿. A whole value drops ".0", and the false
        // flag drops the decimal, so 129999 gives 12万.
        assertEquals("0", StringUtils2.formatCount(-3));
        assertEquals("9999", StringUtils2.formatCount(9999));
        assertEquals("1万", StringUtils2.formatCount(10000));
        assertEquals("1.2万", StringUtils2.formatCount(12999));
        assertEquals("9999.9万", StringUtils2.formatCount(99999999));
        assertEquals("1亿", StringUtils2.formatCount(100000000));
        assertEquals("3.5亿", StringUtils2.formatCount(356000000));
        assertEquals("12万", StringUtils2.formatCount(129999, false));

        // The k and w forms switch at 1000 and 10000 and are also cut, not rounded: 9999 is 9.9k
        // and 12999 is 1.2w.
        assertEquals("999", StringUtils2.formatCountByKAndW(999));
        assertEquals("1k", StringUtils2.formatCountByKAndW(1000));
        assertEquals("9.9k", StringUtils2.formatCountByKAndW(9999));
        assertEquals("1.2w", StringUtils2.formatCountByKAndW(12999));
    }

    @Test
    public void numbersFromServerTextFallBackToTheDefault() {
        // Surrounding spaces are trimmed, but a decimal, empty text, null or a value past int
        // range all give the default. parseLong accepts 3000000000, yet still falls back on text
        // that is not a number.
        assertEquals(42, StringUtils2.parseInt(" 42 ", -1));
        assertEquals(-1, StringUtils2.parseInt("4.2", -1));
        assertEquals(-1, StringUtils2.parseInt("", -1));
        assertEquals(-1, StringUtils2.parseInt(null, -1));
        assertEquals(-1, StringUtils2.parseInt("3000000000", -1));
        assertEquals(3000000000L, StringUtils2.parseLong("3000000000", -1L));
        assertEquals(-1L, StringUtils2.parseLong("x1", -1L));
    }

    @Test
    public void songFileNamesAreDecodedSplitAndMadeSafe() {
        // HTML entities are decoded, so &amp; becomes &, and text without entities comes back
        // unchanged.
        assertEquals("Tom & Jerry - Song", StringUtils2.decodeFileName("Tom &amp; Jerry - Song"));
        assertEquals("a - b", StringUtils2.decodeFileName("a - b"));
        // Composed form, trimmed: e + combining acute becomes é.
        assertEquals("caf\u00e9", StringUtils2.normalizeFileName(" cafe\u0301 "));

        // Only the last dot starts the extension, so "Song.v2.mp3" splits into "Song.v2" and
        // "mp3". A leading dot starts no extension, and a name with no dot has an empty one.
        assertEquals("Singer - Song.v2", StringUtils2.getDisplayName("Singer - Song.v2.mp3"));
        assertEquals("mp3", StringUtils2.getExtName("Singer - Song.v2.mp3"));
        assertEquals(".hidden", StringUtils2.getDisplayName(".hidden"));
        assertEquals("", StringUtils2.getExtName("noext"));
        // Each of the nine characters / \ : * ? " < > | becomes an underscore.
        assertEquals("a_b_c_d_e_f_g_h_i_", StringUtils2.toFileName("a/b\\c:d*e?f\"g<h>i|"));
    }

    @Test
    public void coverUrlsTakeTheSizeInTheirPlaceholder() {
        // The {size} placeholder takes the given width; a URL without it comes back unchanged, and
        // null stays null.
        assertEquals("http://img/stdmusic/240/a.jpg", StringUtils2.getSizedImageUrl("http://img/stdmusic/{size}/a.jpg", 240));
        assertEquals("http://img/a.jpg", StringUtils2.getSizedImageUrl("http://img/a.jpg", 240));
        assertNull(StringUtils2.getSizedImageUrl(null, 240));
    }
}
