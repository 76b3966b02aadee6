/*
 * Captures the total and available byte counts of the filesystem holding a given file. fromFile
 * reads them once through StatFs and stores them as plain fields; any exception during the read
 * leaves both counts at 0.
 */
package device2;

import android.os.StatFs;

import java.io.File;

/**
 * 磁盘空间信息
 */
public class DiskSpaceInfo {

    private File file;
    private long totalBytes;
    private long availableBytes;

    /**
     * 根据文件获取磁盘信息
     */
    public static DiskSpaceInfo fromFile(File file) {
        // 设置 file
        DiskSpaceInfo spaceInfo = new DiskSpaceInfo();
        spaceInfo.setFile(file);

        // 计算所有 / 可用 空间
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            // Block size and counts are held as long, so the products are computed in 64 bits,
            // e.g. 4,096-byte blocks × 2,000,000 blocks = 8,192,000,000 bytes, more than an int
            // can hold.
            long blockSize = statFs.getBlockSize();
            long totalBlocks = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();

            spaceInfo.setTotalBytes(totalBlocks * blockSize);
            spaceInfo.setAvailableBytes(availableBlocks * blockSize);
        } catch (Exception e) {
            // 出现异常, 初始化默认值
            spaceInfo.setAvailableBytes(0);
            spaceInfo.setTotalBytes(0);
        }

        return spaceInfo;
    }

    public long getAvailableBytes() {
        return availableBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setAvailableBytes(long availableBytes) {
        this.availableBytes = availableBytes;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        // Prints available before total. With a null file, getAbsolutePath throws inside
        // fromFile's try, so the result prints as [NULL : 0 / 0].
        return String.format("[%s : %d / %d]",
                (file == null ? "NULL" : file.getAbsolutePath()),
                getAvailableBytes(),
                getTotalBytes());
    }

}
