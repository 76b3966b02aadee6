/*
 * Describes one playable file for a climax as plain fields with getters and setters: its start and
 * end times, URL, file hash, extension, bit rate, size and duration. The parcel order differs from
 * the field order: url is written third, right after the two times, and the Parcel constructor
 * mirrors that order. Each getter and setter first offers the call to SwordProxy and returns the
 * proxy's result when it reports the call supported. toString reports only whether url is set,
 * never the url itself.
 */
package com.zaltatro.android.app.player.climax.selectsong.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioClimaxUrlInfo implements Parcelable {
    private long startTime;
    private long endTime;
    /**
     * Kept as given; unlike the hash in AudioClimaxInfoProtocol's results, nothing here lowercases
     * it.
     */
    private String fileHash;
    private String extName;
    /**
     * The one int among the numbers; the others are long, so the parcel code must use readInt and
     * writeInt for this one.
     */
    private int bitRate;
    private long fileSize;
    private long duration;
    /**
     * Parcelled third, though declared last.
     */
    private String url;

    /**
     * All fields start at Java defaults: zero numbers and null strings.
     */
    public AudioClimaxUrlInfo() {
    }

    /**
     * Reads startTime, endTime, url, fileHash, extName, bitRate, fileSize and duration, the same
     * order writeToParcel uses. Reading url in declaration order instead would shift every string
     * and number after it.
     */
    public AudioClimaxUrlInfo(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        url = in.readString();
        fileHash = in.readString();
        extName = in.readString();
        bitRate = in.readInt();
        fileSize = in.readLong();
        duration = in.readLong();
    }

    /**
     * If SwordProxy reports the call supported, its boxed result is cast, unboxed and returned in
     * place of the field.
     */
    public int getBitRate() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256207684853788L);
            if (_swordProxyResult.isSupported) {
                return (Integer) _swordProxyResult.result;
            }
        }

        return bitRate;
    }

    public long getDuration() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256224864723480L);
            if (_swordProxyResult.isSupported) {
                return (Long) _swordProxyResult.result;
            }
        }

        return duration;
    }

    public long getEndTime() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256173325114908L);
            if (_swordProxyResult.isSupported) {
                return (Long) _swordProxyResult.result;
            }
        }

        return endTime;
    }

    public String getExtName() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256199094919194L);
            if (_swordProxyResult.isSupported) {
                return (String) _swordProxyResult.result;
            }
        }

        return extName;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256160440213017L);
            if (_swordProxyResult.isSupported) {
                return (Integer) _swordProxyResult.result;
            }
        }

        return 0;
    }

    public String getFileHash() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256190504984600L);
            if (_swordProxyResult.isSupported) {
                return (String) _swordProxyResult.result;
            }
        }

        return fileHash;
    }

    public long getFileSize() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256216274788382L);
            if (_swordProxyResult.isSupported) {
                return (Long) _swordProxyResult.result;
            }
        }

        return fileSize;
    }

    public long getStartTime() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256164735180314L);
            if (_swordProxyResult.isSupported) {
                return (Long) _swordProxyResult.result;
            }
        }

        return startTime;
    }

    public String getUrl() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256181915049502L);
            if (_swordProxyResult.isSupported) {
                return (String) _swordProxyResult.result;
            }
        }

        return url;
    }

    /**
     * Stored without a range check; any int, including zero or a negative value, is kept.
     */
    public void setBitRate(int bitRate) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bitRate,
                this,
                256211979821085L).isSupported) {
            return;
        }

        this.bitRate = bitRate;
    }

    public void setDuration(long duration) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(duration,
                this,
                256229159690777L).isSupported) {
            return;
        }

        this.duration = duration;
    }

    /**
     * Stored as given; nothing here checks it against startTime.
     */
    public void setEndTime(long endTime) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(endTime,
                this,
                256177620082205L).isSupported) {
            return;
        }

        this.endTime = endTime;
    }

    public void setExtName(String extName) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(extName,
                this,
                256203389886491L).isSupported) {
            return;
        }

        this.extName = extName;
    }

    public void setFileHash(String fileHash) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileHash,
                this,
                256194799951897L).isSupported) {
            return;
        }

        this.fileHash = fileHash;
    }

    public void setFileSize(long fileSize) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileSize,
                this,
                256220569755679L).isSupported) {
            return;
        }

        this.fileSize = fileSize;
    }

    public void setStartTime(long startTime) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(startTime,
                this,
                256169030147611L).isSupported) {
            return;
        }

        this.startTime = startTime;
    }

    public void setUrl(String url) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(url,
                this,
                256186210016799L).isSupported) {
            return;
        }

        this.url = url;
    }

    /**
     * url is printed as a boolean taken from TextUtils.isEmpty: url=true for a non-empty value,
     * url=false for null or an empty string.
     */
    @Override
    public String toString() {

        return "AudioClimaxUrlInfo{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", fileHash='" + fileHash + '\'' +
                ", extName='" + extName + '\'' +
                ", bitRate=" + bitRate +
                ", fileSize=" + fileSize +
                ", duration=" + duration +
                ", url=" + !TextUtils.isEmpty(url) +
                '}';
    }

    /**
     * The order is the contract with the Parcel constructor: two longs, three strings, an int and
     * two more longs. writeString accepts null, so unset strings come back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags,
                this, 256156145245720L).isSupported) {
            return;
        }


        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.url);
        dest.writeString(this.fileHash);
        dest.writeString(this.extName);
        dest.writeInt(this.bitRate);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.duration);
    }

    /**
     * readParcelable, as called by AudioClimaxExtraInfo's Parcel constructor, finds this public
     * static field by name to rebuild instances; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<AudioClimaxUrlInfo> CREATOR = new Creator<AudioClimaxUrlInfo>() {
        @Override
        public AudioClimaxUrlInfo createFromParcel(Parcel in) {

            if (SwordSwitches.switches3 != null) {
                SwordProxyResult _swordProxyResult = SwordProxy.proxy1Arg(in,
                        this, 256263519429657L);
                if (_swordProxyResult.isSupported) {
                    return (AudioClimaxUrlInfo) _swordProxyResult.result;
                }
            }

            return new AudioClimaxUrlInfo(in);
        }

        @Override
        public AudioClimaxUrlInfo[] newArray(int size) {

            if (SwordSwitches.switches3 != null) {
                SwordProxyResult _swordProxyResult = SwordProxy.proxy1Arg(size,
                        this, 256267814396954L);
                if (_swordProxyResult.isSupported) {
                    return (AudioClimaxUrlInfo[]) _swordProxyResult.result;
                }
            }

            // Slots start null for the caller to fill.
            return new AudioClimaxUrlInfo[size];
        }
    };
}
