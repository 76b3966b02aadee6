/*
 * Static file helpers. The recursive count, size, list and delete methods walk directories depth
 * first through listFiles, and readBytes and writeBytes move whole file contents through NIO
 * channels. I/O errors are printed and swallowed, not thrown.
 */
package app.util4;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class FileUtils2 {

    /**
     * 获取指定文件或者文件夹下的文件个数, 递归
     */
    public static int countFiles(File rootDir) {
        // Only paths that are not directories are counted, so a plain file or even a missing path
        // counts as 1.
        return listFilesRecursive(rootDir).size();
    }


    /**
     * 返回指定文件或者文件夹的占用的体积
     */
    public static long sizeOf(File rootDir) {

        if (rootDir.isDirectory()) {
            long size = 0;
            for (File file : rootDir.listFiles()) {

                // Files add their length and subdirectories recurse, so an empty directory adds 0.
                size += file.isFile() ? file.length() : sizeOf(file);
            }
            return size;
        }

        return rootDir.length();
    }

    /**
     * 递归删除文件以及文件中的所有内容(递归)
     */
    public static void deleteRecursively(File file) {
        Preconditions.checkNotNull(file);
        if (file.isDirectory()) {
            // Children are deleted before their directory, because File.delete does not remove a
            // non-empty directory.
            for (File f : file.listFiles()) {
                deleteRecursively(f);
            }
        }
        file.delete();
    }

    /**
     * 列取出指定目录下的所有文件,包含子目录文件
     */
    public static List<File> listFilesRecursive(File rootDir) {

        List<File> files = new ArrayList<>();
        collectFiles(rootDir, files);
        return files;
    }

    /**
     * 从指定目录中收集所有的文件到列表中
     */
    private static void collectFiles(File rootDir, List<File> files) {

        if (rootDir.isDirectory()) {
            for (File file : rootDir.listFiles()) {
                collectFiles(file, files);
            }
        } else {//为文件,加入列表
            files.add(rootDir);
        }
    }

    /**
     * 读取文件中的字节内容
     *
     * @param file 文件路径
     */
    public static byte[] readBytes(File file) {

        // checkNotNull only returns its argument, so a null file fails at the next call with a
        // NullPointerException.
        Preconditions.checkNotNull(file);
        if (!file.exists()) {
            return null;
        }

        try (FileInputStream fis = new FileInputStream(file)) {

            FileChannel channel = fis.getChannel();
            ByteBuffer buffer = ByteBuffer.allocate(1024);
            // The result is sized once from available(), then filled in 1024-byte buffer loads,
            // e.g. a 2500-byte file arrives as 1024, 1024 and 452 bytes.
            byte[] result = new byte[fis.available()];

            int index = 0;
            while (channel.read(buffer) > 0) {

                ((Buffer) buffer).flip();
                for (int i = 0; i < buffer.limit(); i++) {
                    result[index++] = buffer.get();
                }
                ((Buffer) buffer).clear();
            }
            return result;

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException.
        return null;
    }

    /**
     * 写数据到文件中
     * @param content 写入文件的内容
     */
    public static void writeBytes(File file, byte[] content) {

        Preconditions.checkNotNull(file);
        Preconditions.checkNotNull(content);

        Logger2.logDebug("KGCache", "writeBytes content:" + content.length);

        // FileOutputStream creates or truncates the file, so old content is replaced, and the
        // whole array goes through one buffer and one write.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            
            ByteBuffer buffer = ByteBuffer.allocate(content.length);
            FileChannel channel = fos.getChannel();
            
            buffer.put(content);
            ((Buffer) buffer).flip();
            channel.write(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
