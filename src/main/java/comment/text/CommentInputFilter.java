/*
 * Filters text inserted into a comment box against a paste content held in CommentSettingPrefs. A
 * match is blocked unless the stored child id equals lastTag and the stored user id equals the
 * current user. A blocked paste shows the intercept tip, reports a trace with the stored comment
 * id and is replaced by an empty string. An allowed paste comes back with the stored tail cut off.
 * While pendingReport is true, the next allowed match or non-matching edit clears it, reports and
 * posts CommentClearedEvent.
 */
package comment.text;

import app.context2.AppState;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.setting.operator.CommentSettingPrefs;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import comment.event.CommentClearedEvent;

public class CommentInputFilter implements InputFilter {
    private boolean enabled = true;
    private boolean pendingReport = false;
    private String lastTag = null;

    public void setEnabled(boolean enabled) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enabled, this, 235939733881885L).isSupported) {
            return;
        }
        // Setting false lets only the next filter call pass; filter then turns it back on.
        this.enabled = enabled;
    }

    public void reportInput(boolean result, String tag) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(result, tag, this, 235956913751577L).isSupported) {
            return;
        }
        // svar1 is "1" for a blocked paste and "0" otherwise; svar2 is set only for a non-empty
        // tag.
        FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(), Function2Part1.m1).setSvar1(result ? "1" : "0");
        if (!TextUtils.isEmpty(tag)) {
            task.setSvar2(tag);
        }
        EasyTraceReporter.reportDefault(task);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(source, start, end, dest, dstart, dend, this, 235952618784280L);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
        }
        // Returning null tells the text view to keep the source as typed.
        if (!this.enabled) {
            this.enabled = true;
            return null;
        }
        if (!TextUtils.isEmpty(source) && TextUtils.equals(source, CommentSettingPrefs.getInstance().getPasteContent())) {
            if (TextUtils.equals(CommentSettingPrefs.getInstance().getPasteCommentSpecialChildId(), this.lastTag) && TextUtils.equals(CommentSettingPrefs.getInstance().getPasteCommentUserId(), String.valueOf(CommonEnvManager.getUserId()))) {
                if (this.pendingReport) {
                    this.pendingReport = false;
                    reportInput(false, null);
                    EventBus.getDefault().post(new CommentClearedEvent());
                }
                String contentTail = CommentSettingPrefs.getInstance().getPasteCommentContentTail();
                if (TextUtils.isEmpty(contentTail)) {
                    return source;
                }
                String contentString = source.toString();
                // Example: source "hello TAIL" with tail "TAIL" gives index 6 and keeps "hello ";
                // a tail at index 0 or absent leaves the text whole.
                int index = contentString.indexOf(contentTail);
                return index > 0 ? contentString.substring(0, index) : contentString;
            }
            ToastUtil.show(AppState.getContext(), CommentSettingPrefs.getInstance().getInterceptTips());
            reportInput(true, CommentSettingPrefs.getInstance().getPasteCommentId());
            // An empty string drops the inserted text, so the pasted content never reaches the
            // field.
            return "";
        } else if (this.pendingReport) {
            this.pendingReport = false;
            reportInput(false, null);
            EventBus.getDefault().post(new CommentClearedEvent());
            return null;
        } else {
            return null;
        }
    }
}
