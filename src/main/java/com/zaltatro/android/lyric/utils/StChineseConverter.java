/*
 * Converts lyric text character by character using two lookup tables parsed from JSON files that
 * ComplexTransResDownloadHelper provides from cache or by download. initConverter starts the
 * single-character table load, and the multi-character table load begins only from that load's
 * completion callbacks. Parsing the second file refreshes the current lyric and broadcasts a
 * lyric-change intent. The maps also travel through a Parcel, which carries their contents but not
 * the loading flags or callback. Conversion passes text through unchanged until both maps hold
 * entries.
 */
package com.zaltatro.android.lyric.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.broadcast.BroadcastUtils;
import app.user.GlobalVariableAccess;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.lyric.LyricData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StChineseConverter implements Parcelable {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile StChineseConverter instance;
    //单字转换词库
    private final Map<Character, Character> singleConvertMap = new HashMap<>();
    //多字转换词库
    private final Map<Character, MultiConverterItem> multiConvertMap = new HashMap<>();

    // 异步加载状态标记
    private final AtomicBoolean singleLoading = new AtomicBoolean(false);
    /**
     * With singleLoading, lets only the first caller start a load; each flag is reset only on a
     * download failure or an exception while starting, so a failed download can be retried but a
     * completed load is not repeated.
     */
    private final AtomicBoolean multiLoading = new AtomicBoolean(false);
    /**
     * One-shot listener: notifyInitCallback invokes it for the first result reported and then
     * clears it.
     */
    private onConfigMapInitCallback initCallback = null;

    private StChineseConverter() {
        downloadHelper = new ComplexTransResDownloadHelper();
    }

    /**
     * Recreated in the Parcel constructor because it is not written to the parcel.
     */
    private ComplexTransResDownloadHelper downloadHelper ;

    public static StChineseConverter getInstance() {
        if (instance == null) {
            synchronized (StChineseConverter.class) {
                if (instance == null) {
                    instance = new StChineseConverter();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化繁简转换配置表
     */
    public void initConverter() {
        // Only the single-character map is requested here; the multi-character map is chained from
        // its callbacks.
        loadSingleMap();
    }


    //加载单字转换词库
    private void loadSingleMap()  {
        // Both onCached and onSuccess parse the file and then call loadMultiMap, so the multi
        // table is fetched only after the single file has been handled, even if that parse failed
        // and emptied the map.
        try {
            if (singleLoading.compareAndSet(false, true)) {
                // Skips reloading when an earlier load already filled the map; the flag stays set
                // in that case.
                if (!singleConvertMap.isEmpty()) {
                    return;
                }
                DebugLog.logDebugPair("liucy", "StChineseConverter loadSingleMap start");
                downloadHelper.loadTransResource(new ComplexTransResDownloadHelper.Callback() {
                    @Override
                    public void onCached(String filePath) {
                        DebugLog.logDebugPair("liucy", "StChineseConverter loadSingleMap onFileExist filePath=" + filePath);
                        parseSingleConvertFile(filePath);
                        loadMultiMap();
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        DebugLog.logDebugPair("liucy", "StChineseConverter loadSingleMap onSuccess filePath=" + filePath);
                        parseSingleConvertFile(filePath);
                        loadMultiMap();
                    }

                    @Override
                    public void onDownloadFail(int error) {
                        // Clearing the flag lets a later initConverter call retry; the callback
                        // receives false.
                        singleLoading.set(false);
                        notifyInitCallback(false);
                        DebugLog.logErrorPair("liucy", "StChineseConverter loadSingleMap onDownloadFail error=" + error);
                    }
                }, downloadHelper.getPrimaryResUrl(), "complex_trans_char");
            }
        } catch (Exception e) {
            // An exception while starting the request rolls back to an empty map and a clear flag,
            // so the load can be retried.
            singleConvertMap.clear();
            singleLoading.set(false);
            notifyInitCallback(false);
            DebugLog.logErrorPair("liucy", "StChineseConverter loadSingleMap error=" + e.getMessage());
        }
    }

    /**
     * Expects a JSON object mapping characters to characters; only the first char of each key and
     * value is kept, so {"ab":"cd"} stores 'a' to 'c'. A missing or empty file leaves the map
     * untouched.
     */
    private void parseSingleConvertFile(String filePath) {
        try {
            String jsonStr = readJsonFromFile(filePath);
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject json = new JSONObject(jsonStr);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = json.getString(key);
                    singleConvertMap.put(key.charAt(0), value.charAt(0));
                }
                DebugLog.logDebugPair("liucy", "StChineseConverter filePathToSingleConvertMap singleConvertMap size=" + singleConvertMap.size());

            }
        } catch (Exception e) {
            // An empty key or value, or any parse error, clears the whole map rather than keeping
            // a partial table.
            singleConvertMap.clear();
            DebugLog.logErrorPair("liucy", "StChineseConverter filePathToSingleConvertMap error=" + e.getMessage());
        }

    }



    //加载多字转换表
    private void loadMultiMap()  {
        // Same pattern as loadSingleMap, except that parsing ends the chain and the resource comes
        // from getBackupResUrl under a different cache name.
        try {
            if (multiLoading.compareAndSet(false, true)) {
                if (!multiConvertMap.isEmpty()) {
                    return;
                }
                DebugLog.logDebugPair("liucy", "StChineseConverter loadMultiMap start");
                downloadHelper.loadTransResource(new ComplexTransResDownloadHelper.Callback() {
                    @Override
                    public void onCached(String filePath) {
                        DebugLog.logDebugPair("liucy", "StChineseConverter loadMultiMap onFileExist filePath=" + filePath);
                        parseMultiConvertFile(filePath);
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        DebugLog.logDebugPair("liucy", "StChineseConverter loadMultiMap onSuccess filePath=" + filePath);
                        parseMultiConvertFile(filePath);
                    }

                    @Override
                    public void onDownloadFail(int error) {
                        multiLoading.set(false);
                        notifyInitCallback(false);
                        DebugLog.logErrorPair("liucy", "StChineseConverter loadMultiMap onDownloadFail error=" + error);
                    }
                }, downloadHelper.getBackupResUrl(), "complex_trans_word");
            }
        } catch (Exception e) {
            multiConvertMap.clear();
            multiLoading.set(false);
            notifyInitCallback(false);
            DebugLog.logErrorPair("liucy", "StChineseConverter loadMultiMap error=" + e.getMessage());
        }
    }


    /**
     * Each top-level key is a source character whose array value is consumed by
     * MultiConverterItem; items that end up with no words are dropped.
     */
    private void parseMultiConvertFile(String filePath) {
        try {
            String jsonStr = readJsonFromFile(filePath);
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject json = new JSONObject(jsonStr);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONArray value = json.getJSONArray(key);
                    MultiConverterItem item = new MultiConverterItem(value);
                    if (item.hasWords())
                        multiConvertMap.put(key.charAt(0), item);
                }
                //刷新歌词界面
                refreshLyricAndBroadcast();
                // Reported only here, after a non-empty multi file parsed without error; the
                // refresh and broadcast above happen before the listener is told.
                notifyInitCallback(true);
                DebugLog.logDebugPair("liucy", "StChineseConverter filePathToMultiConvertMap multiConvertMap size=" + multiConvertMap.size());
            }
        } catch (Exception e) {
            // A malformed entry discards every multi entry parsed so far, and the callback stays
            // registered.
            multiConvertMap.clear();
            DebugLog.logErrorPair("liucy", "StChineseConverter filePathToMultiConvertMap error=" + e.getMessage());
        }

    }

    /**
     * Nulling the field after use means each registered callback fires at most once.
     */
    private void notifyInitCallback(boolean success) {
        if (initCallback != null) {
            initCallback.onInitComplete(success);
            initCallback = null;
        }
    }

    //本地从json文件中读取内容
    private String readJsonFromFile(String filePath) {
        // Returns null for a missing file, which both parse methods treat like empty content.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        StringBuilder contentBuilder = new StringBuilder();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            // Lines are joined without their terminators, which JSON parsing tolerates because raw
            // newlines can only be whitespace between tokens.
            while ((line = reader.readLine()) != null) {
                contentBuilder.append(line);
            }
        } catch (IOException e) {
            DebugLog.logErrorPair("liucy", "StChineseConverter readJsonFromFile error: " + e.getMessage());
            return null;
        } finally {
            if (reader != null) {
                try {
                    // A failure to close is ignored because the content has already been read.
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return contentBuilder.toString();
    }

    //刷新歌词界面
    private void refreshLyricAndBroadcast() {
        // Publishes this instance globally before re-storing the lyric data and broadcasting, so
        // handlers of the broadcast can reach the loaded converter.
        GlobalVariableAccess.getInstance().setStChineseConverter(this);
        // Reads the lyric data held under 41 and writes the same object back unchanged.
        LyricData lyricdata = GlobalVariableAccess.getInstance().getLyricData(41);
        GlobalVariableAccess.getInstance().setLyricData(41, lyricdata);
        // The FROM_COMPLEX_TRANS extra marks this lyric change as coming from the converter.
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.musicservicecommand.action_back_lyric_change").putExtra("FROM_COMPLEX_TRANS", true));
    }

    //根据词库转换歌词
    public String[][] convertComplexLyricWords(String[][] lyricWords) {
        // Returns a new array with the same jagged shape: each non-null cell goes through
        // convertText, and null rows and cells stay null. Unlike convertText, it returns null
        // rather than the input when either map is empty, when the input is null or empty, or when
        // anything throws, so callers must fall back to the original words themselves.
        String ret[][] = null;
        try {
            if (isMapsEmpty()) {
                DebugLog.logErrorPair("liucy", "StChineseConverter getComplexLyricWords singleConvertMap multiConvertMap isEmpty return");
                return ret;
            }
            if (lyricWords != null && lyricWords.length > 0) {
                ret = new String[lyricWords.length][];
                for (int i = 0; i < lyricWords.length; i++) {
                    if (lyricWords[i] != null) {
                        ret[i] = new String[lyricWords[i].length];
                        for (int j = 0; j < lyricWords[i].length; j++) {
                            if (lyricWords[i][j] != null)
                                ret[i][j] = convertText(lyricWords[i][j]);
                            else
                                ret[i][j] = null;
                        }
                    } else
                        ret[i] = null;
                }
            }
        } catch (Exception e) {
            ret = null;
        }
        return ret;
    }

    /**
     * True when either map is empty, so conversion needs both tables loaded; a filled single table
     * alone converts nothing.
     */
    public boolean isMapsEmpty() {
        return singleConvertMap.isEmpty() || multiConvertMap.isEmpty();
    }

    //字库转换内容
    public String convertText(String text) {
        // The output has exactly text.length() chars. Each position takes its multi-character
        // match if one is found, otherwise its single-character mapping, otherwise the original
        // char. Example: if 'B' has output 'X' for the word "AB" at offset 1, then "AB" becomes
        // "AX", while a lone "B" falls through to the single map.
        try {
            if (isMapsEmpty()) {
                DebugLog.logErrorPair("liucy", "StChineseConverter s2t singleConvertMap multiConvertMap isEmpty return");
                return text;
            }
            char[] chars = new char[text.length()];
            int i = 0;
            while (i < text.length()) {
                Character target = text.charAt(i);
                Character key = null;
                if (multiConvertMap.containsKey(target)) {
                    // Matches against the original text, not the output built so far, so earlier
                    // replacements never change later matches.
                    key = multiConvertMap.get(target).findMatchingKey(text, i); // 处理多字转换
                }
                if (key == null) {
                    if (singleConvertMap.containsKey(target))
                        target = singleConvertMap.get(target);
                } else
                    target = key;
                chars[i] = target;
                i += 1;
            }
            return new String(chars);
        } catch (Exception e) {
        }
        // Any exception, including a null text, returns the input unchanged.
        return text;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the single map size, key/value char pairs
     * as ints, the multi map size, then each key followed by its item. Because the maps arrive
     * filled, a later loadSingleMap on this copy stops at its non-empty check.
     */
    protected StChineseConverter(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            char key = (char) in.readInt();
            char value = (char) in.readInt();
            singleConvertMap.put(key, value);
        }

        size = in.readInt();
        for (int i = 0; i < size; i++) {
            char key = (char) in.readInt();
            MultiConverterItem value = in.readParcelable(MultiConverterItem.class.getClassLoader());
            multiConvertMap.put(key, value);
        }
        downloadHelper = new ComplexTransResDownloadHelper();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Chars are widened to int here and cast back to char when read, which loses nothing.
        dest.writeInt(singleConvertMap.size());
        for (Map.Entry<Character, Character> entry : singleConvertMap.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeInt(entry.getValue());
        }

        dest.writeInt(multiConvertMap.size());
        for (Map.Entry<Character, MultiConverterItem> entry : multiConvertMap.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    public static final Creator<StChineseConverter> CREATOR = new Creator<StChineseConverter>() {
        @Override
        public StChineseConverter createFromParcel(Parcel in) {
            return new StChineseConverter(in);
        }

        @Override
        public StChineseConverter[] newArray(int size) {
            return new StChineseConverter[size];
        }
    };


    /**
     * Maps each candidate output character to the context words that select it; a Word's offset is
     * the position of the source character inside Word.text.
     */
    private static class MultiConverterItem implements Parcelable {

        private static class Word implements Parcelable {
            public String text;
            public int offset;

            public Word() {
            }

            /**
             * Field order must stay text then offset, matching writeToParcel.
             */
            protected Word(Parcel in) {
                text = in.readString();
                offset = in.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(text);
                dest.writeInt(offset);
            }

            public static final Creator<Word> CREATOR = new Creator<Word>() {
                @Override
                public Word createFromParcel(Parcel in) {
                    return new Word(in);
                }

                @Override
                public Word[] newArray(int size) {
                    return new Word[size];
                }
            };
        }

        /**
         * HashMap iteration order is unspecified, so when several output characters have a
         * matching word, which one findMatchingKey returns is not fixed by insertion order.
         */
        private Map<Character, ArrayList<Word>> wordMap = new HashMap<>();

        /**
         * Expects an array of single-key objects, each mapping an output character to an array of
         * single-key {word: offset} objects. Only the first key of each object is read, only the
         * first char of the output key is used, and an output with no words is skipped.
         */
        public MultiConverterItem(JSONArray array) throws JSONException {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String key = jsonObject.keys().next();//键
                ArrayList<Word> list = new ArrayList<>();
                JSONArray array2 = jsonObject.getJSONArray(key);
                for (int j = 0; j < array2.length(); j++) {//值
                    Word word = new Word();
                    JSONObject jsonObject2 = array2.getJSONObject(j);
                    String key2 = jsonObject2.keys().next();
                    int value2 = jsonObject2.getInt(key2);
                    word.text = key2;
                    word.offset = value2;
                    list.add(word);
                }
                if (list.size() > 0)
                    wordMap.put(key.charAt(0), list);
            }

        }

        /**
         * Mirrors writeToParcel: a count, then for each entry the key char as an int followed by a
         * typed list of Words.
         */
        protected MultiConverterItem(Parcel in) {
            int size = in.readInt();
            wordMap = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                char key = (char) in.readInt();
                ArrayList<Word> list = new ArrayList<>();
                in.readTypedList(list, Word.CREATOR);
                wordMap.put(key, list);
            }
        }

        // 查找匹配的键
        private Character findMatchingKey(String text, int index) {
            // Aligns each word so that its char at offset lands on index, then compares the word
            // with that slice of text. Example: text "xABy", index 2, word "AB" with offset 1
            // gives start 1 and end 3, so the slice "AB" matches. A word that would run past
            // either end of text is skipped.
            for (Map.Entry<Character, ArrayList<Word>> entry : wordMap.entrySet()) {
                Character key = entry.getKey();
                for (Word word : entry.getValue()) {
                    int start = index - word.offset;
                    int end = start + word.text.length();
                    if (start >= 0 && end <= text.length()) {
                        String substring = text.substring(start, end);
                        if (substring.equals(word.text)) {
                            return key; // 返回第一个匹配的键
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Lets parseMultiConvertFile drop items that parsed to no words.
         */
        public boolean hasWords() {
            return wordMap.size() > 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(wordMap.size());
            for (Map.Entry<Character, ArrayList<Word>> entry : wordMap.entrySet()) {
                dest.writeInt(entry.getKey());
                dest.writeTypedList(entry.getValue());
            }
        }

        public static final Creator<MultiConverterItem> CREATOR = new Creator<MultiConverterItem>() {
            @Override
            public MultiConverterItem createFromParcel(Parcel in) {
                return new MultiConverterItem(in);
            }

            @Override
            public MultiConverterItem[] newArray(int size) {
                return new MultiConverterItem[size];
            }
        };
    }


    /**
     * Receives true once the multi table has parsed, or false after a download failure or an
     * exception while starting a load.
     */
    public interface onConfigMapInitCallback {
        void onInitComplete(boolean success);
    }
}
