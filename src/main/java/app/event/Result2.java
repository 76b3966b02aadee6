/*
 * Immutable pair of an int code and an optional data object set at construction; only the code has
 * a getter.
 */
package app.event;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

public class Result2 {
    public Result2(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE)  int code, @Nullable Object data) {
        this.code = code;
        this.data = data;
    }

    private int code;
    @Nullable
    private Object data;

    public int getCode() {
        return code;
    }
}
