/*
 * Base parcelable record holding a stack string, a consume value and an int hookType.
 * writeToParcel and the Parcel constructor use the same order (string, long, int), and subclasses
 * add their own fields after these three, so each subclass must call super in both directions.
 * toString turns hookType into a name through HookEventReporter.getHookTypeName.
 */
package com.zaltatro.hook;

import android.os.Parcel;
import android.os.Parcelable;

import hook.HookEventReporter;

public class HookPoint implements Parcelable {
    private String stack;
    private long consume;
    private int hookType;
    /**
     * Leaves stack null and both numbers 0.
     */
    public HookPoint() {
    }

    /**
     * Reads must match the write order in writeToParcel exactly, or every later field is misread.
     */
    protected HookPoint(Parcel in) {
        stack = in.readString();
        consume = in.readLong();
        hookType = in.readInt();
    }

    public static final Creator<HookPoint> CREATOR = new Creator<HookPoint>() {
        @Override
        public HookPoint createFromParcel(Parcel in) {
            return new HookPoint(in);
        }

        @Override
        public HookPoint[] newArray(int size) {
            return new HookPoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stack);
        dest.writeLong(consume);
        dest.writeInt(hookType);
    }

    @Override
    public String toString() {
        // hookType is printed by name through HookEventReporter, not as its raw int.
        return "HookPoint{" + "stack='" + stack + '\'' + ", consume=" + consume + ", hookType=" + HookEventReporter.getHookTypeName(hookType) + '}';
    }
}
