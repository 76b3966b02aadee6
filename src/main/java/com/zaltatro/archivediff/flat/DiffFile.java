/*
 * Adds and strips an eight-byte header of MD5 prefixes on a diff file, rewriting that file in
 * place through a sibling ".cov" copy. convertToSafePatch puts the first four MD5 bytes of patch,
 * then those of zipFile, ahead of rdiff's content. convertToBsDiff reads the two four-byte fields
 * back off a file and leaves only the body. checkMd5 compares a file's four-byte MD5 prefix with
 * one such field. Each method first calls the SwordProxy hook and returns at once when that call
 * reports isSupported.
 */
package com.zaltatro.archivediff.flat;

import com.zaltatro.archivediff.io.IOUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import sdk.SdkLoadIndicator_603;
import sdk.SdkMark;

@SdkMark(code = 603)
public class DiffFile {
    static {
        // Runs once when the class is initialized, before any of its methods can execute.
        SdkLoadIndicator_603.trigger();
    }

    public void checkMd5(File file, byte[] curr_bsDiff) throws Exception {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(file, curr_bsDiff, this, 581285169789492L).isSupported) {
            return;
        }

        // Only the first four of the sixteen digest bytes are kept, to match the width of the
        // header fields. If hashing fails, getMd5Bytes returns null and arraycopy throws.
        byte[] md5_file = new byte[4];
        System.arraycopy(IOUtil.getMd5Bytes(file), 0, md5_file, 0, 4);

        if (!Arrays.equals(curr_bsDiff, md5_file)) {
            throw new RuntimeException("invalidate !!!");
        }
    }

    public byte[][] convertToBsDiff(File file) throws Exception {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(file, this, 581280874822195L);
            if (proxyResult.isSupported) {
                return (byte[][]) proxyResult.result;
            }
        }

        byte[] last_md5 = new byte[4], curr_md5 = new byte[4];
        // results[0] gets the first four bytes of the file and results[1] the next four. The reads
        // below fill these arrays in place, so the returned pair holds what was read.
        byte[][] results = {last_md5, curr_md5};
        InputStream fis = null;
        OutputStream fos = null;
        File tempFile = null;
        try {
            fis = new FileInputStream(file);
            fis.read(last_md5);
            fis.read(curr_md5);
            // The rest of the file is copied to file + ".cov". The original is then deleted and
            // the copy renamed over it, so a 108-byte file ends up as its 100-byte body.
            tempFile = new File(file.getAbsolutePath() + ".cov");
            fos = new FileOutputStream(tempFile);

            int _len, buffSize = 0x2000;
            byte[] buffer = new byte[buffSize];
            while ((_len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, _len);
            }
            fos.flush();
            fos.close();
            fis.close();
            file.delete();
            tempFile.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the partial copy is removed and the exception is rethrown to the caller.
            if (tempFile != null) {
                tempFile.delete();
            }
            throw e;
        }

        return results;
    }

    public void convertToSafePatch(File patch, File zipFile, File rdiff) throws Exception {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(patch, zipFile, rdiff, this, 581276579854898L).isSupported) {
            return;
        }

        OutputStream output = null;
        InputStream input = null;
        File tempFile = null;
        try {
            byte[] last_md5 = new byte[4], curr_md5 = new byte[4];
            System.arraycopy(IOUtil.getMd5Bytes(patch), 0, last_md5, 0, 4);
            System.arraycopy(IOUtil.getMd5Bytes(zipFile), 0, curr_md5, 0, 4);

            // The temp file holds the patch prefix, then the zipFile prefix, then all of rdiff.
            // This is the order in which convertToBsDiff reads them back as results[0] and
            // results[1].
            tempFile = new File(rdiff.getAbsolutePath() + ".cov");
            IOUtil.createNewFile(tempFile);

            output = new FileOutputStream(tempFile);
            output.write(last_md5);
            output.write(curr_md5);

            input = new BufferedInputStream(new FileInputStream(rdiff));

            int _len, buf_len = 1024 * 8;
            byte[] buffer = new byte[buf_len];
            while ((_len = input.read(buffer)) != -1) {
                output.write(buffer, 0, _len);
            }
            output.flush();
            output.close();
            input.close();
            rdiff.delete();
            tempFile.renameTo(rdiff);

        } catch (Exception e) {
            e.printStackTrace();
            if (tempFile != null) {
                tempFile.delete();
            }
            // Unlike convertToBsDiff, a failure here also deletes rdiff itself.
            if (rdiff != null) {
                rdiff.delete();
            }
            throw e;
        }
    }

}
