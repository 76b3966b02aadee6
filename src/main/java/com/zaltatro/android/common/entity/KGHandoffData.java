/*
 * Carries a playback hand-off made of a song array, the index of the current song, a mode, a
 * timestamp and a source type, as a Parcelable or through Java serialization. writeToParcel writes
 * source type, position, timestamp, mode and then songs; CREATOR builds a fresh instance and fills
 * it through the static setters in that same order. Both Parcelable methods and both CREATOR
 * methods first hand the call to SwordProxy when SwordSwitches.switches3 is set.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.Arrays;

public class KGHandoffData implements Serializable, Parcelable {
	
	//当前的播放列表数据
	private KGSong[] songs;
	
	//当前播放的歌曲索引
	private int position;
	
	//类型
	private int mode;
	
	//当前播放时间
	private long timestamp;

	private int sourceType;
	
	public static final Creator<KGHandoffData> CREATOR = new Creator<KGHandoffData>() {
		
		@Override
		public KGHandoffData[] newArray(int size) {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(size),
						this, 289218803982874L);
				if (r.isSupported) {
					return (KGHandoffData[]) r.result;
				}
			}
			return new KGHandoffData[size];
		}
		
		@Override
		public KGHandoffData createFromParcel(Parcel in) {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult r = SwordProxy.proxy1Arg(in, this, 289214509015577L);
				if (r.isSupported) {
					return (KGHandoffData) r.result;
				}
			}
			KGHandoffData data = new KGHandoffData();
			// The reads must follow writeToParcel's order exactly; a mismatch would, for example,
			// read the position as the source type.
			KGHandoffData.setSourceType(data, in.readInt());
			KGHandoffData.setPosition(data, in.readInt());
			KGHandoffData.setTimestamp(data, in.readLong());
			KGHandoffData.setMode(data, in.readInt());

			// readParcelableArray yields Parcelable[], which cannot be cast to KGSong[];
			// Arrays.copyOf makes a real KGSong[] and throws ArrayStoreException if an element is
			// not a KGSong. A null array leaves songs null.
			Parcelable[] array = in.readParcelableArray(KGSong.class.getClassLoader());
			if (array != null) {
				KGHandoffData.setSongs(data, Arrays.copyOf(array, array.length,
								KGSong[].class));
			}
			return data;
		}
	};
	
	/**
	 * Package-level static setters; each writes one field of the given instance with no proxy
	 * check.
	 */
	static void setTimestamp(KGHandoffData data, long timestamp) {
		data.timestamp = timestamp;
	}
	
	static void setMode(KGHandoffData data, int mode) {
		data.mode = mode;
	}
	
	static void setPosition(KGHandoffData data, int pos) {
		data.position = pos;
	}
	
	static void setSongs(KGHandoffData data, KGSong[] songs) {
		data.songs = songs;
	}

	static void setSourceType(KGHandoffData data, int type) {
		data.sourceType = type;
	}
	
	@Override
	public int describeContents() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 294501613835800L);
			if (r.isSupported) {
				return ((Integer) r.result).intValue();
			}
		}
		return 0;
	}
	
	/**
	 * flags is passed on to writeParcelableArray. A null songs array is written as a null marker
	 * that createFromParcel reads back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, 
			@IntRange(to = 2147483647L) int flags) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(dest, flags, this,
					294505908803097L);
			if (r.isSupported) {
				return;
			}
		}
		// 播放列表标记
		dest.writeInt(this.sourceType);
		
		// 歌曲位置
		dest.writeInt(position);
		
		// 时间戳
		dest.writeLong(timestamp);
		
		// 播放模式
		dest.writeInt(mode);
		
		// 播放列表，与 createFromParcel 的读取顺序一致
		dest.writeParcelableArray(songs, flags);
	}
}
