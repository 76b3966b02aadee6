/*
 * Sends dialog analytics through AteModel: behaviour and exposure events become item lists and are
 * enqueued asynchronously with Retrofit. The outcome of each request goes to AteResultReporter,
 * together with a start time read from SystemClock.elapsedRealtime just before the call. Every
 * item is keyed by its dialog id and carries the trace id that TraceIdManager holds for that id,
 * so that id must be registered before reporting for the field to be filled. A prebuilt
 * AteBatchRequest can also be resent, and its outcome is only logged.
 */
package dialog.stats;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaltatro.android.ads.model.bean.common.CommonAdResponse;
import com.zaltatro.android.midend.protocol.AteModel;
import com.zaltatro.common.apm.auto.net.ResponseHandlerForApm;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import netapm.NetApmData;
import popup.model.AteBatchRequest;
import popup.model.AteBehaviourItem;
import popup.model.AteExposeItem;
import exception.report.ErrorCodeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AteReporter {

    /**
     * Builds one behaviour item and reports it. The raw action is mapped to the item's action
     * type: 1 stays 1, 2 becomes 3, and any other value, such as 4 or 5, becomes 2.
     */
    public  void reportBehaviour(DialogInfoBean info, int action) {
        String id = info == null ? "" : info.getDialogId();
        // A null dialog or one without a usable id is logged, when report logging is on, and
        // dropped before any item or request is built.
        if (TextUtils.isEmpty(id) || !id.startsWith("")) {
            if (DebugLog.getReportLogEnabled()) DebugLog.logDebug("AteStatistic: reportBehavior invalid dialog info = " + info);
            return;
        }
        final int actionType;
        switch (action) {
            case 1:
                actionType = 1;
                break;
            case 2:
                actionType = 3;
                break;
            default:
                actionType = 2;
                break;
        }
        // The extend id is read from info at this moment, so a value set on info afterwards does
        // not reach this request.
        AteBehaviourItem item = new AteBehaviourItem();
        item.setPopupId(info.getDialogId());
        item.setPopupType(1);
        item.setActionType(actionType);
        item.setTimestamp(System.currentTimeMillis());
        item.setTid(TraceIdManager.getInstance().getTraceId(info.getDialogId()));
        item.setExtendId(info.getExtendId());
        List<AteBehaviourItem> items = new ArrayList<>();
        items.add(item);
        // elapsedRealtime is monotonic and unaffected by wall-clock changes, so this start time
        // stays comparable with later readings even if the device clock is changed.
        final long startTime = SystemClock.elapsedRealtime();
        new AteModel().reportBehavior2(items).enqueue(new Callback<CommonAdResponse<String>>() {
            @Override
            public void onFailure(@NonNull Call<CommonAdResponse<String>> call, @NonNull Throwable t) {
                // Transport-level failure: an Exception is turned into an error code by
                // ErrorCodeHelper, any other throwable gets code "0", and both are tagged error
                // type "5" before being reported as unsuccessful.
                DebugLog.logInfoWithStack("AteStatistic", Log.getStackTraceString(t));
                NetApmData apmData;
                if (t instanceof Exception) {
                    apmData = ResponseHandlerForApm.buildNetApmData(ErrorCodeHelper.toErrorCode((Exception) t), t.getMessage());
                } else {
                    apmData = new NetApmData("", String.valueOf(0));
                }
                apmData.setErrorType("5");
                AteResultReporter.reportResult("", false, apmData, startTime, null);
            }

            @Override
            public void onResponse(@NonNull Call<CommonAdResponse<String>> call, @NonNull Response<CommonAdResponse<String>> response) {
                // Success needs all three: an HTTP status in the 2xx range, a non-null body and
                // the body's own success flag. On success apmData stays null.
                boolean z = response.isSuccessful() && response.body() != null && response.body().isSuccess();
                NetApmData apmData= null;
                if (z) {
                    DebugLog.logInfoWithStack("AteStatistic", "behaviour success");
                } else {
                    DebugLog.logInfoWithStack("AteStatistic", "behaviour fail");
                    // An HTTP success whose body reports failure sends the body's error code with
                    // type 3, or 0 when there is no body. An HTTP error sends the status code with
                    // type 4, so a 500 response yields "500" with type 4.
                    if (response.isSuccessful()) {
                        int code = response.body() == null ? 0 : response.body().getErrorCode();
                        apmData = new NetApmData("", String.valueOf(code), 3);
                    } else {
                        apmData = new NetApmData("", String.valueOf(response.code()), 4);
                    }
                }
                AteResultReporter.reportResult("", z, apmData, startTime, null);
            }
        });
    }

    /**
     * Collects one expose item per valid dialog and sends them all in a single request. When a
     * view is given, each item gets bounds measured from that same view.
     */
    public void reportExpose(List<DialogInfoBean> infos, View mItemView) {
        List<AteExposeItem> items = new ArrayList<>();
        for (DialogInfoBean info : infos) {
            String id = info == null ? "" : info.getDialogId();
            if (TextUtils.isEmpty(id) || !id.startsWith("")) {
                if (DebugLog.getReportLogEnabled()) DebugLog.logDebug("AteStatistic: reportExpose invalid dialog info = " + info);
                continue;
            }
            AteExposeItem item = new AteExposeItem();
            item.setPopupId(info.getDialogId());
            item.setPopupType(1);
            // beginTs takes the dialog's expire time, and endTs is fixed at 0.
            item.setBeginTs(info.getExpireTime());
            item.setEndTs(0);
            item.setExtendId(info.getExtendId());
            item.setTid(TraceIdManager.getInstance().getTraceId(info.getDialogId()));
            // Bounds are absolute screen coordinates: a view at (100, 300) that is 200 wide and 50
            // high gives left 100, top 300, right 300 and bottom 350.
            if (mItemView != null) {
                int[] location = new int[2];
                mItemView.getLocationOnScreen(location);
                item.setLeft(location[0]);
                item.setTop(location[1]);
                item.setRight(location[0] + mItemView.getWidth());
                item.setBottom(location[1] + mItemView.getHeight());
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("AteStatistic", String.format(Locale.CHINESE, "", location[0], location[1]));
                }
            }
            items.add(item);
        }
        // When every entry was skipped, no request is made, so an empty batch never reaches the
        // network.
        if (ListUtil.isEmpty(items)) {
            if (DebugLog.getReportLogEnabled()) DebugLog.logDebug("AteStatistic: reportExpose no valid dialog info size = " + ListUtil.sizeOf(items));
            return;
        }
        final long startTime = SystemClock.elapsedRealtime();
        // Failure and response handling mirror reportBehaviour, using the same error types and
        // differing only in the "expose" log text.
        new AteModel().reportExpose2(items).enqueue(new Callback<CommonAdResponse<String>>() {
            @Override
            public void onFailure(@NonNull Call<CommonAdResponse<String>> call, @NonNull Throwable t) {
                DebugLog.logInfoWithStack("AteStatistic", Log.getStackTraceString(t));
                NetApmData apmData;
                if (t instanceof Exception) {
                    apmData = ResponseHandlerForApm.buildNetApmData(ErrorCodeHelper.toErrorCode((Exception) t), t.getMessage());
                } else {
                    apmData = new NetApmData("", String.valueOf(0));
                }
                apmData.setErrorType("5");
                AteResultReporter.reportResult("", false, apmData, startTime, null);
            }

            @Override
            public void onResponse(@NonNull Call<CommonAdResponse<String>> call, @NonNull Response<CommonAdResponse<String>> response) {
                boolean z = response.isSuccessful() && response.body() != null && response.body().isSuccess();
                NetApmData apmData=null;
                if (z) {
                    DebugLog.logInfoWithStack("AteStatistic", "expose success");
                } else {
                    DebugLog.logInfoWithStack("AteStatistic", "expose fail");
                    if (response.isSuccessful()) {
                        int code = response.body() == null ? 0 : response.body().getErrorCode();
                        apmData = new NetApmData("", String.valueOf(code), 3);
                    } else {
                        apmData = new NetApmData("", String.valueOf(response.code()), 4);
                    }
                }
                AteResultReporter.reportResult("", z, apmData, startTime, null);
            }
        });
    }

    /**
     * Resends an already built request. Unlike the other two methods, it sends nothing to
     * AteResultReporter, so the outcome shows only in the log, under the "behaviour" wording.
     */
    public void reportSingle(AteBatchRequest req){
        new AteModel().reportFailExpose(req).enqueue(new Callback<CommonAdResponse<String>>() {
            @Override
            public void onFailure(@NonNull Call<CommonAdResponse<String>> call, @NonNull Throwable t) {
                DebugLog.logInfoWithStack("AteStatistic", Log.getStackTraceString(t));
            }

            @Override
            public void onResponse(@NonNull Call<CommonAdResponse<String>> call, @NonNull Response<CommonAdResponse<String>> response) {
                boolean z = response.isSuccessful() && response.body() != null && response.body().isSuccess();

                if (z) {
                    DebugLog.logInfoWithStack("AteStatistic", "behaviour success");
                } else {
                    DebugLog.logInfoWithStack("AteStatistic", "behaviour fail");
                }
            }
        });
    }
}
