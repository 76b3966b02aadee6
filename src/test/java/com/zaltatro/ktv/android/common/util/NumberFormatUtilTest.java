/*
 * Tests NumberFormatUtil.formatCount with the default locale set to US, so the group mark is ","
 * and the decimal mark is ".". setUp saves the previous default locale and tearDown restores it,
 * so tests that run later keep their own locale.
 */
package com.zaltatro.ktv.android.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NumberFormatUtilTest {

    private Locale saved;

    @Before
    public void setUp() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    @Test
    public void countsBelowTenThousandPrintAsTheyAre() {
        assertEquals("9999", NumberFormatUtil.formatCount(9999));
        assertEquals("0", NumberFormatUtil.formatCount(0));
        // -20000 prints as it is, so negative counts never take the 万 form.
        assertEquals("-20000", NumberFormatUtil.formatCount(-20000));
    }

    @Test
    public void tenThousandsPrintInWanWithExactlyOneDecimal() {
        assertEquals("1.0\u4e07", NumberFormatUtil.formatCount(10000));
        assertEquals("1.5\u4e07", NumberFormatUtil.formatCount(15000));
        // 12345678 divided by 10000 is 1234.5678, which rounds to one decimal and groups to
        // "1,234.6".
        assertEquals("1,234.6\u4e07", NumberFormatUtil.formatCount(12345678));
    }

    @Test
    public void hundredMillionsPrintInYiTruncatedToWholeUnits() {
        assertEquals("1\u4ebf", NumberFormatUtil.formatCount(100000000));
        // 299999999 is 2.99999999 亿 and prints as "2", so the value is cut down to whole units,
        // not rounded.
        assertEquals("2\u4ebf", NumberFormatUtil.formatCount(299999999));
    }
}
