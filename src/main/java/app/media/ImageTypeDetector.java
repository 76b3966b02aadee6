/*
 * Identifies an image's format from its first bytes rather than its name. readFileHeader reads up
 * to four bytes, and toHex turns them into an uppercase hex string. getImageExtension compares
 * that string's prefix with a signature table, and getMimeType maps the resulting extension to a
 * MIME type. Both tables are static and built on first use.
 */
package app.media;

import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageTypeDetector {
    private String path;
    private String name;
    private static HashMap<String, String> extensionsBySignature;
    private static HashMap<String, String> mimeTypes;

    public ImageTypeDetector(String path, String name) {
        this.path = path;
        this.name = name;
    }

    /**
     * Each byte becomes two uppercase hex digits: masking with 255 turns a byte of -1 into 255,
     * giving FF, and a single digit is zero-padded, so 10 gives 0A. Returns null for a null or
     * empty array.
     */
    private static String toHex(byte[] data) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, null, 302318454430748L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        if (data == null || data.length <= 0) {
            return null;
        }
        for (int i = 0; i < data.length; i++) {
            String hex = Integer.toHexString(data[i] & 255).toUpperCase();
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String readFileHeader(String filePath) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filePath, null, 302314159463451L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String header = null;
        FileInputStream fis = null;
        // Any exception, such as a missing file, is swallowed and null is returned; the finally
        // block closes the stream on every path.
        try {
            fis = new FileInputStream(filePath);
            // The whole four-byte buffer is converted even on a short read, so for a two-byte file
            // the unread slots stay zero and the string ends in 0000.
            byte[] buffer = new byte[4];
            int bytesRead = fis.read(buffer, 0, 4);
            if (bytesRead > 0) {
                header = toHex(buffer);
            }
            return header;
        } catch (Exception e) {
        } finally {
            IoCloseUtils.closeStream(fis);
        }
        return header;
    }

    public static String getImageExtension(String filePath) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filePath, null, 302309864496154L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Leading file bytes in hex mapped to the image extension they identify
        if (extensionsBySignature == null) {
            extensionsBySignature = new HashMap<>();
            extensionsBySignature.put("FFD8FF", "jpg");
            extensionsBySignature.put("89504E47", "png");
            extensionsBySignature.put("47494638", "gif");
            extensionsBySignature.put("49492A00", "tif");
            extensionsBySignature.put("424D", "bmp");
            extensionsBySignature.put("52494646", "webp");
        }
        String signature = readFileHeader(filePath);
        if (!StringUtils2.isEmpty(signature)) {
            // No key is a prefix of another, so at most one entry can match and HashMap iteration
            // order cannot change the result. The keys are already uppercase, like toHex output.
            // An unknown or unreadable file gives null.
            for (Map.Entry<String, String> entry : extensionsBySignature.entrySet()) {
                if (signature.startsWith(entry.getKey().toUpperCase())) {
                    return entry.getValue();
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public static String getMimeType(String extension) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(extension, null, 302305569528857L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The lookup is exact, so only the lowercase extensions returned by getImageExtension map;
        // anything else, including null, gives null.
        if (mimeTypes == null) {
            mimeTypes = new HashMap<>();
            mimeTypes.put("jpg", "image/jpeg");
            mimeTypes.put("png", "image/png");
            mimeTypes.put("gif", "image/gif");
            mimeTypes.put("tif", "image/tiff");
            mimeTypes.put("bmp", "image/bmp");
            mimeTypes.put("webp", "image/webp");
        }
        return mimeTypes.get(extension);
    }
}
