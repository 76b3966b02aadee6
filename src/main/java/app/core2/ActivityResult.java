package app.core2;

import android.content.Intent;

import androidx.annotation.IntRange;

/**
 * onActivityResult函数参数的封装
 */
public class ActivityResult {
    /**
     * The result code.
     */
    public int resultCode;

    /**
     * The request code.
     */
    public int requestCode;

    /**
     * Extra data that was returned with the onActivityResult
     */
    public Intent data;

    /**
     * The IntRange bounds cover every int, so any code is accepted. Note the order: resultCode
     * comes before requestCode.
     */
    public ActivityResult(@IntRange(from=Integer.MIN_VALUE, to=Integer.MAX_VALUE) int resultCode,
                          @IntRange(from=Integer.MIN_VALUE, to=Integer.MAX_VALUE) int requestCode, Intent data) {
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.data = data;
    }
}
