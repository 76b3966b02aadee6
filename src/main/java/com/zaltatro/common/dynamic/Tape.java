/*
 * Holds text in a StringBuilder and carries it across a Parcel as a single string. writeToParcel
 * writes the current text, and readFromParcel replaces the builder with the string it reads. Both
 * sides must therefore keep to exactly one string. CREATOR builds a Tape through the Parcel
 * constructor.
 */
package com.zaltatro.common.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Tape implements Parcelable {
    /**
     * Starts empty, so a Tape made with the no-argument constructor prints and writes an empty
     * string.
     */
    private StringBuilder text = new StringBuilder();

    public Tape() {
    }

    public Tape(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<Tape> CREATOR = new Creator<Tape>() {
        @Override
        public Tape createFromParcel(Parcel in) {
            if (SwordSwitches.switches6 != null) {
                // When the switch is set and the proxy reports support, its result replaces the
                // normal one.
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 526966717587509L);
                if (result.isSupported) {
                    return (Tape) result.result;
                }
            }
            return new Tape(in);
        }

        @Override
        public Tape[] newArray(int size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 526971012554806L);
                if (result.isSupported) {
                    return (Tape[]) result.result;
                }
            }
            // Every element of the returned array is null.
            return new Tape[size];
        }
    };

    public void readFromParcel(Parcel in) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(in, this, 527546538181172L).isSupported) {
            return;
        }
        // The old builder is replaced, not appended to.
        text = new StringBuilder(in.readString());
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 527555128115766L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 declares that the contents hold no special objects such as file descriptors.
        return 0;
    }


    @Override
    public String toString() {
        // Has no proxy check, so it always returns the current text. writeToParcel relies on it.
        return text.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dest, flags, this, 527550833148469L).isSupported) {
            return;
        }
        dest.writeString(toString());
    }
}
