/*
 * Computes a file's MD5 as a 32-character lowercase hex string. It returns an empty string for a
 * null or missing file, or when hashing fails.
 */
package app.shortvideo.clip;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Util {

  private final static char[] HEX_DIGITS = new char[]{
          '0', '1', '2', '3', '4', '5', '6', '7', '8',
          '9', 'A', 'B', 'C', 'D', 'E', 'F'};

  /**
   * Synchronized on the class, so only one hash runs at a time. Each hash reads the file through a
   * 10 MiB buffer.
   */
  public synchronized static String computeMd5(File file) {
    RandomAccessFile in = null;
    MessageDigest md5 = null;
    try {
      md5 = MessageDigest.getInstance("MD5");
      if (file == null) {
        return "";
      }

      if (!file.exists()) {
        return "";
      }

      in = new RandomAccessFile(file, "r");
      byte[] buf = new byte[1024 * 10240];
      int len;

      while ((len = in.read(buf)) != -1) {
        md5.update(buf, 0, len);
      }

      // BigInteger drops leading zero digits, so zeros are added back in front. For example, a
      // digest starting with byte 0x0a prints as 31 characters starting with "a" and gets one "0"
      // added.
      BigInteger bi = new BigInteger(1, md5.digest());
      StringBuilder result = new StringBuilder(bi.toString(16));
      while (result.length() < 32) {
        result.insert(0, "0");
      }
      return result.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return "";
  }
}
