/*
 * Wraps GlobalVariateHelper's integer-keyed global values in typed getters and setters behind a
 * lazily created singleton. Most methods pass a get or set straight through. The typed Parcelable
 * getters cast the stored value and catch a failed cast by logging and returning a default or
 * null. setLyricData also prepares the lyric's displayed words before storing them. In complex
 * mode it converts the source words once, using the converter kept under key 290, and caches the
 * result on the lyric data itself.
 */
package app.user;

import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.eq.playerstrategy.DialectUtils;
import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.android.lyric.utils.StChineseConverter;
import com.zaltatro.common.business.unicom.entity.UnicomServerStatus;
import com.zaltatro.common.useraccount.entity.SVIPAssetsExtInfo;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.service.ipc.iservice.globalvalue.GlobalVariateHelper;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import app.lyric2.LyricStatusHelper;
import com.zaltatro.common.utils.DebugLog;

import java.util.HashMap;

public class GlobalVariableAccess {
    private static volatile GlobalVariableAccess instance = null;

    public static GlobalVariableAccess getInstance() {
        if (instance == null) instance = new GlobalVariableAccess();
        return instance;
    }

    private GlobalVariableAccess() {
    }

    public boolean getBoolean(int key, boolean def) {
        return GlobalVariateHelper.getBoolean(key, def);
    }

    public int getInt(int key, int def) {
        return GlobalVariateHelper.getInt3(key, def);
    }

    public long getLong(int key, long def) {
        return GlobalVariateHelper.getLong2(key, def);
    }

    public Parcelable getParcelable(int key) {
        return GlobalVariateHelper.getParcelable(key);
    }

    public Parcelable[] getParcelableArray(int key) {
        return GlobalVariateHelper.getParcelableArray2(key);
    }

    public String getString(int key) {
        // A missing value yields the empty string rather than null; use getStringOrDefault to
        // choose another default.
        return GlobalVariateHelper.getString3(key, "");
    }

    public String getStringOrDefault(int key, String defaultStr) {
        return GlobalVariateHelper.getString3(key, defaultStr);
    }

    public void setBoolean(int key, boolean value) {
        GlobalVariateHelper.setBoolean(key, value);
    }

    public void setInt(int key, int value) {
        GlobalVariateHelper.setInt(key, value);
    }

    public void setLong(int key, long value) {
        GlobalVariateHelper.setLong(key, value);
    }

    public void setParcelable(int key, Parcelable value) {
        GlobalVariateHelper.setParcelable(key, value);
    }

    public void setParcelableArray(int key, Parcelable[] value) {
        GlobalVariateHelper.setParcelableArray(key, value);
    }

    public void setString(int key, String value) {
        GlobalVariateHelper.setString(key, value);
    }

    /**
     * 获取联通解析状态
     */
    public UnicomServerStatus getUnicomServerStatus(int key, UnicomServerStatus defStatus) {
        try {
            Parcelable parcelable = GlobalVariateHelper.getParcelable(key);
            if (parcelable == null) return defStatus;
            return (UnicomServerStatus) parcelable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defStatus;
    }

    /**
     * 设置联通解析状态
     */
    public void setUnicomServerStatus(int key, UnicomServerStatus value) {
        GlobalVariateHelper.setParcelable(key, value);
    }

    @Nullable
    public LyricData getLyricData(int key) {
        try {
            return (LyricData) GlobalVariateHelper.getParcelable(key);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("LoadLyric", "getLyricData:" + e.getMessage());
        }
        return null;
    }

    /**
     * Rewrites lyricData's words in place before storing it. Any exception thrown before
     * setParcelable, including one from conversion, skips the store entirely and leaves the
     * previous value under the key.
     */
    public void setLyricData(int key, LyricData lyricData) {
        try {
            String headers = "";
            // The header suffix is built only when logging is on and a dialect is playing, e.g. a
            // "by" header of X gives " headers:by=X".
            if (com.zaltatro.common.utils.DebugLog.anyLogEnabled
                    && lyricData != null && DialectUtils.isDialectPlaying()) {
                StringBuilder headerExtra = new StringBuilder(" headers:");
                HashMap<String, String> map = lyricData.getHeaders();
                if (map != null && map.containsKey("by")) {
                    headerExtra.append("by=").append(map.get("by"));
                }
                headers = headerExtra.toString();
            }
            // Logs the current lyric and word count, or "null" when lyricData or its words are
            // null.
            DebugLog.log("LoadLyric", "setLyricData:" + (lyricData != null
                    && lyricData.getWords() != null ? lyricData.getCurrentLyrics()
                    + " length:" + lyricData.getWords().length + headers : "null"));
            if (lyricData != null) {
                // Complex mode needs both the flag equal to 1 and the setting's button clicked.
                if (LyricStatusHelper.getComplexTransFlag() == 1
                    && SettingPrefs.getInstance().isLyricComplexTransButtonClicked()) {
                    String[][] src_words = lyricData.getComplexWords();
                    // The converted words are cached on the lyric data, so later calls reuse them
                    // and fetch the converter only when the cache is empty.
                    if (src_words == null) {//仅创建一次，避免重复创建
                        StChineseConverter stChineseConverter = GlobalVariableAccess.getInstance().getStChineseConverter();
                        if (stChineseConverter != null) {
                            src_words = stChineseConverter.convertComplexLyricWords(lyricData.getSrcWords());
                        }
                        if (src_words != null) {
                            lyricData.setComplexWords(src_words);
                        }
                    }
                    // When conversion yields nothing, src_words stays null. The words are replaced
                    // only when copyWords returns non-null; otherwise the existing words remain.
                    String[][] words = LyricHelper2.copyWords(src_words);
                    if (words != null) {
                        lyricData.setWords(words);
                    }

                } else {
                    // Outside complex mode the words are reset from the source words, replacing
                    // any earlier converted set.
                    String[][] words = LyricHelper2.copyWords(lyricData.getSrcWords());
                    if (words != null) {
                        lyricData.setWords(words);
                    }
                }

            }

            // A null lyricData skips the word handling and is still passed to setParcelable.
            setParcelable(key, lyricData);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("LoadLyric", "setLyricData:" + e.getMessage());
        }
    }

    public void setStringValue(int key, String value) {
        GlobalVariateHelper.setString(key, value);
    }

    /**
     * Reads the converter stored at key 290. If none is stored, it initialises the
     * StChineseConverter singleton but does not store it back, so every call with an empty slot
     * initialises again. A stored converter with empty maps is re-initialised. It returns null on
     * any exception, which setLyricData treats as no conversion.
     */
    public StChineseConverter getStChineseConverter() {
        try {
            StChineseConverter stChineseConverter = (StChineseConverter) GlobalVariateHelper.getParcelable(290);
            if (stChineseConverter == null) {
                stChineseConverter = StChineseConverter.getInstance();
                stChineseConverter.initConverter();
                com.zaltatro.common.utils.DebugLog.logErrorPair("zhaoyk", "GlobalVariableAccess getStChineseConverter stChineseConverter为空创建");
            } else if (stChineseConverter.isMapsEmpty()) {
                stChineseConverter.initConverter();
                com.zaltatro.common.utils.DebugLog.logErrorPair("zhaoyk", "GlobalVariableAccess getStChineseConverter stChineseConverter downloadConfig");
            }
            return stChineseConverter;
        } catch (Exception e) {
            com.zaltatro.common.utils.DebugLog.logErrorPair("zhaoyk", "GlobalVariableAccess getStChineseConverter error=" + e.getMessage());
            return null;
        }
    }

    /**
     * Writes the same key 290 that getStChineseConverter reads; exceptions are only logged.
     */
    public void setStChineseConverter(StChineseConverter stChineseConverter) {
        try {
            GlobalVariateHelper.setParcelable(290, stChineseConverter);
        } catch (Exception e) {
            com.zaltatro.common.utils.DebugLog.logErrorPair("zhaoyk", "GlobalVariableAccess setStChineseConverter error=" + e.getMessage());
        }
    }


    /**
     * defVal is returned only when an exception is thrown, such as a failed cast. An empty slot
     * returns whatever getParcelable gives, not defVal.
     */
    public SVIPAssetsExtInfo getSvipAssetsExtInfo(@IntRange(from = Integer.MIN_VALUE) int key, SVIPAssetsExtInfo defVal) {
        try {
            return (SVIPAssetsExtInfo) GlobalVariateHelper.getParcelable(key);

        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }
    }

    public void setSvipAssetsExtInfo(@IntRange(from = Integer.MIN_VALUE) int key, SVIPAssetsExtInfo value) {
        GlobalVariateHelper.setParcelable(key, value);
    }
}
