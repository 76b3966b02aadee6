// Stand-in for the ThumbPlayer video player SDK (com.tencent.thumbplayer, no registry serves it): the
// description of a video handed to a player (file id and download parameters), built with Builder.
package com.tencent.thumbplayer.api;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import java.util.ArrayList;

public final class TPVideoInfo {
    private final String fileId;
    private final ArrayList<TPDownloadParamData> downloadParamList;

    private TPVideoInfo(Builder builder) {
        fileId = builder.fileId;
        downloadParamList = builder.downloadParamList;
    }

    public static final class Builder {
        private String fileId;
        private ArrayList<TPDownloadParamData> downloadParamList;

        public Builder fileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder downloadParamList(ArrayList<TPDownloadParamData> list) {
            this.downloadParamList = list;
            return this;
        }

        public TPVideoInfo build() {
            return new TPVideoInfo(this);
        }
    }
}
