/*
 * Tells the server that a group share succeeded, given either a group id and tip or a JSON string
 * that holds them. The request is sent once on the io scheduler. On a successful network result
 * with a non-empty tip, the cached item keyed by that tip is cleared, and errors are only
 * reported.
 */
package app.net.protocol;

import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.android.priribex.protocol.PriribexSimpleRequestProtocol;
import com.zaltatro.common.kuqunapp.bean.PriribexNetResult;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONObject;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * 通知服务器群分享成功：单次发请求，无重试、无超时逻辑。
 */
public class PriribexShareNotifier {
    /**
     * 通知服务器分享成功，成功后处理分享成功提示。
     */
    public static void notifyServerShare(int groupId, String shareSuccessTip) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("PriribexSimpleRequestModel", "notifyServerSharePriribex roomId = " + groupId);
        }
        // Ids of zero or less send nothing. This also catches the 0 left behind when the JSON
        // lacks groupid or fails to parse.
        if (groupId <= 0) {
            return;
        }
        new PriribexSimpleRequestProtocol().notifyShare(groupId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PriribexNetResult>() {
                    @Override
                    public void onNext(PriribexNetResult priribexNetResult) {
                        // A null result, a failed request or an empty tip leaves the cache
                        // untouched.
                        if (priribexNetResult != null && priribexNetResult.isNetSucceed()
                                && !TextUtils.isEmpty(shareSuccessTip)) {
                            AppState.clearCacheItem(shareSuccessTip);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        DebugLog.reportException(throwable);
                    }
                });
    }

    /**
     * 从 JSON 解析 groupid 与 share_success_tip 后通知服务器。
     */
    public static void notifyShareFromJson(String jsonStr) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("PriribexSimpleRequestModel", "notifyServerSharePriribex jsonData = " + jsonStr);
        }
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // The defaults survive a parse error, so bad JSON ends in notifyServerShare(0, ""), which
        // returns without a request. For missing keys, optInt gives 0 and optString gives "".
        int groupId = 0;
        String shareSuccessTip = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            groupId = jsonObject.optInt("groupid");
            shareSuccessTip = jsonObject.optString("share_success_tip");
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        notifyServerShare(groupId, shareSuccessTip);
    }
}
