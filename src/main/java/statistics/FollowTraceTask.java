package statistics;

import android.content.Context;

import app.context2.AppState;

import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.utils.StringUtils2;

/**
 * BI trace of a follow made from a page opened with need_trace_bi: the page's bi_value_r and
 * bi_value_fo arguments and the followed user's id (fi). Like SimpleTrackTask, only these keys go
 * into the list; empty values are left out.
 */
public class FollowTraceTask extends BaseTraceTask {

    private final String rValue;
    private final String foValue;
    private final String fiValue;

    public FollowTraceTask(Context context, String r, String fo, String fi) {
        super(context);
        rValue = r;
        foValue = fo;
        fiValue = fi;
    }

    public static FollowTraceTask create(String r, String fo, String fi) {
        return new FollowTraceTask(AppState.getContext(), r, fo, fi);
    }

    @Override
    protected void assembleKeyValueList() {
        if (!StringUtils2.isEmpty(rValue)) {
            mKeyValueList.put("r", rValue);
        }
        if (!StringUtils2.isEmpty(foValue)) {
            mKeyValueList.put("fo", foValue);
        }
        if (!StringUtils2.isEmpty(fiValue)) {
            mKeyValueList.put("fi", fiValue);
        }
    }
}
