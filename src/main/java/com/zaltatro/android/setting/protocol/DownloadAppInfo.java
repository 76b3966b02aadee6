/*
 * Asks a remote configuration endpoint for partner-app data and runs a caller's Runnable when the
 * returned app id is anything other than 1. The service is built on each call with Retrofit, Gson
 * and RxJava, the request is sent on an IO thread, and the result is handled on the main thread.
 * Failures and unusable replies are only logged when debug logging is on, so the Runnable simply
 * does not run in those cases. DownloadInfoResponse and its DataBean are the Gson shapes of the
 * reply.
 */
package com.zaltatro.android.setting.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DownloadAppInfo {

    public static void checkDownloadAppInfo(final Runnable runnable) {
        // The base URL comes from the config key, with the built-in address as the fallback when
        // the config gives none.
        DownloadInfoService downloadService = new MultiUrlRetrofitBuilder().name("requestDownloadAppInfo")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.partnerAppClearPageConf,
                        "http://tools.musicapp.example/api/v1/partner_app/clear_page_conf")).applyDefaults().build()
                .create(DownloadInfoService.class);
        // The query map is produced by ParamGenerator from the srcappid key with no body.
        Map param = ParamGenerator.create().withKey("srcappid").withBody(null).toQueryMap();
        downloadService.queryDownloadInfo(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DownloadInfoResponse>() {
                    @Override
                    public void call(DownloadInfoResponse downloadInfoResponse) {
                        // Only status 1 together with a data object counts as success; any other
                        // status, even one that carries data, returns without running the
                        // Runnable.
                        if (downloadInfoResponse.getStatus() != 1 || downloadInfoResponse.getData() == null) {
                            if (DebugLog.debugEnabled) {
                                DebugLog.logInfoWithStack("DownloadAppInfo", "requestDeveloperInfo status=0");
                            }
                            return;
                        }
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoWithStack("DownloadAppInfo",
                                    "requestDeveloperInfo " + downloadInfoResponse.getData().getApp_id());
                        }
                        // Example: app_id 0 or 2 runs the Runnable, app_id 1 does not, and a null
                        // Runnable is skipped either way.
                        if (downloadInfoResponse.getData().getApp_id() != 1 && runnable != null) {
                            runnable.run();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoWithStack("DownloadAppInfo", "requestDeveloperInfo fail " + throwable);
                        }
                    }
                });
    }

    interface DownloadInfoService {
        @GET
        Observable<DownloadInfoResponse> queryDownloadInfo(@QueryMap Map<String, String> queryMap);
    }

    /**
     * Holder filled by Gson from the reply; status and data drive checkDownloadAppInfo, while
     * errcode and error appear only in toString.
     */
    public class DownloadInfoResponse implements PtcBaseEntity {
        private int status;
        private int errcode;
        private String error;
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public int getErrcode() {
            return errcode;
        }

        public String getError() {
            return error;
        }

        public int getStatus() {
            return status;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setErrcode(int errcode) {
            this.errcode = errcode;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "DownloadInfoResponse{"
                    + "status=" + status
                    + ", errcode=" + errcode
                    + ", error='" + error + '\''
                    + ", data=" + data
                    + '}';
        }

        public class DataBean implements PtcBaseEntity {
            int app_id;

            public int getApp_id() {
                return app_id;
            }

            public void setApp_id(int app_id) {
                this.app_id = app_id;
            }

            @Override
            public String toString() {
                return "DataBean{"
                        + "app_id=" + app_id
                        + '}';
            }
        }
    }
}
