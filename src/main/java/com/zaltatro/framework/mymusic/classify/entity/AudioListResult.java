package com.zaltatro.framework.mymusic.classify.entity;

import java.util.List;

/**
 * The audio list reply (MyMusicDataModel.requestAudioList), read by Gson: a status (1 = ok) and
 * one entry per requested id with the requested field groups (base, tagmap, extra, ipmap,
 * authors.base). Field names are the reply's keys.
 */
public class AudioListResult {
    public int status;
    public List<DataBean> data;

    public static class DataBean {
        public BaseBean base;
        public ExtraBean extra;
        public TagmapBean tagmap;
        public IpmapBean ipmap;
        public List<AuthorsBean> authors;
    }

    public static class BaseBean {
        public long album_audio_id;
        public String publish_date;
        public String language;
        public int is_publish;
    }

    public static class ExtraBean {
        public String bpm_type;
        public int bpm;
    }

    public static class TagmapBean {
        public long genre0;
    }

    public static class IpmapBean {
        public long attr0;
    }

    public static class AuthorsBean {
        public AuthorBaseBean base;
    }

    public static class AuthorBaseBean {
        public long author_id;
        public String author_name;
    }
}
