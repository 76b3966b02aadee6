/*
 * Turns the download, cloud and charge flags of a file or song into one gray-state code through
 * resolveStatus, whose values match NGRAYREASON: 0 NGRAY_CR, 1 NGRAY_NCR_LOCAL, 2 NGRAY_NCR_CLOUD,
 * 3 NGRAY_NCR_CACHE. Each of the three getters returns 0 for null input.
 */
package com.zaltatro.framework.scan;

import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.MusicFileInfo;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.valrenix.BelriVikUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 文件状态计算相关工具类
 */
public class FileStatusUtils {

    /**
     * 获取文件当前状态
     *
     * @param data   文件数据对象
     * @param filter filter标识
     * @return 文件当前状态
     */
    public static int getFileStatus(KGFileForUI data, int filter) {
        if (data == null) {
            return 0;
        }
        // For KGFileForUI, isHidden feeds the downloaded flag, isSelected the file-downloaded flag
        // and isNew the cloud flag.
        boolean isDownloded = data.isHidden();
        boolean isSelect = data.isSelected();
        boolean isCaltaBexFile = data.isNew();
        int status = FileStatusUtils.resolveStatus(isDownloded, isSelect, isCaltaBexFile, BelriVikUtils.isPayableType(data.getMusic().getCharge()));
        return status;
    }


    /**
     * 获取文件状态
     */
    public static int getMusicStatus(KGMusicForUI song, int filter) {
        if (song == null) {
            return 0;
        }
        // For a song with no mix id that is not AIK, a local path in a filtered folder (ScanUtil)
        // or one caught by FilterUtil.isFiltered returns 2 before any flag is looked at.
        if (song.getMixId() <= 0L && !song.isAIK()) {
            MusicFileInfo.MusicScanInfo classifyResult = song.getMusicExtra().getScanInfo();
            if (ScanUtil.isFilteredFolder(FileUtil.getParentPath(classifyResult.localFilePath)) || FilterUtil.isFiltered(classifyResult.localFilePath)) {
                return 2;
            }
        }
        boolean isDownloded = song.isDownloaded();
        boolean fileDownloaded = song.isFileDownloaded();
        boolean isCaltaBexFile = song.isCaltaBexFile();
        int gray = FileStatusUtils.resolveStatus(isDownloded, fileDownloaded, isCaltaBexFile, BelriVikUtils.isPayableType(song.getCharge()));
        return gray;
    }

    /**
     * 获取文件状态
     */
    public static int getSongStatus(KGSong song, int filter) {
        if (song == null) {
            return 0;
        }
        boolean isDownloded = song.isDownloaded();
        boolean fileDownloaded = song.isFileDownloaded();
        boolean isCaltaBexFile = song.isCaltaBexFile();
        int gray = FileStatusUtils.resolveStatus(isDownloded, fileDownloaded, isCaltaBexFile, BelriVikUtils.isPayableType(song.getCharge()));
        return gray;
    }

    /**
     * 根据下载、云文件与付费状态得出灰态原因
     */
    private static int resolveStatus(boolean isDownloded, boolean isFileDownloaded, boolean isCaltaBexFile, boolean paid) {
        // The first match wins: file downloaded gives 2 even for a non-payable song; otherwise a
        // non-payable song gives 0; then cloud gives 3, downloaded 1 and anything else 0. E.g. a
        // payable song that is both cloud and downloaded gives 3.
        int status;
        if (isFileDownloaded) {
            status = 2;
        } else if (!paid) {
            status = 0;
        } else if (isCaltaBexFile) {
            status = 3;
        } else if (isDownloded) {
            status = 1;
        } else {
            status = 0;
        }

        return status;
    }

    /**
     * Source-retained constants; resolveStatus returns only 0 to 3 from this set, as plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NGRAYREASON {
        int GRAY = 5;
        int NGRAY_CR = 0;
        int NGRAY_NCR_CACHE = 3;
        int NGRAY_NCR_CLOUD = 2;
        int NGRAY_NCR_CONFIG = 9;
        int NGRAY_NCR_LOCAL = 1;
        int NGRAY_NCR_NOCHECK = 4;
        int NGRAY_NCR_REPLACE = 7;
    }
}
