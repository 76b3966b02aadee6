/*
 * Parcelable holder for an int source fixed at construction, a settable globalCollectionId and a
 * public extraName field. These move through a parcel in that order: source, globalCollectionId,
 * extraName.
 */
package com.zaltatro.android.app.player.climax.selectsong.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioClimaxSelectSongInfo implements Parcelable {
    private int source;
    private String globalCollectionId;
    /**
     * Public and without accessors, yet parcelled; toString does not show it.
     */
    public String extraName;

    /**
     * source has no setter, so this is the only way to choose it outside a parcel;
     * globalCollectionId and extraName start null.
     */
    public  AudioClimaxSelectSongInfo(int source) {
        this.source = source;
    }

    /**
     * Reads in the order writeToParcel writes; readString gives null back for a string written as
     * null.
     */
    public AudioClimaxSelectSongInfo(Parcel in) {
        source = in.readInt();
        globalCollectionId = in.readString();
        extraName = in.readString();
    }

    public String getGlobalCollectionId() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256246339559965L);
            if (_swordProxyResult.isSupported) {
                return (String) _swordProxyResult.result;
            }
        }

        return globalCollectionId;
    }

    /**
     * Returns the proxy's result when SwordProxy reports the call supported, else the value set at
     * construction or read from the parcel.
     */
    public int getSource() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256242044592668L);
            if (_swordProxyResult.isSupported) {
                return (Integer) _swordProxyResult.result;
            }
        }

        return source;
    }

    public void setGlobalCollectionId(String globalCollectionId) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(globalCollectionId,
                this,
                256250634527262L).isSupported) {
            return;
        }

        this.globalCollectionId = globalCollectionId;
    }

    /**
     * 0 means no file descriptors are in the parcelled content.
     */
    @Override
    public int describeContents() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256254929494559L);
            if (_swordProxyResult.isSupported) {
                return (Integer) _swordProxyResult.result;
            }
        }

        return 0;
    }

    /**
     * Omits extraName.
     */
    @Override
    public String toString() {
        return "AudioClimaxSelectSongInfo{" +
                "source=" + source +
                ", globalCollectionId='" + globalCollectionId + '\'' +
                '}';
    }

    /**
     * writeString accepts null, so unset ids and names round-trip as null. Keep this order matched
     * with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags,
                this, 256259224462360L).isSupported) {
            return;
        }

        dest.writeInt(this.source);
        dest.writeString(this.globalCollectionId);
        dest.writeString(extraName);
    }

    /**
     * readParcelable looks this field up by name; createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of null slots.
     */
    public static final Creator<AudioClimaxSelectSongInfo> CREATOR = new Creator<AudioClimaxSelectSongInfo>() {
        @Override
        public AudioClimaxSelectSongInfo createFromParcel(Parcel in) {

            if (SwordSwitches.switches3 != null) {
                SwordProxyResult _swordProxyResult = SwordProxy.proxy1Arg(in,
                        this, 256233454658074L);
                if (_swordProxyResult.isSupported) {
                    return (AudioClimaxSelectSongInfo) _swordProxyResult.result;
                }
            }

            return new AudioClimaxSelectSongInfo(in);
        }

        @Override
        public AudioClimaxSelectSongInfo[] newArray(int size) {

            if (SwordSwitches.switches3 != null) {
                SwordProxyResult _swordProxyResult = SwordProxy.proxy1Arg(size,
                        this, 256237749625371L);
                if (_swordProxyResult.isSupported) {
                    return (AudioClimaxSelectSongInfo[]) _swordProxyResult.result;
                }
            }

            return new AudioClimaxSelectSongInfo[size];
        }
    };
}
