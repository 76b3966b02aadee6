/*
 * Guesses a MIME type from the file name through the JDK's file name map, and returns null when
 * the type is unknown or lookup fails.
 */
package app.shortvideo.clip;

import java.net.URLConnection;

public class MimeTypeUtil {
  public static String guessMimeType(String filePath) {
    String mimeType = null;
    try {
      mimeType = URLConnection.getFileNameMap().getContentTypeFor(filePath);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mimeType;
  }
}
