/*
 * A flat record for one sound effect in a playlist, and the common form the car and headset
 * converters produce and read. It holds fourteen fields, mostly strings, plus two ints, eqType and
 * singerId, and it is written to and read from an Android Parcel. writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. Every method except toString and the constructors first asks SwordProxy, and a
 * result with isSupported set replaces the body, so a setter may then leave its field unchanged.
 */
package com.zaltatro.android.app.eq.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaylistSoundEffectEntity implements Parcelable {
    /**
     * Android requires this static CREATOR on every Parcelable. createFromParcel hands the parcel
     * to the Parcel constructor, and newArray sizes arrays when many records are unparceled.
     */
    public static final Parcelable.Creator<PlaylistSoundEffectEntity> CREATOR = new Parcelable.Creator<PlaylistSoundEffectEntity>(){

        @Override
        public PlaylistSoundEffectEntity createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 248906240342040L);
                if (result.isSupported) {
                    return (PlaylistSoundEffectEntity) result.result;
                }
            }
            return new PlaylistSoundEffectEntity(source);
        }

        @Override
        public PlaylistSoundEffectEntity[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 248910535309337L);
                if (result.isSupported) {
                    return (PlaylistSoundEffectEntity[]) result.result;
                }
            }
            // The slots start as null and are filled by the caller.
            return new PlaylistSoundEffectEntity[size];
        }
    };
    /**
     * Car records keep the model id here, and toCarModel parses it with Integer.parseInt, so for
     * those records it must be a decimal integer.
     */
    private String eqId;
    /**
     * Tells which converter built the record: 3 for car and 6 for headset in the shown converters.
     */
    private int eqType;
    /**
     * Headset records parse this back as an integer effect id, while car records copy eqId into
     * it.
     */
    private String soundId;
    private String name;
    private String iconUrl;
    private int singerId;
    private String soundUrl;
    private String soundIcon;
    private String soundTitle;
    private String soundSubtitle;
    private String soundCover;
    private String soundBanner;
    /**
     * Holds a JSON string whose keys depend on eqType: brand keys for car records, and model plus
     * brand keys for headset records.
     */
    private String extraInfo;
    private String playlistV20Icon;

    /**
     * Leaves every string null and both ints 0, and the converters then fill the fields through
     * setters.
     */
    public PlaylistSoundEffectEntity() {
    }

    /**
     * Reads must mirror writeToParcel exactly, with the same fields in the same order and readInt
     * wherever writeInt was used. Moving or dropping one line shifts every later value into the
     * wrong field, because a Parcel carries no field names.
     */
    public PlaylistSoundEffectEntity(Parcel source) {
        this.eqId = source.readString();
        this.eqType = source.readInt();
        this.soundId = source.readString();
        this.name = source.readString();
        this.iconUrl = source.readString();
        this.singerId = source.readInt();
        this.soundUrl = source.readString();
        this.soundIcon = source.readString();
        this.soundTitle = source.readString();
        this.soundSubtitle = source.readString();
        this.soundCover = source.readString();
        this.soundBanner = source.readString();
        this.extraInfo = source.readString();
        this.playlistV20Icon = source.readString();
    }

    public void setSoundSubtitle(String soundSubtitle) {
        // When the proxy handles the call, the assignment is skipped and the field keeps its old
        // value. Every setter below follows this pattern.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(soundSubtitle, this, 248824635961885L).isSupported) {
            return;
        }
        this.soundSubtitle = soundSubtitle;
    }

    public void setSoundTitle(String soundTitle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(soundTitle, this, 248816046027291L).isSupported) {
            return;
        }
        this.soundTitle = soundTitle;
    }

    public String getEqId() {
        if (SwordSwitches.switches3 != null) {
            // When the proxy result is supported it is returned in place of the field. The int
            // getters unbox that result from Integer.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248734441647640L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.eqId;
    }

    public int getEqType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248743031582234L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.eqType;
    }

    public String getExtraInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248846110798874L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.extraInfo;
    }

    public String getIconUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248768801386520L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.iconUrl;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248854700733468L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    public String getName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248760211451422L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.name;
    }

    public String getSoundBanner() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248837520864280L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.soundBanner;
    }

    public String getSoundCover() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248828930929182L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.soundCover;
    }

    public String getPlaylistV20Icon() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248777391321114L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.playlistV20Icon;
    }

    public int getSingerId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248785981255708L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.singerId;
    }

    public String getSoundIcon() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248803161125400L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.soundIcon;
    }

    public String getSoundId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248751621516828L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.soundId;
    }

    public String getSoundUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248794571190302L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.soundUrl;
    }

    public String getSoundSubtitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248820340994588L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.soundSubtitle;
    }

    public String getSoundTitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248811751059994L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.soundTitle;
    }

    public void setEqId(String eqId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(eqId, this, 248738736614937L).isSupported) {
            return;
        }
        this.eqId = eqId;
    }

    /**
     * The IntRange bounds span the whole int range, so the annotation places no limit on eqType.
     * The same holds for singerId and flags below.
     */
    public void setEqType(@IntRange(from=0xFFFFFFFF80000000L, to=0x7FFFFFFFL) int eqType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(eqType, this, 248747326549531L).isSupported) {
            return;
        }
        this.eqType = eqType;
    }

    public void setExtraInfo(String extraInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(extraInfo, this, 248850405766171L).isSupported) {
            return;
        }
        this.extraInfo = extraInfo;
    }

    public void setIconUrl(String iconUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(iconUrl, this, 248773096353817L).isSupported) {
            return;
        }
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(name, this, 248764506418719L).isSupported) {
            return;
        }
        this.name = name;
    }

    public void setSoundBanner(String soundBanner) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(soundBanner, this, 248841815831577L).isSupported) {
            return;
        }
        this.soundBanner = soundBanner;
    }

    @Override
    public String toString() {
        // Not a full dump: soundIcon, soundTitle, soundSubtitle, soundCover and soundBanner are
        // left out, and singerId is printed under the key singerID. Unlike the other methods, this
        // one has no SwordProxy check.
        return "PlaylistSoundEffectEntity{eqId='" + this.eqId + '\'' + ", eqType=" + this.eqType + ", soundId='" + this.soundId + '\'' + ", name='" + this.name + '\'' + ", iconUrl='" + this.iconUrl + '\'' + ", singerID=" + this.singerId + ", soundUrl='" + this.soundUrl + '\'' + ", extra='" + this.extraInfo + '\'' + ", playlistV20Icon='" + this.playlistV20Icon + '\'' + '}';
    }

    public void setSoundCover(String soundCover) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(soundCover, this, 248833225896479L).isSupported) {
            return;
        }
        this.soundCover = soundCover;
    }

    public void setPlaylistV20Icon(String playlistV20Icon) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playlistV20Icon, this, 248781686288411L).isSupported) {
            return;
        }
        this.playlistV20Icon = playlistV20Icon;
    }

    public void setSingerId(@IntRange(from=0xFFFFFFFF80000000L, to=0x7FFFFFFFL) int singerId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(singerId, this, 248790276223005L).isSupported) {
            return;
        }
        this.singerId = singerId;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from=0xFFFFFFFF80000000L, to=0x7FFFFFFFL) int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 248858995700765L).isSupported) {
            return;
        }
        // This order is the wire format the Parcel constructor reads. flags is not consulted, so
        // the same fourteen values are written whatever it holds. Add, remove or reorder a field
        // in both places at once.
        dest.writeString(this.eqId);
        dest.writeInt(this.eqType);
        dest.writeString(this.soundId);
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.singerId);
        dest.writeString(this.soundUrl);
        dest.writeString(this.soundIcon);
        dest.writeString(this.soundTitle);
        dest.writeString(this.soundSubtitle);
        dest.writeString(this.soundCover);
        dest.writeString(this.soundBanner);
        dest.writeString(this.extraInfo);
        dest.writeString(this.playlistV20Icon);
    }

    public void setSoundIcon(String soundIcon) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(soundIcon, this, 248807456092697L).isSupported) {
            return;
        }
        this.soundIcon = soundIcon;
    }

    public void setSoundId(String soundId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(soundId, this, 248755916484125L).isSupported) {
            return;
        }
        this.soundId = soundId;
    }

    public void setSoundUrl(String soundUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(soundUrl, this, 248798866157599L).isSupported) {
            return;
        }
        this.soundUrl = soundUrl;
    }

}
