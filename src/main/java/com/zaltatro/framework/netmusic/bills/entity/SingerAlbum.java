/*
 * Represents an album entry that Gson fills from JSON through the @SerializedName keys and that
 * Android can pass between components as a Parcelable. The JSON mapping and the Parcel mapping
 * cover different field sets: the parcel round trip keeps only the album id, names, intro, publish
 * time, image URL, singer id, charge, expire, buy, buyCount, adId, trans_param, sourceType and
 * dycover, so every other field comes back at its default after unparceling. The special tag is
 * not a field of the album itself but lives in the nested TransParamBean, created on demand by
 * setSpecial_tag. getEntityType reports searchType, which starts at 4.
 */
package com.zaltatro.framework.netmusic.bills.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.mymusic.model.AlbumDetailInfo;
import com.zaltatro.android.mymusic.model.AlbumAuthor;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.netmusic.search.entity.IEntityType;

import java.util.List;

public class SingerAlbum implements Parcelable, MusicPkgFeeUtilsV3.SpecialTagData, IEntityType, INotObfuscateEntity {
	@SerializedName("albumid")
	private long albumid;

	@SerializedName("albumname")
	private String albumname;

	@SerializedName("singername")
	private String singerName;

	@SerializedName("intro")
	private String intro;

	@SerializedName("publishtime")
	private String publishtime;

	@SerializedName("imgurl")
	private String imgurl;

	@SerializedName("cd_url")
	private String cdUrl;

	@SerializedName("singerid")
	private int singerId;
	@SerializedName("isfirst")
	private int isFirst;
	@SerializedName("privilege")
	private int charge;
	private int expire;
	@SerializedName("songcount")
	public int songCount;


	/**
	 * Starts at 1 rather than 0; because the class has an implicit no-argument constructor, Gson
	 * keeps this value when the JSON has no category key, and an unparceled copy also holds 1
	 * since category is not written to the Parcel.
	 */
	@SerializedName("category")
	private int category = 1;

	@SerializedName("quality")
	private int quality; //音质

	/**
	 * play_count and play_times are separate longs filled from two different keys; nothing here
	 * reconciles them.
	 */
	@SerializedName("play_count")
	private long play_count; //播放次数

	@SerializedName("play_times")
	private long play_times; //播放次数

	@SerializedName("source_type")
	private int sourceType; // 专辑来源

	private int isouter;

	@SerializedName("short_intro")
	private String shortIntro; 	// 专辑简介
	public String shortIntroV2; 	// 专辑简介
	/**
	 * Holds the special tag in a nested object matching the JSON shape
	 * {"trans_param":{"special_tag":n}}; it is null when that key is absent, which getSpecial_tag
	 * treats as tag 0.
	 */
	@SerializedName("trans_param")
	private TransParamBean trans_param;

	// 专辑作者信息
	public List<AlbumAuthor> authors;

	/**
	 * 专辑的标签
	 */
	private String tagString;

	public String styleTag;

	private int buy;
	private int buyCount;

	public List<AlbumDetailInfo.AlbumInfoTagsEntity> albumTags;// 该张专辑标签
	public long albumAudiosTimeLength;
	public int attr0;

	SingerEntityStub outerdata;

	private List<String> programContainSongNames;

	/**
	 * Has no key annotation and is not parcelled, so it is 0 unless a JSON key of the same name or
	 * setAudioType sets it.
	 */
	private int audioType = 0;

	public List<String> getProgramContainSongNames() {
		return programContainSongNames;
	}

	public void setProgramContainSongNames(List<String> programContainSongNames) {
		this.programContainSongNames = programContainSongNames;
	}

	private String language;

	public String getStyleTag() {
		return styleTag;
	}

	public void setStyleTag(String styleTag) {
		this.styleTag = styleTag;
	}

	/**
	 * These package-level static setters take the target explicitly and are what CREATOR uses to
	 * fill private fields while reading a Parcel.
	 */
	static void setImgurl2(SingerAlbum dest, String imgurl) {
		dest.imgurl = imgurl;
	}

	static void setSingerName2(SingerAlbum dest, String singerName) {
		dest.singerName = singerName;
	}

	static void setIntro2(SingerAlbum dest, String intro) {
		dest.intro = intro;
	}

	static void setAlbumname2(SingerAlbum dest, String albumname) {
		dest.albumname = albumname;
	}

	static void setAlbumid2(SingerAlbum dest, long albumid) {
		dest.albumid = albumid;
	}

	static void setPublishtime2(SingerAlbum dest, String publishtime) {
		dest.publishtime = publishtime;
	}

	static void setSingerId2(SingerAlbum dest, int singerId) {
		dest.singerId = singerId;
	}

	static void setCharge2(SingerAlbum dest, int charge) {
		dest.charge = charge;
	}
	static void setExpire2(SingerAlbum dest, int expire) {
		dest.expire = expire;
	}

	static void setAdId2(SingerAlbum dest, int adId) {
		dest.adId = adId;
	}
	static void setTransParam(SingerAlbum dest, TransParamBean transParamBean) {
		dest.trans_param = transParamBean;
	}

	static void setSourceType2(SingerAlbum dest, int sourceType) {
		dest.sourceType = sourceType;
	}

	static void setBuyCount2(SingerAlbum dest, int buyCount) {
		dest.buyCount = buyCount;
	}
	static void setDycover2(SingerAlbum dest,AlbumDetailInfo.AlbumInfoDyCoverEntity dycover){
		dest.dycover = dycover;
	}
	/**
	 * Reads fields in exactly the order writeToParcel writes them: a long id, five strings, six
	 * ints, the TransParamBean, an int source type, then the dycover object. Inserting or moving
	 * one read shifts every value after it.
	 */
	public static final Parcelable.Creator<SingerAlbum> CREATOR = new Parcelable.Creator<SingerAlbum>() {
        @Override
        public SingerAlbum createFromParcel(Parcel source) {
                SingerAlbum imAlbum = new SingerAlbum();
                setAlbumid2(imAlbum, source.readLong());
                setAlbumname2(imAlbum, source.readString());
                setSingerName2(imAlbum, source.readString());
                setIntro2(imAlbum, source.readString());
                setPublishtime2(imAlbum, source.readString());  
                setImgurl2(imAlbum, source.readString());
                setSingerId2(imAlbum, source.readInt());
                setCharge2(imAlbum, source.readInt());
				setExpire2(imAlbum,source.readInt());
				imAlbum.setBuy(source.readInt());
				setBuyCount2(imAlbum,source.readInt());
				setAdId2(imAlbum,source.readInt());
				// readParcelable returns null when null was written, so an album parcelled without
				// trans_param comes back without one and reports special tag 0.
				setTransParam(imAlbum,source.readParcelable(TransParamBean.class.getClassLoader()));
				setSourceType2(imAlbum,source.readInt());
				setDycover2(imAlbum,source.readParcelable(AlbumDetailInfo.AlbumInfoDyCoverEntity.class.getClassLoader()));
                return imAlbum;
        }

        @Override
        public SingerAlbum[] newArray(int size) {
                return new SingerAlbum[size];
        }
	};

	@Override
    public int describeContents() {
            return 0;
    }
	public int getAdId() {
		return adId;
	}
	public long getAlbumAudiosTimeLength() {
		return albumAudiosTimeLength;
	}
	public CharSequence getAlbumChar() {
		return mAlbumChar;
	}

	public List<AlbumDetailInfo.AlbumInfoTagsEntity> getAlbumTags() {
		return albumTags;
	}

	public long getAlbumid() {
		return albumid;
	}

	public String getAlbumname() {
		return albumname;
	}

	public String getAlgPath() {
		return algPath;
	}

	public int getAttr0() {
		return attr0;
	}
	public int getAudioType() {
		return audioType;
	}

	public List<AlbumAuthor> getAuthors() {
		return authors;
	}

	public int getBuy() {
		return buy;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public int getCategory() { return category; }

	public String getCdUrl() {
		return cdUrl;
	}

	public int getCharge() {
		return charge;
	}

	public int getDataPosition() {
		return dataPosition;
	}

	public AlbumDetailInfo.AlbumInfoDyCoverEntity getDycover() {
		return dycover;
	}

	/**
	 * Returns searchType, which starts at 4 and is changed by setSearchEntityType; it is not
	 * written to the Parcel, so an unparceled copy reports 4 again.
	 */
	public int getEntityType() {
		return searchType;
	}

	public int getExpire() {
		return expire;
	}

	public int getHighlightColor() {
		return mHighlightColor;
	}

	public String getHitWord() {
		return hitWord;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getIntro() {
		return intro;
	}

	public int getIsFirst() {
		return isFirst;
	}

	public int getIsouter() {
		return isouter;
	}

	public String getLanguage() {
		return language;
	}

	public CharSequence getMovieSmark() {
		return mMovieSmark;
	}
	public SingerEntityStub getOuterdata() {
		return null;
	}
	public long getPlay_count() { return play_count; }

	public long getPlay_times() { return play_times; }

	public String getPublishtime() {
		return publishtime;
	}

	public int getQuality() {
		return quality;
	}

	public String getShortIntro() { return shortIntro; }

	public String getShortIntroV2() {
		return shortIntroV2;
	}

	public CharSequence getSingerChar() {
		return mSingerChar;
	}

	public int getSingerId() {
		return singerId;
	}

	public String getSingerName() {
		return singerName;
	}

	public int getSongCount() {
		return songCount;
	}

	public int getSourceType() {return sourceType; }

	/**
	 * Reads through trans_param: with JSON {"trans_param":{"special_tag":2}} this returns 2, and
	 * with no trans_param it returns 0 instead of throwing, so 0 also covers the case of no tag
	 * object at all.
	 */
	public int getSpecial_tag() {
		if (trans_param != null) {
            return trans_param.getSpecial_tag();
        }
        return 0;
	}

	public String getTagString() {
		return tagString;
	}

	public void setAdId(@IntRange(from = 0,to = Integer.MAX_VALUE) int adId) {
		this.adId = adId;
	}

	public void setAlbumAudiosTimeLength(@IntRange(from = Integer.MIN_VALUE) long albumAudiosTimeLength) {
		this.albumAudiosTimeLength = albumAudiosTimeLength;
	}
	public void setAlbumChar(CharSequence albumChar) {
		mAlbumChar = albumChar;
	}

	public void setAlbumTags(List<AlbumDetailInfo.AlbumInfoTagsEntity> albumTags) {
		this.albumTags = albumTags;
	}

	public void setAlbumid(long albumid) {
		this.albumid = albumid;
	}

	public void setAlbumname(String albumname) {
		this.albumname = albumname;
	}

	public void setAlgPath(String algPath) {
		this.algPath = algPath;
	}
	public void setAttr0(@IntRange(from = Integer.MIN_VALUE) int attr0) {
		this.attr0 = attr0;
	}

	public void setAudioType(int audioType) {
		this.audioType = audioType;
	}

	public void setAuthors(List<AlbumAuthor> authors) {
		this.authors = authors;
	}

	public void setBuy(int buy) {
		this.buy = buy;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setCdUrl(String cdUrl) {
		this.cdUrl = cdUrl;
	}

	public void setCharge(int charge) {
		this.charge = charge;
	}

	public void setDataPosition(@IntRange(from = Integer.MIN_VALUE) int dataPosition) {
		this.dataPosition = dataPosition;
	}

	public void setDycover(AlbumDetailInfo.AlbumInfoDyCoverEntity dycover) {
		this.dycover = dycover;
	}

	public void setExpire(int expire) {
		this.expire = expire;
	}

	public void setHighlightColor(int highlightColor) {
		mHighlightColor = highlightColor;
	}

	public void setHitWord(String hitWord) {
		this.hitWord = hitWord;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIsFirst(int isFirst) {
		this.isFirst = isFirst;
	}

	public void setIsouter(int isouter) {
		this.isouter = isouter;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setMovieSmark(CharSequence movieSmark) {
		mMovieSmark = movieSmark;
	}
	public void setOuterdata(SingerEntityStub outerdata) {
	}

	public void setPlay_count(@IntRange(from = Integer.MIN_VALUE) long play_count) { this.play_count = play_count; }

	public void setPlay_times(@IntRange(from = Integer.MIN_VALUE) long play_times) { this.play_times = play_times; }

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setSearchEntityType(int entityType){
		this.searchType = entityType;
	}

	public void setShortIntro(String shortIntro) { this.shortIntro = shortIntro; }

	public void setShortIntroV2(String intro) {
		this.shortIntroV2 = intro;
	}

	public void setSingerChar(CharSequence singerChar) {
		mSingerChar = singerChar;
	}

	public void setSingerId(int singerId) {
		this.singerId = singerId;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public void setSongCount(int songcount) {
		this.songCount = songcount;
	}
	public void setSourceType(@IntRange(from = Integer.MIN_VALUE) int sourceType) {
		this.sourceType = sourceType;
	}

    /**
     * Creates the TransParamBean on first use, so setSpecial_tag(5) on a fresh album leaves
     * trans_param non-null and getSpecial_tag then returns 5; an existing bean is updated in
     * place, which anyone holding that bean also sees.
     */
    public void setSpecial_tag(int special_tag) {
		if (trans_param == null) {
		    trans_param = new TransParamBean();
		}
		trans_param.setSpecial_tag(special_tag);
    }

	public void setTagString(String tagString) {
		this.tagString = tagString;
	}
	/**
	 * Filled from key ad_id and included in the Parcel; algPath, hitWord and dataPosition below
	 * are in-memory values that are never written to the Parcel.
	 */
	@SerializedName("ad_id")
	private int adId;
	private String algPath;// 推荐算法
	private String hitWord;// 搜索命中词
	private int dataPosition;
	private AlbumDetailInfo.AlbumInfoDyCoverEntity dycover;

	/**
	 * Mirrors the JSON trans_param object and parcels its single int, so its CREATOR reads exactly
	 * one int back.
	 */
	public static class TransParamBean implements Parcelable ,INotObfuscateEntity{

		@SerializedName("special_tag")
		private int special_tag;

		@Override
		public int describeContents() {
			return 0;
		}

		public int getSpecial_tag() {
			return special_tag;
		}

		public void setSpecial_tag(@IntRange(from = Integer.MIN_VALUE)int special_tag) {
			this.special_tag = special_tag;
		}

		@Override
		public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE)int flags) {
			dest.writeInt(this.special_tag);
		}

		public  static final Parcelable.Creator<TransParamBean> CREATOR = new Parcelable.Creator<TransParamBean>() {
			@Override
			public TransParamBean createFromParcel(Parcel source) {
				TransParamBean transParamBean = new TransParamBean();
				setSpecial_tag2(transParamBean,source.readInt());
				return transParamBean;
			}

			@Override
			public TransParamBean[] newArray(int size) {
				return new TransParamBean[size];
			}
		};

		static void setSpecial_tag2(TransParamBean dest,int special_tag){
			dest.special_tag = special_tag;
		}
	}

	/**
	 * Lists only part of the state: trans_param, category, sourceType, adId and other fields not
	 * named here are left out, while mAlbumChar, mSingerChar and mHighlightColor are included,
	 * with CharSequence values printed through their own toString.
	 */
	@Override
	public String toString() {
		return "SingerAlbum{" +
				"albumid=" + albumid +
				", albumname='" + albumname + '\'' +
				", singerName='" + singerName + '\'' +
				", intro='" + intro + '\'' +
				", publishtime='" + publishtime + '\'' +
				", imgurl='" + imgurl + '\'' +
				", cdUrl='" + cdUrl + '\'' +
				", singerId=" + singerId +
				", isFirst=" + isFirst +
				", charge=" + charge +
				", expire=" + expire +
				", songCount=" + songCount +
				", buy=" + buy +
				", buyCount=" + buyCount +
				", mAlbumChar=" + mAlbumChar +
				", mSingerChar=" + mSingerChar +
				", mHighlightColor=" + mHighlightColor +
				'}';
	}

	/**
	 * The write order is the contract CREATOR depends on; writeParcelable records the object's
	 * class name before its data and writes a null marker for a null trans_param or dycover, so
	 * both may be null here.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.albumid);
		dest.writeString(this.albumname);
		dest.writeString(this.singerName);
		dest.writeString(this.intro);
		dest.writeString(this.publishtime);
        dest.writeString(this.imgurl);
        dest.writeInt(this.singerId);
		dest.writeInt(this.charge);
		dest.writeInt(this.expire);
		dest.writeInt(this.buy);
		dest.writeInt(this.buyCount);
		dest.writeInt(this.adId);
		dest.writeParcelable(this.trans_param, flags);
		dest.writeInt(this.sourceType);
		dest.writeParcelable(this.dycover,flags);
	}

	/**
	 * Declared last but set at construction like any field initializer, so a new instance already
	 * has searchType 4.
	 */
	private int searchType = 4;
    /**
     * These fields have no JSON key annotation and are not parcelled, so an unparceled copy has
     * them null or 0.
     */
    private CharSequence mAlbumChar;
    private CharSequence mSingerChar;
    private int mHighlightColor;
    private CharSequence mMovieSmark;
}
