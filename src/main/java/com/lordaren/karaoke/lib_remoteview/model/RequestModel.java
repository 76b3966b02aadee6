/*
 * A Parcelable request made of an id, a command and a data string, for passing across processes.
 * writeToParcel writes a long, a string and a string, and the Parcel constructor reads them back
 * in that same order. Changing one side without the other puts values into the wrong fields.
 */
package com.lordaren.karaoke.lib_remoteview.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RequestModel implements Parcelable {
    private long id;
    private String cmd;
    private String data;

    protected RequestModel(Parcel in) {
        id = in.readLong();
        cmd = in.readString();
        data = in.readString();
    }

    /**
     * Lets Parcel and Binder code rebuild RequestModel instances, either singly or as arrays.
     */
    public static final Creator<RequestModel> CREATOR = new Creator<RequestModel>() {
        @Override
        public RequestModel createFromParcel(Parcel in) {
            return new RequestModel(in);
        }

        @Override
        public RequestModel[] newArray(int size) {
            return new RequestModel[size];
        }
    };

    public RequestModel() {
    }

    /**
     * id stays 0 with this form.
     */
    public RequestModel(String cmd, String data) {
        this.cmd = cmd;
        this.data = data;
    }

    public RequestModel(long id, String cmd, String data) {
        this.id = id;
        this.cmd = cmd;
        this.data = data;
    }

    public String getCmd() {
        return cmd;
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
        dest.writeString(data);
    }

    @NonNull
    @Override
    public String toString() {
        return "RequestModel{" +
                "id=" + id +
                ", cmd='" + cmd + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
