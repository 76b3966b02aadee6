/*
 * Describes one sound choice, either decoded by Gson or built in code, and parcels it with a
 * presence byte in front of the nullable second value. Two reserved ids mark a muted track and the
 * video's own sound. getDataSource returns path when FileUtil.isFileExist(path) is true, and
 * otherwise returns the remote url.
 */
package com.zaltatro.android.norrovel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import app.charge.ChargeSoundFiles;

/**
 * Description: 歌曲实体类
 */

public class SongEntity implements PtcBaseEntity, Parcelable {

	public static final int ID_VIDEO_SILENT_SOUND = 0; // 静音
	public static final int ID_VIDEO_DEFAULT_SOUND = -1; // 使用视频自带的声音

	public static final String NAME_CHARGE_RING = "充电铃声提示音";

	public static final Parcelable.Creator<SongEntity> CREATOR = new Parcelable.Creator<SongEntity>() {
		@Override
		public SongEntity createFromParcel(Parcel source) {
			return new SongEntity(source);
		}

		@Override
		public SongEntity[] newArray(@IntRange(from = 0) int size) {
			return new SongEntity[size];
		}
	};
	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;
	@SerializedName("author")
	private String author;
	@SerializedName("url")
	private String url;
	@SerializedName("second")
	private Double second;
	private String path;
	private boolean useVideo;

	public SongEntity() {
	}

	/**
	 * path is derived from url and id only once, here. Later setUrl or setId calls do not
	 * recompute it.
	 */
	public SongEntity(@IntRange(from = -1) int id, String url) {
		this.id = id;
		this.url = url;
		path = ChargeSoundFiles.buildSoundFilePath(url, id);
	}

	/**
	 * id stays at its default 0, which equals ID_VIDEO_SILENT_SOUND, so isIdSlent returns true for
	 * an object built this way.
	 */
	public SongEntity(String name) {
		this.name = name;
	}

	protected SongEntity(Parcel in) {
		author = in.readString();
		id = in.readInt();
		name = in.readString();
		url = in.readString();
		// A flag byte of 0 means second was null when written, and any other value means a double
		// follows.
		if (in.readByte() == 0) {
			second = null;
		} else {
			second = in.readDouble();
		}
		path = in.readString();
		useVideo = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
		dest.writeString(author);
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(url);
		if (second == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(second);
		}
		dest.writeString(path);
		dest.writeByte((byte) (useVideo ? 1 : 0));
	}

	public String getAuthor() {
		return author;
	}

	public String getDataSource() {
		return FileUtil.isFileExist(path) ? path : url;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public Double getSecond() {
		return second;
	}

	public String getUrl() {
		return url;
	}

	public boolean isIdSlent() {
		return getId() == ID_VIDEO_SILENT_SOUND;
	}

	public boolean isIdVideoDefaultSound() {
		return getId() == ID_VIDEO_DEFAULT_SOUND;
	}

	public boolean isUseVideo() {
		return useVideo;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setId(@IntRange(from = -1) int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSecond(Double second) {
		this.second = second;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUseVideo(boolean useVideo) {
		this.useVideo = useVideo;
	}
}
