/*
 * Fetches the friend-circle event feed from one of three endpoints chosen by qqMode and eventType.
 * Both fetch methods put shared paging, player and app parameters through addCommonParams and
 * remember the page and mode. They then filter the returned EventInfo with
 * EventFilter.filterEvents before calling the Callback. fetchOpusEvents registers through
 * setCallback and requestWithCallback and sets a per-mode loaded flag. fetchOpusEventsV2 uses
 * requestWithListenerAndCallback with a fallback config, reads those flags to tag APM records, and
 * keeps the filtered list for isNoCacheResponse. useParamsForKey and getApmData answer from the
 * page and mode of the most recent fetch.
 */
package com.zaltatro.ktv.android.protocol.event;

import app.config8.ConfigReader;
import app.dynamic.list.EventFilter;
import app.filecache.CommentListError;
import app.filecache.ProtocolRequest;
import app.filecache.ResponseCallback2;
import app.user.CommonEnvManager;
import app.util8.CommonPrefsUtil;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.event.EventDynamicInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.List;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;

/**
 * 获取好友圈动态数据
 */
public class DynamicOpusEventProtocol1 extends ProtocolRequest {

    /**
     * Only page 0 lets useParamsForKey put parameters into the cache key.
     */
    private int currentIndex;//作用：当前页
    private boolean qqMode;
    /**
     * Set by fetchOpusEvents on success with qqMode false; fetchOpusEventsV2 reads it in the same
     * mode to choose para 2 over 1.
     */
    private boolean qqLoaded;
    /**
     * Counterpart flag, set on success with qqMode true and read for APM_KTV_DYNAMIC_ONLY_FRIEND.
     */
    private boolean otherLoaded;
    /**
     * Filtered list of the latest fetchOpusEventsV2 success, cleared before each such request and
     * after one non-empty check in isNoCacheResponse.
     */
    private List<EventInfo> eventList;

    public DynamicOpusEventProtocol1(Context context) {
        super(context);
    }

    private void addCommonParams(int currIndex, int pageSize, long playerId, long lastTime) {
        boolean isDenyContact = KGPermission.hasPermissions(context, "android.permission.READ_CONTACTS");
        boolean isFirstDeny = CommonPrefsUtil.getBoolean("isDenyContactPermissionForZone" + CommonEnvManager.getUserId(), false);

        // addrStatus is 1 only when the per-user preference flag is true and hasPermissions
        // reports READ_CONTACTS granted; any other combination sends 0.
        putParam("addrStatus", (isFirstDeny && isDenyContact)?1:0);
        putParam("currIndex", currIndex);
        putParam("pageSize", pageSize);
        putParam("playerId", playerId);
        putParam("lastTime", lastTime);
        putParam("mId", SystemUtils.getAppIdentifier(context));
        putParam("is_grabmic","1");
        putParam("plugVersion", String.valueOf(Small.getBundleVersion(Plugin.ANDROIDKTV)));
        putParam("isCardQueue",4);
    }

    /**
     * 获取动态
     * @param currIndex 当前页
     * @param pageSize 每页条数
     * @param playerId 当前用户Id
     * @param eventType 为1时使用另一个接口
     */
    public void fetchOpusEvents(int currIndex, int pageSize, long playerId,
                                long lastTime, boolean qqMode, final int eventType, final Callback callback) {
        addCommonParams(currIndex, pageSize, playerId, lastTime);
        currentIndex = currIndex;
        this.qqMode = qqMode;
        ConfigKey key;
        if (!qqMode) {
            key = KtvConfigKeys.friendEventListV13Url;
            putParam("qqAppId", "YOUR_QQ_APP_ID");
        } else {
            key = KtvConfigKeys.listOnlyFriendV2Url;
        }
        ConfigKey options = KtvConfigKeys.friendEventListForListenUrl;
        // eventType 1 overrides the key after the mode choice, so qqMode false with eventType 1
        // requests friendEventListForListenUrl but still carries qqAppId.
        if (eventType == 1) {
            key = options;
        }

        setCallback(new ResponseCallback2<EventDynamicInfo>
                (EventDynamicInfo.class) {

            @Override
            public void onSuccess(EventDynamicInfo result, boolean isResponse) {
                // The mode flag is set before filtering, so an empty or null response still marks
                // that mode as loaded.
                if (!qqMode) {
                    qqLoaded = true;
                } else {
                    otherLoaded = true;
                }
                if (result != null && result.getEventOpusInfo() != null && result.getEventOpusInfo().size() > 0) {
                    // eventType is passed through to the filter, and a null filter result leaves
                    // the original list in place.
                    List<EventInfo> eventInfos = EventFilter.filterEvents(result.getEventOpusInfo(), eventType);
                    if (eventInfos != null) {
                        result.setEventOpusInfo(eventInfos);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode, String exception, CommentListError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, exception, error);
                }
            }
        });
        // The callback is also handed to the request call, in addition to the wrapper registered
        // above.
        requestWithCallback(key, callback);
    }

    /**
     * 获取动态
     * @param currIndex 当前页
     * @param pageSize 每页条数
     * @param playerId 当前用户Id
     * @param eventType 为1时使用另一个接口
     */
    public void fetchOpusEventsV2(int currIndex, int pageSize, long playerId,
                                long lastTime, boolean qqMode, final int eventType, final Callback callback) {
        addCommonParams(currIndex, pageSize, playerId, lastTime);
        currentIndex = currIndex;
        this.qqMode = qqMode;
        ConfigKey key;
        if (!qqMode) {
            key = KtvConfigKeys.friendEventListV13Url;
            putParam("qqAppId", "YOUR_QQ_APP_ID");
        } else {
            key = KtvConfigKeys.listOnlyFriendV2Url;
        }
        ConfigKey options = KtvConfigKeys.friendEventListForListenUrl;
        if (eventType == 1) {
            key = options;
        }
        // Cleared before the request so that a failed or empty response leaves isNoCacheResponse
        // answering true.
        eventList = null;
        super.requestWithListenerAndCallback(key, ConfigReader.getFallbackConfig(key), new ResponseCallback2<EventDynamicInfo>
                (EventDynamicInfo.class) {

            @Override
            public void onSuccess(EventDynamicInfo result, boolean isResponse) {
                // para is 2 when fetchOpusEvents already succeeded in the same mode on this
                // instance and 1 otherwise. Each mode writes its own APM enum, and the time is
                // recorded with -2.
                if (!qqMode) {
                    if (qqLoaded) {
                        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.APM_KTV_DYNAMIC_FRIEND, "para", "2");
                    }else{
                        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.APM_KTV_DYNAMIC_FRIEND, "para", "1");
                    }
                    ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.APM_KTV_DYNAMIC_FRIEND, true);
                    ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.APM_KTV_DYNAMIC_FRIEND,-2);
                } else {
                    if (otherLoaded) {
                        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.APM_KTV_DYNAMIC_ONLY_FRIEND, "para", "2");
                    }else{
                        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.APM_KTV_DYNAMIC_ONLY_FRIEND, "para", "1");
                    }
                    ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.APM_KTV_DYNAMIC_ONLY_FRIEND, true);
                    ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.APM_KTV_DYNAMIC_ONLY_FRIEND,-2);
                }
                if (result != null && result.getEventOpusInfo() != null && result.getEventOpusInfo().size() > 0) {
                    List<EventInfo> eventInfos = EventFilter.filterEvents(result.getEventOpusInfo(), eventType);
                    // Stored even if filtering yields null, which the next isNoCacheResponse
                    // treats like an empty list.
                    eventList = eventInfos;
                    if (eventInfos != null) {
                        result.setEventOpusInfo(eventInfos);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode, String exception, CommentListError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, exception, error);
                }
            }
        }, callback);
    }

    @Override
    public boolean isNoCacheResponse() {
        // Null or empty answers true; a non-empty list is cleared, so only one check after each V2
        // success defers to the superclass.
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
        // Only the first page, index 0, is keyed by its parameters; page 1 and later answer false.
        return currentIndex == 0;
    }

    @Override
    public ApmDataEnum getApmData() {
        // Follows the qqMode of the most recent fetch, and is false until one is made.
        if(qqMode){
            return ApmDataEnum.APM_KTV_DYNAMIC_ONLY_FRIEND;
        }else{
            return ApmDataEnum.APM_KTV_DYNAMIC_FRIEND;
        }
    }

    public interface Callback extends ProtocolCallback<EventDynamicInfo>
    {}
}
