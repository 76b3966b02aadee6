/*
 * Base model for a video item whose identity comes from getUnique, which combines the stored
 * unique text with the template id; equals and hashCode both use it. Only template_id, cover,
 * video, unique, isMultiTask and videoPath cross a Parcel. Every other field, such as view type,
 * name, duration and download state, returns to its initializer or default on the receiving side.
 * Subclasses extend the Parcel format by calling super first and then reading or writing their own
 * fields.
 */
package com.zaltatro.android.norrovel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.Objects;

public class VideoModel implements PtcBaseEntity, Parcelable {

	private String cover;

	// 视频显示的类型
	private int viewType;

	private int template_id;

	private String video;

	private int isMultiTask;

	// 多视频路径
	private String videoPath;

	/**
	 * Protected so subclasses can read and replace it directly, as EffectEntity.getUnique does.
	 */
	protected String unique;

	private String name;

	private String selectMainPath;
	private String selectSecondPath;


	// 临时数据
	private boolean tmpData = false;
	/**
	 * Public and initialized to "", so it also starts as "" on objects rebuilt from a Parcel.
	 */
	public String noDataMsg = "";

	// 时长ms
	private long durationMs;

	private long jobId;

	// 是否要动态下载
	private boolean needDownload;
	private int downloadStatus;
	private float downloadProgress;

	public VideoModel() {

	}

	public VideoModel(int viewType) {
		this.viewType = viewType;
	}

	/**
	 * Reads in the same order writeToParcel writes, and subclasses call this before reading their
	 * own fields, so adding a field here means changing both methods.
	 */
	protected VideoModel(Parcel in) {
		template_id = in.readInt();
		cover = in.readString();
		video = in.readString();
		unique = in.readString();
		isMultiTask = in.readInt();
		videoPath = in.readString();
	}

	public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
		@Override
		public VideoModel createFromParcel(Parcel in) {
			return new VideoModel(in);
		}

		@Override
		public VideoModel[] newArray(int size) {
			return new VideoModel[size];
		}
	};

	public String getCover() {
		return cover;
	}

	public float getDownloadProgress() {
		return downloadProgress;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public long getDurationMs() {
		return durationMs;
	}

	public int getIsMultiTask() {
		return isMultiTask;
	}

	public long getJobId() {
		return jobId;
	}

	public String getName() {
		return name;
	}

	public String getSelectMainPath() {
		return selectMainPath;
	}

	public String getSelectSecondPath() {
		return selectSecondPath;
	}

	public int getTemplate_id() {
		return template_id;
	}

	/**
	 * 用于标志对象唯一
	 */
	public String getUnique() {
		if (this.unique == null) {
			this.unique = "" + getTemplate_id();
		}
		return this.unique + getTemplate_id();
	}

	public String getVideo() {
		return this.video;
	}

	public String getVideoPath() {
		return this.videoPath;
	}

	public int getViewType() {
		return viewType;
	}

	@Override
	public int hashCode() {
		return Objects.hash(getUnique());
	}

	public boolean isNeedDownload() {
		return needDownload;
	}

	public boolean isTmpData() {
		return tmpData;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDownloadProgress(float downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public void setDurationMs(long durationMs) {
		this.durationMs = durationMs;
	}

	public void setIsMultiTask(int isMultiTask) {
		this.isMultiTask = isMultiTask;
	}

	public void setJobId(long jobId) {
		this.jobId = jobId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedDownload(boolean needDownload) {
		this.needDownload = needDownload;
	}

	public void setSelectMainPath(String selectMainPath) {
		this.selectMainPath = selectMainPath;
	}

	public void setSelectSecondPath(String selectSecondPath) {
		this.selectSecondPath = selectSecondPath;
	}

	public void setTemplate_id(int template_id) {
		this.template_id = template_id;
	}

	public void setTmpData(boolean tmpData) {
		this.tmpData = tmpData;
	}

	public void setUnique(String uniq) {
		this.unique = uniq;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		// Because getClass must match exactly, a VideoModel never equals an instance of a
		// subclass, even one with the same unique.
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		VideoModel videoModel = (VideoModel) object;
		return getUnique().equals(videoModel.getUnique());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(template_id);
		dest.writeString(cover);
		dest.writeString(video);
		dest.writeString(unique);
		dest.writeInt(isMultiTask);
		dest.writeString(videoPath);
	}
}
