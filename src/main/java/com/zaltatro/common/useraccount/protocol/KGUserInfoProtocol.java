/*
 * Fetches a user's private profile with one blocking, signed POST and parses the reply into a
 * UserPrivateInfoResultInfo. requestUserInfo stores the context, token and user id in fields and
 * resets mode; buildRequestParams then reads those fields to build a JSON body whose layout
 * depends on mode. The query map and body are signed together, and the signature goes into the
 * query. UserPrivateInfoConverter checks status and copies profile fields, third-party bindings
 * and birth info into the result. In mode 0 it also caches the raw reply and the finish percentage
 * in CommonSettingPrefs.
 */
package com.zaltatro.common.useraccount.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.entity.BirthInfoEntity;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.realtime.ConfigManager2;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import app.account3.AesCipher;
import app.account3.StringUtil;

public class KGUserInfoProtocol {
    private String tag = "GetUserInfo";
    private Context context;
    private String token;
    private long userId;
    /**
     * Chooses the body layout in buildRequestParams and is handed to the converter. Mode 0 builds
     * a token-based body and enables caching, mode 1 builds a body with app and device
     * identifiers, and any other value serializes an empty map.
     */
    private int mode = 0;


    public UserPrivateInfoResultInfo requestUserInfo(Context context, long userId, String token) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy3Arg(context, userId, token, this, 36056250987018L);
            if (localSwordProxyResult.isSupported) {
                return (UserPrivateInfoResultInfo) localSwordProxyResult.result;
            }
        }
        // These must be set before buildRequestParams runs, because it reads userId, token,
        // context and mode from the fields.
        this.context = context;
        this.token = token;
        this.userId = userId;
        // Mode is reset on every call, so the converter built just below and the body both use
        // mode 0.
        mode = 0;
        //创建retrofit对象
        IGetUserInfoService retrofit = new MultiUrlRetrofitBuilder()
                .name("getUserInfo")
                .addConverterFactory(new UserPrivateInfoConverter(mode))
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.getMyUserInfoV2Url, "https://relation.user.example/v2/get_my_userinfo"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(IGetUserInfoService.class);
        //请求map
        Map<String, String> map = ParamGenerator.create().addDefaults()
                .put("plat", "1").build();
        // The clienttime encrypted into the body is taken from the query map's default entry so
        // the two match. If it is missing or not a number, 0 is used.
        String params = buildRequestParams(StringUtils2.parseLong(map.get("clienttime"), 0L));
        // The signature is computed over the finished map and body together. It must be computed
        // after both are complete and before it is put into the map.
        String sign = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), map, params);
        map.put("signature", sign);
        //发送请求应答
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        try {
            // execute() blocks until the reply is received and converted. Call this off the main
            // thread.
            Response<UserPrivateInfoResultInfo> response = retrofit.getUserInfo(map, body).execute();
            // A non-2xx reply, a null body and any thrown exception all give null.
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes a map whose keys depend on mode. Any exception is reported through DebugLog and
     * turned into a null return, which then becomes the request body text.
     */
    public String buildRequestParams(long clienttime) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Long.valueOf(clienttime), this, 36060545954315L);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        try {
            // Mode 0 sends userid in clear, p as the AES encryption of {clienttime, token} under
            // the tunedAppRsa config string, and source 0.
            if (mode == 0) {
                params.put("userid", userId);
                HashMap<String, Object> p = new HashMap<>();
                p.put("clienttime", clienttime);
                p.put("token", token);
                String json = StringUtil.toJsonManually(p);
                String pValue = AesCipher.encrypt(json, ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
                params.put("p", pValue);
                params.put("source", 0);
            } else if (mode == 1) {
                // Mode 1 sends app id, client version, device id, uuid, dfid, plat and clienttime
                // in clear, plus key, a digest of app id, app key, version code and clienttime as
                // text.
                long appId = SystemUtils.getConfiguredTimeout();
                String appKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
                int ver = StringUtil.getVersionCode(context);
                String devid = SystemUtils.getAppIdentifier(context);
                String uuid = CommonSettingPrefs.getInstance().getUuid(72);
                String key = StringUtil.computeDigest(appId, appKey, ver, String.valueOf(clienttime));
                params.put("appid", appId);
                params.put("clientver", ver);
                params.put("mid", devid);
                params.put("key", key);
                params.put("uuid", uuid);
                params.put("userid", userId);
                params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
                params.put("plat", 1);
                params.put("clienttime", clienttime);
                // In this mode p wraps clienttime and userid rather than the token.
                HashMap<String, Object> p = new HashMap<>();
                p.put("clienttime", clienttime);
                p.put("userid", userId);
                String json = StringUtil.toJsonManually(p);
                String pValue = AesCipher.encrypt(json, ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
                params.put("p", pValue);
            }
            String json = StringUtil.toJsonManually(params);
            return json;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    interface IGetUserInfoService {
        @POST
        Call<UserPrivateInfoResultInfo> getUserInfo(@QueryMap Map<String, String> param, @Body RequestBody body);

        @POST
        Call<UserPrivateInfoResultInfo> getOtherUserInfo(@Body RequestBody body);
    }

    /**
     * Mode is fixed at construction. It changes only the caching side effects in convert; the
     * parsing is the same for every mode.
     */
    public static class UserPrivateInfoConverter extends Converter.Factory {
        private int mode;

        public UserPrivateInfoConverter(int mode) {
            this.mode = mode;
        }

        @Override
        @Nullable
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 37473590215692L);
                if (localSwordProxyResult.isSupported) {
                    return (Converter) localSwordProxyResult.result;
                }
            }
            // Returned for every requested type, so the converter always yields a
            // UserPrivateInfoResultInfo.
            return new Converter<ResponseBody, UserPrivateInfoResultInfo>() {

                @Nullable
                @Override
                public UserPrivateInfoResultInfo convert(ResponseBody responseBody) throws IOException {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(responseBody, this, 36769215568904L);
                        if (localSwordProxyResult.isSupported) {
                            return (UserPrivateInfoResultInfo) localSwordProxyResult.result;
                        }
                    }
                    // string() reads and consumes the whole body, so it can be read only once.
                    String result = responseBody.string();
                    UserPrivateInfoResultInfo data = new UserPrivateInfoResultInfo();

                    // Runs before any parsing, so in mode 0 even a reply that fails to parse or
                    // carries status 0 is stored under user_data_json.
                    if (!TextUtils.isEmpty(result) && mode == 0) {
                        CommonSettingPrefs.getInstance().putString("user_data_json", result);
                    }


                    try {
                        // Any JSON error below is caught and printed, and the partly filled object
                        // is still returned. For example, a reply without wechat keeps every field
                        // set above that line and loses every field set after it.
                        JSONObject object = new JSONObject(result);
                        // success is true only for status 1. A missing or non-numeric status
                        // throws, which leaves everything unset.
                        data.setSuccess(object.getInt("status") == 1);
                        if (object.getInt("status") == 1) {
                            // The data value is read as a string and parsed again. getString also
                            // accepts a nested object, returning its JSON text.
                            JSONObject data_json = new JSONObject(object.getString("data"));
                            // optLong gives 0 when userid is missing or not a number, so the id
                            // then becomes "0".
                            data.setUserId(String.valueOf(data_json.optLong("userid")));
                            // nickname, sex and pic are required: if one is missing, getString or
                            // getInt throws and parsing stops here.
                            data.setNickname(data_json.getString("nickname"));
                            data.setSex(data_json.getInt("sex"));
                            data.setPic(data_json.getString("pic"));

                            // Each optional string is set only when it is present and non-empty.
                            // Absent keys leave the object's default value untouched.
                            if (!TextUtils.isEmpty(data_json.optString("servertime"))) {
                                data.setServerTime(data_json.getString("servertime"));
                            }
                            if (!TextUtils.isEmpty(data_json.optString("birthday"))) {
                                data.setBirthday(data_json.getString("birthday"));
                            }
                            if (!TextUtils.isEmpty(data_json.optString("city"))) {
                                data.setCity(data_json.getString("city"));
                            }
                            if (!TextUtils.isEmpty(data_json.optString("last_login_time"))) {
                                data.setLastLoginTime(data_json.getString("last_login_time"));
                            }
                            if (!TextUtils.isEmpty(data_json.optString("login_email"))) {
                                data.setLoginEmail(data_json.getString("login_email"));
                            }
                            if (!TextUtils.isEmpty(data_json.optString("login_mobile"))) {
                                data.setLoginMobile(data_json.getString("login_mobile"));
                            }
                            if (!TextUtils.isEmpty(data_json.optString("province"))) {
                                data.setProvince(data_json.getString("province"));
                            }
                            if (!TextUtils.isEmpty(data_json.optString("reg_time"))) {
                                data.setRegTime(data_json.getString("reg_time"));
                            }
                            if (!TextUtils.isEmpty(data_json.optString("security_email"))) {
                                data.setSecurityEmail(data_json.getString("security_email"));
                            }
                            if (!TextUtils.isEmpty(data_json.optString("signature"))) {
                                data.setSignature(data_json.getString("signature"));
                            }
                            if (!TextUtils.isEmpty(data_json.optString("tags"))) {
                                data.setTags(data_json.getString("tags"));
                            }
                            if (!TextUtils.isEmpty(data_json.optString("occupation"))) {
                                data.setOccupation(data_json.getString("occupation"));
                            }
                            if (!TextUtils.isEmpty(data_json.optString("username"))) {
                                data.setUsername(data_json.getString("username"));
                            }

                            // constellation is read only when present, but a non-numeric value
                            // still throws and ends parsing.
                            if (data_json.has("constellation")) {
                                // 星座
                                int constellation = data_json.getInt("constellation");
                                data.setConstellation(constellation);
                            }

                            // These keys are required. A missing one makes getString or getInt
                            // throw, which skips every field after it, including student info,
                            // third-party entries, vip types and birth info.
                            data.setWechat(data_json.getString("wechat"));
                            data.setQq(data_json.getString("qq"));
                            data.setHobby(data_json.getString("hobby"));
                            data.setCompany(data_json.getString("company"));
                            data.setSchool(data_json.getString("school"));
                            // 常出现的地方
                            data.setOftenAppear(data_json.getString("often_appear"));
                            data.setMaritalStatus(data_json.getInt("marital_status"));
                            data.setCityId(data_json.getInt("city_id"));
                            data.setProvinceId(data_json.getInt("province_id"));
                            data.setContactStatus(data_json.getInt("contact_status"));
                            data.setRisk(data_json.getInt("risk"));
                            // The opt calls default to 0 or an empty string when the student keys
                            // are absent.
                            data.setStudentStatus(data_json.optInt("student_status"));
                            data.setStudentExpireTime(data_json.optString("student_expire_time"));
                            data.setStudentSchool(data_json.optString("student_school"));

                            // third_info holds a JSON string whose pid_ keys each hold another
                            // JSON string describing one binding.
                            String thiInfo = data_json.optString("third_info");
                            if (!TextUtils.isEmpty(thiInfo)) {
                                JSONObject json = new JSONObject(thiInfo);
                                // The list is created only when third_info is non-empty. Otherwise
                                // thirdInfoList keeps whatever value the class gives it.
                                data.thirdInfoList = new ArrayList<>();
                                String pid1 = json.optString("pid_1");
                                String pid2 = json.optString("pid_36");
                                String pid3 = json.optString("pid_2");
                                String pid4 = json.optString("pid_3");
                                // The types do not follow key order: pid_1 gives 1, pid_36 gives
                                // 2, pid_2 gives 4 and pid_3 gives 3. Entries are appended in this
                                // order and empty ones are skipped.
                                addThirdPartyEntry(data, pid1, 1);
                                addThirdPartyEntry(data, pid2, 2);
                                addThirdPartyEntry(data, pid3, 4);
                                addThirdPartyEntry(data, pid4, 3);

                            }

                            data.setVipType(data_json.optInt("vip_type"));
                            data.setMType(data_json.optInt("m_type"));
                            data.setYType(data_json.optInt("y_type"));
                            // finish_percent falls back to 100 when it is missing or not a number.
                            data.setFinishPercent(data_json.optInt("finish_percent", 100));
                            if (mode == 0) {
                                // The value is saved only in mode 0 and only when the key exists,
                                // so the fallback of 100 never overwrites a cached value.
                                if (data_json.has("finish_percent")) {
                                    CommonSettingPrefs.getInstance().saveFinishPercent(String.valueOf(data.getFinishPercent()));
                                }
                            }
                            data.setMobileUserCount(data_json.optInt("mobile_user_count"));
                            if (data_json.has("birth_info")) {
                                // birth_info is itself a JSON string. If it is present but empty,
                                // setBirthInfo is not called.
                                String birth_info = data_json.optString("birth_info");
                                if (!TextUtils.isEmpty(birth_info)) {
                                    JSONObject info = new JSONObject(birth_info);
                                    BirthInfoEntity birthInfoEntity = new BirthInfoEntity();
                                    birthInfoEntity.descr = info.optString("descr");
                                    birthInfoEntity.status = info.optInt("status");
                                    birthInfoEntity.sdescr = info.optString("sdescr");
                                    data.setBirthInfo(birthInfoEntity);
                                }
                            }

                        } else if (object.getInt("status") == 0) {
                            data.setSuccess(object.getInt("status") == 1);
                            data.setErrorCode(String.valueOf(object.getInt("error_code")));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return data;
                }
            };
        }

        /**
         * Parses one binding string with keys p (id), nn (nickname) and main, and appends it with
         * the given type. An empty pid adds nothing. A malformed pid throws JSONException, which
         * skips the remaining bindings and every later field in convert.
         */
        private void addThirdPartyEntry(UserPrivateInfoResultInfo data, String pid, int type) throws JSONException {
            // When the proxy handles this call, nothing is added to the list here.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(data, pid, type, this, 37477885182989L).isSupported) {
                return;
            }

            if (!TextUtils.isEmpty(pid)) {
                UserPrivateInfoResultInfo.ThirdInfo entry = data.new ThirdInfo();
                JSONObject obj = new JSONObject(pid);
                if (!TextUtils.isEmpty(obj.optString("p"))) {
                    entry.id = obj.getString("p");
                }
                if (!TextUtils.isEmpty(obj.optString("nn"))) {
                    entry.nickname = obj.getString("nn");
                }
                // Only a main value of exactly 1 marks the entry as main. A missing key or any
                // other value gives false.
                if (obj.optInt("main") == 1) {
                    entry.isMain = true;
                } else {
                    entry.isMain = false;
                }
                entry.type = type;
                data.thirdInfoList.add(entry);
            }
        }
    }
}
