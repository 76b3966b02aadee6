/*
 * Holds one effect item that Gson decodes from the SerializedName keys and that Android passes
 * between components as a Parcelable, built on top of VideoModel. Parcelling writes VideoModel's
 * fields first and then this class's twenty fields, and the Parcel constructor reads them back in
 * exactly that order, so the two lists must change together. The base class's single video string
 * is redirected to the head of detailUrl. getUnique is replaced, so identity in VideoModel.equals
 * and hashCode uses the stored unique value alone.
 */
package com.zaltatro.android.norrovel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.ArrayList;
import java.util.List;

import analytics.EventReporter;

/**
 * Description: 数据实体
 */

public class EffectEntity extends VideoModel implements PtcBaseEntity, Cloneable {

	public static final String VIDEO_ID_CUSTOM_IMAGE = "-1";
	public static final String VIDE_ID_CUSTOM_VIDEO = "0";

	public EffectEntity() {
		super();
	}


	@SerializedName("id")
	private int id;
	@SerializedName("share_animation_url")
	private String shareAnimationUrl;
	@SerializedName("share_animation_filesize")
	private int shareAnimationFileSize;
	@SerializedName("cid")
	private int cid;
	@SerializedName("tag")
	private String tag;
	@SerializedName("like")
	private int like;
	@SerializedName("author")
	private String author;
	@SerializedName("count")
	private int count;
	@SerializedName("url")
	private String url;
	@SerializedName("audio")
	private String audio;
	@SerializedName("desc")
	private String desc;
	@SerializedName("detail_type")
    private int detailType;


	@SerializedName("detail_url")
	private List<String> detailUrl;
	//选择的本地图片链接
	private ArrayList<String> imgPaths;
	private int type;
	private long customTime;
	//选择的本地多张视频
	private String multiVideoPath;
	@SerializedName("cname")
	private String cname;
	@SerializedName("rec_type")
	private int recType;
	//音乐铃声id
	private String ringId;
	/**
	 * Marked transient, so Gson skips it when serializing and deserializing. It is also absent
	 * from writeToParcel, so a copy rebuilt from a Parcel arrives with null here.
	 */
	public transient EventReporter.EventParams mAssetBi = null;


	/**
	 * Object.clone makes a shallow copy, so the clone shares the detailUrl and imgPaths lists with
	 * the original. Once detailUrl exists, setVideo on either object inserts into both. The call
	 * succeeds because this class declares Cloneable.
	 */
	@Override
	@NonNull
	public Object clone() throws java.lang.CloneNotSupportedException {
		return super.clone();
	}
	/**
	 * Must read in the order writeToParcel writes: super(in) first consumes VideoModel's six
	 * fields, then this class's fields follow one for one, and any mismatch shifts every later
	 * value.
	 */
	protected EffectEntity(Parcel in) {
		super(in);
		id = in.readInt();
		shareAnimationUrl = in.readString();
		shareAnimationFileSize = in.readInt();
		cid = in.readInt();
		tag = in.readString();
		like = in.readInt();
		author = in.readString();
		count = in.readInt();
		url = in.readString();
		audio = in.readString();
		desc = in.readString();
		detailType = in.readInt();
		// createStringArrayList gives back null when a null list was written, so detailUrl and
		// imgPaths keep their nullness across the Parcel.
		detailUrl = in.createStringArrayList();
		imgPaths = in.createStringArrayList();
		type = in.readInt();
		customTime = in.readLong();
		multiVideoPath = in.readString();
		cname = in.readString();
		recType = in.readInt();
		ringId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base fields go first because the Parcel constructor calls super(in) before reading
		// anything else.
		super.writeToParcel(dest, flags);
		dest.writeInt(id);
		dest.writeString(shareAnimationUrl);
		dest.writeInt(shareAnimationFileSize);
		dest.writeInt(cid);
		dest.writeString(tag);
		dest.writeInt(like);
		dest.writeString(author);
		dest.writeInt(count);
		dest.writeString(url);
		dest.writeString(audio);
		dest.writeString(desc);
		dest.writeInt(detailType);
		dest.writeStringList(detailUrl);
		dest.writeStringList(imgPaths);
		dest.writeInt(type);
		dest.writeLong(customTime);
		dest.writeString(multiVideoPath);
		dest.writeString(cname);
		dest.writeInt(recType);
		dest.writeString(ringId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up CREATOR on the concrete class, so this one, which hides VideoModel.CREATOR,
	 * makes unparcelling produce an EffectEntity.
	 */
	public static final Creator<EffectEntity> CREATOR = new Creator<EffectEntity>() {
		@Override
		public EffectEntity createFromParcel(Parcel in) {
			return new EffectEntity(in);
		}

		@Override
		public EffectEntity[] newArray(int size) {
			return new EffectEntity[size];
		}
	};

	public int getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}

	public String getAudio() {
		return audio;
	}

	public String getAuthor() {
		return author;
	}

	public String getDesc() {
		return desc;
	}

	public int getDetailType() {
		return detailType;
	}

	public List<String> getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(List<String> detailUrl) {
		this.detailUrl = detailUrl;
	}

	public int getId() {
		return id;
	}

	public int getLike() {
		return like;
	}

	public String getUrl() {
		return url;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDetailType(int detailType) {
		this.detailType = detailType;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public ArrayList<String> getImgPaths() {
		return imgPaths;
	}

	public void setImgPaths(ArrayList<String> imgPaths) {
		this.imgPaths = imgPaths;
	}

	public int getType() {
		return type;
	}

	public void setType(int id) {
		this.type = id;
	}

	public String getMultiVideoPath() {
		return multiVideoPath;
	}

	public void setMultiVideoPath(String multiVideoPath) {
		this.multiVideoPath = multiVideoPath;
	}

	public int getRecType() {
		return recType;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getRingId() {
		return ringId;
	}

	public void setRingId(String ringId) {
		this.ringId = ringId;
	}

	public long getCustomTime() {
		return customTime;
	}

	public void setCustomTime(long customTime) {
		this.customTime = customTime;
	}


	/**
	 * Unlike VideoModel.getUnique, the template id is not appended: a null unique is replaced by
	 * "" and stored, and the value is returned as is. Two EffectEntity objects with no unique set
	 * therefore both yield "" and compare equal under VideoModel.equals.
	 */
	@Override
	public String getUnique() {
		if (this.unique == null) {
			this.unique = "";
		}
		return this.unique;
	}


	/**
	 * Inserts at index 0 instead of writing VideoModel's video field, creating the list on first
	 * use, and earlier entries shift right. With detailUrl [a, b], setVideo(c) leaves [c, a, b]
	 * and getVideo returns c.
	 */
	@Override
	public void setVideo(String video) {
		if (this.detailUrl == null) {
			this.detailUrl = new ArrayList<String>();
		}
		this.detailUrl.add(0, video);
	}

	@Override
	public String getVideo() {
		// When CollectionUtils.isEmpty reports the list empty, "" is returned instead of reading
		// index 0.
		if (CollectionUtils.isEmpty(this.detailUrl)) {
			return "";
		}
		return this.detailUrl.get(0);
	}

}
