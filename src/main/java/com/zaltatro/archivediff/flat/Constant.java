package com.zaltatro.archivediff.flat;

import java.nio.charset.Charset;

/**
 * Constants of the flat archive format: entry names are written and read in CHARSET.
 */
public class Constant {
    public static final Charset CHARSET = Charset.forName("UTF-8");
}
