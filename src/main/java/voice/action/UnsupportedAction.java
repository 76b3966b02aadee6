/*
 * Fallback action for commands with no handler: it is always valid, does nothing in execute apart
 * from returning 6, and getText returns a fixed message.
 */
package voice.action;

import android.content.Context;

import com.zaltatro.android.voicehelper.model.SemanticResult;

/**
 * 不支持的action
 */

public class UnsupportedAction extends BaseRecognizeAction {

    public UnsupportedAction(SemanticResult result) {
        super(result);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int execute(Context context) {
        return 6;
    }

    @Override
    public String getText() {
        return "暂不支持该功能";
    }
}
