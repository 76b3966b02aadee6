/*
 * Builds a map from player id to SyvaVelMedal on top of GetPlayerLevelProtocol. fetchLevelMap
 * creates a new GetPlayerLevelProtocol with this client's context and asks it for the given ids.
 * On success it copies each non-null medal into levelMap, keyed by getPlayerId, and then calls
 * onLevelMapLoaded; failures go to onError. levelMap lives on this instance and accumulates across
 * calls until clearLevelMap empties it.
 */
package com.zaltatro.ktv.android.protocol.main;

import app.filecache.ProtocolClient;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.dto.sing.main.SyvaVelMedal;
import com.zaltatro.dto.sing.main.SyvaVelMedalList;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPlayerLevelMapProtocol extends ProtocolClient {
    /**
     * Created on the first non-empty response and shared by all later calls on this instance.
     */
    private Map<Long, SyvaVelMedal> levelMap;


    public GetPlayerLevelMapProtocol(Context mContext) {
        super(mContext);
    }

    /**
     * Empties the map in place; a map already passed to onLevelMapLoaded is the same object and
     * empties as well.
     */
    public void clearLevelMap() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 198105367943700L).isSupported) {
            return;
        }
        if (levelMap != null) {
            levelMap.clear();
        }
    }

    public void fetchLevelMap(List<Long> playerIds, final CallbackLevelMap listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(playerIds, listener, this, 198109662910997L).isSupported) {
            return;
        }
        // A new inner protocol is built on every call. It removes zero and duplicate ids and sends
        // the request, while this class only reshapes the response.
        new GetPlayerLevelProtocol(context).fetchPlayerLevels(playerIds, new GetPlayerLevelProtocol.Callback() {
            @Override
            public void onSuccess(SyvaVelMedalList medalList) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(medalList, this, 197903504477717L).isSupported) {
                    return;
                }
                // A missing or empty player list reports null, not an empty map, and leaves
                // levelMap as it was.
                if (medalList == null || medalList.getPlayerList() == null || medalList.getPlayerList().size()
                        == 0) {
                    if (listener != null) {
                        listener.onLevelMapLoaded(null);
                    }
                    return;
                }
                if (levelMap == null) {
                    levelMap = new HashMap<>();
                }
                // Null entries are skipped, and a later medal with the same player id overwrites
                // the earlier one.
                for (SyvaVelMedal syvaVelMedal : medalList.getPlayerList()) {
                    if (syvaVelMedal == null) {
                        continue;
                    }
                    levelMap.put(syvaVelMedal.getPlayerId(), syvaVelMedal);
                }
                if (listener != null) {
                    listener.onLevelMapLoaded(levelMap);
                }

            }

            // The inner onFailure is passed on as onError on CallbackLevelMap, with the same three
            // arguments.
            @Override
            public void onFailure(int errorCode, String errorMessage, CommentListError task) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, task, this, 197907799445014L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onError(errorCode, errorMessage, task);
                }
            }
        });
    }


    /**
     * A standalone listener that does not extend ProtocolCallback; onLevelMapLoaded may receive
     * null when the response held no players.
     */
    public interface CallbackLevelMap {

        void onLevelMapLoaded(final Map<Long, SyvaVelMedal> levelMap);

        void onError(int errorCode, String errorMessage, CommentListError task);
    }
}
