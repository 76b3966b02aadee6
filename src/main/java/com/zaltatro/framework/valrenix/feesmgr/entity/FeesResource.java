/*
 * Parcelable fee resource carrying a hash, album ID, name, mix ID and a free flag. Its lookup key
 * is derived from the hash and album ID through FeeUtils.buildKey on the first request and then
 * cached. writeToParcel and the Parcel constructor must use the same field order, and CREATOR
 * rebuilds instances from a Parcel.
 */
package com.zaltatro.framework.valrenix.feesmgr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download4.FeeUtils;

public class FeesResource implements Parcelable, IFeesResource {
  private String albumId;
  /**
   * Not parceled; after unparceling it is null and is rebuilt on the next getKey call.
   */
  private String cachedKey;
  private String hash;
  private String name;
  private long mixId;
  private boolean free = false;
  /**
   * Leaves the strings null, mixId 0 and free false until the setters run.
   */
  public FeesResource() {}

  /**
   * Reads albumId, hash, name, mixId and free in exactly the order writeToParcel writes them;
   * changing one side alone shifts every later field.
   */
  public FeesResource(Parcel in) {
    albumId = in.readString();
    hash = in.readString();
    name = in.readString();
    mixId = in.readLong();
    free = in.readInt() == 1;
  }

  @Override
  public String getAlbumId() {
    return albumId;
  }

  @Override
  public int describeContents() {
    // When SwordSwitches.switches4 is set and SwordProxy supports the call, its result replaces
    // the body; the other guarded methods here follow the same pattern.
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy0Arg(this, new Long(361369959127585L));
      if (_sp.isSupported) {
        return (Integer) _sp.result;
      }
    }
    // 0 means the parceled data holds no file descriptors.
    return 0;
  }

  @Override
  public String getKey() {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy0Arg(this, new Long(361378549062179L));
      if (_sp.isSupported) {
        return (String) _sp.result;
      }
    }
    // Built on the first call and reused; a later setHash or setAlbumId does not change a key that
    // has already been built.
    if (cachedKey == null) {
      cachedKey = FeeUtils.buildKey(hash, albumId);
    }
    return cachedKey;
  }

  @Override
  public String getHash() {
    return hash;
  }

  @Override
  public long getMixId() {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy0Arg(this, new Long(361382844029476L));
      if (_sp.isSupported) {
        return (Long) _sp.result;
      }
    }
    return mixId;
  }

  @Override
  public String getName() {
    return name;
  }

  public void setHash(String hash) {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy1Arg(hash, this, new Long(361352779257893L));
      if (_sp.isSupported) {
        return;
      }
    }
    this.hash = hash;
  }

  public void setAlbumId(String albumId) {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy1Arg(albumId, this, new Long(361344189323299L));
      if (_sp.isSupported) {
        return;
      }
    }
    this.albumId = albumId;
  }

  public void setFree(boolean free) {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy1Arg(free, this, new Long(361331304421408L));
      if (_sp.isSupported) {
        return;
      }
    }
    this.free = free;
  }

  public void setMixId(long mixId) {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy1Arg(mixId, this, new Long(361335599388705L));
      if (_sp.isSupported) {
        return;
      }
    }
    this.mixId = mixId;
  }

  public void setName(String name) {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy1Arg(name, this, new Long(361365664160288L));
      if (_sp.isSupported) {
        return;
      }
    }
    this.name = name;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy2Arg(dest, flags, this, new Long(361374254094882L));
      if (_sp.isSupported) {
        return;
      }
    }
    dest.writeString(albumId);
    dest.writeString(hash);
    dest.writeString(name);
    dest.writeLong(mixId);
    // free is parceled as an int, 1 for true and 0 for false, and read back by comparing with 1.
    dest.writeInt(free ? 1 : 0);
  }

  /**
   * Required by Parcelable; createFromParcel delegates to the Parcel constructor and newArray
   * returns an array of nulls.
   */
  public static final Parcelable.Creator<FeesResource> CREATOR = new Creator<FeesResource>() {
    @Override
    public FeesResource createFromParcel(Parcel in) {
      if (SwordSwitches.switches4 != null) {
        final SwordProxyResult _sp = SwordProxy.proxy1Arg(in, this, new Long(361318419519013L));
        if (_sp.isSupported) {
          return (FeesResource) _sp.result;
        }
      }
      return new FeesResource(in);
    }

    @Override
    public FeesResource[] newArray(int size) {
      if (SwordSwitches.switches4 != null) {
        final SwordProxyResult _sp = SwordProxy.proxy1Arg(size, this, new Long(361322714486310L));
        if (_sp.isSupported) {
          return (FeesResource[]) _sp.result;
        }
      }
      return new FeesResource[size];
    }
  };

}
