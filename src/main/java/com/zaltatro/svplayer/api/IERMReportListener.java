package com.zaltatro.svplayer.api;

/** Receives the player's error reports (ERM), one text each. */
public interface IERMReportListener {
    void report(String erm);
}
