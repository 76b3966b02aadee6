/*
 * Loads one page of tag-filtered rooms and forwards the RoomList to a
 * GetRoomListProtocol$Callback. The tag value is stored in tagType, where getApmData and the
 * success handler both read it. For tags 3 and 4, this ties the request and its response to
 * dedicated APM entries. As with the grab-mic list, hasCache chooses between a keyed lookup on the
 * tag URL key and a full request.
 */
package com.zaltatro.ktv.android.oblerex.protocol;

import app.filecache.CommentListError;
import app.filecache.ResponseCallback2;
import app.config8.ConfigReader;
import ktv.center.ClientInfo;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.oblerex.entity.RoomList;
import com.zaltatro.ktv.android.oblerex.protocol.base.OblerexProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TagRoomListProtocol extends OblerexProtocol {

    public TagRoomListProtocol(Context context) {
        super(context, 0);
    }

    /**
     * Set from the sex argument of each loadTagRoomList call. It is read again when the response
     * arrives. If a second call on the same instance changes it first, the later value is used.
     */
    private int tagType;

    /**
     * Overrides the base answer with a constant true unless the proxy guard returns its own
     * result.
     */
    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 201322298496529L);
            if (proxyRst.isSupported) {
                return (Boolean) proxyRst.result;
            }
        }
        return true;
    }

    /**
     * Tags 3 and 4 map to their own APM enum values; every other tag keeps the base class value.
     */
    @Override
    public ApmDataEnum getApmData() {
        ApmDataEnum apmDataEnum;
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 201326593463826L);
            if (proxyRst.isSupported) {
                return (ApmDataEnum) proxyRst.result;
            }
        }
        switch (tagType) {
            case 3:
                apmDataEnum = ApmDataEnum.OBLEREX_TAG_LIST_TYPE_3;
                break;
            case 4:
                apmDataEnum = ApmDataEnum.OBLEREX_TAG_LIST_TYPE_4;
                break;
            default:
                apmDataEnum = super.getApmData();
                break;
        }
        return apmDataEnum;
    }

    /**
     * The sex argument is stored as the tag and sent as "tag_type"; no gender param is added here.
     */
    public void loadTagRoomList(GetRoomListProtocol$Callback callback, boolean hasCache, int pageIndex, int pageSize, int sex) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy5Arg(callback, hasCache, pageIndex, pageSize, sex, this, 201318003529232L).isSupported) {
            return;
        }
        tagType = sex;
        super.putParam("page_size", pageSize);
        super.putParam("page_index", pageIndex);
        super.putParam("tag_type", sex);
        super.putParam("is_grabmic", "1");
        super.putParam("plan", ClientInfo.getInstance().getPlan());
        // The URL is only used by the requestFull branch at the end.
        String url = ConfigReader.getDecodedConfig(KtvConfigKeys.oblerexTagUrl);
        final GetRoomListProtocol$Callback callback2 = callback;
        ResponseCallback2<RoomList> responseCallback = new ResponseCallback2<RoomList>(RoomList.class) {
            @Override
            public void onError(int i, String str, CommentListError commentListError) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(i, str, commentListError, this, 201343773333014L).isSupported) {
                    return;
                }
                if (callback2 != null) {
                    callback2.onFailure(i, str, commentListError);
                }
            }

            @Override
            public void onSuccess(RoomList response, boolean fromCache) {
            ApmDataEnum apmDataEnum;
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(response, fromCache, this, 201339478365717L).isSupported) {
                    return;
                }
                // Unlike getApmData, other tags give null here, so no APM record is made for them.
                switch (tagType) {
                    case 3:
                        apmDataEnum = ApmDataEnum.OBLEREX_TAG_LIST_TYPE_3;
                        break;
                    case 4:
                        apmDataEnum = ApmDataEnum.OBLEREX_TAG_LIST_TYPE_4;
                        break;
                    default:
                        apmDataEnum = null;
                        break;
                }
                // For example, tag 3 sets the TYPE_3 flag and records the time with -2L before the
                // callback runs. Tag 1 skips both steps.
                if (apmDataEnum != null) {
                    ApmMgrDelegate.getInstance().setFlag(apmDataEnum, true);
                    ApmMgrDelegate.getInstance().recordTime(apmDataEnum, -2L);
                }

                if (callback2 != null) {
                    callback2.onSuccess(response);
                }
            }
        };
        ResponseCallback2<RoomList> callback3 = responseCallback;
        // The cached path registers the adapter and then looks up by key, so the APM marking in
        // onSuccess also applies to cached results.
        if (hasCache) {
            setCallback(callback3);
            requestWithKey(KtvConfigKeys.oblerexTagUrl);
            return;
        }
        // The false argument is passed through to requestFull unchanged, as in the grab-mic list.
        super.requestFull(KtvConfigKeys.oblerexTagUrl, url, false, callback3);
    }
}
