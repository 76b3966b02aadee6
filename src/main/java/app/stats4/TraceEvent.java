/*
 * Models trace statistics events, each reduced to an id, a short type code and a data string.
 * Subclasses wrap a playback record, a file, or a key/value pair and format their fields.
 * EventPayload is a Gson-serialized container for a tag and two string lists.
 */
package app.stats4;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的新轨迹统计信息
 */
public abstract class TraceEvent {


    public abstract String getId();

    public abstract String getType();

    public abstract String getData();


    public static class PlaybackEvent extends TraceEvent {
        private PlaybackRecord mEntity;

        public PlaybackEvent(PlaybackRecord entity) {
            mEntity = entity;
        }

        @Override
        public String getId() {
            return mEntity.getSource();
        }

        @Override
        public String getType() {
            return "p";
        }

        @Override
        public String getData() {
            // data为music_id,时长（秒）,播放时间（秒）,自动续播
            if (mEntity == null) return null;
            StringBuilder data = new StringBuilder();
            // Milliseconds become whole seconds by integer division, so mix id 42, duration 215900
            // and play time 60400, not inserted, give "42,215,60,0".
            data.append(mEntity.getMixId()).append(",")
                    .append(mEntity.getDuration() / 1000).append(",")
                    .append(mEntity.getPlayTotalTime() / 1000).append(",")
                    .append(mEntity.isInsert() ? 1 : 0);
            return data.toString();
        }
    }

    public static class DownloadEvent extends TraceEvent {

        private KGFile mFile;

        public DownloadEvent(KGFile file) {
            mFile = file;
        }

        @Override
        public String getId() {
            // A null file yields a null id as well as null data.
            return mFile == null ? null : mFile.getSource();
        }

        @Override
        public String getType() {
            return "d";
        }

        @Override
        public String getData() {
            if (mFile == null) return null;
            StringBuilder data = new StringBuilder();
            // Data is only the mix id as text.
            data.append(mFile.getMixId());
            return data.toString();
        }
    }

    /**
     * Same id and data format as DownloadEvent, but with type "s".
     */
    public static class SongEvent extends TraceEvent {
        private KGFile mFile;

        public SongEvent(KGFile file) {
            mFile = file;
        }

        @Override
        public String getId() {
            return mFile.getSource();
        }

        @Override
        public String getType() {
            return "s";
        }

        @Override
        public String getData() {
            if (mFile == null) return null;
            StringBuilder data = new StringBuilder();
            data.append(mFile.getMixId());
            return data.toString();
        }
    }

    /**
     * Shared base for key/value events: the key is the id and the value is rendered as a decimal
     * string, so 1500 becomes "1500"; subclasses supply only the type code.
     */
    private abstract static class BaseEvent2 extends TraceEvent {
        private String key;
        private long value;

        public BaseEvent2(String key, long value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String getId() {
            return key;
        }

        @Override
        public String getData() {
            return String.valueOf(value);
        }
    }

    public static class MvEvent extends BaseEvent2 {

        public MvEvent(String key, long value) {
            super(key, value);
        }

        @Override
        public String getType() {
            return "t_mv";
        }
    }

    /**
     * Fields serialize under the one-letter JSON keys t, i and m; both lists start empty, so
     * callers can add to them directly.
     */
    public static class EventPayload {
        @SerializedName("t")
        public String tag;
        @SerializedName("i")
        public List<String> ids = new ArrayList<>();
        @SerializedName("m")
        public List<String> mids = new ArrayList<>();

        public EventPayload(String tag) {
            this.tag = tag;
        }
    }

}
