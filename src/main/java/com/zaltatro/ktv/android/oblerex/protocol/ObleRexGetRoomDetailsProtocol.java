/*
 * Fetches details for a set of rooms and hands them to a ProtocolCallback as a CardMineRoomResp.
 * Room ids, optional group ids and an optional tab type are staged as params before the request is
 * sent. The response body arrives as a String, which is parsed with Gson into a list of CardRoom.
 * The onSuccessObject override separately records the special room images field from the JSON
 * object. onSuccess then combines that field with the parsed list. A parse failure is turned into
 * a client-side error.
 */
package com.zaltatro.ktv.android.oblerex.protocol;

import app.filecache.CommentListError;
import app.filecache.ResponseCallback2;
import app.config8.ConfigReader;
import ktv.center.ClientInfo;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.oblerex.entity.CardMineRoomResp;
import com.zaltatro.ktv.android.oblerex.entity.CardRoom;
import com.zaltatro.ktv.android.oblerex.protocol.base.OblerexLiteProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObleRexGetRoomDetailsProtocol extends OblerexLiteProtocol {
    /**
     * Fixed at construction; the single-argument constructor passes false, which is sent as type
     * 0.
     */
    private final boolean roomTypeFlag;
    /**
     * Returned as the APM event key. It is empty until setTag is called.
     */
    private String tag = "";

    public ObleRexGetRoomDetailsProtocol(Context context) {
        this(context, false);
    }

    public ObleRexGetRoomDetailsProtocol(Context context, boolean typeFlag) {
        super(context, 1);
        this.roomTypeFlag = typeFlag;
    }

    /**
     * roomIds must be non-null because it is iterated directly; null elements inside either set
     * are skipped rather than sent.
     */
    public void loadRoomDetails(Set<Long> roomIds, @IntRange(from = 0) int fromType, final ProtocolCallback<CardMineRoomResp> callback, @Nullable Set<Long> creatorIds) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(roomIds, fromType, callback, creatorIds, this, 201296528692243L).isSupported) {
            return;
        }
        putParam("plan", ClientInfo.getInstance().getPlan());
        putParam("user_id", GlobalUser.getUserId());
        // For example, an instance built with typeFlag true sends type=1 on every request.
        putParam("type", this.roomTypeFlag ? 1 : 0);
        // An empty roomIds set still sends "room_ids" as an empty JSON array.
        JSONArray roomIdsArray = new JSONArray();
        for (Long roomId : roomIds) {
            if (roomId != null) {
                roomIdsArray.put(roomId);
            }
        }
        putParam("room_ids", roomIdsArray);
        // group_ids is left out entirely when creatorIds is null or empty, rather than sent as an
        // empty array.
        if (creatorIds != null && !creatorIds.isEmpty()) {
            JSONArray creatorArray = new JSONArray();
            for (Long creatorId : creatorIds) {
                if (creatorId != null) {
                    creatorArray.put(creatorId);
                }
            }
            putParam("group_ids", creatorArray);
        }
        // A fromType of 0 sends no tab_type param at all; only positive values are sent.
        if (fromType > 0) {
            putParam("tab_type", fromType);
        }
        super.requestWithListenerAndCallback(KtvConfigKeys.oblerexRoomDetailsUrl,
                ConfigReader.getDecodedConfig(KtvConfigKeys.oblerexRoomDetailsUrl),
                new ResponseCallback2<String>(String.class) {
                    @Override
                    public void onError(int i, String str, CommentListError commentListError) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(i, str, commentListError, this, 200961521238037L).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onFailure(i, str, commentListError);
                        }
                    }

                    @Override
                    public void onSuccess(String str, boolean fromCache) {
                        Exception e;
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(str, fromCache, this, 200957226270740L).isSupported) {
                            return;
                        }
                        // Stays null when the body is null, so the callback then receives a
                        // CardMineRoomResp holding a null list and no error is raised.
                        List<CardRoom> rst = null;
                        try {
                            if (str != null) {
                                // A TypeToken is needed because a plain List.class would lose the
                                // CardRoom element type, and Gson would then build generic maps
                                // instead.
                                rst = (List<CardRoom>) ObleRexGetRoomDetailsProtocol.gson.fromJson(str, new TypeToken<List<CardRoom>>() {
                                }.getType());
                            }
                            e = null;
                        } catch (Exception e2) {
                            e = e2;
                        }
                        // The exception is captured first and handled outside the try block, so
                        // exceptions thrown by the callback itself are not caught here and
                        // misreported.
                        if (e != null) {
                            // a response that cannot be parsed is reported as a client-side error
                            onError(-15, e.getMessage(), CommentListError.client);
                        } else if (callback != null) {
                            // specialRoomImgs is whatever onSuccessObject last stored on this
                            // instance. It is null if that method has not run.
                            callback.onSuccess(new CardMineRoomResp(rst, specialRoomImgs));
                        }
                    }
                }, callback);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public ObleRexGetRoomDetailsProtocol setTag(String tag2) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRst = SwordProxy.proxy1Arg(tag2, this, 201287938757649L);
            if (proxyRst.isSupported) {
                return (ObleRexGetRoomDetailsProtocol) proxyRst.result;
            }
        }
        this.tag = tag2;
        return this;
    }

    /**
     * Reports the tag set through setTag, which is an empty string by default.
     */
    @Override
    public String getApmEventKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 201305118626837L);
            if (proxyRst.isSupported) {
                return (String) proxyRst.result;
            }
        }
        return this.tag;
    }

    /**
     * A single Gson instance is shared by all instances of this class.
     */
    private static final Gson gson = new Gson();
    /**
     * Filled by onSuccessObject and read when the success callback builds its response.
     */
    @Nullable
    private String specialRoomImgs;

    @Override
    public void onSuccessObject(JSONObject json) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(json, this, 201300823659540L).isSupported) {
            return;
        }
        // The base handling runs before the field is read.
        super.onSuccessObject(json);
        // optString does not throw when the key is absent. It returns an empty string in that
        // case.
        this.specialRoomImgs = json.optString("special_room_imgs");
    }
}
