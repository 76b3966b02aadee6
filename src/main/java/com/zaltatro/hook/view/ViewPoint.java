package com.zaltatro.hook.view;

import android.os.Parcel;

import com.zaltatro.hook.HookPoint;

/**
 * View hook record (IMonitor.reportView). It carries only the base record's fields: no view
 * fields are read or written anywhere in the tree.
 */
public class ViewPoint extends HookPoint {

    public ViewPoint() {
    }

    protected ViewPoint(Parcel in) {
        super(in);
    }

    public static final Creator<ViewPoint> CREATOR = new Creator<ViewPoint>() {
        @Override
        public ViewPoint createFromParcel(Parcel in) {
            return new ViewPoint(in);
        }

        @Override
        public ViewPoint[] newArray(int size) {
            return new ViewPoint[size];
        }
    };
}
