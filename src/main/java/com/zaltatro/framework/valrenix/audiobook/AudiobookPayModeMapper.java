package com.zaltatro.framework.valrenix.audiobook;

import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;

/**
 * Maps a download's selection (DownloadTraceModel select type and enabled flag) to the default
 * selection mode the download page starts with ("download_data_sel_mode").
 */
public class AudiobookPayModeMapper {

    /** No preselected mode: the selection is not enabled or its type is unknown. */
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    public static final int MODE_ALL = 3;

    public static int mapSelectMode(MusicActionTask.SelectMode selectType, boolean enabled) {
        if (!enabled || selectType == null) {
            return MODE_NONE;
        }
        switch (selectType) {
            case Single:
                return MODE_SINGLE;
            case Mutil:
                return MODE_MULTI;
            case ALl:
                return MODE_ALL;
        }
        return MODE_NONE;
    }
}
