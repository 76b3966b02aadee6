/*
 * Requests the friend-circle hot event feed: each fetch method puts paging, user, app and plugin
 * version parameters, then filters the returned EventInfo list through EventFilter before handing
 * the response to the caller's Callback. fetchHotEvents registers its handler with setCallback,
 * issues requestWithKey and marks loaded on success. fetchHotEventsWithRec goes through
 * requestWithListener with a fallback config and records APM data, using loaded to tell whether a
 * plain fetch succeeded earlier. Its filtered list feeds isNoCacheResponse, so the two methods
 * share state through eventList and loaded.
 */
package com.zaltatro.ktv.android.protocol.event;

import app.config8.ConfigReader;
import app.dynamic.list.EventFilter;
import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.util8.KtvConfigVariants;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.event.EventDynamicHotInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.List;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;

/**
 * 获取好友圈热度动态
 */
public class DynamicHotEventProtocol extends ProtocolClient {
    /**
     * Set true by the first successful fetchHotEvents response and never cleared;
     * fetchHotEventsWithRec records APM para 2 when it is set and 1 otherwise.
     */
    private boolean loaded;
    /**
     * Filtered events of the latest fetchHotEventsWithRec success; reset to null before each such
     * request and again after being checked once by isNoCacheResponse.
     */
    private List<EventInfo> eventList;

    public DynamicHotEventProtocol(Context context) {
        super(context);
    }

    @Override
    public boolean isNoCacheResponse() {
        // A null or empty stored list always answers true; otherwise the list is cleared, so only
        // the next call after a non-empty result defers to the superclass.
        if (CollectionUtil.isEmpty(eventList)) {
            return true;
        }
        eventList = null;
        return super.isNoCacheResponse();
    }

    @Override
    public boolean shouldCacheResult() {
        return false;
    }

    @Override
    public boolean useParamsForKey() {
        return true;
    }

    @Override
    public ApmDataEnum getApmData() {
        return ApmDataEnum.APM_KTV_DYNAMIC_HOT;
    }

    /**
     *
     * @param playerId  当前用户Id
     * @param opusIds 热点歌曲Id
     * @param liveRoomIds 直播播房间Id
     * @param sex  性别
     * @param currIndex 拉取第几页数据
     * @param pageSize  每页条数
     * @param hasShowIds  缓存的Id串
     * @param cb 回调
     */
    public void fetchHotEvents(long playerId, List<Long> opusIds, List<Long> liveRoomIds,int sex, int currIndex,
                               int pageSize, List<Long> hasShowIds, final Callback cb) {
        putParam("playerId", playerId);
        putList("opusIds", opusIds);
        // Room ids and already-shown ids are sent only when non-empty, so the server sees no key
        // at all instead of an empty list.
        if (CollectionUtil.isNotEmpty(liveRoomIds)) {
            putList("liveRoomIds", liveRoomIds);
        }
        putParam("sex", sex);
        putParam("currIndex", currIndex);
        putParam("mId", SystemUtils.getAppIdentifier(context));
        putParam("version", String.valueOf(DeviceInfoUtils.getVersionCode(context)));
        putParam("plugVersion", String.valueOf(Small.getBundleVersion(Plugin.ANDROIDKTV)));
        putParam("pageSize", pageSize);
        putParam("is_grabmic","1");
        if (CollectionUtil.isNotEmpty(hasShowIds)) {
            putList("hasShowIds", hasShowIds);
        }
        // Both fetch methods send the same fixed isCardQueue value 4 and is_grabmic string "1".
        putParam("isCardQueue",4);
        ConfigKey key = KtvConfigKeys.friendEventHotListV04Url;
        setCallback(new ResponseCallback2<EventDynamicHotInfo>
                (EventDynamicHotInfo.class) {

            @Override
            public void onError(int errorCode, String exception, CommentListError error) {
                if (cb != null) {
                    cb.onFailure(errorCode, exception, error);
                }
            }

            @Override
            public void onSuccess(EventDynamicHotInfo result, boolean isResponse) {
                // Set before filtering, so loaded turns true even when the response is null or has
                // no events.
                loaded = true;
                if (result != null && result.getEventOpusInfo() != null && result.getEventOpusInfo().size() > 0) {
                    // Filters with event type 0; if the filter returns null, the unfiltered list
                    // stays in the result rather than being replaced.
                    List<EventInfo> eventInfos = EventFilter.filterEvents(result.getEventOpusInfo(), 0);
                    if (eventInfos != null) {
                        result.setEventOpusInfo(eventInfos);
                    }
                }
                if (cb != null) {
                    cb.onSuccess(result);
                }
            }
        });
        requestWithKey(key);
    }

    /**
     * 拉取热门动态
     */
    public void fetchHotEventsWithRec(long playerId, List<Long> opusIds, List<Long> liveRoomIds,int sex, int currIndex,
                               int pageSize, List<Long> hasShowIds, final Callback cb) {
        putParam("playerId", playerId);
        putList("opusIds", opusIds);
        if (CollectionUtil.isNotEmpty(liveRoomIds)) {
            putList("liveRoomIds", liveRoomIds);
        }
        putParam("sex", sex);
        putParam("currIndex", currIndex);
        putParam("mId", SystemUtils.getAppIdentifier(context));
        putParam("version", String.valueOf(DeviceInfoUtils.getVersionCode(context)));
        putParam("plugVersion", String.valueOf(Small.getBundleVersion(Plugin.ANDROIDKTV)));
        putParam("pageSize", pageSize);
        putParam("is_grabmic","1");
        if (CollectionUtil.isNotEmpty(hasShowIds)) {
            putList("hasShowIds", hasShowIds);
        }
        putParam("isCardQueue",4);
        // includeRecStar is added only when KtvConfigVariants.isVariant2860() is true; the
        // parameters are otherwise the same as in fetchHotEvents.
        if (KtvConfigVariants.isVariant2860()) {
            putParam("includeRecStar", 1);

        }
        ConfigKey key = KtvConfigKeys.friendEventHotListV04Url;
        // Cleared before the request so that a failed or empty response leaves isNoCacheResponse
        // answering true.
        eventList = null;
        super.requestWithListener(key, ConfigReader.getFallbackConfig(key), new ResponseCallback2<EventDynamicHotInfo>
                (EventDynamicHotInfo.class) {

            @Override
            public void onError(int errorCode, String exception, CommentListError error) {
                if (cb != null) {
                    cb.onFailure(errorCode, exception, error);
                }
            }

            @Override
            public void onSuccess(EventDynamicHotInfo result, boolean isResponse) {
                // para is 2 after any earlier fetchHotEvents success on this instance and 1 before
                // it.
                if (loaded) {
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.APM_KTV_DYNAMIC_HOT, "para", "2");
                }else{
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.APM_KTV_DYNAMIC_HOT, "para", "1");
                }
                // The APM flag is set and the time recorded with -2 on every success, whatever the
                // event count.
                ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.APM_KTV_DYNAMIC_HOT, true);
                ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.APM_KTV_DYNAMIC_HOT,-2);
                if (result != null && result.getEventOpusInfo() != null && result.getEventOpusInfo().size() > 0) {
                    List<EventInfo> eventInfos = EventFilter.filterEvents(result.getEventOpusInfo(), 0);
                    // Stored even when filtering returns null, which makes the next
                    // isNoCacheResponse answer true.
                    eventList = eventInfos;
                    if (eventInfos != null) {
                        result.setEventOpusInfo(eventInfos);
                    }
                }
                if (cb != null) {
                    cb.onSuccess(result);
                }
            }
        });
    }

    /**
     * Success delivers the whole EventDynamicHotInfo, including a null result when the response
     * carried none.
     */
    public interface Callback extends ProtocolCallback<EventDynamicHotInfo>
    {}
}
