package com.norratra.ad.escape;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.StringWriter;

import org.junit.Test;

public class OctalUnescaperTest {

    private static String unescape(String s) throws IOException {
        StringWriter out = new StringWriter();
        new OctalUnescaper().translate(s, out);
        return out.toString();
    }

    @Test
    public void threeDigitsAreTakenOnlyWhileTheValueStaysWithinOneByte() throws IOException {
        assertEquals("A", unescape("\\101"));
        assertEquals("\u00ff", unescape("\\377"));
        assertEquals(" 0", unescape("\\400"));
        assertEquals("91", unescape("\\711"));
    }

    @Test
    public void shortOrBrokenSequencesStopAtTheFirstNonOctalChar() throws IOException {
        assertEquals("\u0001x", unescape("\\1x"));
        assertEquals("\n9", unescape("\\129"));
        assertEquals("\\8", unescape("\\8"));
        assertEquals("a\\", unescape("a\\"));
        assertEquals("n\u0000", unescape("n\\0"));
    }
}
