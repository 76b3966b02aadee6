/*
 * Collects details of a download action through setters, then reportTrace sends them as trace
 * event 12911, choosing extra fields by category. The setters for category, type id, source id,
 * hash, album id, select mode and extra3 should run before reportTrace, because it reads only the
 * stored state. Parcelling covers twelve fields in one fixed order. Category, hash, albumId,
 * extra3, selectType, initiator and the boolean flags other than flagTwo are not written, so after
 * a round trip they hold their field initializers or Java defaults. For example, category comes
 * back null, and getAlbumName then returns "".
 */
package com.zaltatro.android.download.stat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.context2.AppState;
import app.playback2.SongPlayPosition;
import app.stats.EasyTraceReporter;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloadTraceModel implements Parcelable {
    /**
     * reportTrace and getAlbumName compare these constants with equals, so setCategory must be
     * passed one of these exact strings for its branch to run.
     */
    private static final String DOWNLOAD_SOURCE_CATEGORY_SINGLE = "单曲";
    private static final String DOWNLOAD_SOURCE_CATEGORY_PLAY_LIST = "歌单";
    private static final String DOWNLOAD_SOURCE_CATEGORY_ALBUM = "专辑";
    private static final String DOWNLOAD_SOURCE_CATEGORY_VIDEO = "视频";

    @DownloadSourceType
    private int typeId;
    private String sourceId;
    private String category;
    private String hash;
    private long albumId;
    public Initiator initiator;
    private int sortFlag = 0;
    /**
     * position starts at -1 and sourceLabel at its default label. The Parcel constructor
     * overwrites both with the values that were written.
     */
    private int position = -1;
    private String sourceLabel = "其他";

    /**
     * The event takes the category as its second argument. fo is set to the source id and ivar1 to
     * the type id as text. At most one category branch runs, and a null or unknown category adds
     * no branch fields. ivar3 is set from extra3 in every case, even when extra3 is null.
     */
    public void reportTrace() {
        EasyTraceEvent easyTraceEvent = new EasyTraceEvent(12911, getCategory(), "统计", "下载操作次数");
        FunctionTraceTask widgetTraceTask = new WidgetTraceTask(AppState.getContext(), easyTraceEvent);
        widgetTraceTask.setFo(getSourceId());
        widgetTraceTask.setIvar1(String.valueOf(getTypeId()));
        if (DOWNLOAD_SOURCE_CATEGORY_SINGLE.equals(getCategory())) {
            widgetTraceTask.setIvarr2(getSelectTypeText());
            // Song detail fields are added only when typeId is 1 in the single-song category. With
            // typeId 2, for example, only the select text is added.
            if (typeId == 1) {
                widgetTraceTask.setScidAlbumid(albumId + "");
                widgetTraceTask.setSh(hash);
                // The play position is looked up by albumId, not by hash.
                widgetTraceTask.setSpt(SongPlayPosition.getPlayPosition(albumId));
            }
        } else if (DOWNLOAD_SOURCE_CATEGORY_PLAY_LIST.equals(getCategory())) {
            widgetTraceTask.setSvar1(getPlaylistName());
        } else if (DOWNLOAD_SOURCE_CATEGORY_ALBUM.equals(getCategory())) {
            // getAlbumName returns the stored name here, because this branch runs only when
            // category equals the album constant.
            widgetTraceTask.setSvar1(getAlbumName());
        } else if(DOWNLOAD_SOURCE_CATEGORY_VIDEO.equals(getCategory())) {
            widgetTraceTask.setSvar1(getVideoName());
        }
        widgetTraceTask.setIvar3(getExtra3());
        EasyTraceReporter.reportDefault(widgetTraceTask);
    }

    private String extra1;
    private String albumName;
    private String videoName;
    private String playlistName;

    public String getAlbumName() {
        // Returns albumName only when category equals the album constant. Any other category, or a
        // null or empty one, gives "", so the stored name is hidden outside album traces.
        if(!TextUtils.isEmpty(category) && DOWNLOAD_SOURCE_CATEGORY_ALBUM.equals(category)){
            return albumName;
        }else {
            return "";
        }
    }

    private boolean flagTwo;
    private int count;

    private String extra2;

    public DownloadTraceModel() {
    }

    /**
     * Reads fields in exactly the order that writeToParcel writes them. flagTwo is true only when
     * the stored int is 1.
     */
    protected DownloadTraceModel(Parcel in) {
        sourceId = in.readString();
        extra1 = in.readString();
        albumName = in.readString();
        typeId = in.readInt();
        videoName = in.readString();
        position = in.readInt();
        sourceLabel = in.readString();
        playlistName = in.readString();
        flagTwo = in.readInt() == 1;
        count = in.readInt();
        extra2 = in.readString();
        this.sortFlag = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<DownloadTraceModel> CREATOR = new Creator<DownloadTraceModel>() {
        @Override
        public DownloadTraceModel createFromParcel(Parcel in) {
            return new DownloadTraceModel(in);
        }

        @Override
        public DownloadTraceModel[] newArray(int size) {
            return new DownloadTraceModel[size];
        }
    };

    public int getTypeId() {
        return typeId;
    }

    public String getSourceLabel() {
        return sourceLabel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public int getSortFlag() {
        return sortFlag;
    }

    public String getSourceId() {
        return sourceId;
    }

    public MusicActionTask.SelectMode getSelectType() {
        return selectType;
    }

    /**
     * A null selectType, or a constant with no case below, falls back to the same label that
     * Single returns.
     */
    public String getSelectTypeText() {
        if (selectType == null) {
            return "单选";
        }
        switch (selectType) {
            case Single:
                return "单选";
            case Mutil:
                return "多选";
            case ALl:
                return "全选";

        }
        return "单选";
    }

    public int getCount() {
        return count;
    }

    public String getExtra3() {
        return extra3;
    }

    public String getCategory() {
        return category;
    }

    public String getVideoName() {
        return videoName;
    }

    /**
     * Same mapping as getSelectTypeText but with song-prefixed labels and its own fallback label
     * for null or unlisted modes. reportTrace does not call it.
     */
    public String getSelectModeText() {
        if (selectType == null) {
            return "其他";
        }
        switch (selectType) {
            case Single:
                return "单曲单选";
            case Mutil:
                return "单曲多选";
            case ALl:
                return "单曲全选";
        }
        return "其他";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadType {
        //歌曲类型
    }

    /**
     * With SOURCE retention this annotation exists only at compile time and is not kept in the
     * class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadSourceType {
    }

    private String extra3;
    private MusicActionTask.SelectMode selectType;
    private boolean enabled = false;
    private boolean secondaryEnabled = false;
    private boolean finished;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSecondaryEnabled() {
        return secondaryEnabled;
    }

    public boolean isFinished() {
        return finished;
    }

    boolean defaultFlag = true;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Any change to this order or field count must be made in the Parcel constructor too;
     * otherwise later values are read into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sourceId);
        dest.writeString(extra1);
        dest.writeString(albumName);
        dest.writeInt(typeId);
        dest.writeString(videoName);
        dest.writeInt(position);
        dest.writeString(sourceLabel);
        dest.writeString(playlistName);
        // The boolean is stored as 1 or 0 because the reader decodes it by comparing with 1.
        dest.writeInt(flagTwo ? 1 : 0);
        dest.writeInt(count);
        dest.writeString(extra2);
        dest.writeInt(this.sortFlag);
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;

    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSelectType(MusicActionTask.SelectMode selectType) {
        this.selectType = selectType;
    }
}
