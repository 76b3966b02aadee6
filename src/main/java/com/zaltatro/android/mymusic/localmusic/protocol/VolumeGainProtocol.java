/*
 * Holds the response model and Retrofit service for a per-track volume lookup. VolumeInfo maps
 * each key of the data object to a MusicVolume holding the original volume, peak and gain.
 */
package com.zaltatro.android.mymusic.localmusic.protocol;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public class VolumeGainProtocol {

	public class VolumeInfo implements PtcBaseEntity {
		public int status;
		public int errcode;

		public String error;

		@SerializedName("data")
		public Map<String, MusicVolume> musicVolumeMap;
	}

	private interface Service {
		@GET
		Call<VolumeInfo> getVolumeInfo(
				@HeaderMap Map<String, String> headers,
				@QueryMap(encoded = true) Map<String, String> params);
	}

	public class MusicVolume implements PtcBaseEntity {
		/** 音频原始音量 */
		public float volume;
		/** 音频原始峰值音量 */
		public float volume_peak;
		/** 音频需要增益的值 */
		@SerializedName("volume_gain")
		public float volumeGain;

		public String getVolumeGainStr() {
			// All three values at zero count as no data and give an empty string; a gain of 0 with
			// a volume of -12 still gives "0.0".
			if (volume_peak == 0 && volume == 0 && volumeGain == 0) {
				return "";
			}
			return String.valueOf(volumeGain);
		}
	}
}
