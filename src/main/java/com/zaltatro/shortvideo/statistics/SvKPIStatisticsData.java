package com.zaltatro.shortvideo.statistics;

/**
 * KPI event ids of the short-video module, passed to EventReporter.onEvent. Only the photo-album
 * ones are named by the code; each id is its constant's name.
 */
public final class SvKPIStatisticsData {

    private SvKPIStatisticsData() {
    }

    /** Photo album picker: an entry of the album was clicked. */
    public static final String dk_ting_player_sv_photoalbum_click = "dk_ting_player_sv_photoalbum_click";

    /** Photo album picker: the preview was clicked. */
    public static final String dk_ting_player_sv_photoalbum_preview_click = "dk_ting_player_sv_photoalbum_preview_click";
}
