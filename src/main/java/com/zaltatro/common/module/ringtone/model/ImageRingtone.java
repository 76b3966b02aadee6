/*
 * Models a ringtone that carries a background image and highlighted song and singer names, on top
 * of the fields of Ringtone. It is built to cross process or component boundaries as a Parcelable.
 * writeToParcel writes the base fields, then the image, song name and singer name; CREATOR reads
 * them back in that same order. itemType is UI-only state and is not parcelled. Every method first
 * checks SwordSwitches.switches5; when it is set and SwordProxy reports the call as supported, the
 * proxy's result replaces the normal body.
 */
package com.zaltatro.common.module.ringtone.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 有背景图的彩铃
 *
 */
public class ImageRingtone extends Ringtone {

    /**
     * Rebuilds ImageRingtone objects from a Parcel, and allocates typed arrays when the framework
     * needs them.
     */
    public static final Parcelable.Creator<ImageRingtone> CREATOR = new Parcelable.Creator<ImageRingtone>() {
        @Override
        public ImageRingtone createFromParcel(Parcel source) {
            // When the switch object is non-null, the source parcel goes to SwordProxy with a
            // fixed constant. A supported result is returned as the ringtone and nothing is read
            // here; otherwise the normal read below runs.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, this, 413515156309038L);
                if (proxyResult.isSupported) {
                    return (ImageRingtone) proxyResult.result;
                }
            }
            ImageRingtone ringtone = new ImageRingtone();
            // Base fields are read first, then the three own fields in exactly the order
            // writeToParcel writes them. A change on either side must be mirrored on the other, or
            // each later read picks up the wrong value.
            Ringtone.readFromParcel(ringtone, source);
            // The RingtoneImageInfo class loader lets readParcelable create the image object; an
            // image written as null comes back as null.
            ringtone.setRingImg((RingtoneImageInfo)source.readParcelable(RingtoneImageInfo.class.getClassLoader()));
            ringtone.setHighlightSongName(source.readString());
            ringtone.setHighlightSingerName(source.readString());
            return ringtone;
        }

        @Override
        public ImageRingtone[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 413519451276335L);
                if (proxyResult.isSupported) {
                    return (ImageRingtone[]) proxyResult.result;
                }
            }
            // Slots start null and are filled by the caller.
            return new ImageRingtone[size];
        }
    };

    /**
     * The highlight names and this image are restored only through the parcel order shown in
     * writeToParcel and CREATOR.
     */
    private RingtoneImageInfo ringImg;  //背景图信息
    private String highlightSongName;   //高亮歌名
    private String highlightSingerName; //高亮歌手名

    /**
     * Never written to the parcel, so an unparcelled copy does not carry the value set here;
     * transient also keeps it out of Java serialization.
     */
    private transient int itemType; //UI层item类型

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414266775597101L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Zero declares no special contents such as file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest, flags, this, 414271070564398L);
            // A supported proxy result ends the call with nothing written, neither base fields nor
            // the three own fields.
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The base class writes first so that Ringtone.readFromParcel can consume its part before
        // the own fields are read.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(ringImg, flags);
        dest.writeString(highlightSongName);
        dest.writeString(highlightSingerName);
    }

    public String getHighlightSingerName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414249595727913L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.highlightSingerName;
    }

    public String getHighlightSongName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414241005792815L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.highlightSongName;
    }

    public int getItemType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414262480629804L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.itemType;
    }

    public RingtoneImageInfo getRingImg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 414232415858221L);
            if (proxyResult.isSupported) {
                return (RingtoneImageInfo) proxyResult.result;
            }
        }
        return this.ringImg;
    }

    public void setHighlightSingerName(String highlightSingerName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(highlightSingerName, this, 414253890695210L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.highlightSingerName = highlightSingerName;
    }

    public void setHighlightSongName(String highlightSongName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(highlightSongName, this, 414245300760616L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.highlightSongName = highlightSongName;
    }

    /**
     * The lower bound equals Integer.MIN_VALUE, so the annotation admits every int and any value
     * is stored as given.
     */
    public void setItemType(@IntRange(from = -2147483648L) int itemType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(itemType, this, 414258185662507L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.itemType = itemType;
    }

    public void setRingImg(RingtoneImageInfo ringImg) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ringImg, this, 414236710825518L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The image is stored as passed, null included, and is what writeToParcel will write next.
        this.ringImg = ringImg;
    }
}
