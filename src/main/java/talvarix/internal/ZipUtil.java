/*
 * Compresses and decompresses whole byte arrays in memory with zlib-format Deflater and Inflater
 * streams. Each method returns null instead of throwing when the stream fails inside its try
 * block, so callers must check the result for null.
 */
package talvarix.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ZipUtil {
   static {
      SdkLoadIndicator_58.trigger();
   }

   public static byte[] deflate(byte[] input) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(baos);
      try {
         // A null input makes write throw a NullPointerException, which the catch turns into a
         // null result.
         deflaterOutputStream.write(input);
         // finish pushes the remaining compressed bytes into baos before toByteArray. Without it
         // the output would be cut short.
         deflaterOutputStream.finish();
         return baos.toByteArray();
      } catch (Exception e) {
         return null;
      } finally {
         try {
            // Closing a ByteArrayOutputStream has no effect, so the order of these two closes
            // loses no data.
            baos.close();
            deflaterOutputStream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * A null input throws NullPointerException when the ByteArrayInputStream is built. That happens
    * before the try, so this case escapes as an exception rather than returning null.
    */
   public static byte[] inflate(byte[] input) {
      ByteArrayOutputStream baos = null;
      InflaterInputStream inflaterInputStream = null;
      ByteArrayInputStream bais = new ByteArrayInputStream(input);
      inflaterInputStream = new InflaterInputStream(bais);
      baos = new ByteArrayOutputStream();
      try {
         // A zero-length buffer would make read() return 0 forever
         byte[] tmpBuf = new byte[Math.max(input.length, 1)];

         int len;

         // read returns -1 only at end of stream. Each chunk is copied using its actual length,
         // and malformed or truncated input makes read throw, which yields null.
         while ((len = inflaterInputStream.read(tmpBuf)) != -1) {
            baos.write(tmpBuf, 0, len);
         }

         return baos.toByteArray();
      } catch (Exception e) {
         return null;
      } finally {
         try {
            bais.close();
            inflaterInputStream.close();
            baos.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }

}
