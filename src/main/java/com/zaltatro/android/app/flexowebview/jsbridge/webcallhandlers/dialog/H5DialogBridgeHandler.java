/*
 * Answers two popup-related web commands. Command 1550 either lists the locally stored show
 * records whose ids start with "D-" or adds one such record, and 1390 validates a popup event from
 * the page, finds the matching dialog info and hands both to H5DialogBridgeHandler2 to report an
 * action, check frequency or show the popup. Both reply with a JSON string whose status is 1 on
 * success and 0 otherwise.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.dialog;

import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.midend.storage.IStringJsonConverter;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.dialog.control.H5DialogBridgeHandler2;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import popup.model.DialogHistoryItem;

import popup2.PopupRecord;
import popup2.DailyPopupManager;

import app.degrade.AbTestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@WebBridgeSupport
public class H5DialogBridgeHandler extends JsBridgeHandler {
    static final String LOG_TAG = "H5DialogBridgeHandler";

    public H5DialogBridgeHandler(int id, String url, IKugouBaseWebCallback webCallback, DelegateFragment fragment, WebBridgeManager.HandlerConfig config) {
        super(id, url, webCallback, fragment, config);
    }


    @WebCallCmd(cmdCode = 1550)
    public String dialogRecorde(String json) {
        JSONObject ret = new JSONObject();
        try {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(LOG_TAG, "1550" + json);
            }
            // Status starts at 0 and becomes 1 only in a successful branch, so an unknown type or
            // any exception returns {"status":0}.
            ret.put("status", 0);
            JSONObject jsonObject = new JSONObject(json);
            // A missing type becomes -1 and matches neither branch.
            int type = jsonObject.optInt("type", -1);
            if (type == 0) {
                List<DialogHistoryItem> tmpData = new ArrayList<>();
                List<IStringJsonConverter<PopupRecord>> data = DailyPopupManager.getInstance().getValidRecords();
                for (IStringJsonConverter<PopupRecord> converter : data) {
                    // The cast relies on getValidRecords holding PopupRecord objects; anything
                    // else throws, and the reply keeps status 0.
                    PopupRecord entry = (PopupRecord) converter;
                    DialogHistoryItem record = new DialogHistoryItem();
                    record.setPopupId(entry.getPopupId());
                    // Stored milliseconds are reported as whole seconds, e.g. 90500 ms becomes 90.
                    record.setTimestamp(entry.getTimestampMs() / 1000);
                    tmpData.add(record);
                }

                JSONArray history = new JSONArray();
                for (DialogHistoryItem record : tmpData) {
                    if (record == null) continue;
                    String popupId = record.getPopupId();
                    if (TextUtils.isEmpty(popupId)) {
                        continue;
                    }
                    // 只返回 D- 开头的弹窗历史
                    if (popupId.startsWith("D-")) {
                        history.put(record.toJsonObject());
                    }
                }
                ret.put("status", 1);
                ret.put("history", history);
                // 关闭了配置频控、返回空
                if (DebugLog.anyLogEnabled && SharedPreferencesForeProcess.isSkipFrequency()) {
                    DebugLog.logInfoWithStack(LOG_TAG, "1550配置频控跳过，返回空列表");
                    ret.put("history", new JSONArray());
                }

            } else if (type == 1) {
                String popupId = jsonObject.optString("popup_id", "");
                // An id without the D- prefix, or an active h5_dialog_1550_skip_type1 flag, leaves
                // status 0 and stores nothing.
                if (popupId.startsWith("D-")) {
                    if (!AbTestUtil.containsAdFlag("h5_dialog_1550_skip_type1")) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack(LOG_TAG, "1550记录本地频控，注意不应与1390（type=5）重复调用！！！");
                        }
                        // Records one show at the current time with the page's bizid, which is 0
                        // when absent.
                        PopupRecord record = new PopupRecord(popupId, 1, System.currentTimeMillis(), jsonObject.optInt("bizid"));
                        DailyPopupManager.getInstance().addRecord(record);
                        ret.put("status", 1);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return ret.toString();
    }

    /**
     * Returns null when no web callback is attached; showPopup gets it as a method reference, so
     * the view is fetched only when that call asks for it.
     */
    public View getContentView() {
        if (mWebCallback == null) return null;
        return mWebCallback.getWebView();
    }


    @WebCallCmd(cmdCode = 1390)
    public String recordH5DialogClick(String json) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", 0);
            JSONObject jsonObject = new JSONObject(json);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfo(LOG_TAG + jsonObject);
            }
            // A missing type reads as 0 and is rejected with the missing data or type message.
            int type = jsonObject.optInt("type");
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null || type == 0) {
                return ret.put("errmsg", "缺少data或type字段").toString();
            }
            String popupId = data.optString("popupId");
            if (TextUtils.isEmpty(popupId)) {
                return ret.put("errmsg", "缺少popupId字段").toString();
            }
            if (!PopupRecord.isValidPopupId(popupId)) {
                return ret.put("errmsg", "popupId字段错误").toString();
            }
            // Writes the id back as the string that was validated, so a non-string value that
            // optString converted reaches the handlers in that converted form.
            data.put("popupId", popupId);

            // Type 2 always, and types 3 and 5 when their skip switches are on, succeed at once
            // without touching any dialog.
            if (type == 2 || (type == 3 && H5DialogBridgeHandler2.isSkipType3Enabled()) || (type == 5 && H5DialogBridgeHandler2.isSkipType5Enabled())) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfo(LOG_TAG + "配置skip");
                }
                return "{\"status\":1}";
            }
            DialogInfoBean bean = null;
            // Uses the dialog regulator of the fragment's activity unless config disables that or
            // no activity is available, in which case the default regulator is used.
            if (!FeeFunctionConfigUtils.isDisableGetDialogInfoUseCurActivity() && mDelegateFragment != null && mDelegateFragment.getActivity() != null) {
                bean = DialogRegulator.getForActivity(mDelegateFragment.getActivity()).getHeadDialogInfoBean(1);
            } else {
                bean = DialogRegulator.getDefault().getHeadDialogInfoBean(1);
            }
            // The head dialog is used only when its id equals popupId; otherwise a new bean built
            // from popupId is passed on.
            if (bean == null || !popupId.equals(bean.getDialogId())) {
                bean = new DialogInfoBean(popupId); // 构建临时对象
            }
            if (type == 1) {
                return H5DialogBridgeHandler2.reportAction(data, bean);
            }

            if (type == 3) {
                // Frequency checks also receive the page's current URL.
                return H5DialogBridgeHandler2.checkFrequency(data, bean, getCurrentUrl());
            }

            if (type == 5) {
                return H5DialogBridgeHandler2.showPopup(data, bean, this::getContentView);
            }
            // Any type not handled above, such as 4, ends here with status 0.
            return ret.put("errmsg", "type字段错误").toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
            // The message goes through JSONObject.quote, so quotes or backslashes in it keep the
            // reply valid JSON.
            return "{\"status\":0,\"errmsg\":" + JSONObject.quote("程序错误" + e.getMessage()) + "}";
        }
    }
}
