/*
 * Reports dialog clicks and other dialog actions. Each call fills a FunctionTraceTask with the
 * dialog id, the value DialogStatsManager holds for that id, the session id and the TraceIdManager
 * trace id, adds a JSON extra from buildExtra, and sends it through EasyTraceReporter.
 * reportAction also forwards actions 1, 2, 4 and 5 to AteReporter and records them in
 * OperationRecordManager with the current time.
 */
package dialog.stats;

import android.text.TextUtils;

import app.context2.AppState;
import app.stats.EasyTraceReporter;
import com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisticsHelper;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import popup2.OperationRecord;
import popup2.OperationRecordManager;

/**
 * 弹窗行为上报
 */
public class ClickTracker {

    /**
     * @param dAds 弹窗数据
     */
    public static void reportClick(DialogInfoBean dAds) {
        // A null dialog or an empty dialog id sends nothing.
        if (dAds == null || dAds.getDialogId().isEmpty()) {
            return;
        }
        // Clicks use key Fr, with the page id in svar4 and the expire time in ivar1, both as
        // strings.
        FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.Fr);
        task.setSvar1(dAds.getDialogId())
                .setSvar4(String.valueOf(dAds.getPageId()))
                .setAbsSvar3(DialogStatsManager.getInstance().getAbsSvar3(dAds.getDialogId()))
                .setIvar1(String.valueOf(dAds.getExpireTime()))
                .setIvar5(String.valueOf(ApmStatisticsHelper.getSessionId()))
                .setKw(TraceIdManager.getInstance().getTraceId(dAds.getDialogId()));
        task.setCustom("",buildExtra(dAds));
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * 弹窗事件
     * @param action 事件
     * @param dAds 弹窗
     */
    public void reportAction(int action,DialogInfoBean dAds){
        if (dAds == null || dAds.getDialogId().isEmpty()) {
            return;
        }
        // Only these four actions reach the behaviour endpoint and the operation record; any other
        // action, such as 3, still produces the Ir trace below. The behaviour report runs before
        // buildExtra, so an empty extend id is sent empty there even though buildExtra fills it on
        // the same object right after.
        if(action==1||action==2||action==4||action==5){
            new AteReporter().reportBehaviour(dAds,action);
            OperationRecordManager.getInstance()
                    .addRecord(new OperationRecord(dAds.getDialogId(), action,System.currentTimeMillis()));
        }

        // Action 1 uses key Hr without svar4. Every other action uses Ir, with the action number
        // in svar4 and the current time in whole seconds in ivar3, so 5,999 ms becomes "5".
        if(action == 1){
            FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.Hr);
            task.setSvar1(dAds.getDialogId())
                    .setAbsSvar3(DialogStatsManager.getInstance().getAbsSvar3(dAds.getDialogId()))
                    .setIvar5(String.valueOf(ApmStatisticsHelper.getSessionId()))
                    .setKw(TraceIdManager.getInstance().getTraceId(dAds.getDialogId()));
            task.setCustom("",buildExtra(dAds));
            EasyTraceReporter.reportDefault(task);
        }else{
            FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.Ir);
            task.setSvar1(dAds.getDialogId())
                    .setSvar4(String.valueOf(action))
                    .setAbsSvar3(DialogStatsManager.getInstance().getAbsSvar3(dAds.getDialogId()))
                    .setIvar3(String.valueOf(System.currentTimeMillis()/1000))
                    .setIvar5(String.valueOf(ApmStatisticsHelper.getSessionId()))
                    .setKw(TraceIdManager.getInstance().getTraceId(dAds.getDialogId()));
            task.setCustom("",buildExtra(dAds));
            EasyTraceReporter.reportDefault(task);
        }
    }

    /**
     * 拼接自定义字段
     * @param d 自定义数据
     * @return 自定义字段Json串
     */
    private static String buildExtra(DialogInfoBean d){
        // An empty extend id is filled on the dialog object itself from the trace name, so the
        // caller's object changes and later reports on it carry that value.
        if (TextUtils.isEmpty(d.getExtendId())) {
            d.setExtendId(TraceIdManager.getInstance().getTraceName(d.getDialogId()));
        }
        try{
            JSONObject object = new JSONObject();
            // Keys are added only for non-zero numbers and non-empty strings, so a dialog with
            // none of them yields "{}".
            if(d.getShowDelay()!=0){
                object.put("sourceid",d.getShowDelay());
            }
            if(d.getSortOrder()!=0){
                object.put("pageid",d.getSortOrder());
            }
            if(!TextUtils.isEmpty(d.getTitle())){
                object.put("adid",d.getTitle());
            }
            if(!TextUtils.isEmpty(d.getViewTag())){
                String tag;
                try{
                    // The view tag is URL-encoded as UTF-8. If encoding throws, the exception is
                    // logged and the raw tag is used instead.
                    tag = URLEncoder.encode(d.getViewTag(),"UTF-8");
                } catch (Exception e) {
                    final Throwable throwable = e;
                    tag = d.getViewTag();
                    DebugLog.logThrowableError(throwable);
                }
                object.put("url",tag);
            }
            if(!TextUtils.isEmpty(d.getExtendId())){
                object.put("extend_id",d.getExtendId());
            }
            return object.toString();
        }catch (JSONException e){
            DebugLog.reportException(e);
        }
        return "";
    }
}
