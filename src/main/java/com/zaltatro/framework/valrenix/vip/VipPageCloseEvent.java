package com.zaltatro.framework.valrenix.vip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Posted on the EventBus to close VIP pages. pageId tells which pages react (2: only the page of
 * pageSource, 3: also pages in the background, 4: any page); pageSource is the hashCode of the
 * activity or fragment that sent it.
 */
public class VipPageCloseEvent implements Parcelable {

    private final int pageId;
    private final int pageSource;
    private final boolean keepPlaying;
    private boolean handled;

    public VipPageCloseEvent(int pageId, int pageSource) {
        this(pageId, pageSource, false);
    }

    public VipPageCloseEvent(int pageId, int pageSource, boolean keepPlaying) {
        this.pageId = pageId;
        this.pageSource = pageSource;
        this.keepPlaying = keepPlaying;
    }

    protected VipPageCloseEvent(Parcel in) {
        this.pageId = in.readInt();
        this.pageSource = in.readInt();
        this.keepPlaying = in.readByte() != 0;
        this.handled = in.readByte() != 0;
    }

    public int getPageId() {
        return pageId;
    }

    public int getPageSource() {
        return pageSource;
    }

    public boolean isKeepPlaying() {
        return keepPlaying;
    }

    /** The event carries no payment result, so a payment is never taken as successful (unknown = unpaid). */
    public boolean isPaySuccess() {
        return false;
    }

    public boolean isHandled() {
        return handled;
    }

    public VipPageCloseEvent markHandled() {
        this.handled = true;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageId);
        dest.writeInt(pageSource);
        dest.writeByte((byte) (keepPlaying ? 1 : 0));
        dest.writeByte((byte) (handled ? 1 : 0));
    }

    public static final Creator<VipPageCloseEvent> CREATOR = new Creator<VipPageCloseEvent>() {
        @Override
        public VipPageCloseEvent createFromParcel(Parcel in) {
            return new VipPageCloseEvent(in);
        }

        @Override
        public VipPageCloseEvent[] newArray(int size) {
            return new VipPageCloseEvent[size];
        }
    };

    @Override
    public String toString() {
        return "VipPageCloseEvent{pageId=" + pageId + ", pageSource=" + pageSource + ", keepPlaying=" + keepPlaying + "}";
    }
}
