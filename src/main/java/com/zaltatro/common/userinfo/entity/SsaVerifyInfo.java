package com.zaltatro.common.userinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A security check the server asks for before a request may go on, handed to the SSA screen as a
 * parcelled intent extra (SsaFuncUtils.verifyInfoKey): the kind of check (SsaOperationDelegate
 * dispatches on it), the web page that runs the check, and the dialog to show first.
 */
public class SsaVerifyInfo implements Parcelable {

    private int verifyType;

    private String verifyUrl;

    private Show show;

    public SsaVerifyInfo() {
    }

    protected SsaVerifyInfo(Parcel in) {
        verifyType = in.readInt();
        verifyUrl = in.readString();
        show = in.readParcelable(Show.class.getClassLoader());
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    public Show getShow() {
        return show;
    }

    public void setShow(Show show) {
        this.show = show;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(verifyType);
        dest.writeString(verifyUrl);
        dest.writeParcelable(show, flags);
    }

    public static final Parcelable.Creator<SsaVerifyInfo> CREATOR = new Parcelable.Creator<SsaVerifyInfo>() {
        @Override
        public SsaVerifyInfo createFromParcel(Parcel source) {
            return new SsaVerifyInfo(source);
        }

        @Override
        public SsaVerifyInfo[] newArray(int size) {
            return new SsaVerifyInfo[size];
        }
    };

    /**
     * The dialog shown before the check: its title, message and button text, and the page the
     * button opens (none: the request is let through).
     */
    public static class Show implements Parcelable {

        public String title;

        public String message;

        public String buttonText;

        public String url;

        public Show() {
        }

        protected Show(Parcel in) {
            title = in.readString();
            message = in.readString();
            buttonText = in.readString();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(message);
            dest.writeString(buttonText);
            dest.writeString(url);
        }

        public static final Parcelable.Creator<Show> CREATOR = new Parcelable.Creator<Show>() {
            @Override
            public Show createFromParcel(Parcel source) {
                return new Show(source);
            }

            @Override
            public Show[] newArray(int size) {
                return new Show[size];
            }
        };
    }
}
