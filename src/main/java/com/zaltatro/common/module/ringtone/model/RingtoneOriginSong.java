/*
 * Holds one song record (album, ids, hashes, sizes and durations for the 128 and 320 variants, pay
 * and permission flags, a nested transfer-parameter object) and carries it between components as
 * an Android Parcel or through Java serialization. The Parcel constructor and writeToParcel are a
 * pair that must read and write the same fields in the same order, and CREATOR hands that
 * constructor to the platform. Every method first offers the call to SwordProxy while
 * SwordSwitches.switches5 is non-null. When the proxy result reports isSupported, that result
 * replaces the normal body, so a setter then leaves its field untouched.
 */
package com.zaltatro.common.module.ringtone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

/**
 * Default Java serialization picks up every field declared here on its own, but the Parcelable
 * form only holds what the two Parcel methods list, so a new field has to be added by hand to both
 * of them.
 */
public class RingtoneOriginSong implements Serializable, Parcelable, Cloneable {

    private String albumName; //专辑名称 
    private int albumId; //专辑ID 
    private int scid; //歌曲Id 
    private String hash; //歌曲hash 
    private String songname; //歌名 
    private long songid; //歌曲id
    private long timelength_128; //播放时长 
    private long filesize_128; //文件大小
    private String hash_128; //歌曲hash
    private int privilege;//播放权限
    private String privilegetype;//下载权限
    private long timelength_320; //播放时长 
    private long filesize_320; //文件大小
    private String hash_320; //320高品hash
    private long mixsongid;//混合歌曲id
    /**
     * Only its accessors and the Parcel pair touch this value; nothing in this class gives it a
     * unit or meaning.
     */
    private long updateFeeStatusTime;
    private int failProcess; //标记下载流程执行处理的回调
    private int payType; //付费类型
    /**
     * Starts at -1 for objects built with the no-argument constructor, so callers see -1 until
     * setOldCpy or the Parcel constructor assigns a value, while every other numeric field starts
     * at 0.
     */
    private int oldCpy = -1; //是否付费
    private int publish; //是否可发 
    private String albumImg; //专辑封面 
    /**
     * May be null; writeParcelable and readParcelable carry a null reference through the Parcel as
     * null.
     */
    private MusicTransParamEnenty transParam;
    private int type;

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel writes them. A
     * Parcel stores no field names, so swapping two reads of the same type silently swaps the
     * values, and swapping reads of different types shifts every later read and corrupts the rest
     * of the object.
     */
    public RingtoneOriginSong(Parcel in) {
	albumId = in.readInt();
	hash = in.readString();
	failProcess = in.readInt();
	payType = in.readInt();
	updateFeeStatusTime = in.readLong();
	oldCpy = in.readInt();
	type = in.readInt();
	publish = in.readInt();
	// The class loader of MusicTransParamEnenty is passed so the Parcel can instantiate the nested
	// object it finds at this position.
	transParam = in.readParcelable(MusicTransParamEnenty.class.getClassLoader());
	albumName = in.readString();
	scid = in.readInt();
	albumImg = in.readString();
	hash_128 = in.readString();
	filesize_128 = in.readLong();
	timelength_128 = in.readLong();
	hash_320 = in.readString();
	filesize_320 = in.readLong();
	timelength_320 = in.readLong();
	mixsongid = in.readLong();
	songid = in.readLong();
	songname = in.readString();
	privilege = in.readInt();
	privilegetype = in.readString();
    }

    /**
     * The platform calls this to recreate instances from a Parcel and to allocate typed arrays;
     * both methods use the same SwordProxy gate as the accessors.
     */
    public static final Creator<RingtoneOriginSong> CREATOR = new Creator<RingtoneOriginSong>() {
	@Override
	public RingtoneOriginSong createFromParcel(Parcel in) {
	    if (SwordSwitches.switches5 != null) {
		// Here the receiver handed to the proxy is the Creator object itself, not a song.
		SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, (Object) this, 413459321733673L);
		if (proxyResult.isSupported) {
		    return (RingtoneOriginSong) proxyResult.result;
		}
	    }
	    // Normal path: the Parcel constructor does all the reading, so the field order lives there
	    // and in writeToParcel only.
	    return new RingtoneOriginSong(in);
	}

	@Override
	public RingtoneOriginSong[] newArray(int size) {
	    if (SwordSwitches.switches5 != null) {
		SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, (Object) this, 413463616700970L);
		if (proxyResult.isSupported) {
		    return (RingtoneOriginSong[]) proxyResult.result;
		}
	    }
	    // The new array holds only nulls of the requested length; the caller fills the elements.
	    return new RingtoneOriginSong[size];
	}
    };

    /**
     * Getters all follow one pattern: with switches5 null the field is returned directly,
     * otherwise a supported proxy result is cast to the return type and returned instead of the
     * field.
     */
    public int getAlbumId() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413008350160936L);
	    if (proxyResult.isSupported) {
		// The cast unboxes the Object result, so a supported result here has to be an Integer.
		return (int) proxyResult.result;
	    }
	}
	return albumId;
    }

    public String getAlbumImg() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413102839442478L);
	    if (proxyResult.isSupported) {
		return (String) proxyResult.result;
	    }
	}
	return albumImg;
    }

    public String getAlbumName() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413085659573290L);
	    if (proxyResult.isSupported) {
		return (String) proxyResult.result;
	    }
	}
	return albumName;
    }

    public int getFailProcess() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413025530030124L);
	    if (proxyResult.isSupported) {
		return (int) proxyResult.result;
	    }
	}
	return failProcess;
    }

    public long getFilesize_128() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413120019312170L);
	    if (proxyResult.isSupported) {
		return (long) proxyResult.result;
	    }
	}
	return filesize_128;
    }

    public long getFilesize_320() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413145789116456L);
	    if (proxyResult.isSupported) {
		return (long) proxyResult.result;
	    }
	}
	return filesize_320;
    }

    public String getHash() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413016940095530L);
	    if (proxyResult.isSupported) {
		return (String) proxyResult.result;
	    }
	}
	return hash;
    }

    @Override
    public int describeContents() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413205918659118L);
	    if (proxyResult.isSupported) {
		return (int) proxyResult.result;
	    }
	}
	return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy2Arg((Object) dest, (Object) flags, (Object) this, 413210213626415L);
	    if (proxyResult.isSupported) {
		return;
	    }
	}
	dest.writeInt(albumId);
	dest.writeString(hash);
	dest.writeInt(failProcess);
	dest.writeInt(payType);
	dest.writeLong(updateFeeStatusTime);
	dest.writeInt(oldCpy);
	dest.writeInt(type);
	dest.writeInt(publish);
	// The caller's flags are passed on so the nested object is written in the same context as this
	// one.
	dest.writeParcelable(transParam, flags);
	dest.writeString(albumName);
	dest.writeInt(scid);
	dest.writeString(albumImg);
	dest.writeString(hash_128);
	dest.writeLong(filesize_128);
	dest.writeLong(timelength_128);
	dest.writeString(hash_320);
	dest.writeLong(filesize_320);
	dest.writeLong(timelength_320);
	dest.writeLong(mixsongid);
	dest.writeLong(songid);
	dest.writeString(songname);
	dest.writeInt(privilege);
	dest.writeString(privilegetype);
    }

    /**
     * Returns -1 for an object that was never assigned an oldCpy, as set at the field declaration.
     */
    public int getOldCpy() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413051299834410L);
	    if (proxyResult.isSupported) {
		return (int) proxyResult.result;
	    }
	}
	return oldCpy;
    }

    public int getPayType() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413034119964718L);
	    if (proxyResult.isSupported) {
		return (int) proxyResult.result;
	    }
	}
	return payType;
    }

    public int getPublish() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413068479703598L);
	    if (proxyResult.isSupported) {
		return (int) proxyResult.result;
	    }
	}
	return publish;
    }

    public int getScid() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413094249507884L);
	    if (proxyResult.isSupported) {
		return (int) proxyResult.result;
	    }
	}
	return scid;
    }

    public String getSongname() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413180148855336L);
	    if (proxyResult.isSupported) {
		return (String) proxyResult.result;
	    }
	}
	return songname;
    }

    public long getTimelength_128() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413128609246764L);
	    if (proxyResult.isSupported) {
		return (long) proxyResult.result;
	    }
	}
	return timelength_128;
    }

    public long getTimelength_320() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413154379051050L);
	    if (proxyResult.isSupported) {
		return (long) proxyResult.result;
	    }
	}
	return timelength_320;
    }

    public MusicTransParamEnenty getTransParam() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413077069638696L);
	    if (proxyResult.isSupported) {
		return (MusicTransParamEnenty) proxyResult.result;
	    }
	}
	return transParam;
    }

    public int getType() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413059889769004L);
	    if (proxyResult.isSupported) {
		return (int) proxyResult.result;
	    }
	}
	return type;
    }

    /**
     * Setters all follow one gate: when the proxy reports isSupported the method returns before
     * the assignment, so the field keeps its earlier value.
     */
    public void setAlbumId(int albumId) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(albumId, (Object) this, 413012645128233L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.albumId = albumId;
    }

    public void setAlbumImg(String albumImg) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg((Object) albumImg, (Object) this, 413107134409775L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.albumImg = albumImg;
    }

    public void setAlbumName(String albumName) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg((Object) albumName, (Object) this, 413089954540587L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.albumName = albumName;
    }

    public void setFailProcess(int failProcess) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(failProcess, (Object) this, 413029824997421L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.failProcess = failProcess;
    }

    /**
     * The parameter is named without the suffix, unlike the 320 setter, but the value still goes
     * into filesize_128.
     */
    public void setFilesize_128(long filesize) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(filesize, (Object) this, 413124314279467L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.filesize_128 = filesize;
    }

    public void setFilesize_320(long filesize_320) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(filesize_320, (Object) this, 413150084083753L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.filesize_320 = filesize_320;
    }

    public void setHash(String hash) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg((Object) hash, (Object) this, 413021235062827L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.hash = hash;
    }

    public void setOldCpy(int oldCpy) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(oldCpy, (Object) this, 413055594801707L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.oldCpy = oldCpy;
    }

    public void setPayType(int payType) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(payType, (Object) this, 413038414932015L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.payType = payType;
    }

    public void setPublish(int publish) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(publish, (Object) this, 413072774670895L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.publish = publish;
    }

    public void setScid(int scid) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(scid, (Object) this, 413098544475181L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.scid = scid;
    }

    public void setSongname(String songname) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg((Object) songname, (Object) this, 413184443822633L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.songname = songname;
    }

    /**
     * As with the file size, the plain parameter name still targets the 128 duration field.
     */
    public void setTimelength_128(long timelength) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(timelength, (Object) this, 413132904214061L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.timelength_128 = timelength;
    }

    public void setTimelength_320(long timelength_320) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(timelength_320, (Object) this, 413158674018347L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.timelength_320 = timelength_320;
    }

    /**
     * Stores the reference as given, so later changes made through the caller's object also show
     * through this song and in anything written from it afterwards.
     */
    public void setTransParam(MusicTransParamEnenty transParam) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg((Object) transParam, (Object) this, 413081364605993L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.transParam = transParam;
    }

    public void setType(int type) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(type, (Object) this, 413064184736301L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.type = type;
    }

    public long getUpdateFeeStatusTime() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413042709899816L);
	    if (proxyResult.isSupported) {
		return (long) proxyResult.result;
	    }
	}
	return updateFeeStatusTime;
    }

    public void setUpdateFeeStatusTime(long updateFeeStatusTime) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(updateFeeStatusTime, (Object) this, 413047004867113L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.updateFeeStatusTime = updateFeeStatusTime;
    }

    public String getHash_128() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413111429377576L);
	    if (proxyResult.isSupported) {
		return (String) proxyResult.result;
	    }
	}
	return hash_128;
    }

    public void setHash_128(String hash_128) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg((Object) hash_128, (Object) this, 413115724344873L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.hash_128 = hash_128;
    }

    public String getHash_320() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413137199181358L);
	    if (proxyResult.isSupported) {
		return (String) proxyResult.result;
	    }
	}
	return hash_320;
    }

    public void setHash_320(String hash_320) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg((Object) hash_320, (Object) this, 413141494148655L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.hash_320 = hash_320;
    }

    public int getPrivilege() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413188738789930L);
	    if (proxyResult.isSupported) {
		return (int) proxyResult.result;
	    }
	}
	return privilege;
    }

    public void setPrivilege(int privilege) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(privilege, (Object) this, 413193033757227L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.privilege = privilege;
    }

    public String getPrivilegetype() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413197328724524L);
	    if (proxyResult.isSupported) {
		return (String) proxyResult.result;
	    }
	}
	return privilegetype;
    }

    public void setPrivilegetype(String privilegetype) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg((Object) privilegetype, (Object) this, 413201623691821L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.privilegetype = privilegetype;
    }

    /**
     * Leaves every field at its Java default except oldCpy, which starts at -1; the setters fill
     * in the rest.
     */
    public RingtoneOriginSong() {

    }

    public long getMixsongid() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413162968985644L);
	    if (proxyResult.isSupported) {
		return (long) proxyResult.result;
	    }
	}
	return mixsongid;
    }

    /**
     * mixsongid and songid are separate longs, and nothing here keeps them consistent with each
     * other or with scid.
     */
    public void setMixsongid(long mixsongid) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(mixsongid, (Object) this, 413167263952941L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.mixsongid = mixsongid;
    }

    public long getSongid() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413171558920238L);
	    if (proxyResult.isSupported) {
		return (long) proxyResult.result;
	    }
	}
	return songid;
    }

    public void setSongid(long songid) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(songid, (Object) this, 413175853887535L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.songid = songid;
    }

}
