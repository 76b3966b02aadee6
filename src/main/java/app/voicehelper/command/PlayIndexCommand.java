/*
 * Voice command that moves the playback queue to a spoken position. It reads the "index" entity
 * from the request's "args" array and treats it as a 1-based position. Zero and negative values
 * are folded into range and the result is capped at the queue size. The 0-based result goes to
 * setRemoteIndex.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayIndexCommand extends DeviceResultAction {
    public PlayIndexCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
    }

    @Override
    public int execute(Context context) {
        // A getQueueIndex2() value of 0 ends the command here with 5, before any argument parsing.
        if (PlaybackServiceUtil.getQueueIndex2() == 0) {
            return 5;
        }

        int index = 1;

        if(getArguments() != null) {
            JSONArray entities = getArguments().optJSONArray("args");
            if (entities != null && entities.length() > 0) {
                // Entities become a type-to-value map; if a type repeats, the last value wins.
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < entities.length(); i++) {
                    JSONObject entity = entities.optJSONObject(i);
                    if (entity != null) {
                        String key = entity.optString("type");
                        String value = entity.optString("value");
                        map.put(key, value);
                    }
                }
                //读取输入参数
                try {
                    String indexStr = map.get("index");
                    // A bracketed value such as "[3]" has its first and last characters dropped
                    // before parsing. A missing or unparseable value is swallowed by the catch and
                    // leaves index at its default of 1.
                    index = Integer.valueOf(indexStr.startsWith("[")? indexStr.substring(1, indexStr.length() -1) : indexStr);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("voice helper", "index = " + index);
                    }
                } catch (Exception e) {

                }
            }

            // Without usable args, index is still 1 here, so the queue moves to its first item.
            int count = PlaybackServiceUtil.getQueueIndex2();

            if (count > 0) {
                // Negative positions count from the end: with count 10, -1 becomes 10 and -3
                // becomes 8. Position 0 is treated as the first item.
                if(index == 0){
                    //序号 0 转 1
                    index = 1;
                }else if(index < 1) {
                    //负数 转 正数
                    index = index + count + 1;
                }

                if(index > count){
                    index = count;
                }
                // Converts to the 0-based index that setRemoteIndex takes, so spoken position 3
                // becomes 2.
                index = index - 1;
                PlaybackServiceUtil.setRemoteIndex(index);
            }
        }

        return 1;
    }
}
