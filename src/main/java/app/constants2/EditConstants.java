/*
 * Holds a single static, non-final string used as a log tag.
 */
package app.constants2;

/**
 * 常量 统一管理
 */
public class EditConstants {
    public static String TAG = "VideoEdit";
}
