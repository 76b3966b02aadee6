/*
 * Lazily creates one preferences store named by GROUP_DATA_NAME and reads back an
 * EmojiPokerFaceResult that was saved there as JSON text under RESULT_KEY, parsing it with Gson.
 */
package emoji;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.modulecmt.impl.ui.emoji.EmojiPokerFaceResult;

public class EmojiDataPrefs extends CachedSharedPreferences {
    private static String GROUP_DATA_NAME = "EmojiGroupData";
    private static String RESULT_KEY = "EmojiPokerFaceResult";

    private static volatile EmojiDataPrefs instance;// 声明一个静态对象 保存在此单例类的唯一实例

    private EmojiDataPrefs(String name) {
        super(name);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * volatile field lets other threads see the fully constructed instance.
     */
    public static EmojiDataPrefs getInstance() {
        if (instance == null) { // 如果 唯一实例为空 则 new 一个
            synchronized (EmojiDataPrefs.class) {
                if (instance == null) {
                    instance = new EmojiDataPrefs(GROUP_DATA_NAME);
                }
            }
        }
        return instance; // 返回 此单例类的唯一实例
    }

    /**
     * Returns null when nothing is stored, since the default is the empty string; otherwise a new
     * Gson parses the stored text on every call.
     */
    public EmojiPokerFaceResult loadPokerFaceResult() {
        String json = instance.getString(RESULT_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            EmojiPokerFaceResult cached = gson.fromJson(json, EmojiPokerFaceResult.class);
            return cached;
        }
        return null;
    }

}
