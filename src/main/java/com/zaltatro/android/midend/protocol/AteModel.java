/*
 * Builds Retrofit calls for a popup gateway and returns them without running them: fetching popups
 * to show, fetching popup rules, and reporting behaviour, exposures and failed exposures. Each
 * method builds its own service from a named MultiUrlRetrofitBuilder with a fixed default
 * endpoint. It fills a JSON body from app, user and device state and derives query parameters from
 * that same object through one of two signing helpers. It also adds a token header. The list-based
 * methods send only items whose popup id starts with "V-".
 */
package com.zaltatro.android.midend.protocol;

import android.content.Context;
import android.text.TextUtils;

import app.account3.StringUtil;
import app.context2.AppState;
import app.belrivik.lormetec.VipFeeCommonPreference;
import app.user.CommonEnvManager;
import app.user2.UserLabelManager;

import com.zaltatro.android.ads.model.bean.common.CommonAdResponse;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.splash.SplashLitePrefs;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.utils.PassRecommendArgsUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UserDataUtils;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import dialog.stats.TraceIdManager;

import modelbase.SessionInfo;

import popup.model.AteBatchRequest;
import popup.model.AteBehaviourItem;
import popup.model.AteExposeItem;
import popup.model.DialogHistoryItem;
import popup.model.PopupListResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Keeps no fields of its own, so any instance behaves the same; the static SessionInfo.getScene
 * supplies the scene of the popup request.
 */
public class AteModel extends SessionInfo {


    /**
     * 获取弹窗
     */
    public Call<CommonAdResponse<PopupListResponse>> fetchDialog(List<InCheck> check_list,
                                                                 List<DialogHistoryItem> historyItemList) {
        // A new service is built on every call, and the Gson converter lets the response be parsed
        // into CommonAdResponse<PopupListResponse>.
        AteModel.Service service =
                new MultiUrlRetrofitBuilder()
                        .name("AteGetDialog")
                        .baseUrls(Utils.getUrlsOrDefault(null,
                                "https://gateway.zaltatro.com/vemuspopup/v2/get_dialog"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .applyDefaults()
                        .build()
                        .create(AteModel.Service.class);

        Context context = AppState.getContext();

        //Body里的内容
        JSONObject jsonObject = new JSONObject();
        // If a put throws JSONException, filling stops at that field, but the partly filled object
        // is still serialized and sent. Only JSONException is caught, so a null check_list or
        // historyItemList throws NullPointerException out of this method.
        try {
            JSONArray checkListArray = new JSONArray();
            for (InCheck inCheck : check_list) {
                if (inCheck == null) continue;
                String popupId = inCheck.getPopupId();
                // Items with a null or empty popup id, or one not starting with "V-", are dropped
                // silently. For example, three checks with ids "A", "" and "V-1" give a check_list
                // of one element.
                if (TextUtils.isEmpty(popupId) || !popupId.startsWith("V-")) continue;
                checkListArray.put(inCheck.toJson());
            }

            JSONArray historyArray = new JSONArray();
            // History entries pass the same null and "V-" prefix filter as the check list.
            for (DialogHistoryItem historyItem : historyItemList) {
                if (historyItem == null) continue;
                String popupId = historyItem.getPopupId();
                if (TextUtils.isEmpty(popupId) || !popupId.startsWith("V-")) continue;
                historyArray.put(historyItem.toJsonObject());
            }
            jsonObject.put("check_list", checkListArray);
            jsonObject.put("history", historyArray);
            jsonObject.put("userid", CommonEnvManager.getUserId());
            jsonObject.put("scene", SessionInfo.getScene());
            // plat is 20 when the pad layout is active and 0 otherwise.
            jsonObject.put("plat", ScreenLayoutHelper.isPadLayout() ? 20 : 0);
            jsonObject.put("version", StringUtil.getVersionCode(context));
            jsonObject.put("networktype", SystemUtils.getNetworkTypeCode(context));
            jsonObject.put("channel", SystemUtils.getAppChannel2(context));
            jsonObject.put("operator", SystemUtils.getRomType());
            jsonObject.put("vip_user_type", CommonEnvManager.getVipUserType2());
            jsonObject.put("tags", UserLabelManager.getInstance().getUserLabel());
            // Both helpers write into jsonObject itself, so they must run before the body is
            // serialized below for their keys to be sent.
            PassRecommendArgsUtil.addDeviceInfo(jsonObject);
            YoungModeManager.putModeToJson(jsonObject);
            boolean dualNewUser2 = SplashLitePrefs.getInstance().isDualNewUser2();
            // Booleans go to the server as the integers 1 and 0, not as JSON true or false.
            jsonObject.put("is_dual_new_user", dualNewUser2 ? 1 : 0);
            boolean promotionDevice = VipFeeCommonPreference.getInstance().isExternalBuyUser2();
            jsonObject.put("promotion_device", promotionDevice ? 1 : 0);
            // regday is an empty string when no registration date can be read. The install time on
            // the next line uses integer division, so 5,500 becomes 5.
            jsonObject.put("regday", getRegDay());
            //app安装时间，单位秒
            jsonObject.put("app_install_time", SettingPrefs.getInstance().getFirstInstallTime() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body string is fixed here after all puts, and the signing helper below receives the
        // same finished object.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());

        //请求参数
        Map<String, Object> requestParams = AteModel.buildSignedParams(context, jsonObject);

        HashMap<String, String> headerMap = new HashMap<>();
        //token
        headerMap.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        // Returns an unexecuted Call, so no request is sent until the caller executes or enqueues
        // it.
        return service.getDialog(requestParams, requestJsonBody, headerMap);
    }


    /**
     * 获取规则
     */
    public Call<ResponseBody> fetchDialogRules() {
        // No converter factory is added, which fits the raw ResponseBody that getDialogRules
        // returns; the caller has to parse the rules itself.
        AteModel.Service service =
                new MultiUrlRetrofitBuilder()
                        .name("AteGetFrequencyPreload")
                        .baseUrls(Utils.getUrlsOrDefault(null,
                                "https://gateway.zaltatro.com/vemuspopup/v2/dialog_rules"))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .applyDefaults()
                        .build()
                        .create(AteModel.Service.class);

        Context context = AppState.getContext();

        JSONObject jsonObject = new JSONObject();
        try {
            // type is always 0. Unlike fetchDialog, this body has no check_list, history or scene,
            // while the remaining user and device keys are the same.
            jsonObject.put("type", 0);
            jsonObject.put("userid", CommonEnvManager.getUserId());
            jsonObject.put("plat", ScreenLayoutHelper.isPadLayout() ? 20 : 0);
            jsonObject.put("version", StringUtil.getVersionCode(context));
            jsonObject.put("networktype", SystemUtils.getNetworkTypeCode(context));
            jsonObject.put("channel", SystemUtils.getAppChannel2(context));
            jsonObject.put("operator", SystemUtils.getRomType());
            jsonObject.put("vip_user_type", CommonEnvManager.getVipUserType2());
            jsonObject.put("tags", UserLabelManager.getInstance().getUserLabel());
            PassRecommendArgsUtil.addDeviceInfo(jsonObject);
            YoungModeManager.putModeToJson(jsonObject);
            boolean dualNewUser2 = SplashLitePrefs.getInstance().isDualNewUser2();
            jsonObject.put("is_dual_new_user", dualNewUser2 ? 1 : 0);
            boolean promotionDevice = VipFeeCommonPreference.getInstance().isExternalBuyUser2();
            jsonObject.put("promotion_device", promotionDevice ? 1 : 0);
            jsonObject.put("regday", getRegDay());
            //app安装时间，单位秒
            jsonObject.put("app_install_time", SettingPrefs.getInstance().getFirstInstallTime() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Query parameters here come from buildSignedParamsAlt, as in reportFailExpose, while
        // fetchDialog and both batch reports use buildSignedParams.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());

        //请求参数
        Map<String, Object> requestParams = AteModel.buildSignedParamsAlt(context, jsonObject);

        HashMap<String, String> headerMap = new HashMap<>();
        //token
        headerMap.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        return service.getDialogRules(requestParams, requestJsonBody, headerMap);
    }

    /**
     * Takes the first 11 characters of the saved user's gmtCreate and removes every hyphen, so
     * "abcd-ef-ghi" becomes "abcdefghi". It returns an empty string when there is no saved user,
     * when the value is empty, or when the value is shorter than 11 characters, because the
     * substring then throws and the exception is caught.
     */
    public String getRegDay() {
        try {
            UserData userData = UserDataUtils.getSavedUserData();
            if (userData != null) {
                String gmtCreate = userData.getGmtCreate();
                if (!TextUtils.isEmpty(gmtCreate)) {
                    return gmtCreate.substring(0, 11).replace("-", "");
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 上报操作
     */
    public Call<CommonAdResponse<String>> reportBehavior2(List<AteBehaviourItem> behaviourItems) {
        // Sends screen height and width, the user id and a history of behaviour items; a null list
        // throws NullPointerException, since only JSONException is caught.
        AteModel.Service service =
                new MultiUrlRetrofitBuilder()
                        .name("AteReportBehavior")
                        .baseUrls(Utils.getUrlsOrDefault(null,
                                "https://gateway.zaltatro.com/vemuspopup/v1/report_behavior"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .applyDefaults()
                        .build()
                        .create(AteModel.Service.class);

        Context context = AppState.getContext();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("height", SystemUtils.getScreenHeightPixels());
            jsonObject.put("width", SystemUtils.getScreenWidthOrDefault());
            JSONArray historyArray = new JSONArray();
            for (AteBehaviourItem behaviourItem : behaviourItems) {

                if (behaviourItem == null) continue;
                // Items with a timestamp of zero or less are skipped before the popup id is
                // checked, so an item with timestamp 0 and id "V-1" is never reported.
                if (behaviourItem.getTimestamp() <= 0) continue;
                String popupId = behaviourItem.getPopupId();
                if (TextUtils.isEmpty(popupId) || !popupId.startsWith("V-")) {
                    continue;
                }
                historyArray.put(behaviourItem.toJsonObject());
            }
            jsonObject.put("history", historyArray);
            jsonObject.put("userid", CommonEnvManager.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        Map<String, Object> requestParams = AteModel.buildSignedParams(context, jsonObject);

        HashMap<String, String> headerMap = new HashMap<>();
        //token
        headerMap.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        return service.reportBehavior(requestParams, requestJsonBody, headerMap);
    }


    /**
     * 上报曝光
     */
    public Call<CommonAdResponse<String>> reportExpose2(List<AteExposeItem> exposeItems) {
        // Sends screen size, user id and a history of exposure items, filtered like
        // reportBehavior2 but on beginTs instead of timestamp.
        AteModel.Service service =
                new MultiUrlRetrofitBuilder()
                        .name("AteReportExpose")
                        .baseUrls(Utils.getUrlsOrDefault(null,
                                "https://gateway.zaltatro.com/vemuspopup/v1/report_expose"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .applyDefaults()
                        .build()
                        .create(AteModel.Service.class);
        Context context = AppState.getContext();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("height", SystemUtils.getScreenHeightPixels());
            jsonObject.put("width", SystemUtils.getScreenWidthOrDefault());
            JSONArray historyArray = new JSONArray();
            for (AteExposeItem exposeItem : exposeItems) {
                if (exposeItem == null) continue;
                // An exposure whose beginTs is zero or negative is skipped, whatever its popup id.
                if (exposeItem.getBeginTs() <= 0) continue;
                if (TextUtils.isEmpty(exposeItem.getPopupId())) continue;
                String popupId = exposeItem.getPopupId();
                if (TextUtils.isEmpty(popupId) || !popupId.startsWith("V-")) {
                    continue;
                }
                // Items that pass the filters but have no extend id get one from TraceIdManager
                // for their popup id. The item is changed in place, so the caller's list keeps the
                // new id afterwards.
                if (TextUtils.isEmpty(exposeItem.getExtendId())) {
                    exposeItem.setExtendId(TraceIdManager.getInstance().getTraceName(popupId));
                }
                historyArray.put(exposeItem.toJsonObject());
            }
            jsonObject.put("history", historyArray);
            jsonObject.put("userid", CommonEnvManager.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        Map<String, Object> requestParams = AteModel.buildSignedParams(context, jsonObject);

        HashMap<String, String> headerMap = new HashMap<>();
        //token
        headerMap.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        return service.reportExpose(requestParams, requestJsonBody, headerMap);
    }


    /**
     * 上报失败曝光
     */
    public Call<CommonAdResponse<String>> reportFailExpose(AteBatchRequest batchRequest) {
        // Reports a single popup that was not exposed, with its filter reason, as a one-element
        // history.
        Service service =
                new MultiUrlRetrofitBuilder()
                        .name("AteReportFailExpose")
                        .baseUrls(Utils.getUrlsOrDefault(null,
                                "https://gateway.zaltatro.com/vemuspopup/v1/report_unexpose"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .applyDefaults()
                        .build()
                        .create(Service.class);

        //必要参数检测，没有该参数的先生成一个
        String extendId = batchRequest.getExtendId();
        // The extend id must be filled before the body is built, because extend_id is read back
        // from batchRequest below; the caller's object is changed. A null batchRequest throws on
        // the first getter call above.
        if (TextUtils.isEmpty(extendId)) {
            String popupId = batchRequest.getPopupId();
            batchRequest.setExtendId(TraceIdManager.getInstance().getTraceName(popupId));
        }

        Context context = AppState.getContext();

        //Body里的内容
        JSONObject jsonObject = new JSONObject();
        // Unlike the batch reports, no "V-" prefix or beginTs filter is applied, and no screen
        // size is sent. The single request is always wrapped in a history array, with tid taken
        // from TraceIdManager for the same popup id.
        JSONObject inJsonObject = new JSONObject();
        JSONArray historyArray = new JSONArray();
        try {
            inJsonObject.put("popup_type", batchRequest.getPopupType());
            inJsonObject.put("popup_id", batchRequest.getPopupId());
            inJsonObject.put("extend_id", batchRequest.getExtendId());
            inJsonObject.put("tid", TraceIdManager.getInstance().getTraceId(batchRequest.getPopupId()));
            inJsonObject.put("filter_reason", batchRequest.getFilterReason());
            inJsonObject.put("begin_ts", batchRequest.getBeginTs());
            historyArray.put(inJsonObject);
            jsonObject.put("history", historyArray);
            jsonObject.put("userid", CommonEnvManager.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());

        //请求参数
        Map<String, Object> requestParams = AteModel.buildSignedParamsAlt(context, jsonObject);

        HashMap<String, String> headerMap = new HashMap<>();
        //token
        headerMap.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        return service.reportFailure(requestParams, requestJsonBody, headerMap);
    }


    public interface Service {
        @POST
        Call<CommonAdResponse<PopupListResponse>> getDialog(
                @QueryMap Map<String, Object> queryMap,
                @Body RequestBody body,
                @HeaderMap Map<String, String> headers);

        /**
         * Returns the raw body, which matches the converter-free service built in
         * fetchDialogRules.
         */
        @POST
        Call<ResponseBody> getDialogRules(
                @QueryMap Map<String, Object> queryMap,
                @Body RequestBody body,
                @HeaderMap Map<String, String> headers);

        @POST
        Call<CommonAdResponse<String>> reportExpose(
                @QueryMap Map<String, Object> queryMap,
                @Body RequestBody body,
                @HeaderMap Map<String, String> headers);

        @POST
        Call<CommonAdResponse<String>> reportBehavior(
                @QueryMap Map<String, Object> queryMap,
                @Body RequestBody body,
                @HeaderMap Map<String, String> headers);

        @POST
        Call<CommonAdResponse<String>> reportConflict(
                @QueryMap Map<String, Object> queryMap,
                @Body RequestBody body,
                @HeaderMap Map<String, String> headers);

        @POST
        Call<CommonAdResponse<String>> reportFailure(
                @QueryMap Map<String, Object> queryMap,
                @Body RequestBody body,
                @HeaderMap Map<String, String> headers);
    }

}
