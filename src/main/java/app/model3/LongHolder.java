package app.model3;

import androidx.annotation.IntRange;

/**
 * 代表一个长整型的类。
 * 提供了取值与赋值的操作。
 *
 */
public class LongHolder {
    /**
     * 初始化对象，并赋值
     * @param initialValue 要赋的值
     */
    public LongHolder(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long initialValue) {
        // The annotated range covers the full long range, so any value is accepted.
        value = initialValue;
    }

    /**
     * 用于表示结果并附带消息的类。
     */
    public static class StatusResult {
        /**
         * 初始化结果对象及消息
         * @param isSuccess 是否操作成功
         * @param message 操作结果消息
         */
        public StatusResult(boolean isSuccess, String message) {
            // This is a static nested class and has no link to the enclosing holder's value.
            success = isSuccess;
            this.message = message;
        }
        /**
         * 操作是否成功的标记
         */
        public boolean success;
        /**
         * 操作结果消息
         */
        public String message;
    }

    /**
     * 当前的值
     */
    public long value;
}
