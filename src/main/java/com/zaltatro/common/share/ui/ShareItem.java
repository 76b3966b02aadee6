/*
 * Describes one share target (icon as a resource id or bitmap, title, type code, sort order and
 * display flags) and carries it between components as a Parcelable. Only title, iconId, type,
 * shareImgTxt, the optional shareBack and sortIndex travel through a parcel, written and read in
 * that order; the bitmap, flags, subtitle and tip come back at their defaults. The plain
 * constructors fill shareBack with ShareBack.createEmpty(), but it may be null after unparcelling.
 * Most accessors first ask SwordProxy when SwordSwitches.switches6 is non-null and, if it reports
 * support, return its result or skip the write instead of using the field.
 */
package com.zaltatro.common.share.ui;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.sharev2.framework.ShareBack;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShareItem implements Parcelable {
    /**
     * Rebuilds items through the Parcel constructor; newArray allocates an empty array of length
     * i.
     */
    public static final Parcelable.Creator<ShareItem> CREATOR = new Parcelable.Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 541238894125104L);
                if (result.isSupported) {
                    return (ShareItem) result.result;
                }
            }
            return new ShareItem(parcel);
        }

        @Override
        public ShareItem[] newArray(int i) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(i, this, 541243189092401L);
                if (result.isSupported) {
                    return (ShareItem[]) result.result;
                }
            }
            return new ShareItem[i];
        }
    };
    /**
     * Optional icon image that the adapter uses in place of iconId when non-null; it is not
     * parcelled.
     */
    private Bitmap iconBitmap;
    private int iconId;
    /**
     * Assigned once per constructor; null only when a parcel carried the 0 flag.
     */
    public final ShareBack shareBack;

    private boolean checked;
    private boolean enabled;
    private boolean hidden;
    private boolean highlighted;
    private boolean selected;
    private String shareImgTxt;
    /**
     * Ordering key set through setSortIndex; unlike the display flags, it survives parcelling.
     */
    private int sortIndex;
    private String subtitle;
    private String tip;
    private String title;
    /**
     * Type code; the adapter forces type 6 visible and treats 8 as the private-message friend
     * entry.
     */
    private int type;

    /**
     * Type-only constructor: iconId stays 0 and title stays null.
     */
    public ShareItem(int i) {
        this.tip = "";
        this.highlighted = false;
        this.checked = false;
        this.hidden = false;
        this.selected = false;
        this.type = i;
        this.shareBack = ShareBack.createEmpty();
    }

    public Bitmap getIconBitmap() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541148699810355L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        return this.iconBitmap;
    }

    public int getIconId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541165879679543L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.iconId;
    }

    public String getShareImgTxt() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541187354516532L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.shareImgTxt;
    }

    public int getSortIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541195944451126L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.sortIndex;
    }

    /**
     * Icon, title and type constructor, used by the adapter for the friend entry.
     */
    public ShareItem(int i, String str, int i2) {
        this.tip = "";
        this.highlighted = false;
        this.checked = false;
        this.hidden = false;
        this.selected = false;
        this.iconId = i;
        this.title = str;
        this.type = i2;
        this.shareBack = ShareBack.createEmpty();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every field after the change.
     */
    public ShareItem(Parcel parcel) {
        this.tip = "";
        this.highlighted = false;
        this.checked = false;
        this.hidden = false;
        this.selected = false;
        this.title = parcel.readString();
        this.iconId = parcel.readInt();
        this.type = parcel.readInt();
        this.shareImgTxt = parcel.readString();
        // Flag 1 means a ShareBack follows; 0 leaves shareBack null.
        if (parcel.readInt() == 1) {
            this.shareBack = (ShareBack) parcel.readParcelable(ShareBack.class.getClassLoader());
        } else {
            this.shareBack = null;
        }
        // sortIndex comes last, so it is read after the optional ShareBack.
        this.sortIndex = parcel.readInt();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541230304190006L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public String getTitle() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541157289744949L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.title;
    }

    public int getType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541174469614641L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.type;
    }

    public void setIconBitmap(Bitmap bitmap) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bitmap, this, 541152994777652L).isSupported) {
            return;
        }
        this.iconBitmap = bitmap;
    }

    public void setSortIndex(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(i, this, 541200239418423L).isSupported) {
            return;
        }
        this.sortIndex = i;
    }

    @Override
    public String toString() {
        // Shows title, iconId, type and shareImgTxt only; sortIndex, flags, bitmap and shareBack
        // are left out.
        return "ShareItem{title='" + this.title + "', iconId=" + this.iconId + ", type=" + this.type + ", shareImgTxt='" + this.shareImgTxt + "'}";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(parcel, i, this, 541234599157303L).isSupported) {
            return;
        }
        parcel.writeString(this.title);
        parcel.writeInt(this.iconId);
        parcel.writeInt(this.type);
        parcel.writeString(this.shareImgTxt);
        // The presence flag lets the reader tell a null shareBack apart from a written one.
        if (this.shareBack != null) {
            parcel.writeInt(1);
            parcel.writeParcelable(this.shareBack, i);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeInt(this.sortIndex);
    }

    public String getSubtitle() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541140109875761L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.subtitle;
    }

    public boolean isHidden() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541127224973366L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.hidden;
    }

    public boolean isSelected() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541221714255412L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.selected;
    }

    public boolean isChecked() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541131519940663L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.checked;
    }

    public boolean isEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541183059549235L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.enabled;
    }

    /**
     * The adapter sets this from insertKgFriendItem's changeIcon argument; checked is not
     * parcelled.
     */
    public void setChecked(boolean z) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(z, this, 541135814908464L).isSupported) {
            return;
        }
        this.checked = z;
    }
}
