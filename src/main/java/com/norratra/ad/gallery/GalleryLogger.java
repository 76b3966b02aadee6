/*
 * Appends an int and a tag to the caller's builder, mutating it, then logs its full text.
 */
package com.norratra.ad.gallery;

import com.norratra.ad.log3.CoreLog;

public final  class GalleryLogger {

    public static void appendAndLog(StringBuilder builder, int i, String tag,String msg) {
        builder.append((i));
        builder.append(tag);
        CoreLog.logInfo(msg,builder.toString());
    }
}
