/*
 * HookPoint subtype that adds a bitmap's width and height, together with a weak reference to the
 * Bitmap. The width and height are written to a Parcel after the base fields and read back in the
 * same order. The bitmap reference is never written, so an instance rebuilt from a Parcel carries
 * a null reference.
 */
package com.zaltatro.hook.bitmap;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.zaltatro.hook.HookPoint;

import java.lang.ref.WeakReference;

public class BmpPoint extends HookPoint {
    public final int width;
    public final int height;
    /**
     * Weak, so this record does not keep the bitmap alive; it may read back null once the bitmap
     * is collected.
     */
    public final WeakReference<Bitmap> bmpRef;

    protected BmpPoint(Parcel in) {
        super(in);
        width = in.readInt();
        height = in.readInt();
        // A Parcel cannot carry the bitmap reference, so it is left null here.
        bmpRef = null;
    }

    public static final Creator<BmpPoint> CREATOR = new Creator<BmpPoint>() {
        @Override
        public BmpPoint createFromParcel(Parcel in) {
            return new BmpPoint(in);
        }

        @Override
        public BmpPoint[] newArray(int size) {
            return new BmpPoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first, matching the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public String toString() {
        // The subclass fields are printed first, followed by the base HookPoint text.
        return "BmpPoint{" +
                "width=" + width +
                ", height=" + height +
                ", bmpRef=" + bmpRef +
                '}' + super.toString();
    }
}
