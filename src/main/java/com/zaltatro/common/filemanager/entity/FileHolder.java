/*
 * Parcelable holder for a file id, an integer status, a path string and the Initiator of a
 * request. writeToParcel writes id, status, path and initiator in that order. CREATOR rebuilds a
 * holder from a no-arg instance by applying the package-private static setters in that same order.
 * The public getters and setters first defer to SwordProxy when SwordSwitches.switches5 is
 * non-null. getType, getHolderType and getHolderName have no check of their own and rely on the
 * getters they call.
 */
package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.player.manager.Initiator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FileHolder implements Parcelable {

    public static final Creator<FileHolder> CREATOR = new Creator<FileHolder>() {
        public FileHolder createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 497172530547244L);
                if (proxyResult.isSupported) {
                    return (FileHolder) proxyResult.result;
                }
            }
            FileHolder fileHolder = new FileHolder();
            FileHolder.setFileId(fileHolder, in.readLong());
            FileHolder.setStatus(fileHolder, in.readInt());
            FileHolder.setPath(fileHolder, in.readString());
            // Initiator's class loader is passed so the nested Parcelable class can be resolved. A
            // null initiator reads back as null, and the cast fails if another Parcelable type was
            // written in that slot.
            FileHolder.setInitiator(fileHolder, (Initiator) in.readParcelable(Initiator.class.getClassLoader()));
            return fileHolder;
        }

        public FileHolder[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 497176825514541L);
                if (proxyResult.isSupported) {
                    return (FileHolder[]) proxyResult.result;
                }
            }
            return new FileHolder[size];
        }
    };
    private int status;
    private String path;
    private Initiator initiator;
    /**
     * Starts at 0 with the no-arg constructor but at -1 with the two-argument one, so a caller
     * cannot tell "unset" from the value alone without knowing which constructor was used.
     */
    private long fileId;

    /**
     * Leaves every field at its Java default: fileId 0, status 0, path and initiator null. CREATOR
     * overwrites all four from the parcel.
     */
    public FileHolder() {
    }

    /**
     * Example: new FileHolder(2, "x") has fileId -1, status 2, path "x" and a null initiator.
     */
    public FileHolder(int status, String path) {
        this.fileId = -1;
        this.status = status;
        this.path = path;
    }

    /**
     * Used by CREATOR to fill a fresh holder. These static setters bypass the proxy check made by
     * the public setters of the same names.
     */
    static void setFileId(com.zaltatro.common.filemanager.entity.FileHolder holder, long fileId) {
        holder.fileId = fileId;
    }

    static void setPath(com.zaltatro.common.filemanager.entity.FileHolder holder, String path) {
        holder.path = path;
    }

    static void setStatus(com.zaltatro.common.filemanager.entity.FileHolder holder, int status) {
        holder.status = status;
    }

    static void setInitiator(com.zaltatro.common.filemanager.entity.FileHolder holder, Initiator initiator) {
        holder.initiator = initiator;
    }

    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 500488245349416L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer) localSwordProxyResult.result).intValue();
            }
        }
        return 0;
    }

    public long getFileId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 500453885610536L);
            if (localSwordProxyResult.isSupported) {
                return ((Long) localSwordProxyResult.result).longValue();
            }
        }
        return this.fileId;
    }

    public String getPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 500471065479724L);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return this.path;
    }

    public int getStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 500462475545130L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer) localSwordProxyResult.result).intValue();
            }
        }
        return this.status;
    }

    /**
     * The holder's type (a FileHolderType value) and name under the names the download code reads
     * them: the status and path given to the constructor.
     */
    public int getType() {
        return getStatus();
    }

    /**
     * Has no proxy check of its own, so it returns whatever getStatus returns, proxied or not.
     */
    public int getHolderType() {
        return getStatus();
    }

    /**
     * Returns getPath, so a holder built with the two-argument constructor reports the path it was
     * given as its name.
     */
    public String getHolderName() {
        return getPath();
    }

    public Initiator getInitiator() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 500479655414318L);
            if (localSwordProxyResult.isSupported) {
                return (Initiator) localSwordProxyResult.result;
            }
        }
        return this.initiator;
    }

    /**
     * Unlike the static setFileId used by CREATOR, this setter can be handled entirely by the
     * proxy, leaving the field unchanged.
     */
    public void setFileId(long paramLong) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Long.valueOf(paramLong), this, 500458180577833L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.fileId = paramLong;
    }

    public void setPath(String paramString) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, this, 500475360447021L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.path = paramString;
    }

    public void setStatus(int paramInt) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(paramInt), this,
                    500466770512427L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.status = paramInt;
    }

    public void setInitiator(Initiator paramInitiator) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramInitiator, this, 500483950381615L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.initiator = paramInitiator;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest, flags, this, 500492540316713L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Write order must match CREATOR's reads: fileId, status, path, initiator.
        dest.writeLong(this.fileId);
        dest.writeInt(this.status);
        dest.writeString(this.path);
        // flags are passed on to the Initiator's own serialization. A null initiator is written as
        // a null marker and reads back as null.
        dest.writeParcelable(this.initiator, flags);
    }

}
