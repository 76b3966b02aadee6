/*
 * Adapts a PlaylistTrack to the fee interface with no state of its own: each getter reads the
 * matching value straight from the wrapped track held in data, unless the SwordProxy hook returns
 * a supported result. Because nothing is cached, later changes to the track show up on the next
 * call, and a null track makes any fallback getter throw NullPointerException.
 */
package app.fee3;

import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistTrack;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CloudPlaylistFeeItem extends FeeItemBase<PlaylistTrack> {
  public CloudPlaylistFeeItem(PlaylistTrack data) {
    super(data);
  }

  @Override
  public String getAudioHash() {
    // If the hook's result is not a String, the cast throws ClassCastException; the numeric
    // getters below unbox their results, so a null hook result there would throw
    // NullPointerException.
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362916147377185L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }

    return this.data.getAudioHash();
  }

  @Override
  public int getFailProcess3() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362911852409888L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }

    return this.data.getFailProcess();
  }

  @Override
  public int getOldCpy4() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362924737311779L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }

    return this.data.getOldCpy();
  }

  @Override
  public long getFileSize() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362933327246373L);
      if (result.isSupported) {
        return ((Long)result.result).longValue();
      }
    }

    // Passed through as the track reports it, whereas the download task item always reports 0.
    return this.data.getFileSize();
  }

  @Override
  public String getAlbumId() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362950507116065L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }

    // String.valueOf turns the track's album id into text, so an id of 1234 comes back as "1234"
    // and feeds FeeItemBase.getKey in that form.
    return String.valueOf(this.data.getAlbumId());
  }

  @Override
  public int getCharge() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362929032279076L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }

    return this.data.getCharge();
  }

  @Override
  public String getHash() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362946212148768L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }

    // Together with getAlbumId, this value forms the cached key in FeeItemBase, and a non-empty
    // hash makes the inherited isLimited return true.
    return this.data.getHash();
  }

  @Override
  public long getMixId() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362959097050659L);
      if (result.isSupported) {
        return ((Long)result.result).longValue();
      }
    }

    return this.data.getMixId();
  }

  @Override
  public MusicTransParamEnenty getMusicTransParamEnenty() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362941917180967L);
      if (result.isSupported) {
        return (MusicTransParamEnenty)result.result;
      }
    }

    // May be null, in which case the inherited isPlayable returns false.
    return this.data.getMusicTransParamEnenty();
  }

  @Override
  public String getName() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362954802083362L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }

    return this.data.getName();
  }

  @Override
  public int getPayType4() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362920442344482L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }

    return this.data.getPayType();
  }

  @Override
  public void copyFrom(IFeeInterface from) {
    if (SwordSwitches.switches4 != null) {
      boolean isSupported = SwordProxy.proxy1Arg(from, this, 362937622213670L).isSupported;
    }

  }
}
