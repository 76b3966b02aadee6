/*
 * Copies, reads and writes files by path, creating missing parent directories before copying or
 * writing. Errors are printed as stack traces instead of thrown, so copyFile and writeFile give
 * the caller no sign of failure and readFile signals a missing file or any error with null.
 * Streams and channels are closed in finally blocks.
 */
package com.lordaren.statistic.internal.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.channels.FileChannel;

public class FileUtil2 {


    public static void copyFile(String src, String dest) {
        handleParentDir(dest);
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;
        try {
            inputChannel = new FileInputStream(src).getChannel();
            // FileOutputStream truncates an existing destination before the copy starts.
            outputChannel = new FileOutputStream(dest).getChannel();
            // Copies from position 0 up to the source size measured at this call.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputChannel != null) {
                try {
                    outputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputChannel != null) {
                try {
                    inputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the folder of the given path if it does not exist yet.
     *
     * @param path 完整路径
     */
    private static void handleParentDir(String path) {

        File file = new File(path);
        String parentPath = null;

        // An existing directory is used as is; any other path, including one not yet created, uses
        // its parent.
        if (file.isDirectory()) {
            parentPath = path;
        } else {
            parentPath = file.getParent();
        }

        file = new File(parentPath);

        if (!file.exists()) {
            // The mkdirs result is ignored, so a failure surfaces only when a later open fails.
            file.mkdirs();
        }
    }

    public static String readFile(final String file) {
        final File f = new File(file);
        // A missing file gives null, as does any I/O error below.
        if (!f.exists()) {
            return null;
        }
        // The buffer is sized to the file length and decoded with the platform default charset.
        final byte[] buf = new byte[Long.valueOf(f.length()).intValue()];
        FileInputStream input = null;
        try {
            input = new FileInputStream(f);
            input.read(buf);

            return new String(buf);
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e1) {
            e1.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void writeFile(final String file, final String content) {
        File f = new File(file);
        handleParentDir(file);
        // Creating the file first lets a creation failure end the method before any writer opens.
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        Writer fw = null;
        BufferedWriter bw = null;
        try {
            // FileWriter without append replaces any existing content.
            fw = new FileWriter(f.getAbsoluteFile());
            bw = new BufferedWriter(fw);
            bw.write(content);
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            // Closing bw flushes content into fw; closing fw afterwards has no effect on an
            // already closed writer.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
