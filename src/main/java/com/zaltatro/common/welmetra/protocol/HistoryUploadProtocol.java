/*
 * Uploads play-history records to a server in pages of at most 50 and merges the per-page replies
 * into one result. upload builds a Retrofit service over a list of base URLs, then calls
 * uploadBatch once per page; uploadBatch writes a signed JSON body and runs the request
 * synchronously, returning null on any failure. The nested beans are the Gson mapping of a reply:
 * status, error code and a data object holding a userid and a list of songs, each with a code and
 * an mxid. Each method first consults SwordProxy and returns the proxy's result instead when
 * switches5 is non-null and the proxy reports isSupported.
 */
package com.zaltatro.common.welmetra.protocol;

import app.artist.CollectionUtils;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.welmetra.HistoryIoTRecord;
import com.zaltatro.common.welmetra.HistoryRecord;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.user.CommonEnvManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;

public class HistoryUploadProtocol {
    /**
     * Sends one page and returns the parsed reply, or null when building the body or the call
     * throws or the response carries no body; the calling thread waits for the network.
     */
    private static HistoryUploadData uploadBatch(IWelmeTraService service, List<HistoryRecord> historyRecords) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(service, historyRecords, null, 460961660735021L);
            if (proxy.isSupported) {
                return (HistoryUploadData) proxy.result;
            }
        }
        JSONObject bodyJSONObj = new JSONObject();
        try {
            // User id and token are read from CommonEnvManager afresh on each call.
            bodyJSONObj.put("userid", CommonEnvManager.getUserId());
            bodyJSONObj.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            JSONArray jsonArray = new JSONArray();
            // Device types and mix ids of IoT records already written, kept in two separate lists
            // rather than as pairs.
            List<Integer> deviceTypeIds = new ArrayList<>();
            List<Long> iotMixIds = new ArrayList<>();
            for (HistoryRecord hoisotryRecord : historyRecords) {
                // Non-IoT records are always written. An IoT record is skipped only when its
                // device type and its mix id each already appear among earlier written IoT
                // records; e.g. after (type 1, mix 10) and (type 2, mix 20), a later (type 1, mix
                // 20) is skipped while (type 3, mix 10) is sent.
                if (!(hoisotryRecord instanceof HistoryIoTRecord) || !deviceTypeIds.contains(Integer.valueOf(((HistoryIoTRecord) hoisotryRecord).getDeviceType())) || !iotMixIds.contains(Long.valueOf(hoisotryRecord.getMixId()))) {
                    JSONObject object = new JSONObject();
                    // Each song entry carries the record's mix id, op time, play count and action
                    // under these keys; IoT records also carry their device type under sr.
                    object.put("mxid", hoisotryRecord.getMixId());
                    object.put("ot", hoisotryRecord.getOpTime());
                    object.put("pc", hoisotryRecord.getPlayCount());
                    object.put("op", hoisotryRecord.getAction());
                    if (hoisotryRecord instanceof HistoryIoTRecord) {
                        object.put("sr", ((HistoryIoTRecord) hoisotryRecord).getDeviceType());
                    }
                    jsonArray.put(object);
                    // Recorded only after writing, so the first IoT record with a given type and
                    // mix id is always sent and only later ones can be skipped.
                    if (hoisotryRecord instanceof HistoryIoTRecord) {
                        deviceTypeIds.add(Integer.valueOf(((HistoryIoTRecord) hoisotryRecord).getDeviceType()));
                        iotMixIds.add(Long.valueOf(hoisotryRecord.getMixId()));
                    }
                }
            }
            bodyJSONObj.put("songs", jsonArray);
            // Body and signature are both built from bodyJSONObj.toString(), so the text signed is
            // the text sent.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyJSONObj.toString());
            // execute() performs the call synchronously on the current thread.
            Response<HistoryUploadData> response = service.upload(CloudPlaylistUtil.getCommonParams(), CloudPlaylistUtil.getSignature(bodyJSONObj.toString()), body).execute();
            HistoryUploadData responseData = null;
            if (response != null) {
                // Retrofit's body() is null for unsuccessful HTTP responses, so those also return
                // null.
                responseData = response.body();
            }
            return responseData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the first successful page's reply with songs from later successful pages appended,
     * or null when no page succeeds. If some pages succeed and others fail, the result is marked
     * with setHasError(true); e.g. 120 records go out as 50, 50 and 20, and if the second page
     * fails the result holds songs of pages one and three with hasError set.
     */
    public static HistoryUploadData upload(List<HistoryRecord> pageList) {
        boolean hasError = false;
        byte[] switches = SwordSwitches.switches5;
        HistoryUploadData result = null;
        if (switches != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(pageList, null, 460957365767724L);
            if (proxy.isSupported) {
                return (HistoryUploadData) proxy.result;
            }
        }
        // Base URLs come from config under this key, falling back to the given default; the
        // builder receives the whole list.
        String[] servers = Utils.getUrlsOrDefault(CommonConfigKeys.historyListModuleUrlUploadSongs, "https://gateway.example/playhistory/v1/upload_songs");
        Retrofit mRetrofit = new MultiUrlRetrofitBuilder().name("HistoryUploadProtocol").addConverterFactory(GsonConverterFactory.create()).baseUrls(servers).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults().build();
        // One service instance is shared by every page in this call.
        IWelmeTraService service = mRetrofit.create(IWelmeTraService.class);
        // upload in pages of 50 records
        List<List<HistoryRecord>> splitPageList = FeeListUtils.splitList(pageList, 50);
        for (List<HistoryRecord> hisotryRecords : splitPageList) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("jdoe_pl", "HistoryUploadProtocol:upload ");
            }
            // Each page is timed on its own: start here, success flag below, and recordTime once
            // the outcome is known.
            ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.ga, SystemClock.elapsedRealtime());
            HistoryUploadData data = uploadBatch(service, hisotryRecords);
            // A page succeeds only when the reply exists, status equals 1, data is present and its
            // song list is non-empty; a status-1 reply without songs counts as a failure.
            if (data == null || HistoryUploadData.readStatus(data) != 1 || HistoryUploadData.getDataBean(data) == null || !CollectionUtils.isNotEmpty(HistoryUploadData.DataBean.getSongList(HistoryUploadData.getDataBean(data)))) {
                ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.ga, false);
                hasError = true;
            } else {
                // The first good reply becomes the container: its DataBean gathers songs from
                // later good replies, while its status, error code and userid stay those of the
                // first page.
                if (result == null) {
                    result = data;
                } else {
                    HistoryUploadData.getDataBean(result).addSongs(HistoryUploadData.DataBean.getSongList(HistoryUploadData.getDataBean(data)));
                }
                ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.ga, true);
            }
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.ga, SystemClock.elapsedRealtime());
        }
        // hasError is stored only on a non-null result, so when every page fails the caller gets
        // plain null.
        if (hasError && result != null) {
            result.setHasError(true);
        }
        return result;
    }

    /**
     * Gson fills data, error_code and status from the reply; hasError is set by upload to mark
     * partial failure.
     */
    public static class HistoryUploadData implements PtcBaseEntity {
        @SerializedName("data")
        private DataBean data;
        @SerializedName("error_code")
        private int errorCode;
        private boolean hasError;
        @SerializedName("status")
        private int status;

        /**
         * These static readers return fields directly, without the SwordProxy check the public
         * getters do.
         */
        static DataBean getDataBean(HistoryUploadData upLoadSongsBean) {
            return upLoadSongsBean.data;
        }

        static int readStatus(HistoryUploadData upLoadSongsBean) {
            return upLoadSongsBean.status;
        }

        public int getErrorCode() {
            byte[] switches = SwordSwitches.switches5;
            if (switches != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 460476329423404L);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
            }
            return this.errorCode;
        }

        public void setErrorCode(int errorCode) {
            byte[] switches = SwordSwitches.switches5;
            if (switches == null || !SwordProxy.proxy1Arg(Integer.valueOf(errorCode), this, 460480624390701L).isSupported) {
                this.errorCode = errorCode;
            }
        }

        public int getStatus() {
            return this.status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public DataBean getData() {
            byte[] switches = SwordSwitches.switches5;
            if (switches != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 460484919357998L);
                if (proxy.isSupported) {
                    return (DataBean) proxy.result;
                }
            }
            return this.data;
        }

        public void setData(DataBean data) {
            byte[] switches = SwordSwitches.switches5;
            if (switches == null || !SwordProxy.proxy1Arg(data, this, 460489214325295L).isSupported) {
                this.data = data;
            }
        }

        public boolean isHasError() {
            byte[] switches = SwordSwitches.switches5;
            if (switches != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 460467739488810L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            return this.hasError;
        }

        public void setHasError(boolean hasError) {
            byte[] switches = SwordSwitches.switches5;
            if (switches == null || !SwordProxy.proxy1Arg(Boolean.valueOf(hasError), this, 460472034456107L).isSupported) {
                this.hasError = hasError;
            }
        }

        /**
         * Reply payload whose song list upload merges across pages.
         */
        public static class DataBean implements PtcBaseEntity {
            @SerializedName("songs")
            private List<SongsBean> songs;
            @SerializedName("userid")
            private String userid;

            static List<SongsBean> getSongList(DataBean dataBean) {
                return dataBean.songs;
            }

            public String getUserid() {
                byte[] switches = SwordSwitches.switches5;
                if (switches != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 460867171452975L);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                }
                return this.userid;
            }

            public void setUserid(String userid) {
                byte[] switches = SwordSwitches.switches5;
                if (switches == null || !SwordProxy.proxy1Arg(userid, this, 460871466420776L).isSupported) {
                    this.userid = userid;
                }
            }

            public List<SongsBean> getSongs() {
                byte[] switches = SwordSwitches.switches5;
                if (switches != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 460875761388073L);
                    if (proxy.isSupported) {
                        return (List) proxy.result;
                    }
                }
                return this.songs;
            }

            public void setSongs(List<SongsBean> songs) {
                byte[] switches = SwordSwitches.switches5;
                if (switches == null || !SwordProxy.proxy1Arg(songs, this, 460880056355370L).isSupported) {
                    this.songs = songs;
                }
            }

            /**
             * Appends to the existing list, creating it first when the reply had none; songs must
             * be non-null, since addAll throws on null.
             */
            public void addSongs(List<SongsBean> songs) {
                byte[] switches = SwordSwitches.switches5;
                if (switches == null || !SwordProxy.proxy1Arg(songs, this, 460884351322667L).isSupported) {
                    if (this.songs == null) {
                        this.songs = new ArrayList();
                    }
                    this.songs.addAll(songs);
                }
            }

            public static class SongsBean implements PtcBaseEntity {
                @SerializedName("code")
                private int code;
                @SerializedName("mxid")
                private String mxid;

                public int getCode() {
                    byte[] switches = SwordSwitches.switches5;
                    if (switches != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 460897236224558L);
                        if (proxy.isSupported) {
                            return ((Integer) proxy.result).intValue();
                        }
                    }
                    return this.code;
                }

                /**
                 * Takes an Integer and unboxes it, so a null argument throws NullPointerException.
                 */
                public void setCode(Integer code) {
                    byte[] switches = SwordSwitches.switches5;
                    if (switches == null || !SwordProxy.proxy1Arg(code, this, 460901531191855L).isSupported) {
                        this.code = code.intValue();
                    }
                }

                public String getMxid() {
                    byte[] switches = SwordSwitches.switches5;
                    if (switches != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 460888646289964L);
                        if (proxy.isSupported) {
                            return (String) proxy.result;
                        }
                    }
                    return this.mxid;
                }

                public void setMxid(String mxid) {
                    byte[] switches = SwordSwitches.switches5;
                    if (switches == null || !SwordProxy.proxy1Arg(mxid, this, 460892941257261L).isSupported) {
                        this.mxid = mxid;
                    }
                }
            }
        }
    }
}
