/*
 * Holds a response whose data object carries a list of song cover strings. getData and
 * getSongCoverList return whatever was set, so either may be null when the payload lacks it.
 */
package com.zaltatro.android.msgcenter.entity;

import com.zaltatro.common.base.INoProguard;

import java.util.List;

public class RecommendCoverBean implements INoProguard {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public class DataBean implements INoProguard {

        List<String> song_lead_recommend_cover_list;

        public List<String> getSongCoverList() {
            return this.song_lead_recommend_cover_list;
        }

        @Override
        public String toString() {
            return "RecommendCoverBean{" +
                    "song_lead_recommend_cover_list=" + song_lead_recommend_cover_list +
                    '}';
        }
    }
}
