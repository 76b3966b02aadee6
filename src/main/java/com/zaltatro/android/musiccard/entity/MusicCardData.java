package com.zaltatro.android.musiccard.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

/**
 * The music-card models of one share type (ShareMusicCardProtocol.requestModelData): the request
 * status (1 = ok) and the models; MusicCardSharePresenter caches it as Gson text and turns each
 * model into a CardLayout.
 */
public class MusicCardData implements PtcBaseEntity {

    public int status;

    public List<DataBean> data;

    /** One card model: its id, name, images and the layout JSON. */
    public static class DataBean implements PtcBaseEntity {
        public int id;
        public String name;
        public String foreground_img;
        public String background_img;
        public String thumbnail;
        /** The card's layout as JSON text (a CardLayout). */
        public String json_str;
    }
}
