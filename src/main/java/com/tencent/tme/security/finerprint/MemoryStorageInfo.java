/*
 * Takes one snapshot of RAM and storage figures in the constructor, and the getters format them as
 * strings. A value of -1 means "not read". The byte getters multiply a block size by a block count
 * and return "SE" when either factor is -1. All reads sit in one try block, so an exception leaves
 * every later field at -1.
 */
package com.tencent.tme.security.finerprint;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class MemoryStorageInfo
{
    /**
     * Each figure starts at -1 and keeps that value when its read is skipped or fails.
     */
    int availableBlocks = -1;
    long availableMemory = -1L;
    long availableMemoryCopy = -1L;
    int blockCount = -1;
    long blockCountLong = -1L;
    long blockSize = -1L;
    Context context;
    int externalAvailableBlocks = -1;
    long externalAvailableLong;
    int externalBlockCount = -1;
    long externalBlockCountLong;
    long externalBlockSize;
    long totalMemory = -1L;

    public MemoryStorageInfo(Context ctx)
    {
        this.externalBlockCountLong = -1L;
        this.externalAvailableLong = -1L;
        this.externalBlockSize = -1L;

        this.context = ctx;
        ActivityManager manager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager, every figure stays at -1. The count getters then return "-1"
        // and the byte getters return "SE".
        if (manager == null) {
            return;
        }

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        try {
            manager.getMemoryInfo(memoryInfo);
            this.availableMemory = memoryInfo.availMem;
            this.totalMemory = memoryInfo.totalMem;

            StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
            this.availableBlocks = stats.getAvailableBlocks();
            this.blockCount = stats.getBlockCount();
            // This field holds availableMemory, not availableBlocks, and getInternalAvailableBytes
            // multiplies it by blockSize.
            this.availableMemoryCopy = this.availableMemory;
            this.blockCountLong = this.blockCount;
            this.blockSize = stats.getBlockSizeLong();

            // External storage is read only when it is mounted. Otherwise the external fields stay
            // at -1 and their getters return "SE" or "-1".
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                StatFs extStats = new StatFs(Environment.getExternalStorageDirectory().getPath());
                this.externalAvailableBlocks = extStats.getAvailableBlocks();
                this.externalBlockCount = extStats.getBlockCount();
                this.externalBlockCountLong = this.externalBlockCount;
                this.externalBlockSize = extStats.getBlockSize();
                // The field stores the external available block count, widened to long, and is
                // used as a multiplier.
                this.externalAvailableLong = extStats.getAvailableBlocks();
            }
        } catch (Exception ignored) {
        }
    }

    public String getExternalAvailableBytes()
    {
        if ((this.externalBlockSize != -1L) && (this.externalAvailableLong != -1L)) {
            // Multiplying in long avoids int overflow. For example, 4096-byte blocks times
            // 1,000,000 available blocks gives "4096000000".
            return String.valueOf(this.externalBlockSize * this.externalAvailableLong);
        }
        return "SE";
    }

    public String getInternalAvailableBytes()
    {
        if ((this.availableMemoryCopy != -1L) && (this.blockSize != -1L)) {
            return String.valueOf(this.blockSize * this.availableMemoryCopy);
        }
        return "SE";
    }

    public String getAvailableMemory()
    {
        return String.valueOf(this.availableMemory);
    }

    public String getAvailableBlocks()
    {
        return String.valueOf(this.availableBlocks);
    }

    public String getExternalAvailableBlocks()
    {
        return String.valueOf(this.externalAvailableBlocks);
    }

    public String getTotalMemory()
    {
        return String.valueOf(this.totalMemory);
    }

    public String getBlockCount()
    {
        return String.valueOf(this.blockCount);
    }

    public String getExternalBlockCount()
    {
        return String.valueOf(this.externalBlockCount);
    }

    public String getExternalTotalBytes()
    {
        if ((this.externalBlockSize != -1L) && (this.externalBlockCountLong != -1L)) {
            return String.valueOf(this.externalBlockSize * this.externalBlockCountLong);
        }
        return "SE";
    }

    public String getInternalTotalBytes()
    {
        // Only blockSize is checked. blockCountLong is set in the same try block just before
        // blockSize, so a read blockSize means the count was read too.
        if ((this.blockSize != -1L) && (this.blockSize != -1L)) {
            return String.valueOf(this.blockCountLong * this.blockSize);
        }
        return "SE";
    }
}
