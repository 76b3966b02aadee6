package com.zaltatro.framework.share.entity;

import android.text.TextUtils;

/**
 * The text of a song share (ShareUtils.getShareEntity): the title and the source name shown under
 * it. A song that may be shared as such is titled by its full display name ("artist - track"); one
 * without share permission only by its track name. The source name is where the share comes from
 * (ShareSong.source); callers put their default summary in when it is empty.
 */
public class ShareTextBuilder {
    private final String displayName;
    private final String trackName;
    private final String sourceName;

    public ShareTextBuilder(String displayName, String trackName, String sourceName) {
        this.displayName = displayName;
        this.trackName = trackName;
        this.sourceName = sourceName;
    }

    public String buildTitle(boolean hasSharePermission) {
        if (hasSharePermission || TextUtils.isEmpty(trackName)) {
            return TextUtils.isEmpty(displayName) ? trackName : displayName;
        }
        return trackName;
    }

    public String getSourceName() {
        return sourceName;
    }
}
