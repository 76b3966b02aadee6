/*
 * Holds a player's profile (ids, name, avatar, follower counts, VIP and SVIP data, nameplate and
 * personal details) and moves it between components as a Parcel. writeToParcel and the private
 * Parcel constructor, reached through CREATOR, must keep the same sequence of reads and writes,
 * including the honor list sent as a Parcelable array. newEmptyInstance builds a default profile,
 * and toPlayerBase copies a subset of fields into a PlayerBase. As in the other methods here,
 * SwordProxy may answer a call first when SwordSwitches.switches3 is set.
 */
package com.zaltatro.ktv.android.common.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KtvPlayerInfoEntity  implements Parcelable, INoProguard {
	public long playerId;
	public long kugouId;
	public String nickName;
	public String userLogoM6;
	public int sex;
	public int fansCount;
	public int followCount;
	public int listenedCount;
	public int isFx;
	public int showFxIcon;
	public int isStar;
	public String authExplain;
	public boolean isFirst;
	public int vipType;
	public int yearType;
	public int userType;
	public int userYType;//包年用户类型
	public int svipLevel;//svip等级
	public int svipScore;//svip积分
	public int musicpackType;
	public int visitorNum;
	public String descri;
	public int age;//年龄
	public int constellation;//星座
	public int nameplateId;//勋章
	public String nameplateUrl;//勋章图片
	public String nameplateDynamic;//动态勋章
	/**
	 * Not written to the parcel, so a rebuilt object always has true here, just as descri and
	 * constellation come back as null and 0.
	 */
	public boolean inFoVisible = true;//出生信息是否公开
	/**
	 * On a rebuilt object the Parcel constructor replaces this with a fixed-size list, so add or
	 * remove on it throws UnsupportedOperationException.
	 */
	public List<PlayerAuthInfo> honorAuthInfolist = new ArrayList<PlayerAuthInfo>();
	public String birthday;//生日
	public String province;//省、直辖市
	public String city;//市
	public String occupation;//职业

	/**
	 * Field order here is not declaration order (isStar comes before showFxIcon, occupation before
	 * province); it must match writeToParcel, not the field list.
	 */
	private KtvPlayerInfoEntity(Parcel in) {
		this.playerId = in.readLong();
		this.kugouId = in.readLong();
		this.nickName = in.readString();
		this.userLogoM6 = in.readString();
		this.sex = in.readInt();
		this.fansCount = in.readInt();
		this.followCount = in.readInt();
		this.listenedCount = in.readInt();
		this.isFx = in.readInt();
		this.isStar = in.readInt();
		this.showFxIcon = in.readInt();
		this.authExplain  = in.readString();
		this.isFirst  = in.readByte() != 0;
		Parcelable[] array = in.readParcelableArray(PlayerAuthInfo.class.getClassLoader());
		// Copies the Parcelable[] into a typed PlayerAuthInfo[] before wrapping it. For example, a
		// 2-element array gives a 2-element list, and any element that is not a PlayerAuthInfo
		// makes toArray throw ArrayStoreException.
		honorAuthInfolist = Arrays.asList(Arrays.asList(array).toArray(new PlayerAuthInfo[array.length]));
		this.vipType  = in.readInt();
		this.yearType  = in.readInt();
		this.musicpackType = in.readInt();
		this.visitorNum = in.readInt();
		this.age = in.readInt();
		this.userType = in.readInt();
		this.userYType = in.readInt();
		this.svipLevel = in.readInt();
		this.svipScore = in.readInt();
		this.nameplateId = in.readInt();
		this.nameplateUrl = in.readString();
		this.nameplateDynamic = in.readString();
		// birthday, occupation, province and city are read in the same sequence writeToParcel
		// uses, which differs from the order in which they are declared.
		this.birthday = in.readString();
		this.occupation = in.readString();
		this.province = in.readString();
		this.city = in.readString();
	}

	public static final Parcelable.Creator<KtvPlayerInfoEntity> CREATOR
			= new Parcelable.Creator<KtvPlayerInfoEntity>() {
		public KtvPlayerInfoEntity createFromParcel(Parcel in) {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(in, this, 216943093248542L);
				if (localSwordProxyResult.isSupported) {
					return (KtvPlayerInfoEntity ) localSwordProxyResult.result;
				}
			}
			return new KtvPlayerInfoEntity(in);
		}

		public KtvPlayerInfoEntity[] newArray(int size) {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(size, this, 216947388215839L);
				if (localSwordProxyResult.isSupported) {
					return (KtvPlayerInfoEntity[]) localSwordProxyResult.result;
				}
			}
			return new KtvPlayerInfoEntity[size];
		}
	};
	/**
	 * Leaves strings null and numbers 0, including svipLevel and svipScore, while inFoVisible is
	 * true and the honor list is an empty ArrayList.
	 */
	public KtvPlayerInfoEntity() {

	}

	/**
	 * Unlike the no-arg constructor, it sets most strings to "" and svipLevel and svipScore to -1.
	 * birthday, province, city, occupation, descri and showFxIcon keep their defaults (null, null,
	 * null, null, null, 0).
	 */
	public static KtvPlayerInfoEntity newEmptyInstance(){
		if (SwordSwitches.switches3 != null) {
			// A static method has no instance, so null is passed where other methods pass this.
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 216852898934297L);
			if (localSwordProxyResult.isSupported) {
				return (KtvPlayerInfoEntity) localSwordProxyResult.result;
			}
		}
		KtvPlayerInfoEntity playerInfoEntity = new KtvPlayerInfoEntity();
		playerInfoEntity.playerId = 0;
		playerInfoEntity.kugouId = 0;
		playerInfoEntity.nickName = "";
		playerInfoEntity.userLogoM6 = "";
		playerInfoEntity.sex = 0;
		playerInfoEntity.fansCount = 0;
		playerInfoEntity.followCount = 0;
		playerInfoEntity.listenedCount = 0;
		playerInfoEntity.isFx = 0;
		playerInfoEntity.isStar = 0;
		playerInfoEntity.authExplain = "";
		playerInfoEntity.vipType = 0;
		playerInfoEntity.yearType = 0;
		playerInfoEntity.userType = 0;
		playerInfoEntity.userYType = 0;
		playerInfoEntity.svipLevel = -1;
		playerInfoEntity.svipScore = -1;
		playerInfoEntity.nameplateId = 0;
		playerInfoEntity.nameplateUrl = "";
		playerInfoEntity.nameplateDynamic = "";
		playerInfoEntity.musicpackType = 0;
		playerInfoEntity.visitorNum = 0;
		playerInfoEntity.age = 0;
		return playerInfoEntity;
	}

	@Override
	public int describeContents() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 216844308999199L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer)localSwordProxyResult.result).intValue();
			}
		}
		return 0;
	}
	
	/**
	 * Copies thirteen fields into a new PlayerBase, mapping userType to vipUserType and userYType
	 * to vipYearUserType. kugouId, avatar, counts, honors and personal details are not carried
	 * over.
	 */
	public PlayerBase toPlayerBase(){
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 216857193901594L);
			if (localSwordProxyResult.isSupported) {
				return (PlayerBase) localSwordProxyResult.result;
			}
		}
        PlayerBase base = new PlayerBase();
		base.setPlayerId(playerId);
		base.setMusicpackType(musicpackType);
		base.setNickname(nickName);
		base.setSex(sex);
		base.setSvip_level(svipLevel);
		base.setSvip_score(svipScore);
		base.setVipUserType(userType);
		base.setVipYearUserType(userYType);
		base.setVipType(vipType);
		base.setYearType(yearType);
		base.setNameplateId(nameplateId);
		base.setNameplateUrl(nameplateUrl);
		base.setNameplateDynamic(nameplateDynamic);
		return base;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The fields are written only when switches3 is null or the proxy reports the call
		// unsupported.
		if ((SwordSwitches.switches3 == null) || (!SwordProxy.proxy2Arg(out, flags, this, 216848603967000L).isSupported))
		{
			out.writeLong(this.playerId);
			out.writeLong(this.kugouId);
			out.writeString(this.nickName);
			out.writeString(this.userLogoM6);
			out.writeInt(this.sex);
			out.writeInt(this.fansCount);
			out.writeInt(this.followCount);
			out.writeInt(this.listenedCount);
			out.writeInt(this.isFx);
			out.writeInt(this.isStar);
			out.writeInt(this.showFxIcon);
			out.writeString(this.authExplain);
			out.writeByte((byte) (isFirst ? 1 : 0));
			// The list is sent as a typed array with the caller's flags, and the reader needs
			// PlayerAuthInfo's class loader to rebuild each element.
			out.writeParcelableArray(honorAuthInfolist.toArray(new PlayerAuthInfo[honorAuthInfolist.size()]), flags);
			out.writeInt(this.vipType);
			out.writeInt(this.yearType);
			out.writeInt(this.musicpackType);
			out.writeInt(this.visitorNum);
			out.writeInt(this.age);
			out.writeInt(this.userType);
			out.writeInt(this.userYType);
			out.writeInt(this.svipLevel);
			out.writeInt(this.svipScore);
			out.writeInt(this.nameplateId);
			out.writeString(this.nameplateUrl);
			out.writeString(this.nameplateDynamic);
			out.writeString(this.birthday);
			out.writeString(this.occupation);
			out.writeString(this.province);
			out.writeString(this.city);
		}
	}

}
