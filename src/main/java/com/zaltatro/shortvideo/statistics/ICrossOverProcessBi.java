package com.zaltatro.shortvideo.statistics;

/**
 * The BI reports the short-video side hands over to the main process. SVStatisticsUtil looks the
 * implementation up by name (SvCrossOverProcessBi.getInstance()) and skips the report when there
 * is none. The first argument is the event's p1 text, the second the event params as JSON.
 */
public interface ICrossOverProcessBi {

    void dk_ting_player_sv_ring(String p1, String p3Json);

    void dk_homepage_click(String p1, String p3Json);

    void dk_homepage_show(String p1, String p3Json);
}
