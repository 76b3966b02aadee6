/*
 * Closes common I/O objects without letting an IOException escape, and stores byte arrays in a
 * Parcel behind a length prefix where -1 marks null. writeBytes and readBytes must be used as a
 * pair at the same position in the parcel.
 */
package device.cpu;

import android.os.Parcel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;

/**
 * IoParcelUtils
 * 流关闭与 Parcel 字节数组读写工具类
 */
public class IoParcelUtils {

    /**
     * Returns true only when obj is one of the five listed types and its close completed; null or
     * any other type gives false and nothing is closed.
     */
    public static boolean closeQuietly(Object obj) {
        if (obj == null) {
            return false;
        }
        try {
            if (obj instanceof InputStream) {
                InputStream inputStream = (InputStream) obj;
                inputStream.close();
            } else if (obj instanceof OutputStream) {
                OutputStream outputStream = (OutputStream) obj;
                outputStream.close();
            } else if (obj instanceof Reader) {
                Reader reader = (Reader) obj;
                reader.close();
            } else if (obj instanceof Writer) {
                Writer writer = (Writer) obj;
                writer.close();
            } else if (obj instanceof RandomAccessFile) {
                RandomAccessFile randomAccessFile = (RandomAccessFile) obj;
                randomAccessFile.close();
            } else {
                return false;
            }
            return true;
        } catch (IOException unused) {
            return false;
        }
    }

    public static byte[] readBytes(Parcel parcel) {
        int size = parcel.readInt();
        // A size of 0 gives an empty array, which is distinct from the null that writeBytes
        // encodes as -1.
        if (size > -1) {
            byte[] dest = new byte[size];
            parcel.readByteArray(dest);
            return dest;
        }
        return null;
    }

    public static void writeBytes(Parcel parcel, byte[] bytes) {
        if (bytes == null) {
            parcel.writeInt(-1);
        } else {
            // The explicit length is written before writeByteArray, which stores its own length
            // too, so readBytes reads both back in the same order.
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
        }
    }
}
