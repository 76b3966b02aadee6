/*
 * Reads comment-related strings from a preferences file through a double-checked, lazily created
 * singleton. Each paste getter reads its key once, keeps the value in a field and returns that
 * field on later calls. The class has no code that clears these fields, so later writes to the
 * file are not seen through them. A missing key reads as the empty string, and that empty string
 * is cached like any other value.
 */
package com.zaltatro.framework.setting.operator;

import com.zaltatro.common.preferences.CachedSharedPreferences;

public class CommentSettingPrefs extends CachedSharedPreferences {
    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private static volatile CommentSettingPrefs instance;
    private String pasteCommentContentTail;
    private String pasteCommentId;
    private String pasteCommentSpecialChildId;
    private String pasteCommentUserId;
    private String pasteContent;

    private CommentSettingPrefs(String filename) {
        super(filename);
    }

    public static CommentSettingPrefs getInstance() {
        if (instance == null) {
            synchronized (CommentSettingPrefs.class) {
                if (instance == null) {
                    instance = new CommentSettingPrefs("CommentSettingPrefs");
                }
            }
        }
        return instance;
    }

    public String getInterceptTips() {
        // Unlike the paste getters, this one is not cached: it reads the file on every call and
        // falls back to a fixed tip text.
        return instance.getString(Keys.CM_INTERCEPT_TIPS, "原创不易，我们更在乎你的故事");
    }

    public String getPasteCommentId() {
        // The getters read through the static instance rather than this. They work because the
        // private constructor means an object only exists after getInstance has assigned instance.
        if (pasteCommentId == null) {
            pasteCommentId = instance.getString(Keys.PASTE_COMMENT_ID, "");
        }
        return pasteCommentId;
    }

    public String getPasteCommentSpecialChildId() {
        if (pasteCommentSpecialChildId == null) {
            pasteCommentSpecialChildId = instance.getString(Keys.PASTE_COMMENT_SPECIAL_CHILD_ID, "");
        }
        return pasteCommentSpecialChildId;
    }

    public String getPasteCommentContentTail() {
        if (pasteCommentContentTail == null) {
            pasteCommentContentTail = instance.getString(Keys.PASTE_COMMENT_CONTENT_TAIL, "");
        }
        return pasteCommentContentTail;
    }

    public String getPasteCommentUserId() {
        if (pasteCommentUserId == null) {
            pasteCommentUserId = instance.getString(Keys.PASTE_COMMENT_USER_ID, "");
        }
        return pasteCommentUserId;
    }

    public String getPasteContent() {
        if (pasteContent == null) {
            pasteContent = instance.getString(Keys.PASTE_CONTENT, "");
        }
        return pasteContent;
    }

    public interface Keys {
        static final String CM_INTERCEPT_TIPS = "intercept_tips";
        static final String PASTE_COMMENT_CONTENT_TAIL = "paste_comment_content_tail";
        static final String PASTE_COMMENT_ID = "paste_comment_id";
        static final String PASTE_COMMENT_SPECIAL_CHILD_ID = "paste_comment_special_child_id";
        static final String PASTE_COMMENT_USER_ID = "paste_comment_user_id";
        static final String PASTE_CONTENT = "paste_content";
    }
}
