/*
 * Holds seven string values (cover, hash, img, mark, mixsongid, scid, songid) that Gson reads from
 * and writes to the JSON keys named in each @SerializedName. Every getter and setter first asks
 * SwordProxy, but only while SwordSwitches.switches4 is non-null. If that result has isSupported
 * set, a getter returns it in place of the field and a setter skips its write. Otherwise the
 * accessors work on the fields directly, and the sized getCover fills a {size} placeholder in the
 * stored cover string.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MusicPush implements INotObfuscateEntity {

	/**
	 * The annotation fixes the JSON key, so renaming the Java field does not change what Gson
	 * reads or writes; the same holds for every field below.
	 */
	@SerializedName("cover")
	private String cover;
	@SerializedName("hash")
	private String hash;
	@SerializedName("img")
	private String img;
	@SerializedName("mark")
	private String mark;
    @SerializedName("mixsongid")
	private String mixsongid;
	@SerializedName("scid")
	private String scid;
	@SerializedName("songid")
	private String songid;

	/**
	 * Returns the stored string as is, so any {size} placeholder in it stays unreplaced; callers
	 * that need a concrete size use the int overload.
	 */
	public String getCover() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 379971462763556L);
			// When isSupported is false the proxy's answer is ignored and the field is read below.
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return cover;
	}

	/**
	 * 获取封面地址
	 *
	 * @param size 图片尺寸
	 * @return 图片链接
	 */
	public String getCover(@IntRange(to = Integer.MAX_VALUE) int size) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 380014412437030L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// TextUtils.isEmpty is true for both null and "", so either is returned unchanged and
		// replace is never called on null.
		if (TextUtils.isEmpty(cover)) {
			return cover;
		}
		// Replaces every occurrence of the placeholder with the decimal size, e.g. "a_{size}.jpg"
		// with 240 gives "a_240.jpg". @IntRange is only a lint hint, so -1 gives "a_-1.jpg", and a
		// cover without the placeholder comes back unchanged.
		return cover.replace("{size}", String.valueOf(size));
	}

	public String getHash() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 379958577861665L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return hash;
	}

	public String getImg() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 379997232567842L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return img;
	}

	public String getMark() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 380005822502436L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return mark;
	}

	public String getMixsongid() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 379954282894368L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return mixsongid;
	}

	public String getScid() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 379980052698150L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return scid;
	}

	public String getSongid() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 379988642633248L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return songid;
	}

	public void setCover(String cover) {
		// A supported proxy result skips the assignment, so the field keeps its previous value;
		// every setter below behaves the same.
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cover, this, 379975757730853L).isSupported) {
			return;
		}
		this.cover = cover;
	}

	public void setHash(String hash) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hash, this, 379962872828962L).isSupported) {
			return;
		}
		this.hash = hash;
	}

	public void setImg(String img) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(img, this, 380001527535139L).isSupported) {
			return;
		}
		this.img = img;
	}

	public void setMark(String mark) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mark, this, 380010117469733L).isSupported) {
			return;
		}
		this.mark = mark;
	}

	public void setMixsongid(String mixsongid) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mixsongid, this, 379967167796259L).isSupported) {
			return;
		}
		this.mixsongid = mixsongid;
	}

	public void setScid(String scid) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(scid, this, 379984347665447L).isSupported) {
			return;
		}
		this.scid = scid;
	}

	public void setSongid(String songid) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songid, this, 379992937600545L).isSupported) {
			return;
		}
		this.songid = songid;
	}

	@Override
	public String toString() {
		// Prints every field, showing unset ones as null, in an order that differs from the
		// declarations.
		return "MusicPush{" +
				"mixsongid='" + mixsongid + '\'' +
				", cover='" + cover + '\'' +
				", scid='" + scid + '\'' +
				", songid='" + songid + '\'' +
				", img='" + img + '\'' +
				", mark='" + mark + '\'' +
				", hash='" + hash + '\'' +
				'}';
	}
}
