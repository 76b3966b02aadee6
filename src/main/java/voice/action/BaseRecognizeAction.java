/*
 * Base for recognition actions that keeps the SemanticResult and answers text and intent queries
 * from it. A null result gives empty text and an empty intent, and setVoiceText then does nothing.
 */
package voice.action;

import android.text.TextUtils;

import com.zaltatro.android.voicehelper.action.RecognizeResultAction;
import com.zaltatro.android.voicehelper.model.SemanticResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRecognizeAction implements RecognizeResultAction {
    protected SemanticResult result;

    public BaseRecognizeAction(final SemanticResult result) {
        this.result = result;
    }

    @Override
    public void setVoiceText(final String ttsText) {
        if (this.result != null) {
            this.result.ttsText = ttsText;
        }
    }

    @Override
    public JSONArray getJsonArray() {
        return null;
    }

    @Override
    public String getText() {
        String text;

        if (this.result != null) {
            text = this.result.ttsText;
        } else {
            text = "";
        }

        return text;
    }

    @Override
    public String getIntent() {
        JSONObject object;
        String intent;

        if (this.result != null && "命令".equals(this.result.typeResult)) {
            try {
                object = new JSONObject(this.result.data.toString());
            } catch (final JSONException e) {
                e.printStackTrace();
                object = null;
            }

            if (object == null) {
                intent = "";
            } else {
                object = object.optJSONObject("semantic_json");
                if (object == null) {
                    intent = "";
                } else {
                    object = object.optJSONObject("semantic");
                    if (object == null) {
                        intent = "";
                    } else {
                        intent = object.optString("intent");
                        if (!TextUtils.isEmpty(intent)) {

                        } else {
                            intent = "未知指令";
                        }
                    }

                }
            }

        } else {
            intent = "";
        }

        return intent;
    }
}
