/*
 * Fetches song lists for a set of radio channels in one JSON POST and turns the reply into one
 * PlaybackQueue per channel, each holding KGSong entries. getChannelSongs stores the channels and
 * page size on the instance, then hands a GetSongsRequest and a GetSongsResponse to
 * NetworkManager. The request reads those fields back while building its body, and the response
 * parses the reply into the caller's list. A per-channel list of last request times is loaded from
 * preferences in the constructor and checked when the request picks each channel's offset. It is
 * updated while parsing and written back only when a channel had no history or stale history.
 */
package com.zaltatro.framework.netmusic.radio.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.common.network.INetworkState;
import exception.report.ErrorCodeHelper;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;

import app.context2.AppState;
import app.user.CommonEnvManager;
import app.errorreport.ErrorEventIds;
import app.errorreport.LibraryErrorReporter;
import httpheader.ResponseHeaderParser;
import app.playback.queue.PlayProgress;
import app.playback.queue.PlaybackQueue;
import app.realtime.ConfigManager2;
import drabenor.DrabeNorDispatcher;
import track.FileNameInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry state from the outer call into the two inner classes, so flags set through
 * setForceRefresh or resetOffset apply to the next getChannelSongs call. forceRefresh stays set
 * afterwards for the life of the instance.
 */
public class ChannelGetSongsProtocol {
    /**
     * Channels of the current call. The request body lists them in this order, and the parser
     * pairs reply entry j with channels.get(j) by position to take that channel's source.
     */
    private ArrayList<Channel> channels;
    /**
     * Set to the current time whenever the network layer reports a reconnect.
     */
    private long requestStartTime;
    /**
     * Set to the current time when onNetworkChanged reports code 200 or 206.
     */
    private long responseTime;
    /**
     * Per-channel request history: each PlayProgress keeps an fmId in count and the millisecond
     * time of its last request in durationMs. It is null when nothing was saved before, until a
     * response that needs a save creates it.
     */
    private List<PlayProgress> cachedChannels;
    /**
     * Raised while building the request when a checked channel has no history or history older
     * than a day. The parser then stamps each returned channel, rewrites the stored history and
     * clears this flag.
     */
    boolean needsSave;
    private final Context context;
    /**
     * Download request taken from NetworkManager after a call that threw nothing.
     */
    private DownloadRequest request;
    /**
     * Page size copied into every channel's "size" field.
     */
    private int size;
    /**
     * When true, every channel is sent with offset "-1" and the history check is skipped, so that
     * request does not raise needsSave.
     */
    public boolean resetOffset = false;
    /**
     * Once true, each channel sends its own fmPicture as its offset. It is set by the setter or by
     * the first stale channel and is never cleared here, so it carries over to later calls on the
     * same instance.
     */
    private boolean forceRefresh = false;
    /**
     * Holds the flag passed to getChannelSongs.
     */
    private boolean useCache = false;


    /**
     * Loads the saved history once per instance; later saves from the parser go back to the same
     * preference key.
     */
    public ChannelGetSongsProtocol(Context paramContext) {
        this.needsSave = false;
        this.context = paramContext;
        this.cachedChannels = loadCachedChannels();
    }

    /**
     * Reports, without stopping the request, any channel whose fmSort is not 2, 3, 5, 6 or 7, or
     * whose fmId is negative. The two checks are independent, so a channel with fmSort 4 and fmId
     * -1 yields two reports under the caller's errorCode. A null channel is ignored.
     */
    private void checkFmFields(Channel paramChannel, int errorCode) {
        if (paramChannel == null) return;
        int fmSort = paramChannel.getFmSort();
        int fmId = paramChannel.getFmId();
        if ((fmSort != 2) && (fmSort != 3) && (fmSort != 5) && (fmSort != 6) && (fmSort != 7)) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("ChannelGetSongsProtocol", "fmType_illegal");
            ERM.getInstance().report(11916538, errorCode, "fmType_illegal:" + paramChannel.getFmName());
        }
        if (fmId < 0) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("ChannelGetSongsProtocol", "fmId_illegal");
            ERM.getInstance().report(11916538, errorCode, "fmId_illegal:" + paramChannel.getFmName());
        }
    }

    /**
     * Reads the Gson list stored under setting_last_req_time. An empty or missing value gives null
     * rather than an empty list, and each reader of cachedChannels checks for null.
     */
    private List<PlayProgress> loadCachedChannels() {
        String str = PreferenceUtils.getString(this.context, "setting_last_req_time", "");
        Type type;
        List<PlayProgress> localArrayList;
        if (!TextUtils.isEmpty(str)) {
            type = new TypeToken<List<PlayProgress>>() {
            }.getType();
            localArrayList = (List<PlayProgress>) new Gson().fromJson(str, type);
            return localArrayList;
        }
        return null;
    }

    /**
     * Returns null for a null or empty channel list, or when the network call throws, after
     * reporting the exception code, its text and the request URL. Otherwise the reply is parsed
     * into a fresh list, which is returned even when empty, as with a blank body or server status
     * 0. paramInt becomes the per-channel size, and errorCode goes to the FM field reports.
     */
    public ArrayList<PlaybackQueue> getChannelSongs(ArrayList<Channel> paramArrayList, int paramInt, boolean paramBoolean, int errorCode) {
        if ((paramArrayList == null) || (paramArrayList.size() == 0)) return null;
        this.useCache = paramBoolean;
        this.channels = paramArrayList;
        this.size = paramInt;
        LibraryErrorReporter localLibraryErrorReporter = new LibraryErrorReporter(context);
        GetSongsRequest localGetSongsRequest = new GetSongsRequest(errorCode);
        GetSongsResponse localGetSongsResponse = new GetSongsResponse();
        ArrayList localArrayList = new ArrayList();
        NetworkManager localNetworkManager = NetworkManager.getInstance();
        // Registers the error reporter's URL receiver, whose URL goes into the error report, and
        // the response object as the HTTP property handler.
        localNetworkManager.setUrlReceiver(localLibraryErrorReporter.getUrlReceiver());
        localNetworkManager.setHttpProperty(localGetSongsResponse);
        try {
            localNetworkManager.request(localGetSongsRequest, (ResponsePackage) localGetSongsResponse);
			if (DebugLog.anyLogEnabled)
				DebugLog.logDebugPair("hxmoss", "手机云雀乐库");
            // The download request is kept only when the call did not throw.
            this.request = localNetworkManager.getDownloadRequest();
        } catch (Exception e) {
            localLibraryErrorReporter.setEid(ErrorEventIds.eidLibrary);
            JSONObject localJSONObject = new JSONObject();
            try {
                localJSONObject.put("ExpCode", ErrorCodeHelper.getErrorCode(e));
                localJSONObject.put("ExpContent", e.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            localLibraryErrorReporter.setErrorContent(localJSONObject.toString());
            localLibraryErrorReporter.setUrl(localLibraryErrorReporter.getUrlReceiver().getRequestUrl(null));
            localLibraryErrorReporter.report();
            return null;
        }
        // Parsing runs after the network call returns, so the needsSave flag set while the body
        // was built is already visible here.
        localGetSongsResponse.getResponseData(localArrayList);
        if (localArrayList.size() >= 0) return localArrayList;
        localLibraryErrorReporter.setEid(ErrorEventIds.eidLyricInfo);
        localLibraryErrorReporter.setErrorContent(localGetSongsResponse.getJsonString());
        localLibraryErrorReporter.setUrl(localLibraryErrorReporter.getUrlReceiver().getRequestUrl(null));
        localLibraryErrorReporter.report();
        return null;
    }

    /** Marks the request as the player's own queue refill (PlayQueueManager's single-channel append); held only. */
    private boolean fromPlayer = false;

    public void setFromPlayer(boolean fromPlayer) {
        this.fromPlayer = fromPlayer;
    }

    /**
     * Also called from inside the request builder when a stale channel is found, which is why the
     * flag can turn on without a caller setting it.
     */
    public void setForceRefresh(boolean paramBoolean) {
        this.forceRefresh = paramBoolean;
    }

    /**
     * Builds the query string and the JSON body for one call. It reads channels, size and the
     * offset flags from the outer instance when the network layer asks for the body.
     */
    class GetSongsRequest extends ConfigKeyPackage {

        /**
         * Passed through to checkFmFields for each channel's reports.
         */
        private int errorCode;

        public GetSongsRequest(int errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public String getGetRequestParams() {
            return "?dfid=" + CommonSettingPrefs.getInstance().getDfid() + "&userid=" + CommonEnvManager.getUserId() + "&token=" + CommonEnvManager.getUnicomAccountTokenOrName() + "&mid=" + SystemUtils.getAppIdentifier(AppState.getContext()) + "&appid=" + SystemUtils.getConfiguredTimeout() + "&clientver=" + SystemUtils.getVersionCode(AppState.getContext());
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // The key field is the MD5 of appid, appkey, client version and client time in
            // seconds, joined without separators. For example, appid 1, appkey k, version 9000 and
            // time 1234 hash the string "1k90001234". The same clienttime string is sent in the
            // body.
            JSONArray localJSONArray;
            int i;
            JSONObject localJSONObject = new JSONObject();
            try {
                String str1 = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
                String str2 = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
                String str3 = String.valueOf(SystemUtils.getVersionCode(ChannelGetSongsProtocol.this.context));
                String str4 = StringUtils2.toMid(SystemUtils.getChannelId(ChannelGetSongsProtocol.this.context));
                String str5 = String.valueOf(System.currentTimeMillis() / 1000L);
                String str6 = str1 + str2 + str3 + str5;
                String str7 = new Md5Hasher().hash(str6);
                localJSONObject.put("uid", String.valueOf(CommonEnvManager.getUserId()));
                localJSONObject.put("appid", str1);
                localJSONObject.put("clientver", str3);
                localJSONObject.put("mid", str4);
                localJSONObject.put("clienttime", str5);
                localJSONObject.put("key", str7);
                localJSONObject.put("ishq", 0);
                localJSONObject.put("area_code", CommonEnvManager.getLanguageCode());
                localJSONArray = new JSONArray();
                // Each channel becomes one object in the data array, in list order, so reply
                // positions can be matched back to channels.
                i = ChannelGetSongsProtocol.this.channels.size();

                for (int j = 0; j < i; j++) {
                    JSONObject localJSONObject2 = new JSONObject();
                    Channel localChannel = (Channel) ChannelGetSongsProtocol.this.channels.get(j);
                    checkFmFields(localChannel, errorCode);
                    localJSONObject2.put("fmid", String.valueOf(localChannel.getFmId()));
                    localJSONObject2.put("singername", String.valueOf(localChannel.getFmName()));
                    localJSONObject2.put("fmtype", String.valueOf(localChannel.getFmSort()));
                    // Offset "-1" from resetOffset takes priority over the history and
                    // forceRefresh.
                    if (resetOffset) {
                        localJSONObject2.put("offset", "-1");
                    } else {
                        // History is consulted only while forceRefresh is still false. A matching
                        // PlayProgress is one whose count equals the channel's fmId.
                        if (!forceRefresh) {
                            PlayProgress localPlayProgress = null;
                            if ((cachedChannels != null && cachedChannels.size() > 0)) {
                                Iterator localIterator = cachedChannels.iterator();
                                while (localIterator.hasNext()) {
                                    PlayProgress progress = (PlayProgress) localIterator.next();
                                    if (progress.count == localChannel.getFmId()) {
                                        localPlayProgress = progress;
                                        break;
                                    }
                                }
                            }
                            // Channels not requested yet, or last requested more than a day ago, ask for a fresh offset
                            if (localPlayProgress == null
                                    || System.currentTimeMillis() - localPlayProgress.durationMs > 86400000L) {
                                // Setting fmPicture to "1" makes this channel send offset "1"
                                // below. For example, a channel last requested 25 hours ago gives
                                // 90,000,000 ms > 86,400,000 ms and takes this path, while 23
                                // hours does not. Turning forceRefresh on also makes the remaining
                                // channels skip the history check and send their own fmPicture.
                                needsSave = true;
                                localChannel.setFmPicture("1");
                                setForceRefresh(true);
                            }
                        }
                        // With forceRefresh on, the offset is the channel's fmPicture, and a null
                        // value or an exception while reading it gives "". With forceRefresh off,
                        // the offset is "".
                        if (forceRefresh) {
                            try {
                                if (localChannel.getFmPicture() != null) {
                                    localJSONObject2.put("offset", localChannel.getFmPicture());
                                } else {
                                    localJSONObject2.put("offset", "");
                                }
                            } catch (Exception localException) {
                                localJSONObject2.put("offset", "");
                            }
                        } else {
                            localJSONObject2.put("offset", "");
                        }
                    }

                    // The same size is sent for every channel.
                    localJSONObject2.put("size", size);
                    localJSONArray.put(localJSONObject2);
                }
                localJSONObject.put("data", localJSONArray);
                localJSONObject.put("get_tracker", 1);
            } catch (JSONException localJSONException2) {
                // A JSON error is only logged. The body built so far is still sent, possibly
                // without data or get_tracker.
                DebugLog.logErrorWithTrace("ChannelGetSongsProtocol", localJSONException2);
            }


            String str = localJSONObject.toString();
            StringEntity localStringEntity = null;
            try {
                // If UTF-8 is rejected, the error is logged and the method returns null as the
                // entity.
                localStringEntity = new StringEntity(str, "UTF-8");
                localStringEntity.setContentType("application/json");
            } catch (java.nio.charset.UnsupportedCharsetException localUnsupportedEncodingException) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("BLUE", "JsonRequestPackage getPostRequestEntity error");
                DebugLog.logErrorWithTrace("ChannelGetSongsProtocol", localUnsupportedEncodingException);
            }
            return localStringEntity;

        }

        @Override
        public String getRequestModuleName() {
            return "RadioGetSongs";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }



        @Override
        public ConfigKey getConfigKey() {
            return KGConfigKeys.radiomoduleSonglistoffset;
        }

    }

    /**
     * Accepts every value and status code, keeps a parsed copy of the response headers, and turns
     * the JSON body into queues. It also receives network state callbacks that stamp the outer
     * timing fields.
     */
    class GetSongsResponse extends BaseProtocolResponse<ArrayList<PlaybackQueue>> implements INetworkState, AbsHttpClient.IHttpProperty {
        private String responseHeader;

        public GetSongsResponse() {
        }


        @Override
        public boolean acceptsValue(String paramString) {
            return true;
        }

        @Override
        public boolean acceptsStatusCode(int paramInt) {
            return true;
        }

        @Override
        public boolean acceptsHeaders(Header[] paramArrayOfHeader) {
            // The parsed header string is attached later to every song built from this response.
            this.responseHeader = ResponseHeaderParser.parse(paramArrayOfHeader);
            return true;
        }

        @Override
        public void getResponseData(ArrayList<PlaybackQueue> paramArrayList) {

            if (TextUtils.isEmpty(this.mJsonString))
                return;
            try {
                JSONObject localJSONObject = new JSONObject(this.mJsonString);

                if (localJSONObject.getInt("status") == 0)
                    return;
                JSONArray localJSONArray1 = localJSONObject.getJSONArray("data");
                int i = localJSONArray1.length();


                for (int j = 0; j < i; j++) {
                    JSONObject localJSONObject2 = localJSONArray1.getJSONObject(j);
                    PlaybackQueue localPlaybackQueue = new PlaybackQueue();
                    int k = localJSONObject2.getInt("fmid");
                    localPlaybackQueue.setCurrentIndex(k);
                    localPlaybackQueue.setPlayCount(localJSONObject2.getInt("fmtype"));
                    String localObject = localJSONObject2.getString("offset");
                    localPlaybackQueue.setSourceName(localObject);
                    // When the request marked the history for saving, the entry whose count equals
                    // this fmid gets the current time, or a new entry is appended. For example,
                    // fmid 7 with no match adds an entry with count 7 stamped now.
                    if (ChannelGetSongsProtocol.this.needsSave) {
                        if (ChannelGetSongsProtocol.this.cachedChannels == null) {
                            ChannelGetSongsProtocol.this.cachedChannels = new ArrayList();
                        }
                        Iterator iter = ChannelGetSongsProtocol.this.cachedChannels.iterator();
                        PlayProgress progress;
                        // The loop leaves progress on the matching entry or on the new one. For a
                        // new entry, the timestamp is just set twice.
                        do {
                            if (!iter.hasNext()) {
                                PlayProgress playProgress = new PlayProgress();
                                playProgress.count = localPlaybackQueue.getCurrentIndex();
                                playProgress.durationMs = System.currentTimeMillis();
                                ChannelGetSongsProtocol.this.cachedChannels.add(playProgress);
                                progress = playProgress;
                                break;
                            }
                            progress = (PlayProgress) iter.next();
                        } while (progress.count != localPlaybackQueue.getCurrentIndex());
                        progress.durationMs = System.currentTimeMillis();
                    }
                    JSONArray localJSONArray2;
                    try {
                        localJSONArray2 = new JSONArray(localJSONObject2.getString("songs"));
                    } catch (Exception localException1) {
                        // A channel without a readable song list is left out
                        continue;
                    }
                    int m = localJSONArray2.length();
                    JSONObject localJSONObject3;
                    // An empty songs array still yields a queue, only without songs set.
                    if (m > 0) {
                        ArrayList localArrayList = new ArrayList();
                        for (int n = 0; n < m; n++) {
                            // The source comes from the requested channel at the same position. If
                            // that lookup throws, as when the reply has more entries than were
                            // requested, the fixed fallback label is kept.
                            String str = "未知来源";
                            try {
                                str = ((Channel) ChannelGetSongsProtocol.this.channels.get(j)).getSource();
                            } catch (Exception localException2) {
                            }

                            KGSong localKGSong = new KGSong(str);
                            localKGSong.setSourceType(10);
                            localJSONObject3 = localJSONArray2.getJSONObject(n);
                            localKGSong.setNetworkFlag(1);
                            // name, hash, size, ext, time and bitrate are required. A missing one
                            // throws JSONException, which ends all further parsing.
                            FileNameInfo localFileNameInfo = SongTitleParser.parseTitle(StringUtils2.decodeText(localJSONObject3.getString("name")));
                            localKGSong.setDisplayName(localFileNameInfo.getDisplayName());
                            localKGSong.setSingerName(localFileNameInfo.getSingerName());
                            localKGSong.setTrackName(localFileNameInfo.getTrackName());
                            // Hashes are lowercased, and an empty value or the literal "none"
                            // becomes "". Every hash variant below follows the same rule.
                            String str1 = localJSONObject3.getString("hash").toLowerCase();
                            if ((TextUtils.isEmpty(str1)) || (str1.equals("none"))) {
                                str1 = "";
                            }
                            localKGSong.setHashValue(str1);
                            localKGSong.setQualityType(300);
                            localKGSong.setSize(localJSONObject3.getInt("size"));
                            localKGSong.setExtName(localJSONObject3.getString("ext"));
                            localKGSong.setDuration(localJSONObject3.getInt("time"));
                            localKGSong.setBitrate(localJSONObject3.getInt("bitrate"));
                            // Each optional variant sits in its own try, so a missing field skips
                            // only that variant. Within one block, a present hash with a missing
                            // size leaves the hash set and the size unset.
                            try {
                                str1 = localJSONObject3.getString("320hash").toLowerCase();
                                if ((TextUtils.isEmpty(str1)) || (str1.equals("none"))) {
                                    str1 = "";
                                }
                                localKGSong.setHqHash(str1);
                                localKGSong.setHqFileSize(localJSONObject3.getInt("320size"));
                            } catch (Exception localException3) {
                            }
                            try {
                                str1 = localJSONObject3.getString("m4ahash").toLowerCase();
                                if ((TextUtils.isEmpty(str1)) || (str1.equals("none"))) {
                                    str1 = "";
                                }
                                localKGSong.setM4aHash(str1);
                                localKGSong.setM4aSize(localJSONObject3.getInt("m4asize"));
                            } catch (Exception localException4) {
                            }
                            try {
                                str1 = localJSONObject3.getString("hash_ape").toLowerCase();
                                if ((TextUtils.isEmpty(str1)) || (str1.equals("none"))) {
                                    str1 = "";
                                }
                                localKGSong.setSqHash(str1);
                                localKGSong.setSqSize(localJSONObject3.getInt("filesize_ape"));
                            } catch (Exception localException5) {
                            }
                            // hashflac, when present, overwrites the sqHash taken from hash_ape.
                            // For example, hash_ape "AB" followed by hashflac "none" ends with
                            // sqHash "", while sqSize keeps the ape size.
                            try {
                                str1 = localJSONObject3.getString("hashflac").toLowerCase();
                                if ((TextUtils.isEmpty(str1)) || (str1.equals("none"))) {
                                    str1 = "";
                                }
                                localKGSong.setSqHash(str1);
                            } catch (Exception localException6) {
                            }
                            try {
                                localKGSong.setMvHashValue(localJSONObject3.getString("mvhash").toLowerCase());
                            } catch (Exception localException7) {
                            }
                            // These three share one try, so a missing vip also skips trac and
                            // mvtype, and a missing trac skips mvtype.
                            try {
                                localKGSong.setVipSong(localJSONObject3.getInt("vip"));
                                localKGSong.setTrac(localJSONObject3.getInt("trac"));
                                localKGSong.setMvType(localJSONObject3.getInt("mvtype"));
                            } catch (Exception localException8) {
                            }

                            try {
                                localKGSong.setImageUrl(localJSONObject3.getString("pic"));
                            } catch (Exception localException9) {
                            }

                            /** 获取音乐中的albumID，如果为空则为空字符串 **/
                            localKGSong.setAlbumId(localJSONObject3.optString("album_id"));
                            /** 增加客户端的转码需求字段 **/
                            MusicPkgFeeUtilsV3.applyTransParam(localJSONObject3, localKGSong);
                            /** 增加错误上报返回客户端收费文件失败的处理字段 **/
                            localKGSong.setFailProcess(localJSONObject3.optInt("fail_process", 0));
                            // Optional fields fall back to defaults: 0 for pay type, type, album
                            // audio id and the privileges, and -1 for old_cpy.
                            localKGSong.setPayType(localJSONObject3.optInt("pay_type", 0));
                            localKGSong.setType(localJSONObject3.optInt("type"));
                            localKGSong.setAlbumAudioId(localJSONObject3.optLong("album_audio_id", 0L));
                            localKGSong.setOldCpy(localJSONObject3.optInt("old_cpy", -1));

                            localKGSong.setClientFlag(SystemUtils.getClientFlag());
                            localKGSong.setPrivileges(localJSONObject3.optInt("privilege"), localJSONObject3.optInt("privilege_128"), localJSONObject3.optInt("privilege_320"));
                            // Tracker parsing and the dispatcher transform run last, after every
                            // field above is set on the song.
                            localKGSong.setResponseHeader(this.responseHeader);
                            TrackerInfo.parseTrackerInfo(localJSONObject3, localKGSong);
                            DrabeNorDispatcher.transformSong(localKGSong, localJSONObject3);
                            localArrayList.add(localKGSong);

                        }
                        localPlaybackQueue.setSongs(localArrayList);
                    }
                    // The queue is added even when its songs array was empty.
                    paramArrayList.add(localPlaybackQueue);
                }
                // History is written only when it holds at least one entry. Otherwise needsSave
                // stays true, so the next response on this instance tries again.
                if (ChannelGetSongsProtocol.this.needsSave) {
                    if ((ChannelGetSongsProtocol.this.cachedChannels != null)
                            && (ChannelGetSongsProtocol.this.cachedChannels.size() > 0)) {
                        PreferenceUtils.putString(ChannelGetSongsProtocol.this.context, "setting_last_req_time", new Gson().toJson(ChannelGetSongsProtocol.this.cachedChannels));
                        ChannelGetSongsProtocol.this.needsSave = false;
                    }
                }


            } catch (JSONException localJSONException1) {
                // Parsing stops at the first malformed entry
            } catch (OutOfMemoryError e) {
            }

            return;
        }

        /**
         * Raw response text as received by the base response.
         */
        public String getJsonString() {
            return this.mJsonString;
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onReconnecting() {
            ChannelGetSongsProtocol.this.requestStartTime = System.currentTimeMillis();
        }

        @Override
        public void onNetworkChanged(int paramInt) {
            // Only codes 200 and 206 record the response time; other codes leave it unchanged.
            if ((paramInt == 200) || (paramInt == 206))
                ChannelGetSongsProtocol.this.responseTime = System.currentTimeMillis();
        }

        @Override
        public void onStop() {
        }
    }


}
