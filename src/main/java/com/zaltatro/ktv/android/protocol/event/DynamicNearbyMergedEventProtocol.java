/*
 * Requests nearby users and their feed for the friend circle: both fetch methods send location,
 * paging, town-code and app parameters, filter the returned tang feed list through
 * EventFilter.filterNearbyEntities, then pass the response to the Callback. fetchNearby uses
 * setCallback plus requestWithKey and sets loaded on success. fetchNearbyWithRec uses
 * requestWithListener with a fallback config, records APM data keyed by whether loaded is set, and
 * stores its type argument, which useParamsForKey reads. buildCacheKey strips location fields so
 * cached entries do not depend on the exact position.
 */
package com.zaltatro.ktv.android.protocol.event;

import app.config8.ConfigReader;
import app.dynamic.list.EventFilter;
import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.realtime.ConfigManager2;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.event.EventDynamicNearbyInfo;
import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.util.CardData;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;

/**
 * 获取附近好友圈动态
 */
public class DynamicNearbyMergedEventProtocol extends ProtocolClient {

    /**
     * True after any successful fetchNearby response; fetchNearbyWithRec records APM para 2 when
     * it is set and 1 otherwise.
     */
    private boolean loaded;
    /**
     * Only fetchNearbyWithRec writes this, so fetchNearby calls leave useParamsForKey governed by
     * the type of the last fetchNearbyWithRec.
     */
    private int type;
    /**
     * Read once when the instance is built, defaulting to 0 when the config has no value, and sent
     * as isTownCode on every fetch.
     */
    private int townCode = ConfigManager2.getInstance().getInt(
            KtvConfigKeys.tangGaodeIdIsTownCode, 0);

    public DynamicNearbyMergedEventProtocol(Context context) {
        super(context);
    }

    @Override
    public boolean useParamsForKey() {
        // Parameters take part in the cache key only for type 1; for example, type 2 answers
        // false.
        return type ==1;
    }

    @Override
    public ApmDataEnum getApmData() {
        return ApmDataEnum.APM_KTV_DYNAMIC_NEARBY;
    }

    /**
     * 获取附近好友（用户）和他们的动态
     *
     * @param longitude 经度
     * @param latitude 纬度
     * @param page 第几页
     * @param pageSize 每页条数
     * @param callback 回调
     */
    public void fetchNearby(int tangId, String gaodeId, double longitude, double latitude, int page,
                            int pageSize, int type, int currIndex, final Callback callback) {
        // Out-of-range coordinates are dropped rather than sent. Longitude accepts -180 to 180
        // inclusive, and latitude accepts values above -90 up to 90, so latitude -90 is omitted
        // while 90 is sent. NaN fails both comparisons and is omitted too.
        if (longitude >= -180 && longitude <= 180) {
            putParam("longitude", longitude);
        }
        if (latitude > -90 && latitude <= 90) {
            putParam("latitude", latitude);
        }
        // isOpen is 1 when CardData reports location as open for this context, else 0.
        putParam("isOpen", CardData.from(context).isLocationOpen() ? 1 : 0);
        putParam("isGaode", 1);
        putParam("tangId", tangId);
        putParam("gaodeId", gaodeId);
        putParam("page", page);
        putParam("pageSize", pageSize);
        putParam("type", type);
        putParam("isTownCode", townCode);
        putParam("mId", SystemUtils.getAppIdentifier(context));
        putParam("currIndex", currIndex);
        putParam("plugVersion", String.valueOf(Small.getBundleVersion(Plugin.ANDROIDKTV)));
        putParam("isCardQueue",4);
        putParam("is_grabmic","1");
        ConfigKey key = KtvConfigKeys.friendNearbyInfoV04Url;
        setCallback(new ResponseCallback2<EventDynamicNearbyInfo>
                (EventDynamicNearbyInfo.class) {

            @Override
            public void onError(int errorCode, String exception, CommentListError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, exception, error);
                }
            }

            @Override
            public void onSuccess(EventDynamicNearbyInfo result, boolean isResponse) {
                // Set before filtering, so even a null or empty response counts as loaded.
                loaded = true;
                if (result != null && result.getTangFeedList() != null && result.getTangFeedList().size() > 0) {
                    List<NearbyDynamicEntity> nearbyDynamicEntities = EventFilter.filterNearbyEntities(result.getTangFeedList());
                    // A null filter result keeps the original list in the response.
                    if (nearbyDynamicEntities != null) {
                        result.setTangFeedList(nearbyDynamicEntities);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
        requestWithKey(key);
    }

    @Override
    public synchronized String buildCacheKey(String path, Map<String, Object> params) {
        //去掉经纬度参数，确保本地缓存不受此影响
        Map<String, Object> tempParams = new TreeMap<>(params);
        // Removal happens on a TreeMap copy, so the caller's params keep their coordinates for the
        // request itself. gaodeId is dropped as well, so two requests that differ only in position
        // and gaodeId produce the same key input.
        tempParams.remove("longitude");
        tempParams.remove("latitude");
        tempParams.remove("gaodeId");
        return super.buildCacheKey(path, tempParams);
    }


    public void fetchNearbyWithRec(int tangId, String gaodeId, double longitude, double latitude, int page,
                            int pageSize, int type, int recType, int currIndex, final Callback callback) {
        if (longitude >= -180 && longitude <= 180) {
            putParam("longitude", longitude);
        }
        if (latitude > -90 && latitude <= 90) {
            putParam("latitude", latitude);
        }
        putParam("isOpen", CardData.from(context).isLocationOpen() ? 1 : 0);
        putParam("isGaode", 1);
        putParam("tangId", tangId);
        putParam("gaodeId", gaodeId);
        putParam("page", page);
        putParam("pageSize", pageSize);
        putParam("type", type);
        putParam("isTownCode", townCode);
        putParam("mId", SystemUtils.getAppIdentifier(context));
        putParam("currIndex", currIndex);
        putParam("plugVersion", String.valueOf(Small.getBundleVersion(Plugin.ANDROIDKTV)));
        putParam("isCardQueue",4);
        putParam("is_grabmic","1");
        // Stored before the request starts, so useParamsForKey reflects this call's type from then
        // on.
        this.type = type;
        ConfigKey key = KtvConfigKeys.friendNearbyInfoV04Url;
        super.requestWithListener(key, ConfigReader.getFallbackConfig(key),
                new ResponseCallback2<EventDynamicNearbyInfo>
                (EventDynamicNearbyInfo.class) {

            @Override
            public void onError(int errorCode, String exception, CommentListError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, exception, error);
                }
            }

            @Override
            public void onSuccess(EventDynamicNearbyInfo result, boolean isResponse) {
                // APM para is 2 when an earlier fetchNearby succeeded on this instance and 1
                // otherwise; the flag and the time -2 follow on every success.
                if (loaded) {
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.APM_KTV_DYNAMIC_NEARBY, "para", "2");
                }else{
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.APM_KTV_DYNAMIC_NEARBY, "para", "1");
                }
                ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.APM_KTV_DYNAMIC_NEARBY, true);
                ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.APM_KTV_DYNAMIC_NEARBY,-2);
                if (result != null && result.getTangFeedList() != null && result.getTangFeedList().size() > 0) {
                    List<NearbyDynamicEntity> nearbyDynamicEntities = EventFilter.filterNearbyEntities(result.getTangFeedList());
                    if (nearbyDynamicEntities != null) {
                        result.setTangFeedList(nearbyDynamicEntities);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Success receives the whole EventDynamicNearbyInfo, which can be null when the response
     * carried none.
     */
    public interface Callback extends ProtocolCallback<EventDynamicNearbyInfo>
    {}
}
