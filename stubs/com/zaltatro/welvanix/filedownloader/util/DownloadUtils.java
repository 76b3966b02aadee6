// Stand-in for the helper class of the short-video module's embedded FileDownloader copy (com.zaltatro.welvanix.filedownloader, a relocated, name-shrunk copy that no registry serves): formatString only, as the library's own (String.format in the English locale).
package com.zaltatro.welvanix.filedownloader.util;

import java.util.Locale;

public class DownloadUtils {

    public static String formatString(String msg, Object... args) {
        return String.format(Locale.ENGLISH, msg, args);
    }
}
