/*
 * Base for voice actions that carry parsed search results: subclasses fill the shared songs,
 * timestamp, total and hitSlots fields while parsing. getJsonArray returns hitSlots, and isValid
 * is true only when SystemUtils.isUnsupportedDevice reports true for the app context.
 */
package voice.action;

import android.content.Context;

import app.context2.AppState;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.SystemUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * 语义功能
 */

public abstract class BaseSemanticAction extends BaseRecognizeAction {
    public List<KGSong> songs;

    public long timestamp;

    public int total;
    public JSONArray hitSlots;


    public BaseSemanticAction(SemanticResult result) {
        super(result);

    }

    @Override
    public boolean isValid() {
        if (SystemUtils.isUnsupportedDevice(AppState.getContext())) {
            return true;
        }
        return false;
    }

    @Override
    public JSONArray getJsonArray() {
        return hitSlots;
    }

    @Override
    public int execute(Context context) {
        // Performs no work and returns 1. Subclasses call it first and ignore the result.
        return 1;
    }

}
