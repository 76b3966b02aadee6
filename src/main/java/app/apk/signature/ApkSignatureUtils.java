/*
 * Checks a file that ends with a signature block: the last two bytes hold a length, that many
 * bytes before them are a Base64 signature text, and everything in front of the block is the
 * signed body. verifyApk sizes the block, reads the body and the signature text, and passes both
 * to RsaVerifier; each helper opens and closes its own RandomAccessFile.
 */
package app.apk.signature;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ApkSignatureUtils {

    // The last two bytes of the file hold the little-endian length of the trailing comment
    private static int readCommentLength(RandomAccessFile file) throws IOException {
        long currentPosition = file.length();
        byte[] buffer = new byte[2];
        currentPosition -= 2;
        // Files shorter than two bytes have no length field; -1 tells callers to stop.
        if (currentPosition < 0) {
            return -1;
        }
        file.seek(currentPosition);
        file.readFully(buffer);
        // readLeShort returns a signed short, so a stored length of 0x8000 or more comes back
        // negative and callers handle it as they do -1.
        return readLeShort(buffer, 0);
    }

    /**
     * Size of the trailing block cut from the body: 0 when the length is unreadable or an error
     * occurs, 2 for an empty comment, otherwise the comment length plus four bytes, so a 256-byte
     * comment gives 260.
     */
    private static int findSignatureBlockLength(String filePath) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(new File(filePath), "");
            int commentLen = readCommentLength(file);
            if(commentLen < 0) {
                return 0;
            } else if(commentLen == 0) {
                return commentLen + 2;
            } else {
                return commentLen + 2 + 2;
            }
        } catch(Exception e){
            e.printStackTrace();
        }finally {
            if(file != null){
                try {
                    file.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Returns null if the length is unreadable, exceeds 1000 or reaches before the start of the
     * file. Example: a 1000-byte file with a stored length of 100 reads bytes 898 to 997 as UTF-8.
     */
    private static String readZipComment(String filePath){
        RandomAccessFile file = null;
        String comment = null;
        try {
            file = new RandomAccessFile(new File(filePath), "");
            long originPos = file.length() - 2;
            int commentLen = readCommentLength(file);
            if(commentLen < 0) {
                return null;
            }
            originPos -= commentLen;
            if(originPos < 0 || commentLen > 1000) {
                return  null;
            }
            byte[] commentBytes = new byte[commentLen];
            file.seek(originPos);
            file.readFully(commentBytes);
            comment = new String(commentBytes,"utf-8");
        } catch(Exception e){
            e.printStackTrace();
        }finally {
            if(file != null){
                try {
                    file.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return comment;
    }

    /**
     * Null for an empty path, a non-positive len, a path that is not an existing regular file, or
     * a start at or past the end; a single read fills the buffer, and any positive count returns
     * all len bytes with the unread tail left zero.
     */
    private static final byte[] readFileBytes(String filePath,int startPos,int len){
        if(TextUtils.isEmpty(filePath) || len <= 0){
            return null;
        }
        File file = new File(filePath);
        if(!file.exists()){
            return null;
        }
        if(!file.isFile()){
            return null;
        }
        if(startPos >= file.length()){
            return null;
        }
        byte[] bytes = new byte[len];
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "");
            raf.seek(startPos);
            int read = raf.read(bytes);
            if (read > 0) {
                return bytes;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }

    /**
     * Low byte first: bytes 0x2C, 0x01 give 300; -1 when start + 1 is past the end of the array.
     */
    private static short readLeShort(byte[] bytes, int start) {
        if (bytes.length > start + 1) {
            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(bytes[start]);
            buffer.put(bytes[start + 1]);
            return buffer.getShort(0);
        }
        return -1;
    }

    public static boolean verifyApk(String apkPath) {
        try {
            File apkFile = new File(apkPath);
            int bodyLength = (int)apkFile.length();
            int signatureLength = findSignatureBlockLength(apkPath);
            bodyLength -= signatureLength;
            byte[] bsBody = readFileBytes(apkPath,0,bodyLength);
            String signature = readZipComment(apkPath);
            // A missing or empty signature text fails without calling RsaVerifier; any error
            // thrown on the way, including from RsaVerifier, also yields false.
            if(TextUtils.isEmpty(signature)){
                return false;
            }
            return RsaVerifier.verify(bsBody,"",signature);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
