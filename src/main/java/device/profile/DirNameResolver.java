package device.profile;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The on-disk name of a downloaded animation resource or of its storage directory: the lowercase
 * hex MD5 of the plain name, so the same name always maps to the same file while the stored
 * images and frames carry no media extension (gallery scanners skip them). The gift downloader
 * renames unpacked files to it and reads them back under it.
 */
public class DirNameResolver {

    public static String resolve(String name) {
        if (name == null) {
            name = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return name;
        }
    }

    /** The directory name under the storage root for a plain directory name (same mapping as resolve). */
    public static String resolveDirName(String dirName) {
        return resolve(dirName);
    }
}
