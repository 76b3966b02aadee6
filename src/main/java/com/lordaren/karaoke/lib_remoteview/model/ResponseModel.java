/*
 * A Parcelable reply carrying an id, a command, an int code and a data string. On the wire the
 * order is long, string, int, string, and the Parcel constructor must read exactly that order to
 * match writeToParcel.
 */
package com.lordaren.karaoke.lib_remoteview.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ResponseModel implements Parcelable {
    private long id;
    private String cmd;
    private int code;
    private String data;

    /**
     * Reads fields in write order; reading code out of place would shift data into the wrong
     * field.
     */
    protected ResponseModel(Parcel in) {
        id = in.readLong();
        cmd = in.readString();
        code = in.readInt();
        data = in.readString();
    }

    public static final Creator<ResponseModel> CREATOR = new Creator<ResponseModel>() {
        @Override
        public ResponseModel createFromParcel(Parcel in) {
            return new ResponseModel(in);
        }

        @Override
        public ResponseModel[] newArray(int size) {
            return new ResponseModel[size];
        }
    };

    /**
     * An empty form for use with the setters; id and code start at 0 and the strings start as
     * null.
     */
    public ResponseModel() {
    }

    public ResponseModel(long id, String cmd, int code, String data) {
        this.id = id;
        this.cmd = cmd;
        this.code = code;
        this.data = data;
    }

    public String getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public long getId() {
        return id;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(cmd);
        // code is written between cmd and data, so a RequestModel's parcel cannot be read as a
        // ResponseModel.
        dest.writeInt(code);
        dest.writeString(data);
    }

    @NonNull
    @Override
    public String toString() {
        return "ResponseModel{" +
                "id=" + id +
                ", cmd='" + cmd + '\'' +
                ", code=" + code +
                ", data='" + data + '\'' +
                '}';
    }
}
