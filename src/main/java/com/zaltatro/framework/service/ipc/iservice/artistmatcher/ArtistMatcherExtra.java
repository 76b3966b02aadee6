/*
 * Parcelable record of an artist match: id, name, alias, region, genre and an integer score.
 * writeToParcel writes one long, then four strings, then one int. CREATOR.createFromParcel reads
 * them back in that exact order, so adding or moving a field means changing both places together.
 */
package com.zaltatro.framework.service.ipc.iservice.artistmatcher;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ArtistMatcherExtra implements Parcelable {
	
	public long artistId;
	public String artistName;
	public String alias;
	public String region;
	public String genre;
	
	public int matchScore;
	
	public static final Parcelable.Creator<ArtistMatcherExtra> CREATOR = new Parcelable.Creator<ArtistMatcherExtra>() {
		
		@Override
		public ArtistMatcherExtra createFromParcel(Parcel in) {
				
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 352152959172647L);
				if (proxyResult.isSupported) {
					return (ArtistMatcherExtra) proxyResult.result;
				}
			}
			ArtistMatcherExtra am = new ArtistMatcherExtra();
			// Reads must mirror writeToParcel: one long, four strings in field order, then the int
			// score.
			am.artistId = in.readLong();
			am.artistName = in.readString();
			am.alias = in.readString();
			am.region = in.readString();
			am.genre = in.readString();
			am.matchScore = in.readInt();
			return am;
		}

		@Override
		public ArtistMatcherExtra[] newArray(int size) {
				
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 352157254140448L);
				if (proxyResult.isSupported) {
					return (ArtistMatcherExtra[]) proxyResult.result;
				}
			}
			return new ArtistMatcherExtra[size];
		}
		
	};
	
	/**
	 * Leaves every field at its default, as createFromParcel expects before filling them in.
	 */
	public ArtistMatcherExtra() {
		
	}
	
	/**
	 * Region and genre stay null with this constructor; writeString accepts null and readString
	 * returns it, so they round-trip as null.
	 */
	public ArtistMatcherExtra(long artistId, String artistName, String alias, int matchScore) {
		this.artistId = artistId;
		this.artistName = artistName;
		this.alias = alias;
		this.matchScore = matchScore;
	}
	
	public ArtistMatcherExtra(long artistId, String artistName, String alias, String region, String genre, int matchScore) {
		this.artistId = artistId;
		this.artistName = artistName;
		this.alias = alias;
		this.region = region;
		this.genre = genre;
		this.matchScore = matchScore;
	}

	@Override
	public int describeContents() {
			
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 352088534662688L);
			if (proxyResult.isSupported) {
				return ((Integer) proxyResult.result).intValue();
			}
		}
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
			
		if (SwordSwitches.switches4 != null) {
			// When the proxy reports the call as supported, the method returns without writing any
			// field.
			SwordProxyResult proxyResult = SwordProxy.proxy2Arg(out, flags, this, 352092829629985L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		out.writeLong(artistId);
		out.writeString(artistName);
		out.writeString(alias);
		out.writeString(region);
		out.writeString(genre);
		out.writeInt(matchScore);
	}
	
}
