/*
 * Parses lyricContent into one row of words per lyric line and appends one space to every word, so
 * a row can be joined directly. For example, ["I","love","you"] becomes ["I ","love ","you "], and
 * an empty entry becomes a single space. A parse error is printed and stops the loop. The result
 * is null when lyricContent is missing, and partly filled, with later rows null, when a row fails.
 */
package app.lyric;

import androidx.annotation.NonNull;

import com.zaltatro.framework.lyric.loader.language.ILanguageParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每个词后追加空格的语言解析器
 */
public class SpacedLanguageParser implements ILanguageParser {
    /**
     * 解析 lyricContent 中的歌词语言数据，每个词末尾追加一个空格
     * @param object 语言数据
     * @return 每行的词数组，解析失败时可能为 null 或部分填充
     */
    @Override
    public String[][] parse(@NonNull JSONObject object) {
        String[][] words = null;
        try {
            JSONArray pitchContentArr = object.getJSONArray("lyricContent");
            int len = pitchContentArr.length();
            words = new String[len][];
            for (int i = 0; i < len; i++) {
                JSONArray wordArr = pitchContentArr.getJSONArray(i);
                words[i] = new String[wordArr.length()];
                for (int j = 0; j < wordArr.length(); j++) {
                    words[i][j] = wordArr.optString(j, "") + " ";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return words;
    }
}
